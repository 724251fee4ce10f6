package com.ixnedex.trueweatherwaterfall;

import android.graphics.Color;

import org.anddev.andengine.opengl.c.a.a.a.a.e;

/**
 * Keeps one gradient cache per screen size seen and copies the matching gradients into the
 * activity's skyGradients.
 */
public final class SkyGradientManager {
   final TrueWeatherActivity activity;
   SkyGradientCache[] caches;

   SkyGradientManager(TrueWeatherActivity activity) {
      this.activity = activity;
      this.caches = new SkyGradientCache[5];
   }

   final void refreshGradients() {
      int colorIndex = 0;

      // reuse the cache built for the current screen size, or build one in the first free slot
      int cacheIndex;
      for(cacheIndex = 0; cacheIndex < this.caches.length; ++cacheIndex) {
         if(this.caches[cacheIndex] == null) {
            this.caches[cacheIndex] = new SkyGradientCache(this.activity);
            this.caches[cacheIndex].width = this.activity.screen.width;
            this.caches[cacheIndex].height = this.activity.screen.height;
            int[] colors = new int[]{Color.rgb(61, 107, 187), Color.rgb(208, 220, 234)};
            this.caches[cacheIndex].gradients[0] = this.activity.createTexture(colors, e.TOP_TO_BOTTOM);
            colors[0] = Color.rgb(61, 107, 187);
            colors[1] = Color.rgb(208, 220, 234);
            this.caches[cacheIndex].gradients[1] = this.activity.createTexture(colors, e.TOP_TO_BOTTOM);
            colors[0] = Color.rgb(50, 70, 50);
            colors[1] = Color.rgb(150, 150, 150);
            this.caches[cacheIndex].gradients[2] = this.activity.createTexture(colors, e.TOP_TO_BOTTOM);
            // Only three of the five gradient slots are filled, and colorCount limits the copy to
            // those.
            this.caches[cacheIndex].colorCount = 3;
            this.caches[cacheIndex].frame = 0;
            break;
         }

         if(this.caches[cacheIndex].height == this.activity.screen.height && this.caches[cacheIndex].width == this.activity.screen.width) {
            break;
         }
      }

      // After five distinct screen sizes no slot matches and nothing is copied, so skyGradients
      // keeps its old values.
      if(cacheIndex != this.caches.length) {
         for(; colorIndex < this.caches[cacheIndex].colorCount; ++colorIndex) {
            this.activity.skyGradients[colorIndex] = this.caches[cacheIndex].gradients[colorIndex];
         }
         return;
      }
   }
}
