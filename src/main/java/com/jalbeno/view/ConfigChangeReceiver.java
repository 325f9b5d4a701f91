/*
 * Pushes the new screen size, in dp, to the page through the owner's script queue whenever the
 * device configuration changes, such as on rotation.
 */
package com.jalbeno.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.Display;

import com.jalbeno.util.Logger;

class ConfigChangeReceiver extends BroadcastReceiver {
  final MraidWebView owner;

  ConfigChangeReceiver(MraidWebView owner) {
    this.owner = owner;
  }
  
  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.debug(intent.getAction());
    // Other actions are only logged; the owner registers this receiver for configuration changes
    // alone.
    if (intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
      final Display display = this.owner.activity.getWindowManager().getDefaultDisplay();
      this.owner.queueScript("setDeviceWidth(" + this.owner.toDips(display.getWidth()) + ")");
      this.owner.queueScript("setDeviceHeight(" + this.owner.toDips(display.getHeight()) + ")");
    }
  }
}
