/*
 * Drives the shared wallpaper engine from WallpaperTest with tap commands, offset changes and
 * touch events, then checks the action the settings select, the camera centre or the screen
 * position. Each test starts through WallpaperTest.start, which leaves the host clock past the
 * multi-tap window. taps() waits 700 ms after its last tap, so successive calls never merge into
 * one gesture.
 */
package com.ixnedex.trueweatherwaterfall;

import static org.junit.Assert.*;

import android.app.WallpaperManager;
import android.view.MotionEvent;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Taps do what doubletap_mode / tripletap_mode say, within their timing windows; offsets pan the scene. */
@RunWith(RobolectricTestRunner.class)
public class TapTest {
	@After
	public void stop() {
		// TapTest has no engine of its own, so this destroys the static WallpaperTest.engine and
		// resets the static demo and download flags so they do not leak into the next test.
		new WallpaperTest().stop();
	}

	/** Taps with the given gaps (ms) between them. */
	static void taps(long... gaps) {
		// The first tap is sent at once and each gap then advances looper and real time before the
		// next tap at the same point, so taps(300) is two taps 300 ms apart and taps(250, 250) is
		// three taps spanning 500 ms.
		WallpaperTest.engine.onCommand(WallpaperManager.COMMAND_TAP, 540, 960, 0, null, false);
		for (long gap : gaps) {
			WallpaperTest.idle(gap);
			WallpaperTest.engine.onCommand(WallpaperManager.COMMAND_TAP, 540, 960, 0, null, false);
		}
		// the next taps come after the multi-tap window
		WallpaperTest.idle(700);
	}

	@Test
	public void doubleTapDoesWhatDoubletapModeSays() {
		// With doubletap_mode 3, each double tap toggles demo mode: the first turns it on and the
		// second turns it off.
		TrueWeatherActivity w = WallpaperTest.start(false, false, "doubletap_mode", "3", "tripletap_mode", "2");
		taps(300);
		assertTrue(TrueWeatherActivity.demoActive);
		assertEquals("DEMO ...", w.currentLabels.conditionLabel.text);
		taps(300);
		assertFalse(TrueWeatherActivity.demoActive);
		WallpaperTest.prefs().edit().putString("doubletap_mode", "2").commit();
		taps(300);
		assertEquals(1, w.weatherManager.stationIndex);
		WallpaperTest.prefs().edit().putString("doubletap_mode", "4").commit();
		// Cleared first so the assertion proves that this double tap, not an earlier pass, set it.
		w.weatherManager.forceUpdate = false;
		taps(300);
		assertTrue(w.weatherManager.forceUpdate);
		assertEquals("Updating...", w.currentLabels.conditionLabel.text);
	}

	@Test
	public void tripleTapSwitchesCityOnlyWithinItsWindow() {
		TrueWeatherActivity w = WallpaperTest.start(false, false, "doubletap_mode", "4", "tripletap_mode", "2");
		// taps 50 ms apart (under 100 ms) and 700 ms apart are no multi-tap
		taps(50);
		taps(700);
		assertFalse(w.weatherManager.forceUpdate);
		// Three taps 350 ms apart span 700 ms, past the 600 ms window, so the city stays at index
		// 0. The next three taps span 500 ms and switch it to 1.
		taps(350, 350);
		assertEquals(0, w.weatherManager.stationIndex);
		taps(250, 250);
		assertEquals(1, w.weatherManager.stationIndex);
	}

	@Test
	public void homeScreenOffsetsPanTheScene() {
		TrueWeatherActivity w = WallpaperTest.start(false, true, "camera", "0");
		// The arguments are x offset, y offset, x step, y step and pixel offsets, and 0.5 is the
		// middle page. The waits give the frames time to move the camera before each reading.
		WallpaperTest.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		WallpaperTest.idle(500);
		float middle = w.K.camera.centerX;
		WallpaperTest.engine.onOffsetsChanged(1f, 0, 0.25f, 0, 0, 0);
		WallpaperTest.idle(1500);
		assertTrue(w.K.camera.centerX > middle + 50);
		WallpaperTest.engine.onOffsetsChanged(0f, 0, 0.25f, 0, 0, 0);
		WallpaperTest.idle(1500);
		assertTrue(w.K.camera.centerX < middle - 50);
	}

	@Test
	public void swipeInPageModeMovesTheSceneAFullStep() {
		TrueWeatherActivity w = WallpaperTest.start(false, true, "camera", "0");
		float start = w.screen.state.getPosition();
		// A drag from x 600 at down to x 400 at up is a 200 px swipe left. After 2.5 s the
		// position must have moved by 0.3, within 0.005.
		WallpaperTest.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 960, 0));
		WallpaperTest.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 400, 960, 0));
		WallpaperTest.idle(2500);
		assertEquals(start + 0.3f, w.screen.state.getPosition(), 0.005f);
	}
}
