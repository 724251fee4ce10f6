/*
 * Tests the settings screen against two tables of space-separated rows, SPINNERS and BOXES, each
 * row naming a control id and a preference key; spinner rows also give a values array, a saved
 * value and a picked value. Helpers look ids and arrays up by name at run time and compare what
 * each control shows with a table column. The tests cover the save round trip, the location box
 * enabling fields, the buttons that open other pages, selectSpinnerItem without a match, and that
 * labels and values line up.
 */
package com.ixnedex.trueweatherwaterfall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	/** Spinner id, preference key, values array, a saved value and a value to pick (neither the default). */
	static final String[] SPINNERS = { "provider provider provider_values 0 2", "language language language_values 1 2",
			"change_interval time_change wallpaper_times_values 60 0", "night_darkness scene_darkness darkness_values 5 1",
			"camera_mode camera camera_modes_values 0 5", "units units SI_units_values 1 3",
			"sun_dir sun_direction sun_dir_values 16 4", "clouds_type clouds_type clouds_type_values 0 3",
			"text_pos text_pos text_pos_values 0 3", "doubletap_mode doubletap_mode double_tap_values 4 0",
			"tripletap_mode tripletap_mode triple_tap_values 0 1", "themes theme themes_values 5 2",
			"scene_scale scene_scale scene_scale_values 50 75", "moon_scale moon_scale moon_scale_values 125 50",
			"text_size text_scale text_scale_values 100 40", "text_color text_color text_color_values 3 1",
			"weather_bar weather_bar bar_values 0 1", "weather_bar_color weather_bar_color bar_color_values 1 0",
			"birds_on_off birds birds_values 1 0", "loc_mode force_update loc_mode_values 1 0" };
	/** Check box id, preference key, saved value (the default is the other one). */
	static final String[] BOXES = { "check_blue blue_darkness false", "check_moon_phase moon_phase false",
			"check_rain_drops rain_drops false", "check_show_feelslike show_feels_like false", "check_show_wind show_wind false",
			"check_show_humidity show_humidity false", "check_show_city show_city_update false",
			"check_auto_loc auto_loc false", "check_only_deg only_deg true" };

	/**
	 * The file both settings screens read and write; AdvanceSettingsActivityTest reaches it
	 * through this method too.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("livewallpapertemplatesettings", Activity.MODE_PRIVATE);
	}

	/**
	 * getIdentifier returns 0 for an unknown name, so a typo in a table row shows up as a failure
	 * further on.
	 */
	static int res(String name, String type) {
		Resources r = RuntimeEnvironment.getApplication().getResources();
		return r.getIdentifier(name, type, "com.ixnedex.trueweatherwaterfall");
	}

	/**
	 * Maps the selected position into the values array, so it yields the stored value (values[p]
	 * for position p), not the label shown.
	 */
	static String shown(Activity a, String[] row) {
		Spinner sp = (Spinner) a.findViewById(res(row[0], "id"));
		return a.getResources().getStringArray(res(row[2], "array"))[sp.getSelectedItemPosition()];
	}

	/** Checks that every control shows the value in column col (3 saved, 4 picked; boxes: saved or its opposite). */
	static void assertShows(Activity a, int col, String city, String city2) {
		// The key, row[1], is the failure message, so a mismatch names the setting.
		for (String s : SPINNERS) {
			String[] row = s.split(" ");
			assertEquals(row[1], row[col], shown(a, row));
		}
		for (String s : BOXES) {
			String[] row = s.split(" ");
			// Column 3 expects each box's saved state, column 4 its opposite, because the
			// round-trip test clicks every box once.
			boolean saved = Boolean.parseBoolean(row[2]);
			assertEquals(row[1], col == 3 ? saved : !saved, ((CheckBox) a.findViewById(res(row[0], "id"))).isChecked());
		}
		assertEquals(city, ((EditText) a.findViewById(R.id.cityText)).getText().toString());
		assertEquals(city2, ((EditText) a.findViewById(R.id.cityText2)).getText().toString());
	}

	/** The round trip: saved values show, Save writes the changed ones and finishes OK, reopening shows them. */
	@Test
	public void showsSavedValuesAndSaveWritesThemBack() {
		// Everything is stored as strings, booleans included, before the activity opens, so its
		// setup must read them.
		SharedPreferences.Editor e = prefs().edit().putString("city", "Berlin").putString("city2", "Paris");
		for (String s : SPINNERS) e.putString(s.split(" ")[1], s.split(" ")[3]);
		for (String s : BOXES) e.putString(s.split(" ")[1], s.split(" ")[2]);
		e.commit();
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertShows(a, 3, "Berlin", "Paris");

		for (String s : SPINNERS) {
			String[] row = s.split(" ");
			java.util.List<String> vals = java.util.Arrays.asList(a.getResources().getStringArray(res(row[2], "array")));
			((Spinner) a.findViewById(res(row[0], "id"))).setSelection(vals.indexOf(row[4]));
			// Idling lets each pick's posted selection callback run before the next spinner is
			// changed.
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (String s : BOXES) a.findViewById(res(s.split(" ")[0], "id")).performClick();
		((EditText) a.findViewById(R.id.cityText)).setText("Oslo");
		((EditText) a.findViewById(R.id.cityText2)).setText("Rome");
		// Save must store every control, set RESULT_OK and finish the activity.
		a.findViewById(R.id.save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		// e.g. the units row stored "1" before and must hold "3" now.
		for (String s : SPINNERS) assertEquals(s, s.split(" ")[4], prefs().getString(s.split(" ")[1], null));
		for (String s : BOXES)
			assertEquals(s, !Boolean.parseBoolean(s.split(" ")[2]), Boolean.parseBoolean(prefs().getString(s.split(" ")[1], null)));
		assertEquals("Oslo", prefs().getString("city", null));

		// A fresh activity reads what Save stored, so it has to show the picks of column 4 and the
		// typed Oslo and Rome.
		assertShows(Robolectric.buildActivity(SettingsActivity.class).setup().get(), 4, "Oslo", "Rome");
	}

	/** The location box switches the city field, its test button and the location-mode spinner. */
	@Test
	public void locationCheckBoxSwitchesCityFields() {
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		CheckBox box = (CheckBox) a.findViewById(R.id.check_auto_loc);
		// The box starts checked because auto_loc is unset and BOXES gives its default as true;
		// the click at the end of each pass makes the states on, off, on.
		for (boolean auto : new boolean[] { true, false, true }) {
			assertEquals(auto, box.isChecked());
			// The city field and its test button work only without location mode, the
			// location-mode spinner only with it.
			assertEquals(!auto, a.findViewById(R.id.cityText).isEnabled());
			assertEquals(!auto, a.findViewById(R.id.test).isEnabled());
			assertEquals(auto, a.findViewById(R.id.loc_mode).isEnabled());
			box.performClick();
		}
	}

	/** The advanced button opens AdvanceSettingsActivity, More opens the maker's page. */
	@Test
	public void advancedAndMoreButtonsOpenTheirPages() {
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		a.findViewById(R.id.advance_setting).performClick();
		// getNextStartedActivity removes the intent it returns, so the second call sees only the
		// More button's intent.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(AdvanceSettingsActivity.class.getName(), next.getComponent().getClassName());
		a.findViewById(R.id.more_ixnedex).performClick();
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		// More opens a web page by ACTION_VIEW, and the settings screen stays open.
		assertEquals("play.google.com", next.getData().getHost());
		assertFalse(a.isFinishing());
	}

	/** selectSpinnerItem: no match and null arguments leave the spinner where it was. */
	@Test
	public void selectSpinnerItemKeepsSelectionWithoutMatch() {
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		Spinner sp = (Spinner) a.findViewById(R.id.units);
		// Set first so that any change by the failing calls would show in the final check.
		sp.setSelection(2);
		// A value missing from the adapter and each null argument must return false and leave the
		// selection alone.
		assertFalse(SettingsActivity.selectSpinnerItem(sp, "9", SettingsActivity.siUnitsValuesAdapter));
		assertFalse(SettingsActivity.selectSpinnerItem(sp, null, SettingsActivity.siUnitsValuesAdapter));
		assertFalse(SettingsActivity.selectSpinnerItem(sp, "1", null));
		assertFalse(SettingsActivity.selectSpinnerItem(null, "1", SettingsActivity.siUnitsValuesAdapter));
		assertEquals(2, sp.getSelectedItemPosition());
	}

	/** Every spinner of both screens has as many labels as its values array has values. */
	@Test
	public void labelAndValueArraysLineUp() {
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		AdvanceSettingsActivity b = Robolectric.buildActivity(AdvanceSettingsActivity.class).setup().get();
		java.util.List<String> rows = new java.util.ArrayList<String>(java.util.Arrays.asList(SPINNERS));
		// The advanced screen's spinner has no saved or picked columns, as only the first three
		// are read here.
		rows.add("frame_rate fps frame_rate_values");
		for (String s : rows) {
			String[] row = s.split(" ");
			Activity act = row[0].equals("frame_rate") ? b : a;
			// The adapter's count is the number of labels shown; a values array of another length
			// would map positions to the wrong values.
			int labels = ((Spinner) act.findViewById(res(row[0], "id"))).getAdapter().getCount();
			assertEquals(row[0], act.getResources().getStringArray(res(row[2], "array")).length, labels);
		}
	}
}
