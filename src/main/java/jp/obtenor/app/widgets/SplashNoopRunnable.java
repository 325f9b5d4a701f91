package jp.obtenor.app.widgets;

class SplashNoopRunnable
    implements Runnable
{

	final SplashActivity activity;

    SplashNoopRunnable(SplashActivity a)
    {
        activity = a;
    }

    public void run() {
       return;
    }

}
