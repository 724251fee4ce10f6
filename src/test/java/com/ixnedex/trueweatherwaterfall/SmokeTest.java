package com.ixnedex.trueweatherwaterfall;

import android.service.wallpaper.WallpaperService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void starts() throws Exception {
		TrueWeatherActivity w = Robolectric.setupService(TrueWeatherActivity.class);
		WallpaperService.Engine e = w.onCreateEngine();
		e.onCreate(null);
		e.onSurfaceChanged(null, 0, 1080, 1920);
		e.onVisibilityChanged(true);
		for (int i = 0; i < 50; i++) ShadowLooper.idleMainLooper(40, java.util.concurrent.TimeUnit.MILLISECONDS);
		System.out.println("scene children: " + w.scene);
	}
}
