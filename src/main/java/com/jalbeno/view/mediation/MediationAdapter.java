/*
 * AdapterLoader.create builds implementations through their Map constructor; the interface then
 * offers loading with a listener, the loaded view, and release.
 */
package com.jalbeno.view.mediation;

import android.app.Activity;
import android.view.View;

/**
 * An ad network's adapter that the ad page asks for ("awakeNative"). Implementations have a
 * constructor taking the parameters map of the request.
 */
public interface MediationAdapter {

  void load(Activity activity, AdapterListener listener);

  View getView();

  void destroy();
}
