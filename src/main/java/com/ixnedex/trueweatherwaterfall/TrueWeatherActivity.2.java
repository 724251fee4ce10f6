package com.ixnedex.trueweatherwaterfall;

import android.content.SharedPreferences;

import org.anddev.andengine.d.b.b.a;
import org.anddev.andengine.d.b.c.f;
import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.anddev.andengine.f.d;
import org.anddev.andengine.opengl.c.d.c;

/**
 * Live wallpaper service that builds the layered weather scene and listens for shared preference
 * changes.
 */
public class TrueWeatherActivity extends BaseLiveWallpaperService implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	public static boolean debugEnabled = false;
	private CloudManager weatherScene;
	org.anddev.andengine.c.b.c.b backgroundTexture;
	WeatherState weatherState;
	int frameCount;
	Layer[] sprites;
	float wind_speed;
	float intensity;
	LightingController palette;
	PanController screen;
	public SettingsData settings;

	/**
	 * Creates every particle layer on the first call; on later calls the
	 * existing layers are only repositioned and reset.
	 */
	private void buildScene() {

		// The cloud manager gets the same dimensions the layers use, before any layer positions
		// are worked out from them.
		this.weatherScene.setDimensions(this.screen.pendingOffset,
				this.screen.targetOffset, this.screen.scaleFactor);

		// layer 0: dark clouds
		int layer = 0;
		// Values are cut to int before being stored as float, so positions land on whole pixels.
		// For example, pendingOffset 720 gives cloudx 394.
		float cloudx = (int) (this.screen.pendingOffset / 2.0f + 34.0f);
		// With pendingOffset 720 and scaleFactor 1.0, cloudwidth is 720.
		float cloudwidth = (int) (this.screen.pendingOffset * this.screen.scaleFactor);
		// A null slot means this layer has not been created yet. Only in that case are the texture
		// and emitter allocated; later calls reuse them.
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			this.sprites[layer].tiledRegions = new c[1];
			this.sprites[layer].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512,
					org.anddev.andengine.opengl.c.f.b);
			this.sprites[layer].tiledRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(
					this.sprites[layer].textures[0], this, "cloud.png", 1, 1);
			K.f().a(this.sprites[layer].textures[0]);
			// With onlyDegrees set, the cloud rates shrink. For a 720 wide cloud band the limit
			// drops from (int)(720/600*20) = 24 to (int)(720/1000*20) = 14.
			if (!this.settings.onlyDegrees) {
				this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
						new org.anddev.andengine.d.b.a.f(cloudx, -this.screen.targetOffset / 11.0f - 128.0f,
								cloudwidth, 1.0f),
						cloudwidth / 1800.0f, cloudwidth / 1750.0f, (int) (cloudwidth / 600.0f * 20.0f),
						this.sprites[layer].tiledRegions[0], 2);
			} else {
				this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
						new org.anddev.andengine.d.b.a.f(cloudx, -this.screen.targetOffset / 11.0f - 128.0f,
								cloudwidth, 1.0f),
						cloudwidth / 1500.0f, cloudwidth / 1400.0f, (int) (cloudwidth / 1000.0f * 20.0f),
						this.sprites[layer].tiledRegions[0], 2);
			}
			// 770 and 1 match the OpenGL values GL_SRC_ALPHA and GL_ONE.
			this.sprites[layer].particleSystems[0].a(770, 1);
		} else {
			// On later calls the emitter built on the first call is cast back to its concrete type
			// and resized in place, with the same numbers the creation branch uses.
			org.anddev.andengine.d.b.a.f con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			con.a(cloudx, -this.screen.targetOffset / 11.0f - 128.0f);
			con.d(cloudwidth);
			con.e(1.0f);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();
		}

		// Modifiers are attached on every call, both after creation and after reuse.
		this.sprites[layer].particleSystems[0]
				.a(new org.anddev.andengine.d.b.b.j(this.sprites[layer].particleSystems[0].v()));
		this.sprites[layer].particleSystems[0]
				.a(new org.anddev.andengine.d.b.b.l(0.0f, 360.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.r(-10.0f,
				-30.0f, this.screen.targetOffset / 17.0f, this.screen.targetOffset / 17.0f));
		this.sprites[layer].particleSystems[0].a(new a(
				0.0f, 0.0f, -this.screen.targetOffset / 400.0f, -this.screen.targetOffset / 400.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.p(this.screen.targetOffset));
		// A screen 800 high gives a cloud size of 1.0, and 1600 gives 2.0.
		float cloudSize = this.screen.targetOffset / 800.0f;
		this.sprites[layer].particleSystems[0].a(new f(10.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.e());
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(1.6f * cloudSize,
				cloudSize * 0.5f, 0.0f, 10.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.0f,
				0.5f, 0.0f, 2.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.5f,
				0.0f, 2.0f, 10.0f));
		this.sprites[layer].particleSystems[0].b(false);
		this.sprites[layer].particleSystems[0].a(3);

		// layer 1: flares
		layer++;
		// Layer 1 is centred like layer 0, with its emitter shifted 64 left.
		float startX = (int) (this.screen.pendingOffset / 2.0f + 34.0f);
		float startY = (int) (this.screen.targetOffset / 2.0f);
		float spriteWidth = (int) (this.screen.pendingOffset * this.screen.scaleFactor);
		// A floor of 0.6 keeps flares visible on short screens. At 1280 high the value is about
		// 1.83; at 300 high it would be 0.43, so it is raised to 0.6.
		float raySize = this.screen.targetOffset / 700.0f;
		if (raySize < 0.6f)
			raySize = 0.6f;
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			this.sprites[layer].textureRegions = new org.anddev.andengine.opengl.c.d.b[1];
			this.sprites[layer].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128,
					org.anddev.andengine.opengl.c.f.b);
			// Layers 3 and 5 do not load their own textures. Layer 3 uses this flare region
			// through layer - 2; layer 5 uses the glow region of layer 2 through layer - 3.
			this.sprites[layer].textureRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(
					this.sprites[layer].textures[0], this, "Flare7.png");
			K.f().a(this.sprites[layer].textures[0]);

			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(startX - 64.0f, startY, spriteWidth,
							this.screen.targetOffset),
					spriteWidth / 40.0f, spriteWidth / 39.0f, (int) (spriteWidth / 30.0f) * 5 + 100,
					this.sprites[layer].textureRegions[0]);

			this.sprites[layer].particleSystems[0].a(770, 1);

		} else {

			org.anddev.andengine.d.b.a.f con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			con.a(startX - 64.0f, startY);
			con.d(spriteWidth);
			con.e(this.screen.targetOffset);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();
		}
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.r(2.0f, 6.0f,
				-3.0f, -4.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.g(0.9f, 0.9f,
				1.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.l(0.0f,
				360.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.o(0.1f,
				0.4f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.b(0.1f));
		this.sprites[layer].particleSystems[0].a(new f(5.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(0.02f * raySize,
				0.2f * raySize, 0.0f, 3.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(0.2f * raySize,
				0.0f, 3.0f, 5.0f));
		this.sprites[layer].particleSystems[0].b(false);
		this.sprites[layer].particleSystems[0].a(0);

		// layer 2: glow
		layer++;
		// startX is not set again for layers 3 and 5, so both keep this value, half of
		// pendingOffset.
		startX = (int) (this.screen.pendingOffset / 2.0f);
		spriteWidth = (int) (this.screen.pendingOffset * this.screen.scaleFactor);
		// The glow scales with intensity. With a height of 900 and intensity 0.5 the value is 0.5;
		// anything under 0.4 is raised to 0.4.
		raySize = this.screen.targetOffset / 900.0f * this.intensity;
		if (raySize < 0.4f)
			raySize = 0.4f;
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			this.sprites[layer].textureRegions = new org.anddev.andengine.opengl.c.d.b[1];
			this.sprites[layer].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128,
					org.anddev.andengine.opengl.c.f.b);
			this.sprites[layer].textureRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(
					this.sprites[layer].textures[0], this, "Glow2.png");
			K.f().a(this.sprites[layer].textures[0]);

			// In autumn the glow band starts lower, at 0.8 instead of 0.6 of the scaled height,
			// and is half as tall.
			if (this.weatherState.season == Season.AUTUMN) {
				this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
						new org.anddev.andengine.d.b.a.f(startX,
								this.screen.targetOffset * this.applySceneScale(0.8f),
								1.2f * spriteWidth, this.screen.targetOffset * 0.25f * this.intensity),
						spriteWidth / 80.0f, spriteWidth / 79.0f,
						(int) (spriteWidth / 79.0f) * 8 + 100,
						this.sprites[layer].textureRegions[0]);

			} else {
				this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
						new org.anddev.andengine.d.b.a.f(startX,
								this.screen.targetOffset * this.applySceneScale(0.6f),
								1.2f * spriteWidth, this.screen.targetOffset * 0.5f * this.intensity),
						spriteWidth / 80.0f, spriteWidth / 79.0f,
						(int) (spriteWidth / 79.0f) * 8 + 100,
						this.sprites[layer].textureRegions[0]);

			}
			this.sprites[layer].particleSystems[0].a(770, 1);

		} else {
			if (this.weatherState.season == Season.AUTUMN) {
				org.anddev.andengine.d.b.a.f con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
						.r();
				con.a(startX, this.screen.targetOffset * this.applySceneScale(0.8f));
				con.d(spriteWidth);
				con.e(this.screen.targetOffset * 0.25f * this.intensity);
			} else {
				org.anddev.andengine.d.b.a.f con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
						.r();
				con.a(startX, this.screen.targetOffset * this.applySceneScale(0.6f));
				con.d(spriteWidth);
				con.e(this.screen.targetOffset * 0.5f * this.intensity);
			}
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();
		}

		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.r(-30.0f,
				30.0f, -5.0f, 2.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.g(1.0f, 0.8f,
				0.5f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.o(0.1f,
				0.7f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.b(0.5f));
		this.sprites[layer].particleSystems[0].a(new f(8.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(0.02f * raySize,
				0.1f * raySize, 0.0f, 4.8f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(0.1f * raySize,
				0.0f, 4.8f, 8.0f));
		this.sprites[layer].particleSystems[0].b(false);
		this.sprites[layer].particleSystems[0].a(20);

		// layer 3: sun and sun rays
		layer++;
		float beamHeight = (int) (this.screen.targetOffset / 2.0f);
		spriteWidth = (int) (this.screen.pendingOffset * this.screen.scaleFactor);
		// Sun scale is height / 300, with a floor of 1.0. For example, 1280 gives about 4.27.
		float beamSize = this.screen.targetOffset / 300.0f;
		if (beamSize < 1.0f)
			beamSize = 1.0f;
		if (this.sprites[layer] == null) {

			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;

			// The second emitter (sun rays) exists only when onlyDegrees was false at the time
			// this layer was first built. Every later access to index 1 is guarded by the same
			// flag.
			if (!this.settings.onlyDegrees) {
				this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[2];
			} else
				this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];

			// Two texture slots are allocated even though only slot 1 is ever filled. Slot 0 stays
			// empty, because emitter 0 takes its region from layer 1.
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[2];
			this.sprites[layer].textureRegions = new org.anddev.andengine.opengl.c.d.b[2];
			// startX still holds the layer 2 value, so the sun sits at the horizontal centre.
			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.e(startX, beamHeight / 3.0f),
					4.0f, 4.0f, (int) (spriteWidth / 79.0f) * 8 + 100,
					this.sprites[layer - 2].textureRegions[0]);

			this.sprites[layer].particleSystems[0].a(770, 1);

			if (!this.settings.onlyDegrees) {
				this.sprites[layer].textures[1] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 16,
						org.anddev.andengine.opengl.c.f.f);
				this.sprites[layer].textureRegions[1] = org.anddev.andengine.opengl.c.a.a.b.a(
						this.sprites[layer].textures[1], this, "sun_rays3.png");
				K.f().a(this.sprites[layer].textures[1]);
				this.sprites[layer].particleSystems[1] = new org.anddev.andengine.d.b.b_2(
						new org.anddev.andengine.d.b.a.e(startX, 60.0f + beamHeight),
						2.0f, 2.0f, 200,
						this.sprites[layer].textureRegions[1]);

				this.sprites[layer].particleSystems[1].a(770, 1);
			}

		} else {
			// This layer keeps its emitter positions, so a change in screen size does not move the
			// sun.
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();
			if (!this.settings.onlyDegrees) {
				this.sprites[layer].particleSystems[1].u();
				this.sprites[layer].particleSystems[1].t();
				this.sprites[layer].particleSystems[1].h();
			}

		}

		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.g(0.5f, 0.5f,
				0.1f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.l(0.0f,
				360.0f));
		this.sprites[layer].particleSystems[0].a(new f(2.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(0.16f * beamSize,
				beamSize, 0.0f, 2.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(1.0f,
				0.0f, 0.0f, 2.0f));
		this.sprites[layer].particleSystems[0].b(false);
		this.sprites[layer].particleSystems[0].a(10);

		if (!this.settings.onlyDegrees) {
			this.sprites[layer].particleSystems[1].a(new org.anddev.andengine.d.b.b.k());
			this.sprites[layer].particleSystems[1].a(new org.anddev.andengine.d.b.b.g(1.0f,
					0.7f, 0.3f));
			this.sprites[layer].particleSystems[1].a(new f(4.0f));
			this.sprites[layer].particleSystems[1].a(new org.anddev.andengine.d.b.c.a(0.0f, 0.13f, 0.0f,
					2.0f));
			this.sprites[layer].particleSystems[1].a(new org.anddev.andengine.d.b.c.a(0.13f, 0.0f, 2.0f,
					4.0f));
			this.sprites[layer].particleSystems[1].a(new org.anddev.andengine.d.b.c.j(1.5f * beamSize,
					7.5f * beamSize, 0.0f, 4.0f));
			this.sprites[layer].particleSystems[1].a(new org.anddev.andengine.d.b.c.h(12.0f, 4.0f));

			this.sprites[layer].particleSystems[1].b(false);
			this.sprites[layer].particleSystems[1].a(14);
		}

		// layer 4: placeholder
		layer++;

		// This slot is kept as an empty layer so that the indices of later layers stay fixed.
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
		}

		// layer 5: falling glow particles
		layer++;
		spriteWidth = (int) (this.screen.pendingOffset * this.screen.scaleFactor);
		// Height / 600 with a floor of 0.6. For example, 1280 gives about 2.13.
		beamSize = this.screen.targetOffset / 600.0f;
		if (beamSize < 0.6f)
			beamSize = 0.6f;
		if (this.sprites[layer] == null) {

			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			this.sprites[layer].textureRegions = new org.anddev.andengine.opengl.c.d.b[1];
			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(startX, -200.0f,
							spriteWidth, 10.0f),
					0.25f, 0.7f, (int) (spriteWidth / 79.0f) * 8 + 10,
					this.sprites[layer - 3].textureRegions[0]);

			this.sprites[layer].particleSystems[0].a(770, 1);
		} else {

			org.anddev.andengine.d.b.a.f con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			con.a(startX, -200.0f);
			con.d(spriteWidth);
			con.e(10.0f);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();
		}
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.r(
				this.screen.targetOffset / 3.0f, this.screen.targetOffset / 1.5f, this.screen.targetOffset / 2.0f,
				this.screen.targetOffset / 1.5f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.g(1.0f, 1.0f,
				1.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.l(0.0f,
				360.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.o(0.5f,
				1.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.b(0.6f));
		this.sprites[layer].particleSystems[0].a(new f(1.7f));

		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.5f, 1.0f,
				0.0f, 1.7f));

		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(
				0.01f * beamSize, 0.1f * beamSize, 0.0f, 1.53f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(
				0.1f * beamSize, 0.0f, 1.53f, 1.615f));
		this.sprites[layer].particleSystems[0].b(false);
		this.sprites[layer].particleSystems[0].a(2);

		// layer 6: moon
		layer++;
		// A height of 1200 gives a moon scale of 1.0 before the settings factor is applied.
		float MOON_RADIUS = this.screen.targetOffset / 1200.0f;

		if (this.sprites[layer] == null) {

			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			this.sprites[layer].tiledRegions = new c[1];
			this.sprites[layer].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(1024,
					512, org.anddev.andengine.opengl.c.f.b);
			this.sprites[layer].tiledRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(
					this.sprites[layer].textures[0], this, "MoonPhase.png", 4, 2);
			K.f().a(this.sprites[layer].textures[0]);

			this.sprites[layer].sprites = new org.anddev.andengine.d.f.e[1];
			this.sprites[layer].sprites[0] = new org.anddev.andengine.d.f.e(
					this.screen.pendingOffset / 2.0f, -500.0f,
					this.sprites[layer].tiledRegions[0]);

			this.sprites[layer].sprites[0].c(MOON_RADIUS * this.settings.moonScale);

			// The moon tile is taken from weatherState.moonPhase, so that value has to stay within
			// the eight tiles of this sheet.
			this.sprites[layer].sprites[0].b(this.weatherState.moonPhase);
			this.sprites[layer].visible = new boolean[1];
			// The moon starts hidden, at y -500, off the screen.
			this.sprites[layer].visible[0] = false;

		} else {
			this.sprites[layer].sprites[0].c(MOON_RADIUS * this.settings.moonScale);

			this.sprites[layer].sprites[0].b(this.weatherState.moonPhase);

		}

		// Runs on both branches, so the moon setting is applied again after a rebuild.
		this.sprites[layer].sprites[0].a(1);

		// layer 7: dark clouds, second band
		layer++;
		cloudx = (int) (this.screen.pendingOffset / 2.0f - 128.0f);
		cloudwidth = (int) (this.screen.pendingOffset * this.screen.scaleFactor);
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];
			if (!this.settings.onlyDegrees) {
				this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
						new org.anddev.andengine.d.b.a.f(cloudx, -this.screen.targetOffset / 4.6f - 128.0f,
								cloudwidth - 60.0f, 1.0f),
						0.3f, 0.7f, 20,
						this.sprites[layer - 7].tiledRegions[0], 2);
			} else {
				this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
						new org.anddev.andengine.d.b.a.f(cloudx, -this.screen.targetOffset / 4.6f - 128.0f,
								cloudwidth - 60.0f, 1.0f),
						0.1f, 0.3f, 20,
						this.sprites[layer - 7].tiledRegions[0], 2);
			}
			// 770 and 771 match GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA, the usual alpha blend.
			// Unlike the glow layers, these clouds are drawn as plain alpha blends.
			this.sprites[layer].particleSystems[0].a(770, 771);
		} else {
			org.anddev.andengine.d.b.a.f con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			con.a(cloudx, -this.screen.targetOffset / 4.6f - 128.0f);
			con.d(cloudwidth - 60.0f);
			con.e(1.0f);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();
		}

		this.sprites[layer].particleSystems[0]
				.a(new org.anddev.andengine.d.b.b.j(this.sprites[layer].particleSystems[0].v()));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.g(0.6f, 0.6f,
				0.6f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.l(0.0f,
				360.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.r(-10.0f,
				-30.0f, this.screen.targetOffset / 17.0f, this.screen.targetOffset / 17.0f));

		this.sprites[layer].particleSystems[0].a(new a(
				0.0f, 0.0f, -this.screen.targetOffset / 300.0f, -this.screen.targetOffset / 300.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.p(this.screen.targetOffset));
		cloudSize = this.screen.targetOffset / 800.0f;
		this.sprites[layer].particleSystems[0].a(new f(16.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.e());
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(2.0f * cloudSize,
				cloudSize * 1.3f, 0.0f, 16.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.0f,
				1.0f, 0.0f, 3.2f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(1.0f,
				0.0f, 3.2f, 16.0f));
		this.sprites[layer].particleSystems[0].b(false);
		this.sprites[layer].particleSystems[0].a(3);

		// layer 8: rain drops
		layer++;

		cloudx = (int) (this.screen.pendingOffset / 2.0f + 200.0f);
		cloudwidth = (int) (this.screen.pendingOffset * this.screen.scaleFactor);
		// A height of 800 gives 1.0. The value has no floor here, so on short screens the drops
		// can get very small.
		float CLOUDS_INTENSITY = this.screen.targetOffset / 800.0f;

		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			this.sprites[layer].textureRegions = new org.anddev.andengine.opengl.c.d.b[1];
			this.sprites[layer].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128,
					org.anddev.andengine.opengl.c.f.b);
			this.sprites[layer].textureRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(
					this.sprites[layer].textures[0], this, "drop2.png");
			K.f().a(this.sprites[layer].textures[0]);
			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(cloudx, -200.0f,
							150.0f + cloudwidth,
							this.screen.targetOffset * 0.2f),
					cloudwidth / 11.0f, cloudwidth / 10.0f,
					(int) (cloudwidth / 10.0f) * 5,
					this.sprites[layer].textureRegions[0]);

			this.sprites[layer].particleSystems[0].a(770, 1);

			// This array is allocated once, but both entries are replaced on every call below.
			this.sprites[layer].modifiers = new org.anddev.andengine.d.b.b.h[2];
		} else {

			org.anddev.andengine.d.b.a.f con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			con.a(cloudx, -200.0f);
			con.d(150.0f + cloudwidth);
			con.e(this.screen.targetOffset * 0.2f);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();
		}

		// The entry is kept in modifiers[0] as well as attached, so other code can reach it later.
		this.sprites[layer].modifiers[0] = new org.anddev.andengine.d.b.b.i(-this.screen.targetOffset / 5.0f,
				-this.screen.targetOffset / 4.5f, this.screen.targetOffset / 5.0f, this.screen.targetOffset / 1.3f,
				0.1f * CLOUDS_INTENSITY, CLOUDS_INTENSITY * 0.3f);
		this.sprites[layer].particleSystems[0]
				.a(this.sprites[layer].modifiers[0]);
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.g(0.4f, 0.5f,
				0.5f));
		this.sprites[layer].modifiers[1] = new org.anddev.andengine.d.b.b.l();
		this.sprites[layer].particleSystems[0]
				.a(this.sprites[layer].modifiers[1]);

		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.p(this.screen.targetOffset));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.e());
		this.sprites[layer].particleSystems[0].a(new f(3.0f));
		this.sprites[layer].particleSystems[0].b(false);
		this.sprites[layer].particleSystems[0].a(22);

		// layer 9: slanted rain
		layer++;
		raySize = this.screen.targetOffset / 800.0f;
		if (raySize < 0.5f)
			raySize = 0.5f;
		if (this.sprites[layer] == null) {
			float centerX = this.screen.pendingOffset / 2.0f;
			// The emitter covers the visible width plus the extra width needed for slanted rain.
			float viewWidth = this.weatherState.display.u() * this.weatherState.display.g();
			// extra width so that slanted drops still cover the whole screen
			float slantWidth = (float) Math.tan(0.6f) * (this.screen.targetOffset + 100.0f);
			float emitWidth = viewWidth + slantWidth;
			startX = centerX - slantWidth / 2.0f;
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			this.sprites[layer].textureRegions = new org.anddev.andengine.opengl.c.d.b[1];
			if (!this.settings.onlyDegrees) {
				this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
						new org.anddev.andengine.d.b.a.f(startX, -100.0f, emitWidth,
								this.screen.targetOffset * 0.2f),
						this.screen.pendingOffset
								* this.screen.scaleFactor / 4.0f,
						this.screen.pendingOffset
								* this.screen.scaleFactor / 3.0f,
						(int) (this.screen.pendingOffset
								* this.screen.scaleFactor / 3.0f) * 4,
						this.sprites[layer - 1].textureRegions[0]);
			} else {
				this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
						new org.anddev.andengine.d.b.a.f(startX, -100.0f, emitWidth,
								this.screen.targetOffset * 0.1f),
						this.screen.pendingOffset
								* this.screen.scaleFactor / 11.0f,
						this.screen.pendingOffset
								* this.screen.scaleFactor / 10.0f,
						(int) (this.screen.pendingOffset
								* this.screen.scaleFactor / 9.0f) * 4,
						this.sprites[layer - 1].textureRegions[0]);

			}

			this.sprites[layer].particleSystems[0].a(770, 1);

		} else {
			// The same slant formula is used here as in the creation branch, so a rebuild keeps
			// the rain covering the screen.
			float centerX = this.screen.pendingOffset / 2.0f;
			float viewWidth = this.weatherState.display.u() * this.weatherState.display.g();
			float slantWidth = (float) Math.tan(0.6f) * (this.screen.targetOffset + 100.0f);
			org.anddev.andengine.d.b.a.f con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			con.a(centerX - slantWidth / 2.0f, -100.0f);
			con.d(viewWidth + slantWidth);
			con.e(this.screen.targetOffset * 0.1f);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();
		}

		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.s(
				this.screen.targetOffset / 1.3f, this.screen.targetOffset / 1.3f, this.screen.targetOffset / 1.2f,
				this.screen.targetOffset / 0.7f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.g(0.4f, 0.5f,
				0.5f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.l());
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.m(
				0.1f * raySize, 0.3f * raySize));
		this.sprites[layer].particleSystems[0].a(new f(1.5f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.0f, 0.7f, 0.0f,
				0.15f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.7f, 0.0f, 1.3499999f,
				1.5f));
		this.sprites[layer].particleSystems[0].b(false);
		this.sprites[layer].particleSystems[0].a(22);

		// layer 10: lightning
		layer++;
		// The int cast is applied before 128 is subtracted. The value is used again by layer 17
		// further down.
		cloudx = (int) (this.screen.pendingOffset / 2.0f) - 128;
		cloudwidth = (int) (this.screen.pendingOffset * this.screen.scaleFactor);

		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];
			this.sprites[layer].tiledRegions = new c[1];
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			this.sprites[layer].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512,
					org.anddev.andengine.opengl.c.f.b);
			this.sprites[layer].tiledRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(
					this.sprites[layer].textures[0], this, "ElectricGroup1.png", 1,
					1);
			K.f().a(this.sprites[layer].textures[0]);
			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(cloudx, this.screen.targetOffset * 0.3f - 128.0f,
							cloudwidth, this.screen.targetOffset * 0.1f),
					100.0f, 100.0f, 1,
					this.sprites[layer].tiledRegions[0], 2);
			this.sprites[layer].particleSystems[0].a(770, 1);

			this.sprites[layer].modifiers = new org.anddev.andengine.d.b.b.h[1];
		} else {
			org.anddev.andengine.d.b.a.f con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			con.a(cloudx, this.screen.targetOffset * 0.3f - 128.0f);
			con.d(cloudwidth);
			con.e(this.screen.targetOffset * 0.1f);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();
		}
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.g(0.9f, 0.7f,
				1.0f));
		this.sprites[layer].particleSystems[0]
				.a(new org.anddev.andengine.d.b.b.j(this.sprites[layer].particleSystems[0].v()));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.l(30.0f, 60.0f));
		// Winter and BONUS1 use the smaller divisor, 700 instead of 500, which gives less of this
		// value at the same height.
		if (this.weatherState.season != Season.WINTER && this.weatherState.season != Season.BONUS1) {
			this.sprites[layer].modifiers[0] = new org.anddev.andengine.d.b.b.n(
					this.screen.targetOffset / 500.0f);
		} else
			this.sprites[layer].modifiers[0] = new org.anddev.andengine.d.b.b.n(
					this.screen.targetOffset / 700.0f);
		this.sprites[layer].particleSystems[0]
				.a(this.sprites[layer].modifiers[0]);
		this.sprites[layer].particleSystems[0].a(new f(0.5833333f,
				0.7f));

		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.0f, 0.8f, 0.0f,
				0.21000001f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.8f, 0.1f, 0.48999998f,
				0.7f));
		this.sprites[layer].particleSystems[0].b(false);
		// Both fields are set to 1 on every call.
		this.sprites[layer].particleSystems[0].v = 1;
		this.sprites[layer].particleSystems[0].w = 1;
		this.sprites[layer].particleSystems[0].a(3);
		// random delay between flashes
		this.sprites[layer].delays = new int[1];
		this.sprites[layer].lastTimes = new long[1];
		// The delay before the next flash is drawn again on every call, between 1500 and 5500.
		// lastTimes is set back to 0.
		this.sprites[layer].delays[0] = d.a(1500, 5500);
		this.sprites[layer].lastTimes[0] = 0L;

		// layer 11: placeholder
		layer++;
		// Placeholder that keeps later indices in place.
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
		}

		// layer 12: white clouds
		layer++;
		startX = (int) (this.screen.pendingOffset / 2.0f);
		cloudwidth = (int) (this.screen.pendingOffset * this.screen.scaleFactor);
		// 800 high gives 1.0. Cloud size runs from 1.5 to 2.5 times this value, or 2.0 to 2.8 with
		// onlyDegrees.
		CLOUDS_INTENSITY = this.screen.targetOffset / 800.0f;
		if (this.sprites[layer] == null) {

			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			this.sprites[layer].tiledRegions = new c[1];
			this.sprites[layer].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512,
					org.anddev.andengine.opengl.c.f.b);
			this.sprites[layer].tiledRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(
					this.sprites[layer].textures[0], this, "whitecloud.png", 1, 1);
			K.f().a(this.sprites[layer].textures[0]);
			if (!this.settings.onlyDegrees) {
				this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
						new org.anddev.andengine.d.b.a.f(startX - 64.0f, this.screen.targetOffset * 0.6f,
								cloudwidth, this.screen.targetOffset * 0.6f),
						cloudwidth / 420.0f,
						cloudwidth / 400.0f, (int) (cloudwidth / 400.0f * 15.0f),
						this.sprites[layer].tiledRegions[0], 2);
			} else {

				this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
						new org.anddev.andengine.d.b.a.f(startX - 64.0f, this.screen.targetOffset * 0.6f,
								cloudwidth, this.screen.targetOffset * 0.6f),
						cloudwidth / 2420.0f,
						cloudwidth / 2400.0f, (int) (cloudwidth / 2400.0f * 15.0f),
						this.sprites[layer].tiledRegions[0], 2);
			}
			this.sprites[layer].particleSystems[0].a(770, 771);

		} else {

			org.anddev.andengine.d.b.a.f con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			con.a(startX - 64.0f, this.screen.targetOffset * 0.6f);
			con.d(cloudwidth);
			con.e(this.screen.targetOffset * 0.6f);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();
		}

		this.sprites[layer].particleSystems[0]
				.a(new org.anddev.andengine.d.b.b.j(this.sprites[layer].particleSystems[0].v()));

		this.sprites[layer].particleSystems[0]
				.a(new org.anddev.andengine.d.b.b.l(0.0f, 360.0f));
		this.sprites[layer].particleSystems[0]
				.a(new a(-3.0f, 3.0f, -3.0f, 1.0f));

		if (!this.settings.onlyDegrees) {
			this.sprites[layer].particleSystems[0]
					.a(new org.anddev.andengine.d.b.b.m(1.5f * CLOUDS_INTENSITY,
							2.5f * CLOUDS_INTENSITY));
		} else {
			this.sprites[layer].particleSystems[0]
					.a(new org.anddev.andengine.d.b.b.m(2.0f * CLOUDS_INTENSITY,
							2.8f * CLOUDS_INTENSITY));
		}

		// With onlyDegrees, cloud lifetime is 5 instead of 8. The alpha fades are scaled by the
		// same value, so fading in takes 35% of the lifetime in both cases.
		float parts;

		if (!this.settings.onlyDegrees) {
			parts = 8.0f;
		} else {
			parts = 5.0f;
		}

		this.sprites[layer].particleSystems[0]
				.a(new f(parts));

		if (!this.settings.onlyDegrees) {
			this.sprites[layer].particleSystems[0]
					.a(new org.anddev.andengine.d.b.c.a(0.0f, 0.35f, 0.0f,
							0.35f * parts));
			this.sprites[layer].particleSystems[0]
					.a(new org.anddev.andengine.d.b.c.a(0.35f, 0.0f,
							0.35f * parts, parts));
		} else {
			this.sprites[layer].particleSystems[0]
					.a(new org.anddev.andengine.d.b.c.a(0.0f, 0.45f, 0.0f,
							0.35f * parts));
			this.sprites[layer].particleSystems[0]
					.a(new org.anddev.andengine.d.b.c.a(0.45f, 0.0f,
							0.35f * parts, parts));
		}

		this.sprites[layer].particleSystems[0].b(false);
		this.sprites[layer].particleSystems[0].a(25);

		// layer 13: snow
		layer++;
		startX = (int) (this.screen.pendingOffset / 2.0f) - 32;
		cloudwidth = (int) (this.screen.pendingOffset * this.screen.scaleFactor);
		// The snow rate is tied to width. For example, 720 gives 36 per unit, with a limit of
		// (int)(6*36+100) = 316.
		parts = cloudwidth / 20.0f;
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			this.sprites[layer].tiledRegions = new c[1];
			this.sprites[layer].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128,
					org.anddev.andengine.opengl.c.f.b);
			this.sprites[layer].tiledRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(
					this.sprites[layer].textures[0], this, "Snow1.png", 1,
					1);
			K.f().a(this.sprites[layer].textures[0]);
			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(startX, -30.0f, cloudwidth - 60.0f,
							1.0f),
					parts, parts, (int) (6.0f * parts + 100.0f),
					this.sprites[layer].tiledRegions[0], 2);
			this.sprites[layer].particleSystems[0].a(770, 1);
			this.sprites[layer].modifiers = new org.anddev.andengine.d.b.b.h[2];
		} else {
			org.anddev.andengine.d.b.a.f con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			con.a(startX, -30.0f);
			con.d(cloudwidth - 60.0f);
			con.e(1.0f);

			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();
		}
		// A floor of 0.6 keeps flakes visible on screens under 480 high.
		float SNOW_SIZE = this.screen.targetOffset / 800.0f;
		if (SNOW_SIZE < 0.6f)
			SNOW_SIZE = 0.6f;
		this.sprites[layer].modifiers[0] = new org.anddev.andengine.d.b.b.r(-30.0f, 30.0f,
				this.screen.targetOffset / 7.0f, this.screen.targetOffset / 4.0f);
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.q());
		this.sprites[layer].particleSystems[0]
				.a(new org.anddev.andengine.d.b.b.j(this.sprites[layer].particleSystems[0].v()));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.l(0.0f,
				360.0f));
		this.sprites[layer].particleSystems[0]
				.a(this.sprites[layer].modifiers[0]);
		// This modifier starts with all values at zero and is kept in modifiers[1], so it can be
		// set later.
		this.sprites[layer].modifiers[1] = new a(0.0f, 0.0f, 0.0f, 0.0f);
		this.sprites[layer].particleSystems[0]
				.a(this.sprites[layer].modifiers[1]);
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.m(
				0.1f * SNOW_SIZE, SNOW_SIZE * 0.6f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.p(this.screen.targetOffset));
		this.sprites[layer].particleSystems[0].a(new f(6.0f));

		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.e());
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(1.0f, 0.0f, 4.8f,
				6.0f));
		this.sprites[layer].particleSystems[0].b(false);
		this.sprites[layer].particleSystems[0].a(22);

		// layer 14: placeholder, always recreated
		layer++;
		// Unlike other slots, this one is replaced on every call, and anything stored in it before
		// is dropped.
		this.sprites[layer] = new Layer();
		this.sprites[layer].layerId = layer;

		// layer 15: dark clouds, third band
		layer++;
		cloudx = (int) (this.screen.pendingOffset / 2.0f - 128.0f);
		cloudwidth = (int) (this.screen.pendingOffset * this.screen.scaleFactor);
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];
			if (!this.settings.onlyDegrees) {
				this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
						new org.anddev.andengine.d.b.a.f(cloudx, -this.screen.targetOffset / 11.0f - 80.0f,
								cloudwidth, 1.0f),
						cloudwidth / 1580.0f, cloudwidth / 1200.0f, (int) (cloudwidth / 800.0f * 10.0f),
						this.sprites[layer - 15].tiledRegions[0], 2);
			} else {

				this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
						new org.anddev.andengine.d.b.a.f(cloudx, -this.screen.targetOffset / 11.0f - 80.0f,
								cloudwidth, 1.0f),
						cloudwidth / 2580.0f, cloudwidth / 2200.0f, (int) (cloudwidth / 1800.0f * 10.0f),
						this.sprites[layer - 15].tiledRegions[0], 2);
			}
			this.sprites[layer].particleSystems[0].a(770, 1);
		} else {

			org.anddev.andengine.d.b.a.f con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			con.a(cloudx, -this.screen.targetOffset / 11.0f - 80.0f);
			con.d(cloudwidth - 60.0f);
			con.e(1.0f);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();
		}

		this.sprites[layer].particleSystems[0]
				.a(new org.anddev.andengine.d.b.b.j(this.sprites[layer].particleSystems[0].v()));
		this.sprites[layer].particleSystems[0]
				.a(new org.anddev.andengine.d.b.b.l(0.0f, 360.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.r(-10.0f,
				-30.0f, this.screen.targetOffset / 17.0f,
				this.screen.targetOffset / 17.0f));

		this.sprites[layer].particleSystems[0].a(new a(
				0.0f, 0.0f, -this.screen.targetOffset / 400.0f,
				-this.screen.targetOffset / 400.0f));

		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.p(this.screen.targetOffset));

		cloudSize = this.screen.targetOffset / 800.0f;

		this.sprites[layer].particleSystems[0].a(new f(10.0f));

		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.e());

		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(1.8f * cloudSize,
				cloudSize * 0.3f, 0.0f, 10.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.0f,
				0.35f, 0.0f, 2.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.35f,
				0.0f, 2.0f, 10.0f));
		this.sprites[layer].particleSystems[0].b(false);
		this.sprites[layer].particleSystems[0].a(3);

		// layer 16: birds
		layer++;
		// Five birds, each with its own copy of the 5 by 5 bird sheet. Arrays are sized from
		// birds.length, so changing the 5 above keeps them in step.
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[5];
			this.sprites[layer].tiledRegions = new c[5];
			this.sprites[layer].birds = new org.anddev.andengine.d.f.a[5];
			this.sprites[layer].birdVisible = new boolean[this.sprites[layer].birds.length];
			this.sprites[layer].birdX = new float[this.sprites[layer].birds.length];
			this.sprites[layer].birdY = new float[this.sprites[layer].birds.length];
			this.sprites[layer].birdScales = new float[this.sprites[layer].birds.length];
			this.sprites[layer].birdFrames = new int[this.sprites[layer].birds.length];
			for (int i = 0; i < this.sprites[layer].birds.length; i++) {
				this.sprites[layer].textures[i] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512,
						org.anddev.andengine.opengl.c.f.b);
				this.sprites[layer].tiledRegions[i] = org.anddev.andengine.opengl.c.a.a.b.a(
						this.sprites[layer].textures[i], this, "bird.png", 5, 5);
				K.f().a(this.sprites[layer].textures[i]);

				this.sprites[layer].birds[i] = new org.anddev.andengine.d.f.a(
						this.sprites[layer].tiledRegions[i]);
				this.sprites[layer].birds[i].o();
				this.sprites[layer].birdScales[i] = 1.0f;
				this.sprites[layer].birds[i].a(false);
				this.sprites[layer].birds[i].a(4);
				this.sprites[layer].birdVisible[i] = false;
				this.sprites[layer].birdFrames[i] = 0;
			}
		} else {
			for (int i = 0; i < this.sprites[layer].birds.length; i++) {
				// On a rebuild the birds are moved far off to the left and their scale is reset,
				// not recreated.
				this.sprites[layer].birds[i].a_(-50000.0f, 200.0f);
				this.sprites[layer].birdScales[i] = 1.0f;
			}
		}

		// layer 17: lightning flash
		layer++;
		beamHeight = (int) (this.screen.targetOffset / 2.0f);
		spriteWidth = (int) (this.screen.pendingOffset * this.screen.scaleFactor);
		// Height / 250 with a floor of 1.0. For example, 1280 gives 5.12.
		raySize = this.screen.targetOffset / 250.0f;
		if (raySize < 1.0f)
			raySize = 1.0f;
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			this.sprites[layer].textureRegions = new org.anddev.andengine.opengl.c.d.b[1];
			this.sprites[layer].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128,
					org.anddev.andengine.opengl.c.f.b);
			this.sprites[layer].textureRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(
					this.sprites[layer].textures[0], this, "Flare5.png");
			K.f().a(this.sprites[layer].textures[0]);

			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.e(cloudx, beamHeight / 3.0f),
					4.0f, 4.0f, (int) (spriteWidth / 79.0f) * 8 + 100,
					this.sprites[layer].textureRegions[0]);

			this.sprites[layer].particleSystems[0].a(770, 1);

		} else {

			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();

		}

		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.g(0.3f, 0.3f,
				0.1f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.l(0.0f,
				360.0f));
		this.sprites[layer].particleSystems[0].a(new f(2.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.j(0.16f * raySize,
				raySize, 0.0f, 2.0f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.0f,
				0.4f, 0.0f, 0.6f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.4f,
				0.0f, 0.6f, 2.0f));
		this.sprites[layer].particleSystems[0].b(false);
		this.sprites[layer].particleSystems[0].a(10);

		// layer 18: sparkles near the bottom
		layer++;
		startX = (int) (this.screen.pendingOffset / 2.0f - 64.0f);
		spriteWidth = (int) (this.screen.pendingOffset * this.screen.scaleFactor);
		// Height / 900 with a floor of 0.3.
		raySize = this.screen.targetOffset / 900.0f;
		if (raySize < 0.3f)
			raySize = 0.3f;

		if (this.sprites[layer] == null) {

			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[4];
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			this.sprites[layer].textureRegions = new org.anddev.andengine.opengl.c.d.b[1];
			this.sprites[layer].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128,
					org.anddev.andengine.opengl.c.f.b);
			this.sprites[layer].textureRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(
					this.sprites[layer].textures[0], this, "Flare8.png");
			K.f().a(this.sprites[layer].textures[0]);

			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(startX,
							this.screen.targetOffset - this.screen.targetOffset * 0.07f - 64.0f,
							1.1f * spriteWidth, this.screen.targetOffset * 0.1f),
					spriteWidth / 100.0f, spriteWidth / 100.0f,
					(int) (spriteWidth / 50.0f) * 3 + 100,
					this.sprites[layer].textureRegions[0]);

			this.sprites[layer].particleSystems[0].a(770, 1);

			this.sprites[layer].particleSystems[1] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(
							0.25f * spriteWidth + startX,
							this.screen.targetOffset - this.screen.targetOffset * 0.17f - 64.0f,
							spriteWidth / 12.0f, this.screen.targetOffset * 0.3f),
					spriteWidth / 600.0f, spriteWidth / 600.0f,
					(int) (spriteWidth / 300.0f) * 3 + 100,
					this.sprites[layer].textureRegions[0]);

			this.sprites[layer].particleSystems[1].a(770, 1);

			this.sprites[layer].particleSystems[2] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(startX - 0.13f * spriteWidth,
							this.screen.targetOffset - this.screen.targetOffset * 0.18f - 64.0f,
							0.3f * spriteWidth,
							this.screen.targetOffset * 0.1f), spriteWidth / 500.0f,
					spriteWidth / 500.0f,
					(int) (spriteWidth / 250.0f) * 3 + 100,
					this.sprites[layer].textureRegions[0]);

			this.sprites[layer].particleSystems[2].a(770, 1);

			this.sprites[layer].particleSystems[3] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(0.42f * spriteWidth + startX,
							this.screen.targetOffset - this.screen.targetOffset * 0.2f - 64.0f,
							spriteWidth / 10.0f,
							this.screen.targetOffset * 0.3f), spriteWidth / 600.0f,
					spriteWidth / 600.0f,
					(int) (spriteWidth / 300.0f) * 3 + 100,
					this.sprites[layer].textureRegions[0]);

			this.sprites[layer].particleSystems[3].a(770, 1);

		} else {

			org.anddev.andengine.d.b.a.f con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			con.a(startX,
					this.screen.targetOffset - this.screen.targetOffset * 0.07f - 64.0f);
			con.d(1.1f * spriteWidth);
			con.e(this.screen.targetOffset * 0.1f);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();

			con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[1]
					.r();
			con.a(0.25f * spriteWidth + startX,
					this.screen.targetOffset - this.screen.targetOffset * 0.17f - 64.0f);
			con.d(spriteWidth / 12.0f);
			con.e(this.screen.targetOffset * 0.3f);
			this.sprites[layer].particleSystems[1].u();
			this.sprites[layer].particleSystems[1].t();
			this.sprites[layer].particleSystems[1].h();

			con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[2]
					.r();
			con.a(startX - 0.13f * spriteWidth,
					this.screen.targetOffset - this.screen.targetOffset * 0.18f - 64.0f);
			con.d(0.3f * spriteWidth);
			con.e(this.screen.targetOffset * 0.1f);
			this.sprites[layer].particleSystems[2].u();
			this.sprites[layer].particleSystems[2].t();
			this.sprites[layer].particleSystems[2].h();

			con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[3]
					.r();
			con.a(0.42f * spriteWidth + startX,
					this.screen.targetOffset - this.screen.targetOffset * 0.2f - 64.0f);
			con.d(spriteWidth / 10.0f);
			con.e(this.screen.targetOffset * 0.3f);
			this.sprites[layer].particleSystems[3].u();
			this.sprites[layer].particleSystems[3].t();
			this.sprites[layer].particleSystems[3].h();

		}

		// The loop runs over all four emitters. The length is 4 from the first build, so all of
		// them must exist by this point.
		for (int i = 0; i < this.sprites[layer].particleSystems.length; i++) {
			this.sprites[layer].particleSystems[i].a(new org.anddev.andengine.d.b.b.k());
			this.sprites[layer].particleSystems[i].a(new org.anddev.andengine.d.b.b.g(1.0f, 1.0f, 1.0f));
			this.sprites[layer].particleSystems[i].a(new org.anddev.andengine.d.b.b.m(0.02f * raySize,
					0.1f * raySize));
			this.sprites[layer].particleSystems[i].a(new f(1.5f));
			this.sprites[layer].particleSystems[i].a(new org.anddev.andengine.d.b.c.a(0.0f,
					0.5f, 0.0f, 0.75f));
			this.sprites[layer].particleSystems[i].a(new org.anddev.andengine.d.b.c.a(0.5f,
					0.0f, 0.75f, 1.5f));

			this.sprites[layer].particleSystems[i].a(new org.anddev.andengine.d.b.c.h(45.0f, 1.5f));

			this.sprites[layer].particleSystems[i].b(false);
			this.sprites[layer].particleSystems[i].a(20);
		}

		// layer 19: droplets
		layer++;

		startX = (int) (this.screen.pendingOffset / 2.0f) - 32;
		spriteWidth = (int) (this.screen.pendingOffset * this.screen.scaleFactor);

		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[3];

			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(
							startX - 0.2f * spriteWidth,
							this.screen.targetOffset - this.screen.targetOffset * 0.55f - 32.0f,
							0.15f * spriteWidth, this.screen.targetOffset * 0.05f),
					0.1f, 0.5f, 5,
					this.sprites[layer - 6].tiledRegions[0], 2);

			this.sprites[layer].particleSystems[0].a(770, 771);

			this.sprites[layer].particleSystems[1] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(0.245f * spriteWidth
							+ startX,
							this.screen.targetOffset - this.screen.targetOffset * 0.3f - 32.0f,
							0.1f * spriteWidth, this.screen.targetOffset * 0.07f),
					0.2f, 0.3f, 5,
					this.sprites[layer - 6].tiledRegions[0], 2);

			this.sprites[layer].particleSystems[1].a(770, 771);

			this.sprites[layer].particleSystems[2] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(0.42f * spriteWidth
							+ startX,
							this.screen.targetOffset - this.screen.targetOffset * 0.33f - 32.0f,
							0.12f * spriteWidth,
							this.screen.targetOffset * 0.07f), 0.2f, 0.4f, 5,
					this.sprites[layer - 6].tiledRegions[0], 2);

			this.sprites[layer].particleSystems[2].a(770, 771);

		} else {

			org.anddev.andengine.d.b.a.f con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			con.a(startX - 0.2f * spriteWidth,
					this.screen.targetOffset - this.screen.targetOffset * 0.55f - 32.0f);
			con.d(0.15f * spriteWidth);
			con.e(this.screen.targetOffset * 0.05f);

			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();

			con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[1]
					.r();
			con.a(0.245f * spriteWidth
					+ startX,
					this.screen.targetOffset - this.screen.targetOffset * 0.3f - 32.0f);
			con.d(0.1f * spriteWidth);
			con.e(this.screen.targetOffset * 0.07f);

			this.sprites[layer].particleSystems[1].u();
			this.sprites[layer].particleSystems[1].t();
			this.sprites[layer].particleSystems[1].h();

			con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[2]
					.r();
			con.a(0.42f * spriteWidth
					+ startX,
					this.screen.targetOffset - this.screen.targetOffset * 0.33f - 32.0f);
			con.d(0.12f * spriteWidth);
			con.e(this.screen.targetOffset * 0.07f);

			this.sprites[layer].particleSystems[2].u();
			this.sprites[layer].particleSystems[2].t();
			this.sprites[layer].particleSystems[2].h();

		}

		float DROPLET_SIZE = this.screen.targetOffset / 800.0f;
		if (DROPLET_SIZE < 0.6f)
			DROPLET_SIZE = 0.6f;

		// Unlike layers 8 and 13, this array is allocated again on every call.
		this.sprites[layer].modifiers = new org.anddev.andengine.d.b.b.h[this.sprites[layer].particleSystems.length];
		for (int i = 0; i < this.sprites[layer].particleSystems.length; i++) {
			this.sprites[layer].modifiers[i] = new org.anddev.andengine.d.b.b.g(0.9f, 0.9f,
					0.9f);

			this.sprites[layer].particleSystems[i]
					.a(this.sprites[layer].modifiers[i]);

			// All three emitters are given the value from emitter 0, not from their own.
			this.sprites[layer].particleSystems[i]
					.a(new org.anddev.andengine.d.b.b.j(this.sprites[layer].particleSystems[0].v()));
			this.sprites[layer].particleSystems[i]
					.a(new org.anddev.andengine.d.b.b.l(0.0f, 360.0f));
			this.sprites[layer].particleSystems[i]
					.a(new org.anddev.andengine.d.b.b.r(0.0f, 0.0f, this.screen.targetOffset / 6.0f,
							this.screen.targetOffset / 6.0f));
			this.sprites[layer].particleSystems[i].a(new a(0.0f, 0.0f,
					this.screen.targetOffset / 2.0f, this.screen.targetOffset / 2.0f));
			this.sprites[layer].particleSystems[i]
					.a(new org.anddev.andengine.d.b.b.m(0.7f * DROPLET_SIZE, 0.9f * DROPLET_SIZE));

			// The first droplet emitter uses a limit of 0.7 of the height, and the others use 0.9.
			if (i == 0)
				this.sprites[layer].particleSystems[i].a(new org.anddev.andengine.d.b.b.p(this.screen.targetOffset * 0.7f));
			else
				this.sprites[layer].particleSystems[i].a(new org.anddev.andengine.d.b.b.p(this.screen.targetOffset * 0.9f));
			this.sprites[layer].particleSystems[i]
					.a(new f(2.0f));
			this.sprites[layer].particleSystems[i].a(new org.anddev.andengine.d.b.c.e());

			this.sprites[layer].particleSystems[i].a(new org.anddev.andengine.d.b.c.a(0.0f,
					1.0f, 0.0f, 0.1f));
			this.sprites[layer].particleSystems[i].a(new org.anddev.andengine.d.b.c.a(1.0f,
					0.0f, 1.6f, 2.0f));

			this.sprites[layer].particleSystems[i].b(false);
			this.sprites[layer].particleSystems[i].a(22);
		}

		// layer 20: placeholder
		layer++;
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
		}

		// layers 21 to 25: splashes and spray
		layer++;

		startX = (int) (this.screen.pendingOffset / 2.0f) - 8;
		spriteWidth = (int) (this.screen.pendingOffset * this.screen.scaleFactor);

		// Splash strength is height / 1024 times intensity. For example, 1024 high at intensity
		// 0.5 gives 0.5.
		float splashIntensity = this.screen.targetOffset / 1024.0f;
		splashIntensity *= this.intensity;
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			// Layers 22 to 25 use these two regions through layer - 1 to layer - 4, so this layer
			// must be created first.
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[4];
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[2];
			this.sprites[layer].tiledRegions = new c[2];
			this.sprites[layer].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(256, 256,
					org.anddev.andengine.opengl.c.f.f);
			this.sprites[layer].tiledRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(
					this.sprites[layer].textures[0], this, "Splash4.png", 2, 2);
			K.f().a(this.sprites[layer].textures[0]);
			this.sprites[layer].textures[1] = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512,
					org.anddev.andengine.opengl.c.f.f);
			this.sprites[layer].tiledRegions[1] = org.anddev.andengine.opengl.c.a.a.b.a(
					this.sprites[layer].textures[1], this, "whitecloud1.png", 2, 2);
			K.f().a(this.sprites[layer].textures[1]);

			this.sprites[layer].modifiers = new org.anddev.andengine.d.b.b.h[1];

			float ring_x = startX
					+ this.screen.pendingOffset * this.screen.scaleFactor * 0.325f;
			// With intensity 1 the ring sits at 0.3 of the height, and with intensity 0 it sits at
			// the bottom edge.
			float ring_y = this.screen.targetOffset * (1.0f - 0.7f * this.intensity);

			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(ring_x - 64.0f, ring_y, spriteWidth / 45.0f,
							1.0f),
					7.0f, 7.0f, 142,
					this.sprites[layer].tiledRegions[0], 2);
			// 1 and 771 match GL_ONE and GL_ONE_MINUS_SRC_ALPHA, the premultiplied alpha blend
			// that goes with the texture option used for these splash textures.
			this.sprites[layer].particleSystems[0].a(1, 771);
			this.sprites[layer].particleSystems[0].g(6.5f, 20.0f);

			this.sprites[layer].particleSystems[1] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(ring_x - 128.0f, ring_y - 90.0f, spriteWidth / 45.0f,
							1.0f),
					2.0f, 3.0f, 142,
					this.sprites[layer].tiledRegions[1], 2);
			this.sprites[layer].particleSystems[1].a(1, 771);
			this.sprites[layer].particleSystems[1].g(6.5f, 20.0f);

			float ring_x2 = startX
					+ this.screen.pendingOffset * this.screen.scaleFactor * 0.072f;
			float ring_y2 = this.screen.targetOffset * (1.0f - 0.53999996f * this.intensity);

			this.sprites[layer].particleSystems[2] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(ring_x2 - 64.0f, ring_y2, spriteWidth / 80.0f, 1.0f),
					7.0f, 7.0f, 142,
					this.sprites[layer].tiledRegions[0], 2);
			this.sprites[layer].particleSystems[2].a(1, 771);
			this.sprites[layer].particleSystems[2].g(6.5f, 20.0f);

			this.sprites[layer].particleSystems[3] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(ring_x2 - 128.0f, ring_y2 - 90.0f,
							spriteWidth / 80.0f, 1.0f), 3.0f, 4.0f, 142,
					this.sprites[layer].tiledRegions[1], 2);
			this.sprites[layer].particleSystems[3].a(1, 771);
			this.sprites[layer].particleSystems[3].g(6.5f, 20.0f);

		} else {

			float ring_x = startX
					+ this.screen.pendingOffset * this.screen.scaleFactor * 0.325f;
			float ring_y = (1.0f - 0.7f * this.intensity) * this.screen.targetOffset;
			org.anddev.andengine.d.b.a.f con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			con.a(ring_x - 64.0f, ring_y);
			con.d(spriteWidth / 45.0f);
			con.e(1.0f);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();

			con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[1]
					.r();
			con.a(ring_x - 128.0f, ring_y - 90.0f);
			con.d(spriteWidth / 45.0f);
			con.e(1.0f);
			this.sprites[layer].particleSystems[1].u();
			this.sprites[layer].particleSystems[1].t();
			this.sprites[layer].particleSystems[1].h();

			float ring_x2 = startX
					+ this.screen.pendingOffset * this.screen.scaleFactor * 0.072f;
			float ring_y2 = (1.0f - 0.53999996f * this.intensity) * this.screen.targetOffset;

			con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[2]
					.r();
			con.a(ring_x2 - 64.0f, ring_y2);
			con.d(spriteWidth / 80.0f);
			con.e(1.0f);
			this.sprites[layer].particleSystems[2].u();
			this.sprites[layer].particleSystems[2].t();
			this.sprites[layer].particleSystems[2].h();

			con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[3]
					.r();
			con.a(ring_x2 - 128.0f, ring_y2 - 90.0f);
			con.d(spriteWidth / 80.0f);
			con.e(1.0f);
			this.sprites[layer].particleSystems[3].u();
			this.sprites[layer].particleSystems[3].t();
			this.sprites[layer].particleSystems[3].h();

			// Only the rebuild branch makes these calls, after the emitters have been
			// repositioned.
			this.sprites[layer].particleSystems[0].q();
			this.sprites[layer].particleSystems[1].q();
			this.sprites[layer].particleSystems[2].q();
			this.sprites[layer].particleSystems[3].q();

		}

		this.sprites[layer].modifiers[0] = new org.anddev.andengine.d.b.b.g(1.0f,
				1.0f, 1.0f);

		// Emitters 0 and 2 are set up here. Their partner emitters 1 and 3 are taken to be handled
		// by the same helper.
		this.applyCurveOrConfigure(splashIntensity, 21, 0, 1.0f, 1.0f,
				0.9f, -45.0f, -32.0f, -32.0f, 50.0f, 70.0f,
				(org.anddev.andengine.d.b.b.g) this.sprites[layer].modifiers[0],
				6.5f, 1.0f, -10.0f, 10.0f, 90.0f, 0.0f);
		this.applyCurveOrConfigure(splashIntensity, 21, 2,
				0.8f, 0.4f, 0.3f, -40.0f, -30.0f, -35.0f, 50.0f, 70.0f,
				(org.anddev.andengine.d.b.b.g) this.sprites[layer].modifiers[0],
				6.5f, 1.0f, -10.0f, 10.0f, 90.0f, 0.0f);

		layer++;

		startX = (int) (this.screen.pendingOffset / 2.0f) - 8;
		spriteWidth = (int) (this.screen.pendingOffset * this.screen.scaleFactor);

		splashIntensity = this.screen.targetOffset / 1024.0f;
		splashIntensity *= this.intensity;
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[2];

			this.sprites[layer].modifiers = new org.anddev.andengine.d.b.b.h[1];

			float ring_x = startX
					- this.screen.pendingOffset * this.screen.scaleFactor * 0.08f;
			float ring_y = this.screen.targetOffset * (1.0f - 0.26999998f * this.intensity);

			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(ring_x - 64.0f, ring_y, spriteWidth / 7.0f,
							1.0f),
					8.0f, 8.0f, 148,
					this.sprites[layer - 1].tiledRegions[0], 2);
			this.sprites[layer].particleSystems[0].a(770, 1);

			this.sprites[layer].particleSystems[1] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.g(ring_x - 128.0f, ring_y - 90.0f, spriteWidth / 7.0f),
					9.0f, 10.0f, 148,
					this.sprites[layer - 1].tiledRegions[1], 2);
			this.sprites[layer].particleSystems[1].a(1, 771);
			this.sprites[layer].particleSystems[0].g(5.0f, 20.0f);
			this.sprites[layer].particleSystems[1].g(5.0f, 20.0f);

		} else {

			float ring_x = startX
					- this.screen.pendingOffset * this.screen.scaleFactor * 0.08f;
			float ring_y = (1.0f - 0.26999998f * this.intensity) * this.screen.targetOffset;
			org.anddev.andengine.d.b.a.f con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			con.a(ring_x - 64.0f, ring_y);
			con.d(spriteWidth / 7.0f);
			con.e(1.0f);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();

			org.anddev.andengine.d.b.a.g con2 = (org.anddev.andengine.d.b.a.g) this.sprites[layer].particleSystems[1]
					.r();
			con2.a(ring_x - 128.0f, ring_y - 90.0f);
			con2.d(spriteWidth / 7.0f);
			con2.e(1.0f);
			this.sprites[layer].particleSystems[1].u();
			this.sprites[layer].particleSystems[1].t();
			this.sprites[layer].particleSystems[1].h();
			this.sprites[layer].particleSystems[0].q();
			this.sprites[layer].particleSystems[1].q();
		}

		this.sprites[layer].modifiers[0] = new org.anddev.andengine.d.b.b.g(1.0f,
				1.0f, 1.0f);
		this.applyCurveOrConfigure(splashIntensity, 22, 0, 1.1f,
				0.0f, 1.0f, -10.0f, 10.0f, 10.0f, 50.0f, 70.0f,
				(org.anddev.andengine.d.b.b.g) this.sprites[layer].modifiers[0],
				5.0f, 0.2f, -10.0f, 10.0f, 90.0f, 0.0f);

		layer++;

		startX = (int) (this.screen.pendingOffset / 2.0f) - 8;
		spriteWidth = (int) (this.screen.pendingOffset * this.screen.scaleFactor);

		splashIntensity = this.screen.targetOffset / 1024.0f;
		splashIntensity *= this.intensity;
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[2];

			this.sprites[layer].modifiers = new org.anddev.andengine.d.b.b.h[1];

			float ring_x = startX
					+ this.screen.pendingOffset * this.screen.scaleFactor * 0.07f;
			float ring_y = this.screen.targetOffset * (1.0f - 0.37f * this.intensity);

			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(ring_x - 64.0f, ring_y, spriteWidth / 12.0f,
							1.0f),
					8.0f, 8.0f, 98,
					this.sprites[layer - 2].tiledRegions[0], 2);
			this.sprites[layer].particleSystems[0].a(770, 1);

			this.sprites[layer].particleSystems[1] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.g(ring_x - 128.0f, ring_y - 100.0f, spriteWidth / 12.0f),
					10.0f, 10.0f, 100,
					this.sprites[layer - 2].tiledRegions[1], 2);
			this.sprites[layer].particleSystems[1].a(1, 771);
			this.sprites[layer].particleSystems[0].g(5.0f, 20.0f);
			this.sprites[layer].particleSystems[1].g(5.0f, 20.0f);

		} else {

			float ring_x = this.screen.pendingOffset * this.screen.scaleFactor * 0.07f
					+ startX;
			float ring_y = (1.0f - 0.37f * this.intensity) * this.screen.targetOffset;
			org.anddev.andengine.d.b.a.f con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			con.a(ring_x - 64.0f, ring_y);
			con.d(spriteWidth / 11.0f);
			con.e(1.0f);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();

			org.anddev.andengine.d.b.a.g con2 = (org.anddev.andengine.d.b.a.g) this.sprites[layer].particleSystems[1]
					.r();
			con2.a(ring_x - 128.0f, ring_y - 100.0f);
			con2.d(spriteWidth / 12.0f);
			con2.e(1.0f);
			this.sprites[layer].particleSystems[1].u();
			this.sprites[layer].particleSystems[1].t();
			this.sprites[layer].particleSystems[1].h();
			this.sprites[layer].particleSystems[0].q();
			this.sprites[layer].particleSystems[1].q();
		}

		this.sprites[layer].modifiers[0] = new org.anddev.andengine.d.b.b.g(1.0f,
				1.0f, 1.0f);
		this.applyCurveOrConfigure(splashIntensity, 23, 0, 1.1f,
				0.0f, 0.8f, -10.0f, 10.0f, 10.0f, 60.0f, 80.0f,
				(org.anddev.andengine.d.b.b.g) this.sprites[layer].modifiers[0],
				5.0f, 0.2f, -10.0f, 10.0f, 100.0f, 0.05f);

		layer++;

		startX = (int) (this.screen.pendingOffset / 2.0f) - 8;
		spriteWidth = (int) (this.screen.pendingOffset * this.screen.scaleFactor);

		splashIntensity = this.screen.targetOffset / 1024.0f;
		splashIntensity *= this.intensity;
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[4];

			this.sprites[layer].modifiers = new org.anddev.andengine.d.b.b.h[1];

			float ring_x = startX
					- this.screen.pendingOffset * this.screen.scaleFactor * 0.31f;
			float ring_y = this.screen.targetOffset * (1.0f - 0.32f * this.intensity);

			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(ring_x - 64.0f, ring_y, spriteWidth / 45.0f,
							1.0f),
					8.0f, 8.0f, 148,
					this.sprites[layer - 3].tiledRegions[0], 2);
			this.sprites[layer].particleSystems[0].a(770, 1);

			this.sprites[layer].particleSystems[1] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(ring_x - 128.0f, ring_y - 90.0f, spriteWidth / 45.0f,
							1.0f),
					2.0f, 3.0f, 148,
					this.sprites[layer - 3].tiledRegions[1], 2);
			this.sprites[layer].particleSystems[1].a(1, 771);

			float ring_x2 = startX
					- this.screen.pendingOffset * this.screen.scaleFactor * 0.33f;
			float ring_y2 = this.screen.targetOffset * (1.0f - 0.29000002f * this.intensity);

			this.sprites[layer].particleSystems[2] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(ring_x2 - 64.0f, ring_y2, spriteWidth / 80.0f,
							1.0f),
					8.0f, 8.0f, 148,
					this.sprites[layer - 3].tiledRegions[0], 2);
			this.sprites[layer].particleSystems[2].a(770, 1);

			this.sprites[layer].particleSystems[3] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(ring_x2 - 128.0f, ring_y2 - 90.0f, spriteWidth / 80.0f,
							1.0f),
					3.0f, 4.0f, 148,
					this.sprites[layer - 3].tiledRegions[1], 2);
			this.sprites[layer].particleSystems[3].a(1, 771);

			this.sprites[layer].particleSystems[0].g(6.5f, 20.0f);
			this.sprites[layer].particleSystems[1].g(6.5f, 20.0f);
			this.sprites[layer].particleSystems[2].g(6.5f, 20.0f);
			this.sprites[layer].particleSystems[3].g(6.5f, 20.0f);

		} else {

			float ring_x = startX
					- this.screen.pendingOffset * this.screen.scaleFactor * 0.31f;
			float ring_y = (1.0f - 0.32f * this.intensity) * this.screen.targetOffset;
			org.anddev.andengine.d.b.a.f con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			con.a(ring_x - 64.0f, ring_y);
			con.d(spriteWidth / 45.0f);
			con.e(1.0f);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();

			con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[1]
					.r();
			con.a(ring_x - 128.0f, ring_y - 90.0f);
			con.d(spriteWidth / 45.0f);
			con.e(1.0f);
			this.sprites[layer].particleSystems[1].u();
			this.sprites[layer].particleSystems[1].t();
			this.sprites[layer].particleSystems[1].h();

			float ring_x2 = startX
					- this.screen.pendingOffset * this.screen.scaleFactor * 0.33f;
			float ring_y2 = (1.0f - 0.29000002f * this.intensity) * this.screen.targetOffset;

			con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[2]
					.r();
			con.a(ring_x2 - 64.0f, ring_y2);
			con.d(spriteWidth / 80.0f);
			con.e(1.0f);
			this.sprites[layer].particleSystems[2].u();
			this.sprites[layer].particleSystems[2].t();
			this.sprites[layer].particleSystems[2].h();

			con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[3]
					.r();
			con.a(ring_x2 - 128.0f, ring_y2 - 90.0f);
			con.d(spriteWidth / 80.0f);
			con.e(1.0f);
			this.sprites[layer].particleSystems[3].u();
			this.sprites[layer].particleSystems[3].t();
			this.sprites[layer].particleSystems[3].h();
			this.sprites[layer].particleSystems[0].q();
			this.sprites[layer].particleSystems[1].q();
			this.sprites[layer].particleSystems[2].q();
			this.sprites[layer].particleSystems[3].q();

		}

		this.sprites[layer].modifiers[0] = new org.anddev.andengine.d.b.b.g(1.0f,
				1.0f, 1.0f);

		this.applyCurveOrConfigure(splashIntensity, 24, 0, 1.0f, 1.0f,
				0.9f, 55.0f, 45.0f, 45.0f, 50.0f, 70.0f,
				(org.anddev.andengine.d.b.b.g) this.sprites[layer].modifiers[0],
				6.5f, 0.2f, -10.0f, 10.0f, 90.0f, 0.0f);
		this.applyCurveOrConfigure(splashIntensity, 24, 2,
				0.8f, 0.4f, 0.3f, 70.0f, 60.0f, 65.0f, 50.0f, 70.0f,
				(org.anddev.andengine.d.b.b.g) this.sprites[layer].modifiers[0],
				6.5f, 0.2f, -10.0f, 10.0f, 90.0f, 0.0f);

		layer++;

		startX = (int) (this.screen.pendingOffset / 2.0f) - 8;
		spriteWidth = (int) (this.screen.pendingOffset * this.screen.scaleFactor);

		splashIntensity = this.screen.targetOffset / 1024.0f;
		splashIntensity *= this.intensity;
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[2];

			this.sprites[layer].modifiers = new org.anddev.andengine.d.b.b.h[1];

			float ring_x = startX
					+ this.screen.pendingOffset * this.screen.scaleFactor * 0.06f;
			float ring_y = this.screen.targetOffset * (1.0f - 0.32f * this.intensity);

			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(ring_x - 64.0f, ring_y, spriteWidth / 25.0f,
							1.0f),
					10.0f, 10.0f, 160,
					this.sprites[layer - 4].tiledRegions[0], 2);
			this.sprites[layer].particleSystems[0].a(770, 1);

			this.sprites[layer].particleSystems[1] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(ring_x - 128.0f, ring_y - 90.0f, spriteWidth / 20.0f,
							1.0f),
					10.0f, 11.0f, 160,
					this.sprites[layer - 4].tiledRegions[1], 2);
			this.sprites[layer].particleSystems[1].a(1, 771);
			this.sprites[layer].particleSystems[0].g(5.0f, 20.0f);
			this.sprites[layer].particleSystems[1].g(5.0f, 20.0f);

		} else {

			float ring_x = this.screen.pendingOffset * this.screen.scaleFactor * 0.06f
					+ startX;
			float ring_y = (1.0f - 0.32f * this.intensity) * this.screen.targetOffset;
			org.anddev.andengine.d.b.a.f con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();
			con.a(ring_x - 64.0f, ring_y);
			con.d(spriteWidth / 25.0f);
			con.e(1.0f);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();

			con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[1]
					.r();
			con.a(ring_x - 128.0f, ring_y - 90.0f);
			con.d(spriteWidth / 20.0f);
			con.e(1.0f);
			this.sprites[layer].particleSystems[1].u();
			this.sprites[layer].particleSystems[1].t();
			this.sprites[layer].particleSystems[1].h();
			this.sprites[layer].particleSystems[0].q();
			this.sprites[layer].particleSystems[1].q();
		}

		this.sprites[layer].modifiers[0] = new org.anddev.andengine.d.b.b.g(1.0f,
				1.0f, 1.0f);
		this.applyCurveOrConfigure(splashIntensity, 25, 0,
				1.1f, 1.0f, 1.0f, -110.0f, -100.0f,
				-100.0f, 100.0f, 130.0f,
				(org.anddev.andengine.d.b.b.g) this.sprites[layer].modifiers[0],
				5.0f, 0.2f, 20.0f, 45.0f, 90.0f, 0.0f);

		// Each array is read from resources on every call and handed over in a fixed order that
		// the cloud manager expects.
		this.weatherScene.updateCloudData(
				getResources().getStringArray(R.array.clouds_x),
				getResources().getStringArray(R.array.clouds_y),
				getResources().getStringArray(R.array.clouds_size_x),
				getResources().getStringArray(R.array.clouds_size_y),
				getResources().getStringArray(R.array.clouds_center_to_x),
				getResources().getStringArray(R.array.clouds_center_to_y),
				getResources().getStringArray(R.array.clouds_scale),
				getResources().getStringArray(R.array.clouds_speed),
				getResources().getStringArray(R.array.clouds_rate),
				getResources().getStringArray(R.array.clouds_life),
				getResources().getStringArray(R.array.clouds_alpha),
				getResources().getStringArray(R.array.clouds_endfactor),
				getResources().getStringArray(R.array.clouds_order));

		// layer 27: drops
		layer = 27;
		// frameCount is set to 27 while this layer is being built and becomes 28 when it is
		// finished.
		this.frameCount = layer;
		spriteWidth = (int) (this.screen.pendingOffset * this.screen.scaleFactor);
		startY = this.screen.targetOffset;
		if (this.sprites[layer] == null) {
			this.sprites[layer] = new Layer();
			this.sprites[layer].layerId = layer;
			this.sprites[layer].particleSystems = new org.anddev.andengine.d.b.b_2[1];
			this.sprites[layer].textures = new org.anddev.andengine.opengl.c.a.a.a_2[1];
			this.sprites[layer].tiledRegions = new c[1];
			this.sprites[layer].textures[0] = new org.anddev.andengine.opengl.c.a.a.a_2(128, 128,
					org.anddev.andengine.opengl.c.f.f);
			this.sprites[layer].tiledRegions[0] = org.anddev.andengine.opengl.c.a.a.b.a(
					this.sprites[layer].textures[0], this, "drops.png", 2, 2);
			K.f().a(this.sprites[layer].textures[0]);
			// The offset is reset and applied again before its screenX is read, so the drops start
			// from the current view.
			this.weatherScene.offset.reset();
			this.weatherScene.applyOffset(this.weatherScene.offset);
			this.sprites[layer].particleSystems[0] = new org.anddev.andengine.d.b.b_2(
					new org.anddev.andengine.d.b.a.f(this.weatherScene.offset.screenX,
							this.screen.targetOffset / 2.0f - 64.0f, spriteWidth, startY),
					10.0f, 13.0f, 50,
					this.sprites[layer].tiledRegions[0], 2);

			this.sprites[layer].particleSystems[0].a(770, 771);

			this.sprites[layer].modifiers = new org.anddev.andengine.d.b.b.h[2];
		} else {
			this.weatherScene.offset.reset();
			this.weatherScene.applyOffset(this.weatherScene.offset);
			org.anddev.andengine.d.b.a.f con = (org.anddev.andengine.d.b.a.f) this.sprites[layer].particleSystems[0]
					.r();

			con.a(this.weatherScene.offset.screenX, this.screen.targetOffset / 2.0f - 64.0f);
			con.d(spriteWidth);
			con.e(startY);
			this.sprites[layer].particleSystems[0].u();
			this.sprites[layer].particleSystems[0].t();
			this.sprites[layer].particleSystems[0].h();

		}

		// Height / 320 with a floor of 0.5. For example, 1280 gives 4.0.
		float z = this.screen.targetOffset / 320.0f;
		if (z < 0.5f)
			z = 0.5f;

		this.sprites[layer].particleSystems[0]
				.a(new org.anddev.andengine.d.b.b.j(this.sprites[layer].particleSystems[0].v()));
		// The drop speed follows the current view scale, from 30 to 60 times it.
		this.sprites[layer].modifiers[1] = new a(0.0f, 0.0f,
				this.weatherScene.getViewScale() * 30.0f, this.weatherScene.getViewScale() * 60.0f);
		this.sprites[layer].particleSystems[0]
				.a(this.sprites[layer].modifiers[1]);
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.m(
				0.4f * z, z * 0.6f));
		this.sprites[layer].particleSystems[0]
				.a(new org.anddev.andengine.d.b.b.b());
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.b.p(this.screen.targetOffset));
		this.sprites[layer].particleSystems[0].a(new f(2.5f));
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.e());
		this.sprites[layer].particleSystems[0].a(new org.anddev.andengine.d.b.c.a(0.3f, 0.0f, 1.0f,
				2.5f));
		this.sprites[layer].particleSystems[0].b(false);
		this.sprites[layer].particleSystems[0].a(40);

		// Refresh runs after all layers exist, so that frameCount covers index 27.
		this.weatherScene.refresh();
		this.frameCount = layer + 1;

	}

}
