/*
 * Handles the click that searches for the first city. It shows a short "Loading...." toast, writes
 * the language code for the selected language spinner position into the activity's settings, and
 * then passes the text of the first city field to the CitySearcher.
 */
package com.ixnedex.trueweatherwaterfall;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixnedex.trueweatherwaterfall.weather.CitySearcher;

final class CitySearchClickListener
  implements View.OnClickListener
{
  private final CitySearcher citySearcher;
  final SettingsActivity settingsActivity;

  CitySearchClickListener(SettingsActivity activity, CitySearcher searcher)
  {
    this.settingsActivity = activity;
    this.citySearcher = searcher;
  }

  @Override
  public final void onClick(View view)
  {
    Toast.makeText(this.settingsActivity.getApplicationContext(), "Loading....", Toast.LENGTH_SHORT).show();
    EditText cityText = (EditText)this.settingsActivity.findViewById(R.id.cityText);
    Spinner languageSpinner = (Spinner)this.settingsActivity.findViewById(R.id.language);
    // The language is stored before search is called, so the settings already hold the chosen code
    // when the search runs. The spinner position is mapped to a code string through
    // languageValuesAdapter, and a non-numeric string throws NumberFormatException before any
    // search starts.
    this.settingsActivity.settings.language = Integer.parseInt((String)SettingsActivity.languageValuesAdapter.getItem(languageSpinner.getSelectedItemPosition()));
    this.citySearcher.search(cityText.getText().toString());
  }
}
