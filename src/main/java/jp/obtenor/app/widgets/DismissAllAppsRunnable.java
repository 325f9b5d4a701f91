package jp.obtenor.app.widgets;

class DismissAllAppsRunnable implements Runnable
{

    final AllAppsFragment ALLAPPS0;

    final Launcher LAUNCHER1;

    DismissAllAppsRunnable(AllAppsFragment PARAM, Launcher PARAM2)
    {
        super();
        ALLAPPS0 = PARAM;
        LAUNCHER1 = PARAM2;
    }

    public void run()
    {
        if(LAUNCHER1.getAllAppsController().isShowing())
        {
            LAUNCHER1.dismissAllAppsCling(((android.view.View) (null)));
            LAUNCHER1.hideAllApps();
            ALLAPPS0.longPressActive = false;
        }
    }
}
