/*
 * Starts the held thread when onStop fires and ignores onStart; unlike
 * PremiumThreadStarterListener, a repeat start or any other error is caught and dropped.
 */
package jp.obtenor.app.ccpl.themestore;

class ThreadStarterListener implements ThreadStateListener {
    
    final ThemeStoreActivity activity;
    final Thread thread;

    
    ThreadStarterListener(ThemeStoreActivity activity, Thread thread) {
        this.activity = activity;
        this.thread = thread;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        try {
            thread.start();
        } catch (Exception e) {
        }
    }
}
