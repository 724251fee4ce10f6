/*
 * Runnable posted by SettingsWeatherCallback when the lookup reports an exception. run() shows the
 * same long "Fail to load data!" toast as the result-handling failure path.
 */
package com.ixnedex.trueweatherwaterfall;

import android.widget.Toast;

final class ShowLoadFailToast
  implements Runnable
{
  final SettingsWeatherCallback callback;

  ShowLoadFailToast(SettingsWeatherCallback weatherCallback)
  {
    this.callback = weatherCallback;
  }

  @Override
  public final void run()
  {
    Toast.makeText(this.callback.settingsActivity.getApplicationContext(), "Fail to load data!", Toast.LENGTH_LONG).show();
  }
}
