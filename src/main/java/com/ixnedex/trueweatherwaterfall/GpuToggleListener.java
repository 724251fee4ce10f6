/*
 * Stores a settings switch's checked state as the string "true" or "false" under the to_gpu
 * preference key.
 */
package com.ixnedex.trueweatherwaterfall;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class GpuToggleListener implements CompoundButton.OnCheckedChangeListener {
   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      SharedPreferences.Editor editor = this.activity.preferences.edit();
      if(isChecked) {
         editor.putString("to_gpu", "true");
      } else {
         editor.putString("to_gpu", "false");
      }

      // commit writes synchronously and returns only after the value is saved.
      editor.commit();
   }

   final AdvanceSettingsActivity activity;

   GpuToggleListener(AdvanceSettingsActivity activity) {
      this.activity = activity;
   }
}
