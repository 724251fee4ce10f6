/*
 * Receives weather lookup results for the wallpaper activity. Both the exception path and the
 * result path clear weatherManager.isLoading first, so the flag is reset however the lookup ends.
 */
package com.ixnedex.trueweatherwaterfall;

import com.a.a.a.a.a.a.d;

import java.util.Date;
import java.util.List;

final class WeatherUpdateCallback
  implements com.a.a.a.a.a.c.i
{
  final TrueWeatherActivity activity;

  WeatherUpdateCallback(TrueWeatherActivity weatherActivity)
  {
    this.activity = weatherActivity;
  }

  @Override
  public final void a(int value)
  {
  }

  @Override
  public final void a(Exception exception)
  {
    this.activity.weatherManager.isLoading = false;
    // A failed lookup still triggers refreshByProvider before the message is logged.
    this.activity.refreshByProvider();
    org.anddev.andengine.f.a_2.a(exception.getMessage());
  }

  @Override
  public final void a(Object result, Object extra)
  {
    this.activity.weatherManager.isLoading = false;
    if (result != null)
    {
      // updateTime is stamped for any non-null result, even an empty list.
      this.activity.weatherManager.updateTime = new Date();
      List list = (List)result;
      if (list.size() != 0)
      {
        // Only a non-empty list stores its first item through setWeather and refreshes the
        // display.
        this.activity.weatherManager.setWeather((d)list.get(0));
        this.activity.refreshByProvider();
      }
    }
  }
}
