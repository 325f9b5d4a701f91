/*
 * Starts the held thread when onStop fires and ignores onStart; a second onStop would throw,
 * because a Thread can be started only once.
 */
package jp.obtenor.app.ccpl.themestore;

class PremiumThreadStarterListener implements ThreadStateListener {
    
    final BuyPremiumUserActivity activity;
    final Thread thread;

    
    PremiumThreadStarterListener(BuyPremiumUserActivity activity, Thread thread) {
        this.activity = activity;
        this.thread = thread;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        thread.start();
    }
}
