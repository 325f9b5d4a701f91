/*
 * Runnable holding the splash activity whose run does nothing.
 */
package jp.obtenor.app.widgets;

class SplashNoopRunnable
    implements Runnable
{

	final SplashActivity activity;

    SplashNoopRunnable(SplashActivity activity)
    {
        this.activity = activity;
    }

    public void run() {
       return;
    }

}
