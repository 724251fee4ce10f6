/*
 * Handles the search click for the second city field. It shows a short "Loading...." toast, stores
 * the language code for the selected position of the shared language spinner into the activity
 * settings, and then hands the cityText2 text to the CitySearcher.
 */
package com.ixnedex.trueweatherwaterfall;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixnedex.trueweatherwaterfall.weather.CitySearcher;

final class SecondCitySearchClickListener
  implements View.OnClickListener
{
  private final CitySearcher citySearcher;
  final SettingsActivity settingsActivity;

  SecondCitySearchClickListener(SettingsActivity activity, CitySearcher searcher)
  {
    this.settingsActivity = activity;
    this.citySearcher = searcher;
  }

  @Override
  public final void onClick(View view)
  {
    Toast.makeText(this.settingsActivity.getApplicationContext(), "Loading....", Toast.LENGTH_SHORT).show();
    EditText cityText = (EditText)this.settingsActivity.findViewById(R.id.cityText2);
    Spinner languageSpinner = (Spinner)this.settingsActivity.findViewById(R.id.language);
    // The language spinner read here is the one used for the first city. A non-numeric value
    // string from languageValuesAdapter throws NumberFormatException before the search starts.
    this.settingsActivity.settings.language = Integer.parseInt((String)SettingsActivity.languageValuesAdapter.getItem(languageSpinner.getSelectedItemPosition()));
    this.citySearcher.search(cityText.getText().toString());
  }
}
