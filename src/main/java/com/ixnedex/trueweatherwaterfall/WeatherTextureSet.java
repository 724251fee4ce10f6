package com.ixnedex.trueweatherwaterfall;

import org.anddev.andengine.opengl.b.a;

/**
 * Groups the title, label and small font textures with the six weather texts (temperature,
 * condition, wind, humidity, update and feels-like), plus their size and visibility.
 */
public final class WeatherTextureSet {
   a titleFont;
   org.anddev.andengine.opengl.c.a.a.a_2 titleTexture;
   org.anddev.andengine.opengl.c.a.a.a_2 labelTexture;
   org.anddev.andengine.d.g.a temperatureLabel;
   org.anddev.andengine.d.g.a conditionLabel;
   org.anddev.andengine.d.g.a humidityLabel;
   org.anddev.andengine.d.g.a updateLabel;
   org.anddev.andengine.d.g.a feelsLikeLabel;
   org.anddev.andengine.d.g.a windLabel;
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
