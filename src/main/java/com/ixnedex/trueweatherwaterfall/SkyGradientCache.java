/*
 * Holds up to five gradient textures built for one screen width and height, plus the filled count
 * and a frame value.
 */
package com.ixnedex.trueweatherwaterfall;

import org.anddev.andengine.d.d.a.e;

public final class SkyGradientCache {
   e[] gradients;
   int colorCount;
   float width;
   int frame;
   float height;
   final TrueWeatherActivity activity;

   public SkyGradientCache(TrueWeatherActivity activity) {
      this.activity = activity;
      this.gradients = new e[5];
   }
}
