/*
 * Reacts to a provider choice on the settings screen. Position 1 locks the language spinner on
 * entry 1 and disables both test buttons. Any other position re-enables the language spinner,
 * resets its adapter and reselects the saved language. It then enables the second test button, and
 * enables the first only while automatic location is off.
 */
package com.ixnedex.trueweatherwaterfall;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

public final class ProviderSpinnerListener
  implements AdapterView.OnItemSelectedListener
{
  final SettingsActivity settingsActivity;

  public ProviderSpinnerListener(SettingsActivity activity)
  {
    this.settingsActivity = activity;
  }

  @Override
  public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    if (position == 1)
    {
      Spinner languageSpinner = (Spinner)this.settingsActivity.findViewById(R.id.language);
      languageSpinner.setEnabled(false);
      // The selection is set after the spinner is disabled, so it shows entry 1 but the user
      // cannot change it.
      languageSpinner.setSelection(1);
      ((Button)this.settingsActivity.findViewById(R.id.test)).setEnabled(false);
      ((Button)this.settingsActivity.findViewById(R.id.test2)).setEnabled(false);
    }
    else
    {
      Spinner languageSpinner = (Spinner)this.settingsActivity.findViewById(R.id.language);
      languageSpinner.setEnabled(true);
      // The adapter is set again before the saved "language" preference (default "-1") and
      // languageValuesAdapter are passed to selectSpinnerItem to choose the position.
      languageSpinner.setAdapter(SettingsActivity.languageAdapter);
      SettingsActivity.selectSpinnerItem(languageSpinner, this.settingsActivity.prefs.getString("language", "-1"), SettingsActivity.languageValuesAdapter);
      CheckBox autoLocBox = (CheckBox)this.settingsActivity.findViewById(R.id.check_auto_loc);
      Button testButton = (Button)this.settingsActivity.findViewById(R.id.test);
      // This follows the same rule as LocationModeChangeListener: the first test button stays
      // disabled while automatic location is on.
      if (autoLocBox.isChecked())
        testButton.setEnabled(false);
      else
        testButton.setEnabled(true);
      ((Button)this.settingsActivity.findViewById(R.id.test2)).setEnabled(true);
    }
  }

  @Override
  public final void onNothingSelected(AdapterView<?> parent)
  {
  }
}
