/*
 * Shows the advanced settings screen, reading stored string preferences from a private preferences
 * file and reflecting them in a frame-rate spinner and three checkboxes before attaching a
 * listener to each. The spinner's labels and the stored values come from two array resources that
 * are matched by position.
 */
package com.ixnedex.trueweatherwaterfall;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

public class AdvanceSettingsActivity extends Activity {
    public static ArrayAdapter frameRateAdapter;
    public static ArrayAdapter frameRateValuesAdapter;
    
    SharedPreferences preferences;
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every setting, the on/off ones included, is stored as a string, so each read goes
        // through getString with a string default.
        preferences = getSharedPreferences("livewallpapertemplatesettings",MODE_PRIVATE);

        setContentView(R.layout.advance_settings);        
        setResult(RESULT_CANCELED);

        
        frameRateAdapter = ArrayAdapter.createFromResource(this, R.array.frame_rate, android.R.layout.simple_spinner_item);
        if (frameRateAdapter != null)
            frameRateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        frameRateValuesAdapter = ArrayAdapter.createFromResource(this,R.array.frame_rate_values,android.R.layout.simple_spinner_item);        
        
        Spinner spinner = (Spinner)findViewById(R.id.frame_rate);
        spinner.setAdapter(frameRateAdapter);
        // With nothing stored, "40" is used; the stored value is looked up in the values array,
        // and its index selects the label at that same position, so both arrays must stay aligned.
        String fps = preferences.getString("fps","40");
        ArrayAdapter values = frameRateValuesAdapter;
        // If no value matches, the loop selects nothing and the spinner keeps its initial
        // position.
        if (spinner != null && fps != null && values != null)
        for (int i = 0; i < values.getCount(); i++)
        {
        	Object value = values.getItem(i);
        	if (fps.equals(value))
        	{
                spinner.setSelection(i);
                break;
        	}
        }
        spinner.setOnItemSelectedListener(new FpsItemListener(this));
        
        CheckBox checkbox = (CheckBox)findViewById(R.id.hires_check);
        String _24_colors = preferences.getString("24_colors","true");
        // Boolean.valueOf is true only for "true" in any letter case; any other stored text leaves
        // the box unchecked.
        boolean checked = Boolean.valueOf(_24_colors);        
        if (checked)
            checkbox.setChecked(true);
        else
        	checkbox.setChecked(false);
        checkbox.setOnCheckedChangeListener(new Colors24Listener(this));
        
        // The same variable is reused, and each checkbox has its own key and default.
        checkbox = (CheckBox)findViewById(R.id.gpu_load);
        String to_gpu = preferences.getString("to_gpu","false");
        checked = Boolean.valueOf(to_gpu);        
        if (checked)
            checkbox.setChecked(true);
        else
            checkbox.setChecked(false);
        checkbox.setOnCheckedChangeListener(new GpuToggleListener(this));

        checkbox = (CheckBox)findViewById(R.id.low_graphics);
        String low_graphics = preferences.getString("low_graphics","false");
        checked = Boolean.valueOf(low_graphics);        
        if (checked)
            checkbox.setChecked(true);
        else
            checkbox.setChecked(false);
        checkbox.setOnCheckedChangeListener(new LowGraphicsCheckListener(this));
    }
}
