/*
 * When run, shows a long toast with the weather item's d() text and a().a(). The integer from
 * a().f() is first passed through TemperatureConverter.toFahrenheit and formatted with "°F".
 * SettingsWeatherCallback chooses it whenever the units value is not "0".
 */
package com.ixnedex.trueweatherwaterfall;

import android.widget.Toast;

import com.a.a.a.a.a.a.d;
import com.ixnedex.trueweatherwaterfall.util.TemperatureConverter;

final class ShowFahrenheitToast
  implements Runnable
{
  final SettingsWeatherCallback callback;
  private final d weather;

  ShowFahrenheitToast(SettingsWeatherCallback weatherCallback, d weatherData)
  {
    this.callback = weatherCallback;
    this.weather = weatherData;
  }

  @Override
  public final void run()
  {
    Toast.makeText(this.callback.settingsActivity.getApplicationContext(), this.weather.d() + ": " + Integer.toString(TemperatureConverter.toFahrenheit(this.weather.a().f())) + "°F " + this.weather.a().a(), Toast.LENGTH_LONG).show();
  }
}
