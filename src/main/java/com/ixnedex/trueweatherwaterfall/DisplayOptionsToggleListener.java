/*
 * Ties the enabled state of four display checkboxes (feels-like, wind, humidity and city/update)
 * to one toggle. Checking it disables all four and unchecking it enables them again. Only the
 * enabled state changes, so each box keeps its checked value and that value is still what gets
 * saved.
 */
package com.ixnedex.trueweatherwaterfall;

import android.widget.CheckBox;
import android.widget.CompoundButton;

final class DisplayOptionsToggleListener
  implements CompoundButton.OnCheckedChangeListener
{
  final SettingsActivity settingsActivity;

  DisplayOptionsToggleListener(SettingsActivity activity)
  {
    this.settingsActivity = activity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean checked)
  {
    if (checked)
    {
      ((CheckBox)this.settingsActivity.findViewById(R.id.check_show_feelslike)).setEnabled(false);
      ((CheckBox)this.settingsActivity.findViewById(R.id.check_show_wind)).setEnabled(false);
      ((CheckBox)this.settingsActivity.findViewById(R.id.check_show_humidity)).setEnabled(false);
      ((CheckBox)this.settingsActivity.findViewById(R.id.check_show_city)).setEnabled(false);
      // The early return stops the enable calls below from undoing the disables, so each event
      // leaves the four boxes in exactly one state.
      return;
    }
    ((CheckBox)this.settingsActivity.findViewById(R.id.check_show_feelslike)).setEnabled(true);
    ((CheckBox)this.settingsActivity.findViewById(R.id.check_show_wind)).setEnabled(true);
    ((CheckBox)this.settingsActivity.findViewById(R.id.check_show_humidity)).setEnabled(true);
    ((CheckBox)this.settingsActivity.findViewById(R.id.check_show_city)).setEnabled(true);
  }
}
