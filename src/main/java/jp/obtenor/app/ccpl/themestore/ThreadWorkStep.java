/*
 * Starts the worker thread in onStop and ignores a repeated-start exception; onStart shows the
 * store's connection error with code 8.
 */
package jp.obtenor.app.ccpl.themestore;

class ThreadWorkStep implements ThreadStateListener {
  final ThemeStoreActivity store;
  final Thread worker;
  
  ThreadWorkStep(ThemeStoreActivity store, Thread worker) {
    this.store = store;
    this.worker = worker;
  }
  
  public void onStart() {
    this.store.showConnectionError(Integer.valueOf(8));
  }
  
  public void onStop() {
    try {
      this.worker.start();
    } catch (Exception e){}
  }
}
