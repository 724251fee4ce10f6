/*
 * Posted when a lookup returns an empty list. run() shows a long toast asking the user to check
 * the city name.
 */
package com.ixnedex.trueweatherwaterfall;

import android.widget.Toast;

final class ShowNoDataToast
  implements Runnable
{
  final SettingsWeatherCallback callback;

  ShowNoDataToast(SettingsWeatherCallback weatherCallback)
  {
    this.callback = weatherCallback;
  }

  @Override
  public final void run()
  {
    Toast.makeText(this.callback.settingsActivity.getApplicationContext(), "No DATA, check city name!", Toast.LENGTH_LONG).show();
  }
}
