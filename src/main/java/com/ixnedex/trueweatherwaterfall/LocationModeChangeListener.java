/*
 * Switches the settings screen between automatic location and manual city entry when the location
 * checkbox changes. When checked, it enables the location-mode spinner and locks the city field
 * behind a hint telling the user to uncheck the location option. When unchecked, it reverses that
 * and re-enables the test button unless provider position 1 is selected.
 */
package com.ixnedex.trueweatherwaterfall;

import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

final class LocationModeChangeListener
  implements CompoundButton.OnCheckedChangeListener
{
  final SettingsActivity settingsActivity;

  LocationModeChangeListener(SettingsActivity activity)
  {
    this.settingsActivity = activity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean checked)
  {
    // All three views are looked up again on every change, so both branches act on the views
    // currently in the layout.
    Button testButton = (Button)this.settingsActivity.findViewById(R.id.test);
    EditText cityText = (EditText)this.settingsActivity.findViewById(R.id.cityText);
    Spinner locModeSpinner = (Spinner)this.settingsActivity.findViewById(R.id.loc_mode);
    if (checked)
    {
      locModeSpinner.setEnabled(true);
      testButton.setEnabled(false);
      // The hint is built from two string resources in the form <uncheck> '<my_location>', so it
      // follows whatever text those resources hold.
      String hint = this.settingsActivity.getResources().getString(R.string.uncheck) + " '" + this.settingsActivity.getResources().getString(R.string.my_location) + "'";
      cityText.setHint(hint);
      cityText.setEnabled(false);
    }
    else
    {
      locModeSpinner.setEnabled(false);
      Spinner providerSpinner = (Spinner)this.settingsActivity.findViewById(R.id.provider);
      cityText.setEnabled(true);
      // Once the field is editable again, the plain enter-city hint replaces the uncheck hint.
      cityText.setHint(this.settingsActivity.getResources().getString(R.string.enter_city));
      // Provider position 1 keeps the test button disabled even with manual city entry, matching
      // ProviderSpinnerListener.
      if (providerSpinner.getSelectedItemPosition() == 1)
        testButton.setEnabled(false);
      else
        testButton.setEnabled(true);
    }
  }
}
