package com.ixnedex.trueweatherwaterfall;

import org.anddev.andengine.opengl.b.a;

/**
 * Groups the textures, regions and sprites for clouds, rain and snow together with the sun, moon
 * and storm sprites, plus their size and visibility.
 */
public final class WeatherTextureSet {
   a cloudTexture;
   org.anddev.andengine.opengl.c.a.a.a_2 cloudRegion;
   org.anddev.andengine.opengl.c.a.a.a_2 rainRegion;
   org.anddev.andengine.d.g.a sunSprite;
   org.anddev.andengine.d.g.a moonSprite;
   org.anddev.andengine.d.g.a cloudSprite;
   org.anddev.andengine.d.g.a rainSprite;
   org.anddev.andengine.d.g.a snowSprite;
   org.anddev.andengine.d.g.a stormSprite;
   float height;
   final TrueWeatherActivity activity;
   float width;
   a rainTexture;
   org.anddev.andengine.opengl.c.a.a.a_2 snowRegion;
   boolean visible;
   a snowTexture;

   public WeatherTextureSet(TrueWeatherActivity activity) {
      this.activity = activity;
   }
}
