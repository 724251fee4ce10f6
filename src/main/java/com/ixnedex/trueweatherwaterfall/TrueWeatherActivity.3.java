package com.ixnedex.trueweatherwaterfall;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;

import com.ixnedex.trueweatherwaterfall.sensor.OrientationSensor;

import org.anddev.andengine.d.d.a.e;
import org.anddev.andengine.d.d.b;
import org.anddev.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;

public class TrueWeatherActivity extends BaseLiveWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener{
			
	public static boolean debugEnabled = false;
	
	public boolean visible = false;

	float backgroundZoom;
	
	b scene;
    public WeatherEngine engine;
	
	ParallaxBox screen;
    LightingController palette;
    SkyGradientManager cameraController;
    SeasonBackground background;
    
    public SettingsData settings;
    
    WeatherTextureSet[] hourLabels;
    WeatherTextureSet currentLayer;
    
    EffectLayer[] sprites;
    e[] cloudSprites;
        
    WeatherState weatherState;
    
    OverlayLayer weatherManager;
    
    /**
     * Drops every cached text layer so that rebuildLayers creates a fresh one. This is used when
     * font colours or sizes must change, not just the screen size.
     */
    private synchronized void clearLayers() {
    	for (int i = 0; i < hourLabels.length; i ++) {
    		if (hourLabels[i] != null) {
    			hideLayer(hourLabels[i]);
    		}
    	}
    	
    	for (int i = 0; i < hourLabels.length; i ++) {
    		hourLabels[i] = null;
    	}
    	
    	rebuildLayers();
    }
    
    private synchronized void rebuildLayers() {
    	// Hides all layers first. Only the layer selected below is shown again, so at most one
    	// text layer is visible at a time.
    	for (int i = 0; i < hourLabels.length; i ++) {
    		if (hourLabels[i] != null) {
    			hideLayer(hourLabels[i]);
    		}
    	}
   		       
    	float hourWidth = (float)(this.screen.pendingOffset) * this.settings.textScale;
    	float hourHeigth = (float)(this.screen.targetOffset) * this.settings.textScale;
    	
    	float texScale = 1.0f;
    	
    	// Caps the text height at 1920 and scales the width by the same factor, so the aspect
    	// ratio is kept. At most 1920/7 ≈ 274 px of title font has to fit in the 1024x512 texture.
    	if (hourHeigth > 1920) {
    		hourWidth = hourWidth * 1920.0f / this.screen.targetOffset;
    		hourHeigth = 1920;
    	}
    	    	
    	int layerID = 0;
      	for (; layerID < hourLabels.length; layerID ++) {
      		if (hourLabels[layerID] == null) {
      		  // when an empty slot is found, we create a new layer
      		  hourLabels[layerID] = new WeatherTextureSet(this);
      		  
      	      // Stroke and outline widths grow with the text size. For example, a 1600 px height
      	      // gives 2.0, and anything below 800 px stays at 1.
      	      texScale = hourHeigth / 800.0f;
      	      if (texScale < 1) texScale = 1;

      		  hourLabels[layerID].width = hourWidth;
      		  hourLabels[layerID].height = hourHeigth;

      		  hourLabels[layerID].titleTexture = new org.anddev.andengine.opengl.c.a.a.a_2(1024, 512, org.anddev.andengine.opengl.c.f.f);
      		  org.anddev.andengine.opengl.c.a.a.b.a(hourLabels[layerID].titleTexture, this, "1024_512.png");
        	  K.f().a(hourLabels[layerID].titleTexture);
        	  
              // Each sceneDarkness value from 0 to 5 selects a colour scheme. Any other value
              // leaves the fonts null, and later code that uses them would fail.
              if (this.settings.sceneDarkness == 0)
              {
            	  // The title font is 1/7 of the layer height, the label font 1/21 and the small
            	  // font 1/31. For a 1920 height these are about 274, 91 and 62 px.
            	  hourLabels[layerID].titleFont = new org.anddev.andengine.opengl.b.g(hourLabels[layerID].titleTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), hourHeigth / 7, Color.rgb(0, 0, 0), texScale * 1, Color.rgb(250, 250, 250));
              }
              else if (this.settings.sceneDarkness == 1)
              {
            	  hourLabels[layerID].titleFont = new org.anddev.andengine.opengl.b.g(hourLabels[layerID].titleTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), hourHeigth / 7, Color.rgb(0, 0, 0), texScale * 1, Color.rgb(250, 250, 250));
              }
              else if (this.settings.sceneDarkness == 2)
              {
            	  hourLabels[layerID].titleFont = new org.anddev.andengine.opengl.b.g(hourLabels[layerID].titleTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), hourHeigth / 7, Color.rgb(0, 0, 0), texScale * 1, Color.rgb(103, 200, 255));
              }
              else if (this.settings.sceneDarkness == 3)
              {
            	  hourLabels[layerID].titleFont = new org.anddev.andengine.opengl.b.g(hourLabels[layerID].titleTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), hourHeigth / 7, Color.rgb(0, 0, 100), texScale * 3, Color.rgb(200, 0, 255));
              }
              else if (this.settings.sceneDarkness == 4)
              {
            	  hourLabels[layerID].titleFont = new org.anddev.andengine.opengl.b.g(hourLabels[layerID].titleTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), hourHeigth / 7, Color.rgb(255, 105, 180), texScale * 3, Color.rgb(0, 0, 0));
              }
              else if (this.settings.sceneDarkness == 5)
              {
            	  hourLabels[layerID].titleFont = new org.anddev.andengine.opengl.b.g(hourLabels[layerID].titleTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), hourHeigth / 7, Color.rgb(124, 255, 0), texScale * 3, Color.rgb(0, 0, 0));
              }
              K.g().a(hourLabels[layerID].titleFont);
              // Text layer
              hourLabels[layerID].titleText = new org.anddev.andengine.d.g.a(hourLabels[layerID].titleFont, "");                
              hourLabels[layerID].titleText.a(false);
              hourLabels[layerID].titleText.d(0.5f);
              hourLabels[layerID].titleText.a(31);
              
              // Side text
              hourLabels[layerID].labelTexture = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512, org.anddev.andengine.opengl.c.f.f);
              org.anddev.andengine.opengl.c.a.a.b.a(hourLabels[layerID].labelTexture, this, "512_512.png");
              K.f().a(hourLabels[layerID].labelTexture);

              if (this.settings.sceneDarkness == 0) {
                  hourLabels[layerID].labelFont = new org.anddev.andengine.opengl.b.e(hourLabels[layerID].labelTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), hourHeigth / 21, Color.rgb(255, 255, 255), Color.rgb(0, 0, 0));
              }
              else if (this.settings.sceneDarkness == 1) {
                  hourLabels[layerID].labelFont = new org.anddev.andengine.opengl.b.e(hourLabels[layerID].labelTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), hourHeigth / 21, Color.rgb(0, 0, 0), Color.rgb(200, 200, 200));
              }
              else if (this.settings.sceneDarkness == 2) {
                  hourLabels[layerID].labelFont = new org.anddev.andengine.opengl.b.e(hourLabels[layerID].labelTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), hourHeigth / 21, Color.rgb(103, 200, 255), Color.rgb(0, 0, 0));
              }
              else if (this.settings.sceneDarkness == 3) {
                  hourLabels[layerID].labelFont = new org.anddev.andengine.opengl.b.e(hourLabels[layerID].labelTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), hourHeigth / 21, Color.rgb(200, 0, 255), Color.rgb(0, 0, 0));
              }
              else if (this.settings.sceneDarkness == 4) {
                  hourLabels[layerID].labelFont = new org.anddev.andengine.opengl.b.e(hourLabels[layerID].labelTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), hourHeigth / 21, Color.rgb(255, 105, 180), Color.rgb(0, 0, 0));
              }
              else if (this.settings.sceneDarkness == 5) {
                  hourLabels[layerID].labelFont = new org.anddev.andengine.opengl.b.e(hourLabels[layerID].labelTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), hourHeigth / 21, Color.rgb(124, 255, 0), Color.rgb(0, 0, 0));
              }
              K.g().a(hourLabels[layerID].labelFont);
              
              // The last argument appears to be a maximum character count for the text. Longer
              // strings would not fit the buffer allocated here.
              hourLabels[layerID].labelText = new org.anddev.andengine.d.g.a(hourLabels[layerID].labelFont, "", org.anddev.andengine.f.c_2.LEFT, 35);
              hourLabels[layerID].labelText.a(false);
              hourLabels[layerID].labelText.d(1.0f);
              hourLabels[layerID].labelText.a(1f, 1f, 1f);
              hourLabels[layerID].labelText.a(31);

              
              // Small Text
              hourLabels[layerID].smallTexture = new org.anddev.andengine.opengl.c.a.a.a_2(512, 512, org.anddev.andengine.opengl.c.f.f);
              org.anddev.andengine.opengl.c.a.a.b.a(hourLabels[layerID].smallTexture, this, "512_512.png");
              K.f().a(hourLabels[layerID].smallTexture);

              if (this.settings.sceneDarkness == 0) {
            	  hourLabels[layerID].smallFont = new org.anddev.andengine.opengl.b.e(hourLabels[layerID].smallTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL), hourHeigth / 31, Color.rgb(220, 220, 220), Color.rgb(40, 40, 40));
              }
              else if (this.settings.sceneDarkness == 1) {
            	  hourLabels[layerID].smallFont = new org.anddev.andengine.opengl.b.e(hourLabels[layerID].smallTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL), hourHeigth / 31, Color.rgb(0, 0, 0), Color.rgb(200, 200, 200));
              }
              else if (this.settings.sceneDarkness == 2) {
            	  hourLabels[layerID].smallFont = new org.anddev.andengine.opengl.b.e(hourLabels[layerID].smallTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL), hourHeigth / 31, Color.rgb(103, 200, 255), Color.rgb(0, 0, 0));
              }
              else if (this.settings.sceneDarkness == 3) {
            	  hourLabels[layerID].smallFont = new org.anddev.andengine.opengl.b.e(hourLabels[layerID].smallTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL), hourHeigth / 31, Color.rgb(200, 0, 255), Color.rgb(0, 0, 0));
              }
              else if (this.settings.sceneDarkness == 4) {
            	  hourLabels[layerID].smallFont = new org.anddev.andengine.opengl.b.e(hourLabels[layerID].smallTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL), hourHeigth / 31, Color.rgb(255, 105, 180), Color.rgb(0, 0, 0));
              }
              else if (this.settings.sceneDarkness == 5) {
            	  hourLabels[layerID].smallFont = new org.anddev.andengine.opengl.b.e(hourLabels[layerID].smallTexture, Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL), hourHeigth / 31, Color.rgb(124, 255, 0), Color.rgb(0, 0, 0));
              }
              K.g().a(hourLabels[layerID].smallFont);
              
              hourLabels[layerID].detailText = new org.anddev.andengine.d.g.a(hourLabels[layerID].smallFont, "", org.anddev.andengine.f.c_2.LEFT, 35);
              hourLabels[layerID].detailText.a(false);
              hourLabels[layerID].detailText.d(1.0f);
              hourLabels[layerID].detailText.a(31);

              hourLabels[layerID].forecastText = new org.anddev.andengine.d.g.a(hourLabels[layerID].smallFont, "", org.anddev.andengine.f.c_2.LEFT, 45);
              hourLabels[layerID].forecastText.a(false);
              hourLabels[layerID].forecastText.d(1.0f);
              hourLabels[layerID].forecastText.a(31);

              hourLabels[layerID].infoText = new org.anddev.andengine.d.g.a(hourLabels[layerID].smallFont, "", org.anddev.andengine.f.c_2.LEFT, 38);
              hourLabels[layerID].infoText.a(false);
              hourLabels[layerID].infoText.d(1.0f);
              hourLabels[layerID].infoText.a(31);

              hourLabels[layerID].footerText = new org.anddev.andengine.d.g.a(hourLabels[layerID].smallFont, "", org.anddev.andengine.f.c_2.LEFT, 65);
              hourLabels[layerID].footerText.a(false);
              hourLabels[layerID].footerText.d(1.0f);
              if (this.settings.sceneDarkness == 0) {
            	  hourLabels[layerID].footerText.a(0.7f, 0.7f, 0.7f);
              }
              hourLabels[layerID].footerText.a(31);
              
              this.getMaxLayerHeight();
              break;
      		}
      		else if ((hourLabels[layerID].width == hourWidth) && (hourLabels[layerID].height == hourHeigth)) {
      			// if it finds a layer with exactly the same width/height, nothing needs to be updated
      			break;
      		}
      	}
      	
      	// use first layer if none matches
      	if (layerID == hourLabels.length) layerID = 0;
    	
        currentLayer = hourLabels[layerID];
    	if (currentLayer != null) {
    		if (scene != null) {
                  // The visible flag stops the same text entities from being attached to the scene
                  // twice.
                  if (!currentLayer.visible) {
                	  	currentLayer.visible = true;
                	  	
                	  	scene.b(currentLayer.titleText);
                	  	scene.b(currentLayer.labelText);
                	  	scene.b(currentLayer.forecastText);
                	  	scene.b(currentLayer.infoText);
                	  	scene.b(currentLayer.footerText);
                	  	scene.b(currentLayer.detailText);
              		  }
    	    	scene.k();
    		}
    	}
    	// The layout and provider data are refreshed after the layer is attached, so the text is
    	// filled in on the layer just chosen.
    	updateLayout();
    	refreshByProvider();
    }

    /**
     * Re-applies the background fit after a change in screen size or zoom. It mirrors the fitting
     * done when loadBackground first creates the sprite, so the two must be kept in step.
     */
    private void relayoutBackground() {
        float imageHeight = background.sprite.v();
        float imageWidth = background.sprite.u();
        background.sprite.a(1.0F, 1.0F, 1.0F);
        backgroundZoom = settings.zoomLevel;
        // fit the image to the screen height or width, whichever is tighter
        float scale;
        // Fits the image to the tighter screen dimension. For example, a 2048x1024 image (ratio
        // 2.0) on a 1080x1920 screen (ratio 0.5625) is wider than the screen, so it is scaled to
        // the screen height: 1920/1024 = 1.875, times the zoom.
        if (imageWidth / imageHeight > screen.pendingOffset / screen.targetOffset) {
            scale = screen.targetOffset / imageHeight * backgroundZoom;
        } else {
            scale = screen.pendingOffset / imageWidth * backgroundZoom;
        }
        // never let the image get narrower than the screen
        if (scale * imageWidth < screen.pendingOffset) {
            // Recovers the fit-only scale by removing the zoom. backgroundZoom is then raised to
            // whatever zoom makes the image exactly screen-wide, so later code that reads
            // backgroundZoom sees the effective zoom, not the setting.
            float baseScale = scale / backgroundZoom;
            backgroundZoom = screen.pendingOffset / imageWidth / baseScale;
            scale = screen.pendingOffset / imageWidth;
        }
        background.sprite.c(scale);
        // Places the sprite so its scaled bottom edge sits on the screen bottom. The vertical term
        // shifts the image by half its height times the current scale, on top of centring it
        // horizontally.
        background.sprite.a_(screen.pendingOffset / 2.0F - imageWidth / 2.0F,
                screen.targetOffset - imageHeight / 2.0F - imageHeight / 2.0F * background.sprite.i());
        // screen.scaleRatio relates the image width to the screen width at the applied scale. The
        // particle emitters in loadBackground read it to set their spawn width, so it must be
        // updated before they are adjusted.
        screen.scaleRatio = imageWidth / screen.pendingOffset * background.sprite.g();
        cameraController.refresh();
        // The weather overlay depends on the new background geometry, so it is refreshed only
        // after scale, position and scaleRatio are all set.
        updateEffectLayer(weatherManager);
    }

    /**
     * Loads the current season's background image and updates the effects that depend on it. Any
     * exception here is swallowed, so a failed load leaves the previous sprite and texture state
     * in place.
     */
    private synchronized void loadBackground() {
        int textureDivisor = 1;
        if (background != null) {
            // downsampling factor for the season image, based on the larger screen side
            int sampleSize = (int) (1024.0F / (screen.pendingOffset > screen.targetOffset ? screen.pendingOffset : screen.targetOffset));
            if (sampleSize <= 0) {
                sampleSize = 1;
            }
            int evenSampleSize;
            if (sampleSize > 1) {
                // Rounds the factor down to an even number (3 becomes 2, 5 becomes 4) before it
                // divides the texture size.
                evenSampleSize = sampleSize / 2 * 2;
            } else {
                evenSampleSize = sampleSize;
            }
            org.anddev.andengine.d.f.d previousSprite = background.sprite;
            try {
                // The texture is only allocated once. On a later season change the new image is
                // loaded into the existing texture with the current sampleSize.
                if (background.texture == null) {
                    // evenSampleSize is always at least 1 here, so textureDivisor is never zero
                    // and the division that follows is safe. A 2048x1024 texture at divisor 2
                    // becomes 1024x512.
                    if (evenSampleSize >= 0) {
                        textureDivisor = evenSampleSize;
                    }
                    background.texture = new org.anddev.andengine.opengl.c.a.a.a_2(2048 / textureDivisor, 1024 / textureDivisor,
                            org.anddev.andengine.opengl.c.f.f);
                }
                if (background.season == Season.SUMMER) {
                    background.textureRegion = org.anddev.andengine.opengl.c.a.a.b.a(background.texture, getApplicationContext(), "summer.png", sampleSize);
                } else if (background.season == Season.WINTER) {
                    background.textureRegion = org.anddev.andengine.opengl.c.a.a.b.a(background.texture, getApplicationContext(), "winter.png", sampleSize);
                } else if (background.season == Season.AUTUMN) {
                    background.textureRegion = org.anddev.andengine.opengl.c.a.a.b.a(background.texture, getApplicationContext(), "autumn.png", sampleSize);
                } else if (background.season == Season.SPRING) {
                    background.textureRegion = org.anddev.andengine.opengl.c.a.a.b.a(background.texture, getApplicationContext(), "spring.png", sampleSize);
                } else if (background.season == Season.BONUS1) {
                    background.textureRegion = org.anddev.andengine.opengl.c.a.a.b.a(background.texture, getApplicationContext(), "bonus1.png", sampleSize);
                }
                K.f().a(background.texture);
                // The sprite is built and fitted only the first time. After that, only its texture
                // region changes, and the fit is left to relayoutBackground.
                if (background.sprite == null) {
                    background.sprite = new org.anddev.andengine.d.f.d(screen.pendingOffset / 2.0F, screen.targetOffset / 2.0F, background.textureRegion);
                    float imageHeight = background.sprite.v();
                    float imageWidth = background.sprite.u();
                    background.sprite.a(1.0F, 1.0F, 1.0F);
                    backgroundZoom = settings.zoomLevel;
                    float scale;
                    if (imageWidth / imageHeight > screen.pendingOffset / screen.targetOffset) {
                        scale = screen.targetOffset / imageHeight * backgroundZoom;
                    } else {
                        scale = screen.pendingOffset / imageWidth * backgroundZoom;
                    }
                    if (scale * imageWidth < screen.pendingOffset) {
                        float baseScale = scale / backgroundZoom;
                        backgroundZoom = screen.pendingOffset / imageWidth / baseScale;
                        scale = screen.pendingOffset / imageWidth;
                    }
                    background.sprite.c(scale);
                    background.sprite.a_(screen.pendingOffset / 2.0F - imageWidth / 2.0F,
                            screen.targetOffset - imageHeight / 2.0F - imageHeight / 2.0F * background.sprite.i());
                    background.sprite.a(true);
                    screen.scaleRatio = imageWidth / screen.pendingOffset * background.sprite.g();
                }
                // Sets the z-order or layer index of the background per season; winter uses 11 and
                // all other seasons use 10.
                if (background.season == Season.SUMMER) {
                    background.sprite.a(10);
                } else if (background.season == Season.WINTER) {
                    background.sprite.a(11);
                } else if (background.season == Season.AUTUMN) {
                    background.sprite.a(10);
                } else if (background.season == Season.SPRING) {
                    background.sprite.a(10);
                } else if (background.season == Season.BONUS1) {
                    background.sprite.a(10);
                }
                if (scene != null) {
                    scene.k();
                }
                // The first initializer of effect layer 10 is scaled by screen height. Spring and
                // autumn use a larger divisor, which gives a smaller value: 1920/500 = 3.84
                // against 1920/700 ≈ 2.74.
                if (sprites != null && sprites[10] != null && sprites[10].initializers != null && sprites[10].initializers[0] != null) {
                    org.anddev.andengine.d.b.b.n initializer = (org.anddev.andengine.d.b.b.n) sprites[10].initializers[0];
                    if (background.season != Season.SPRING && background.season != Season.AUTUMN) {
                        initializer.a(screen.targetOffset / 500.0F);
                    } else {
                        initializer.a(screen.targetOffset / 700.0F);
                    }
                }
                if (sprites != null && sprites[2] != null) {
                    if (background.season == Season.AUTUMN) {
                        // In autumn the emitter sits higher (0.8 of the scaled height) and spans a
                        // quarter of the screen height vertically. Other seasons use 0.6 and half
                        // the height.
                        org.anddev.andengine.d.b.a.f emitter = (org.anddev.andengine.d.b.a.f) sprites[2].particleSystems[0].r();
                        emitter.a((int) (screen.pendingOffset / 2.0F), screen.targetOffset * applySceneScale(0.8F));
                        emitter.d((int) (screen.pendingOffset * screen.scaleRatio));
                        emitter.e(screen.targetOffset * 0.25F * backgroundZoom);
                    } else {
                        org.anddev.andengine.d.b.a.f emitter = (org.anddev.andengine.d.b.a.f) sprites[2].particleSystems[0].r();
                        emitter.a((int) (screen.pendingOffset / 2.0F), screen.targetOffset * applySceneScale(0.6F));
                        emitter.d((int) (screen.pendingOffset * screen.scaleRatio));
                        emitter.e(screen.targetOffset * 0.5F * backgroundZoom);
                    }
                }
                // Only sprites[21] is checked, but layers 22 to 25 are also dereferenced. This
                // assumes all five layers exist together.
                if (sprites != null && sprites[21] != null) {
                    for (int layer = 21; layer <= 25; layer++) {
                        for (int system = 0; system < sprites[layer].particleSystems.length; system++) {
                            sprites[layer].particleSystems[system].h();
                        }
                    }
                }
            } catch (Exception ex) {}
        }
    }

	private int getCurrentOffset() {
		int offset = 0;
    	// When feels-like display is off, a fixed offset of 4 is returned without reading the
    	// sensor.
    	if (this.settings != null && !this.settings.showFeelsLike) return 4;
    	
    	try {
    		OrientationSensor orientation = new OrientationSensor();

    		int multiplier = orientation.isInverted() ? -1 : 1;
    		
    		// Rounds half away from zero: -2.5 gives -3 and 2.5 gives 3. A plain int cast would
    		// truncate toward zero.
    		if (orientation.getReading() < 0) {
    			offset = (int)(orientation.getReading() - 0.5f);
    		}
    		else {
    			offset = (int)(orientation.getReading() + 0.5f);
    		}
    		// An inverted orientation flips the sign of the offset.
    		offset = offset * multiplier;
    	}
    	catch (Exception ex) {
    		// don´t do anything
    	}
    	
    	// If the sensor throws, the offset stays 0.
    	return offset;
    }

}
