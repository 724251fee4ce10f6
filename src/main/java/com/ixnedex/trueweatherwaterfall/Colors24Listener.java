/*
 * Saves a checkbox's state to the settings activity's shared preferences under "24_colors", as the
 * string "true" or "false" rather than a boolean.
 */
package com.ixnedex.trueweatherwaterfall;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class Colors24Listener implements CompoundButton.OnCheckedChangeListener {

  final AdvanceSettingsActivity settingsActivity;

  Colors24Listener( AdvanceSettingsActivity settingsActivity ) {
    this.settingsActivity = settingsActivity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    SharedPreferences.Editor editor = this.settingsActivity.preferences.edit();
    if(isChecked){
      editor.putString( "24_colors", "true" );
    }else{
      editor.putString( "24_colors", "false" );
    }
    // commit() writes synchronously, so the value is stored before this handler returns.
    editor.commit();
  }

}
