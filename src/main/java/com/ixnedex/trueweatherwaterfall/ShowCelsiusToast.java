/*
 * When run on the handler's thread, shows a long toast built from the stored weather item: d()
 * text, then the integer from a().f() followed by "°C", then a().a().
 */
package com.ixnedex.trueweatherwaterfall;

import android.widget.Toast;

import com.a.a.a.a.a.a.d;

final class ShowCelsiusToast
  implements Runnable
{
  final SettingsWeatherCallback callback;
  private final d weather;

  ShowCelsiusToast(SettingsWeatherCallback weatherCallback, d weatherData)
  {
    this.callback = weatherCallback;
    this.weather = weatherData;
  }

  @Override
  public final void run()
  {
    Toast.makeText(this.callback.settingsActivity.getApplicationContext(), this.weather.d() + ": " + Integer.toString(this.weather.a().f()) + "°C " + this.weather.a().a(), Toast.LENGTH_LONG).show();
  }
}
