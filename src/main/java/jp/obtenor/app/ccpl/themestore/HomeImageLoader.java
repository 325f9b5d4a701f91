/*
 * When run, starts loading the theme's home screen image with the activity's loader and options,
 * and hands the outcome to HomeImageLoadedListener.
 */
package jp.obtenor.app.ccpl.themestore;

class HomeImageLoader implements Runnable {
    final ApplyCocoPPaThemeActivity activity;

    HomeImageLoader(ApplyCocoPPaThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.imageLoader.loadImage(activity.homescreen.homeScreenImage, activity.imageOptions,
                new HomeImageLoadedListener(this));
    }
}
