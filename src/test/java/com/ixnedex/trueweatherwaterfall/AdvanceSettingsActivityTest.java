/*
 * Seeds the shared preferences, opens the advanced settings screen and checks that the frame-rate
 * spinner and three check boxes show the seeded values; then it toggles each box, picks the first
 * frame rate, starts the wallpaper service and checks that it takes the stored values into its
 * settings and the static RenderOptions flags.
 */
package com.ixnedex.trueweatherwaterfall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvanceSettingsActivityTest {
	/**
	 * Same order as the boxes array in the test, so index i pairs a check box with its key.
	 */
	static final String[] KEYS = { "24_colors", "to_gpu", "low_graphics" };

	/** The controls show the saved values, store each change (both ways), and the wallpaper's a() takes the stored ones. */
	@Test
	public void showsAndStoresValuesThatTheWallpaperReads() {
		SettingsActivityTest.prefs().edit().putString("fps", "60").putString("24_colors", "false").putString("to_gpu", "true")
				.putString("low_graphics", "true").commit();
		AdvanceSettingsActivity a = Robolectric.buildActivity(AdvanceSettingsActivity.class).setup().get();
		Spinner rate = (Spinner) a.findViewById(R.id.frame_rate);
		assertEquals("60", a.getResources().getStringArray(R.array.frame_rate_values)[rate.getSelectedItemPosition()]);
		int[] boxes = { R.id.hires_check, R.id.gpu_load, R.id.low_graphics };
		for (int i = 0; i < 3; i++) {
			CheckBox box = (CheckBox) a.findViewById(boxes[i]);
			assertEquals(i > 0, box.isChecked());
			// Each click stores the flipped value at once, e.g. box 0 starts unchecked, seeded
			// "false", and stores "true"; the second click puts the seed back.
			box.performClick();
			assertEquals(String.valueOf(i == 0), SettingsActivityTest.prefs().getString(KEYS[i], null));
			box.performClick();
			assertEquals(String.valueOf(i > 0), SettingsActivityTest.prefs().getString(KEYS[i], null));
		}
		rate.setSelection(0);
		// Spinner selection callbacks are posted to the main looper, so it is idled before fps is
		// read back.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("20", SettingsActivityTest.prefs().getString("fps", null));

		// Set opposite to the stored values, so the checks below prove the service overwrote them.
		RenderOptions.use24BitColors = true;
		RenderOptions.toGpu = false;
		TrueWeatherActivity w = Robolectric.setupService(TrueWeatherActivity.class);
		assertEquals(20, ((org.anddev.andengine.c.d) w.K).fps);
		assertEquals(20, w.settings.fps);
		assertTrue(w.settings.lowGraphics);
		assertFalse(RenderOptions.use24BitColors);
		assertTrue(RenderOptions.toGpu);
	}
}
