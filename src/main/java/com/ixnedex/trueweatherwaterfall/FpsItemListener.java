/*
 * Saves the frame-rate choice from a settings spinner. Each selection looks up the chosen string
 * in the activity's shared frame-rate adapter and stores it under the "fps" preference, which
 * defaults to "40" when unset.
 */
package com.ixnedex.trueweatherwaterfall;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

public final class FpsItemListener implements AdapterView.OnItemSelectedListener {
    final AdvanceSettingsActivity activity;

    /**
     * Stores a reference to the settings activity.
     * 
     * @param activity Settings activity.
     */
    public FpsItemListener(AdvanceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String selected = (String) AdvanceSettingsActivity.frameRateValuesAdapter.getItem(position);
        String current = activity.preferences.getString("fps", "40");
        // Skips the commit when the selection equals the stored value, such as when the spinner
        // reports its current item again.
        if (!current.equals(selected)) {
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putString("fps", selected);
            editor.commit();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
