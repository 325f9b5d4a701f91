/*
 * Starts the worker thread in onStop and does nothing in onStart; starting the same thread twice
 * throws, and that exception is caught.
 */
package jp.obtenor.app.ccpl.themestore;

class ThreadWorkNoAbortStep implements ThreadStateListener {
  final ThemeStoreActivity store;
  final Thread worker;
  
  ThreadWorkNoAbortStep(ThemeStoreActivity store, Thread worker) {
    this.store = store;
    this.worker = worker;
  }
  
  public void onStart() {}
  
  public void onStop() {
    try {
      this.worker.start();
    } catch (Exception e){}
  }
}
