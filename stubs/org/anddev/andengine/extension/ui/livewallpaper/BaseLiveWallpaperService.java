// Stand-in for AndEngine (GLES1 build): live wallpaper service base. Runs the load steps, forwards the wallpaper engine's events and ticks the engine while visible. No GL drawing.
package org.anddev.andengine.extension.ui.livewallpaper;

import android.app.WallpaperManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public abstract class BaseLiveWallpaperService extends WallpaperService {
	/** The engine, built by a() in onCreate. */
	public org.anddev.andengine.c.a_2 K;

	/** Load steps, run in this order by onCreate: engine, resources, scene, load complete. */
	public abstract org.anddev.andengine.c.a_2 a();
	public abstract void b();
	public abstract org.anddev.andengine.d.d.b e();
	public abstract void h();

	/** Unload. */
	public void i() {}
	/** Pause: the engine stops ticking. */
	public void j() { if (this.K != null) this.K.running = false; }
	/** Resume: the engine ticks again. */
	public void k() { if (this.K != null) this.K.running = true; }
	/** Surface size. */
	public void a(int width, int height) {}
	public void a(MotionEvent event) {}
	/** Wallpaper tap. */
	protected void b(int x, int y) {}
	/** Home-screen offset. */
	public void c(float xOffset) {}

	@Override
	public void onCreate() {
		super.onCreate();
		this.K = a();
		b();
		this.K.scene = e();
		h();
	}

	@Override
	public Engine onCreateEngine() { return new LiveWallpaperEngine(); }

	/** Forwards the wallpaper events and ticks the engine on the main looper while visible. */
	public class LiveWallpaperEngine extends Engine implements Runnable {
		/**
		 * Frames run on the main thread here; AndEngine updates on its own thread.
		 */
		private final Handler handler = new Handler(Looper.getMainLooper());
		private long lastFrame;

		@Override
		public void onCreate(SurfaceHolder holder) {
			super.onCreate(holder);
			setTouchEventsEnabled(true);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			a(width, height);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.handler.removeCallbacks(this);
			if (visible) {
				k();
				this.lastFrame = SystemClock.uptimeMillis();
				this.handler.postDelayed(this, framePeriod());
			} else {
				j();
			}
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) { c(xOffset); }

		@Override
		public void onTouchEvent(MotionEvent event) { a(event); }

		@Override
		public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
			if (WallpaperManager.COMMAND_TAP.equals(action)) b(x, y);
			return null;
		}

		@Override
		public void onDestroy() {
			this.handler.removeCallbacks(this);
			i();
			super.onDestroy();
		}

		/** One frame: ticks the engine with the seconds since the last frame. */
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			if (K != null) K.tick((now - this.lastFrame) / 1000f);
			this.lastFrame = now;
			this.handler.postDelayed(this, framePeriod());
		}

		private long framePeriod() {
			// Without a fixed frame rate this waits 33 ms; AndEngine's plain engine does not wait.
			return K instanceof org.anddev.andengine.c.d && ((org.anddev.andengine.c.d) K).fps > 0 ? 1000 / ((org.anddev.andengine.c.d) K).fps : 33;
		}
	}
}
