/*
 * UI-thread tail of loading. It builds a ShortcutSetupAdapter over the activity's filled items
 * list with a launch listener and sets it on the grid. It then closes the progress dialog if it is
 * showing and re-enables the buttons. It relies on ShortcutLoadTask having filled items and
 * themeConfig before posting it.
 */
package jp.obtenor.app.ccpl.themestore;

class ShortcutLoadFinishTask implements Runnable {

    final ShortcutLoadTask loader;

    ShortcutLoadFinishTask(ShortcutLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.activity.adapter = new ShortcutSetupAdapter(
                loader.activity,
                loader.activity.getLayoutInflater(),
                loader.activity.items,
                new ShortcutLaunchListener(this)
      );

        loader.activity.iconGrid.setAdapter(loader.activity.adapter);

        if (loader.activity.progressDialog2 != null && loader.activity.progressDialog2.isShowing()) {
            try {
                loader.activity.progressDialog2.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The buttons come back last, once the adapter exists, because the launch listener checks
        // buttonsEnabled before starting anything.
        loader.activity.setButtonsEnabled(true);
    }
}
