/*
 * On any message, reads the activity's current location and passes its latitude and longitude to
 * update on a new SceneRenderer. The message contents are not read.
 */
package com.ixnedex.trueweatherwaterfall;

import android.os.Handler;
import android.os.Message;

final class ScreenRefreshHandler extends Handler {
  final TrueWeatherActivity activity;

  ScreenRefreshHandler(TrueWeatherActivity weatherActivity)
  {
    this.activity = weatherActivity;
  }

  @Override
  public final void handleMessage(Message message)
  {
    Location location = this.activity.location;
    new SceneRenderer().update(location.latitude, location.longitude);
  }
}
