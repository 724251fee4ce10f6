/*
 * Writes every option on the settings screen into SharedPreferences when Save is clicked, then
 * returns RESULT_OK and closes the activity. The two city fields are written through their own
 * editors. Each spinner goes to saveSpinnerPref with its preference key, a default string and its
 * values adapter. Each checkbox goes to saveCheckBoxPref with a key and a default string. Steps
 * run top to bottom, so the provider is stored before its position decides whether the language is
 * saved.
 */
package com.ixnedex.trueweatherwaterfall;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

final class SaveSettingsClickListener implements View.OnClickListener {
  final SettingsActivity settingsActivity;

  SaveSettingsClickListener(SettingsActivity activity)
  {
    this.settingsActivity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // The intent carries no extras; it is only handed back together with the result code at the
    // end.
    Intent intent = new Intent();
    EditText cityText = (EditText)this.settingsActivity.findViewById(R.id.cityText);
    SharedPreferences.Editor editor;
    // The empty-string default means a missing "city" key is read as "" rather than null.
    String storedCity = this.settingsActivity.prefs.getString("city", "");
    Editable cityEditable = cityText.getText();
    // All three conditions must hold before anything is written. commit() writes synchronously, so
    // the city is stored before the spinner and checkbox values that follow.
    if ((cityEditable != null) && (storedCity != null) && (!cityEditable.equals(storedCity)))
    {
      editor = this.settingsActivity.prefs.edit();
      editor.putString("city", cityEditable.toString());
      editor.commit();
    }
    // The second field is handled the same way under the "city2" key, whether or not the first
    // city was written.
    EditText cityText2 = (EditText)this.settingsActivity.findViewById(R.id.cityText2);
    String storedCity2 = this.settingsActivity.prefs.getString("city2", "");
    Editable cityEditable2 = cityText2.getText();
    if ((cityEditable2 != null) && (storedCity2 != null) && (!cityEditable2.equals(storedCity2)))
    {
      editor = this.settingsActivity.prefs.edit();
      editor.putString("city2", cityEditable2.toString());
      editor.commit();
    }
    Spinner providerSpinner = (Spinner)this.settingsActivity.findViewById(R.id.provider);
    // The provider is passed with default "2" and providerValuesAdapter. Its selected position is
    // read again right below.
    this.settingsActivity.saveSpinnerPref(providerSpinner, "provider", "2", SettingsActivity.providerValuesAdapter);
    // For position 1, and for any position above 2, the stored language is left unchanged.
    // Position 1 is where ProviderSpinnerListener locks the language spinner on entry 1.
    if ((providerSpinner.getSelectedItemPosition() == 0) || (providerSpinner.getSelectedItemPosition() == 2))
    {
      Spinner languageSpinner = (Spinner)this.settingsActivity.findViewById(R.id.language);
      this.settingsActivity.saveSpinnerPref(languageSpinner, "language", "-1", SettingsActivity.languageValuesAdapter);
    }
    // The spinner variable is reused for each remaining spinner. Keys do not always match view
    // ids: change_interval saves under "time_change", loc_mode under "force_update",
    // night_darkness under "scene_darkness" and text_size under "text_scale". Renaming either side
    // must keep this mapping.
    Spinner spinner=(Spinner)this.settingsActivity.findViewById(R.id.change_interval);
    this.settingsActivity.saveSpinnerPref(spinner, "time_change", "30", SettingsActivity.wallpaperTimesValuesAdapter);
    spinner=(Spinner)this.settingsActivity.findViewById(R.id.sun_dir);
    this.settingsActivity.saveSpinnerPref(spinner, "sun_direction", "0", SettingsActivity.sunDirValuesAdapter);
    spinner=(Spinner)this.settingsActivity.findViewById(R.id.clouds_type);
    this.settingsActivity.saveSpinnerPref(spinner, "clouds_type", "1", SettingsActivity.cloudsTypeValuesAdapter);
    spinner=(Spinner)this.settingsActivity.findViewById(R.id.camera_mode);
    this.settingsActivity.saveSpinnerPref(spinner, "camera", "3", SettingsActivity.cameraModesValuesAdapter);
    spinner=(Spinner)this.settingsActivity.findViewById(R.id.night_darkness);
    this.settingsActivity.saveSpinnerPref(spinner, "scene_darkness", "3", SettingsActivity.darknessValuesAdapter);
    spinner=(Spinner)this.settingsActivity.findViewById(R.id.units);
    this.settingsActivity.saveSpinnerPref(spinner, "units", "0", SettingsActivity.siUnitsValuesAdapter);
    spinner=(Spinner)this.settingsActivity.findViewById(R.id.text_pos);
    this.settingsActivity.saveSpinnerPref(spinner, "text_pos", "1", SettingsActivity.textPosValuesAdapter);
    spinner=(Spinner)this.settingsActivity.findViewById(R.id.doubletap_mode);
    this.settingsActivity.saveSpinnerPref(spinner, "doubletap_mode", "1", SettingsActivity.doubleTapValuesAdapter);
    spinner=(Spinner)this.settingsActivity.findViewById(R.id.tripletap_mode);
    this.settingsActivity.saveSpinnerPref(spinner, "tripletap_mode", "2", SettingsActivity.tripleTapValuesAdapter);
    spinner=(Spinner)this.settingsActivity.findViewById(R.id.loc_mode);
    // The location-mode spinner is stored under "force_update" with default "0", not under a
    // loc_mode key.
    this.settingsActivity.saveSpinnerPref(spinner, "force_update", "0", SettingsActivity.locModeValuesAdapter);
    spinner=(Spinner)this.settingsActivity.findViewById(R.id.themes);
    this.settingsActivity.saveSpinnerPref(spinner, "theme", "0", SettingsActivity.themesValuesAdapter);
    spinner=(Spinner)this.settingsActivity.findViewById(R.id.scene_scale);
    this.settingsActivity.saveSpinnerPref(spinner, "scene_scale", "100", SettingsActivity.sceneScaleValuesAdapter);
    spinner=(Spinner)this.settingsActivity.findViewById(R.id.moon_scale);
    this.settingsActivity.saveSpinnerPref(spinner, "moon_scale", "75", SettingsActivity.moonScaleValuesAdapter);
    spinner=(Spinner)this.settingsActivity.findViewById(R.id.text_size);
    this.settingsActivity.saveSpinnerPref(spinner, "text_scale", "60", SettingsActivity.textScaleValuesAdapter);
    spinner=(Spinner)this.settingsActivity.findViewById(R.id.text_color);
    this.settingsActivity.saveSpinnerPref(spinner, "text_color", "0", SettingsActivity.textColorValuesAdapter);
    spinner=(Spinner)this.settingsActivity.findViewById(R.id.weather_bar);
    this.settingsActivity.saveSpinnerPref(spinner, "weather_bar", "2", SettingsActivity.barValuesAdapter);
    spinner=(Spinner)this.settingsActivity.findViewById(R.id.weather_bar_color);
    this.settingsActivity.saveSpinnerPref(spinner, "weather_bar_color", "0", SettingsActivity.barColorValuesAdapter);
    spinner=(Spinner)this.settingsActivity.findViewById(R.id.birds_on_off);
    this.settingsActivity.saveSpinnerPref(spinner, "birds", "0", SettingsActivity.birdsValuesAdapter);
    // Checkbox defaults are passed as strings. Only only_deg defaults to "false". These defaults
    // agree with the matching starting values in SettingsData, such as blueDarkness true and
    // onlyDegrees false.
    CheckBox checkBox = (CheckBox)this.settingsActivity.findViewById(R.id.check_blue);
    this.settingsActivity.saveCheckBoxPref(checkBox, "blue_darkness", "true");
    checkBox = (CheckBox)this.settingsActivity.findViewById(R.id.check_show_feelslike);
    this.settingsActivity.saveCheckBoxPref(checkBox, "show_feels_like", "true");
    checkBox = (CheckBox)this.settingsActivity.findViewById(R.id.check_show_wind);
    this.settingsActivity.saveCheckBoxPref(checkBox, "show_wind", "true");
    checkBox = (CheckBox)this.settingsActivity.findViewById(R.id.check_show_humidity);
    this.settingsActivity.saveCheckBoxPref(checkBox, "show_humidity", "true");
    checkBox = (CheckBox)this.settingsActivity.findViewById(R.id.check_show_city);
    this.settingsActivity.saveCheckBoxPref(checkBox, "show_city_update", "true");
    checkBox = (CheckBox)this.settingsActivity.findViewById(R.id.check_auto_loc);
    // The auto_loc checkbox is the same one LocationModeChangeListener and ProviderSpinnerListener
    // read to decide the test button's state.
    this.settingsActivity.saveCheckBoxPref(checkBox, "auto_loc", "true");
    checkBox = (CheckBox)this.settingsActivity.findViewById(R.id.check_only_deg);
    this.settingsActivity.saveCheckBoxPref(checkBox, "only_deg", "false");
    checkBox = (CheckBox)this.settingsActivity.findViewById(R.id.check_moon_phase);
    this.settingsActivity.saveCheckBoxPref(checkBox, "moon_phase", "true");
    checkBox = (CheckBox)this.settingsActivity.findViewById(R.id.check_rain_drops);
    this.settingsActivity.saveCheckBoxPref(checkBox, "rain_drops", "true");
    // RESULT_OK tells the caller that the settings were saved.
    this.settingsActivity.setResult(Activity.RESULT_OK, intent);
    // finish() comes after setResult, so the caller receives RESULT_OK together with the intent.
    this.settingsActivity.finish();
  }
}
