/*
 * Runnable posted by SettingsWeatherCallback when handling a lookup result throws. run() shows a
 * long "Fail to load data!" toast on the settings activity's application context.
 */
package com.ixnedex.trueweatherwaterfall;

import android.widget.Toast;

final class ShowLoadExceptionToast
  implements Runnable
{
  final SettingsWeatherCallback callback;

  ShowLoadExceptionToast(SettingsWeatherCallback weatherCallback)
  {
    this.callback = weatherCallback;
  }

  @Override
  public final void run()
  {
    Toast.makeText(this.callback.settingsActivity.getApplicationContext(), "Fail to load data!", Toast.LENGTH_LONG).show();
  }
}
