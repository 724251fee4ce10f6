/*
 * On click, builds an explicit Intent from the application context to AdvanceSettingsActivity and
 * starts it from the settings activity.
 */
package com.ixnedex.trueweatherwaterfall;

import android.content.Intent;
import android.view.View;

final class OpenAdvancedSettingsListener
  implements View.OnClickListener
{
  final SettingsActivity settingsActivity;

  OpenAdvancedSettingsListener(SettingsActivity activity)
  {
    this.settingsActivity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.settingsActivity.getApplicationContext(), AdvanceSettingsActivity.class);
    this.settingsActivity.startActivity(intent);
  }
}
