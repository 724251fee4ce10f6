package com.ixnedex.trueweatherwaterfall;

import org.anddev.andengine.opengl.b.a;

/**
 * Groups the textures, regions and sprites for clouds, rain and snow together with the sun, moon
 * and storm sprites, plus their size and visibility.
 */
public final class WeatherTextureSet {
   a titleFont;
   org.anddev.andengine.opengl.c.a.a.a_2 titleTexture;
   org.anddev.andengine.opengl.c.a.a.a_2 labelTexture;
   org.anddev.andengine.d.g.a sunSprite;
   org.anddev.andengine.d.g.a moonSprite;
   org.anddev.andengine.d.g.a cloudSprite;
   org.anddev.andengine.d.g.a rainSprite;
   org.anddev.andengine.d.g.a snowSprite;
   org.anddev.andengine.d.g.a stormSprite;
   float height;
   final TrueWeatherActivity activity;
   float width;
   a labelFont;
   org.anddev.andengine.opengl.c.a.a.a_2 smallTexture;
   boolean visible;
   a smallFont;

   public WeatherTextureSet(TrueWeatherActivity activity) {
      this.activity = activity;
   }
}
