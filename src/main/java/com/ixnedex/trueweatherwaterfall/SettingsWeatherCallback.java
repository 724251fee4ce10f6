/*
 * Receives the result of a weather lookup made from the settings screen and reports it with a
 * toast. Results arrive through the a(Object, Object) and a(Exception) overrides. Each toast is
 * posted to the activity's handler as a Runnable: ShowCelsiusToast, ShowFahrenheitToast,
 * ShowNoDataToast, ShowLoadFailToast or ShowLoadExceptionToast.
 */
package com.ixnedex.trueweatherwaterfall;

import android.widget.Spinner;

import com.a.a.a.a.a.a.d;

import java.util.List;

final class SettingsWeatherCallback implements com.a.a.a.a.a.c.i {
  final SettingsActivity settingsActivity;

  SettingsWeatherCallback(SettingsActivity activity)
  {
    this.settingsActivity = activity;
  }

  @Override
  public final void a(int value)
  {
  }

  @Override
  public final void a(Exception exception)
  {
    // The exception's message is logged before the failure toast is posted.
    org.anddev.andengine.f.a_2.a(exception.getMessage());
    this.settingsActivity.handler.post(new ShowLoadFailToast(this));
  }

  @Override
  public final void a(Object result, Object extra)
  {
    boolean fahrenheit = false;
    // A null result returns without any toast.
    if (result == null)
      return;
    try
    {
      List list = (List)result;
      Spinner unitsSpinner = (Spinner)this.settingsActivity.findViewById(R.id.units);
      // any units value other than "0" shows the temperature in Fahrenheit
      if (!((CharSequence)SettingsActivity.siUnitsValuesAdapter.getItem(unitsSpinner.getSelectedItemPosition())).toString().equals("0"))
        fahrenheit = true;

      // An empty list posts the no-data toast and returns before any item is read.
      if (list.size() == 0)
      {
        this.settingsActivity.handler.post(new ShowNoDataToast(this));
        return;
      }

      // Only the first entry of the list is used.
      d weather = (d)list.get(0);
      if (!fahrenheit)
      {
        this.settingsActivity.handler.post(new ShowCelsiusToast(this, weather));
        return;
      }

      this.settingsActivity.handler.post(new ShowFahrenheitToast(this, weather));
      return;
    }
    catch (Exception exception)
    {
      // Any exception while handling the result, such as a ClassCastException when the result is
      // not a List, posts the load-failure toast.
      this.settingsActivity.handler.post(new ShowLoadExceptionToast(this));
    }
  }
}
