/*
 * When run, closes the launcher's all-apps view if it is still showing and clears the fragment's
 * long-press flag.
 */
package jp.obtenor.app.widgets;

class DismissAllAppsRunnable implements Runnable
{

    final AllAppsFragment ALLAPPS0;

    final Launcher LAUNCHER1;

    DismissAllAppsRunnable(AllAppsFragment fragment, Launcher launcher)
    {
        super();
        ALLAPPS0 = fragment;
        LAUNCHER1 = launcher;
    }

    public void run()
    {
        // If the view is already closed, nothing happens, so a late or repeated run has no effect.
        if(LAUNCHER1.getAllAppsController().isShowing())
        {
            LAUNCHER1.dismissAllAppsCling(((android.view.View) (null)));
            LAUNCHER1.hideAllApps();
            ALLAPPS0.longPressActive = false;
        }
    }
}
