package com.ixnedex.trueweatherwaterfall;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * Writes the "low_graphics" flag to the advanced settings preferences as soon as the box is toggled.
 */
final class LowGraphicsCheckListener implements CompoundButton.OnCheckedChangeListener {

  final AdvanceSettingsActivity settingsActivity;

  LowGraphicsCheckListener( AdvanceSettingsActivity settingsActivity ) {
    this.settingsActivity = settingsActivity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    SharedPreferences.Editor editor = this.settingsActivity.preferences.edit();
    // Stored as the strings "true" or "false", so readers must use getString; getBoolean would
    // throw on it.
    editor.putString( "low_graphics", isChecked ? "true" : "false" );
    // commit writes to disk before returning, on the calling thread.
    editor.commit();
  }

}
