/*
 * Computes one red/green/blue colour from the tint table for the current season and weather
 * condition, then pushes it onto the weather sprite and the current season's scenery sprites. The
 * colour is tint × level + offset. When blueDarkness is on and offset is 0, levels at or below 0.2
 * are instead set through interpolateTemp toward fixed darkness start values chosen by
 * sceneDarkness, with stronger blue for clear and sunny conditions. The result stays in the red,
 * green and blue fields between calls. It reads weatherState, condition, settings and sprites from
 * the activity, so these must be set before updateTint runs.
 */
package com.ixnedex.trueweatherwaterfall;

public final class LightingController {
   /**
    * One tint set per Season, indexed by Season.ordinal(); each holds a conditions array indexed
    * by WeatherCondition.ordinal(), so reordering either enum changes which tint each pair reads.
    */
   WeatherTintSet[] tints;
   final TrueWeatherActivity activity;
   /**
    * Last colour computed by updateTint, together with red and green; all three keep their old
    * values when updateTint's guard fails.
    */
   float blue;
   float red;
   float green;

   public LightingController(TrueWeatherActivity activity) {
      this.activity = activity;
      // Sized from Season.values(), so every season, BONUS1 included, gets a slot that the loop
      // below fills.
      this.tints = new WeatherTintSet[Season.values().length];

      for(int index = 0; index < this.tints.length; ++index) {
         // The loop leaves no null slot, so updateTint can index any season without a check.
         this.tints[index] = new WeatherTintSet(activity);
      }

   }

   /**
    * level scales the tint and offset is added to every channel; only offset 0 allows the darkness
    * override, and level alone is what interpolateTemp receives.
    */
   public final void updateTint(float level, float offset) {
      // Without weatherState or its sprite nothing is computed or tinted; condition and settings
      // are read without a null check, so they must already be set.
      if(this.activity.weatherState != null && this.activity.weatherState.sprite != null) {
         // Example: a red tint of 0.8 with level 0.5 and offset 0.1 gives 0.8 × 0.5 + 0.1 = 0.5;
         // green and blue use the same formula.
         this.red = this.tints[this.activity.weatherState.season.ordinal()].conditions[this.activity.condition.ordinal()].red * level + offset;
         this.green = this.tints[this.activity.weatherState.season.ordinal()].conditions[this.activity.condition.ordinal()].green * level + offset;
         this.blue = this.tints[this.activity.weatherState.season.ordinal()].conditions[this.activity.condition.ordinal()].blue * level + offset;
         // The override replaces the linear result only when offset is 0; any nonzero offset keeps
         // tint × level + offset even in the dark.
         if(this.activity.settings.blueDarkness && offset == 0.0F) {
            // Non-sunny conditions use this ladder, where the green and blue start values rise
            // together from 0.05/0.1 up to 0.15/0.28. CLEAR, MOSTLY_SUNNY and PARTLY_SUNNY use the
            // second ladder below.
            if(this.activity.condition != WeatherCondition.CLEAR && this.activity.condition != WeatherCondition.MOSTLY_SUNNY && this.activity.condition != WeatherCondition.PARTLY_SUNNY) {
               // sceneDarkness picks one of four steps; values outside 1 to 4 match no branch and
               // keep the linear colour even at low level.
               if(this.activity.settings.sceneDarkness == 1) {
                  // Because offset is 0 here, this tests level ≤ 0.2; the second argument, tint ×
                  // 0.2, is exactly what the linear formula gives at level 0.2, so both paths
                  // share that value at the threshold.
                  if(level + offset <= 0.2F) {
                     // Red always starts from 0.0 in every darkness step of both ladders.
                     this.red = TrueWeatherActivity.interpolateTemp(0.0F, this.tints[this.activity.weatherState.season.ordinal()].conditions[this.activity.condition.ordinal()].red * 0.2F, level);
                     this.green = TrueWeatherActivity.interpolateTemp(0.05F, this.tints[this.activity.weatherState.season.ordinal()].conditions[this.activity.condition.ordinal()].green * 0.2F, level);
                     this.blue = TrueWeatherActivity.interpolateTemp(0.1F, this.tints[this.activity.weatherState.season.ordinal()].conditions[this.activity.condition.ordinal()].blue * 0.2F, level);
                  }
               } else if(this.activity.settings.sceneDarkness == 2) {
                  if(level + offset <= 0.2F) {
                     this.red = TrueWeatherActivity.interpolateTemp(0.0F, this.tints[this.activity.weatherState.season.ordinal()].conditions[this.activity.condition.ordinal()].red * 0.2F, level);
                     this.green = TrueWeatherActivity.interpolateTemp(0.1F, this.tints[this.activity.weatherState.season.ordinal()].conditions[this.activity.condition.ordinal()].green * 0.2F, level);
                     this.blue = TrueWeatherActivity.interpolateTemp(0.2F, this.tints[this.activity.weatherState.season.ordinal()].conditions[this.activity.condition.ordinal()].blue * 0.2F, level);
                  }
               } else if(this.activity.settings.sceneDarkness == 3) {
                  if(level + offset <= 0.2F) {
                     this.red = TrueWeatherActivity.interpolateTemp(0.0F, this.tints[this.activity.weatherState.season.ordinal()].conditions[this.activity.condition.ordinal()].red * 0.2F, level);
                     this.green = TrueWeatherActivity.interpolateTemp(0.12F, this.tints[this.activity.weatherState.season.ordinal()].conditions[this.activity.condition.ordinal()].green * 0.2F, level);
                     this.blue = TrueWeatherActivity.interpolateTemp(0.25F, this.tints[this.activity.weatherState.season.ordinal()].conditions[this.activity.condition.ordinal()].blue * 0.2F, level);
                  }
               } else if(this.activity.settings.sceneDarkness == 4 && level + offset <= 0.2F) {
                  this.red = TrueWeatherActivity.interpolateTemp(0.0F, this.tints[this.activity.weatherState.season.ordinal()].conditions[this.activity.condition.ordinal()].red * 0.2F, level);
                  this.green = TrueWeatherActivity.interpolateTemp(0.15F, this.tints[this.activity.weatherState.season.ordinal()].conditions[this.activity.condition.ordinal()].green * 0.2F, level);
                  this.blue = TrueWeatherActivity.interpolateTemp(0.28F, this.tints[this.activity.weatherState.season.ordinal()].conditions[this.activity.condition.ordinal()].blue * 0.2F, level);
               }
            } else if(this.activity.settings.sceneDarkness == 1) {
               if(level + offset <= 0.2F) {
                  this.red = TrueWeatherActivity.interpolateTemp(0.0F, this.tints[this.activity.weatherState.season.ordinal()].conditions[this.activity.condition.ordinal()].red * 0.2F, level);
                  this.green = TrueWeatherActivity.interpolateTemp(0.05F, this.tints[this.activity.weatherState.season.ordinal()].conditions[this.activity.condition.ordinal()].green * 0.2F, level);
                  this.blue = TrueWeatherActivity.interpolateTemp(0.2F, this.tints[this.activity.weatherState.season.ordinal()].conditions[this.activity.condition.ordinal()].blue * 0.2F, level);
               }
            } else if(this.activity.settings.sceneDarkness == 2) {
               if(level + offset <= 0.2F) {
                  this.red = TrueWeatherActivity.interpolateTemp(0.0F, this.tints[this.activity.weatherState.season.ordinal()].conditions[this.activity.condition.ordinal()].red * 0.2F, level);
                  this.green = TrueWeatherActivity.interpolateTemp(0.05F, this.tints[this.activity.weatherState.season.ordinal()].conditions[this.activity.condition.ordinal()].green * 0.2F, level);
                  this.blue = TrueWeatherActivity.interpolateTemp(0.4F, this.tints[this.activity.weatherState.season.ordinal()].conditions[this.activity.condition.ordinal()].blue * 0.2F, level);
               }
            } else if(this.activity.settings.sceneDarkness == 3) {
               if(level + offset <= 0.2F) {
                  this.red = TrueWeatherActivity.interpolateTemp(0.0F, this.tints[this.activity.weatherState.season.ordinal()].conditions[this.activity.condition.ordinal()].red * 0.2F, level);
                  this.green = TrueWeatherActivity.interpolateTemp(0.05F, this.tints[this.activity.weatherState.season.ordinal()].conditions[this.activity.condition.ordinal()].green * 0.2F, level);
                  this.blue = TrueWeatherActivity.interpolateTemp(0.75F, this.tints[this.activity.weatherState.season.ordinal()].conditions[this.activity.condition.ordinal()].blue * 0.2F, level);
               }
            } else if(this.activity.settings.sceneDarkness == 4 && level + offset <= 0.2F) {
               this.red = TrueWeatherActivity.interpolateTemp(0.0F, this.tints[this.activity.weatherState.season.ordinal()].conditions[this.activity.condition.ordinal()].red * 0.2F, level);
               this.green = TrueWeatherActivity.interpolateTemp(0.05F, this.tints[this.activity.weatherState.season.ordinal()].conditions[this.activity.condition.ordinal()].green * 0.2F, level);
               this.blue = TrueWeatherActivity.interpolateTemp(1.0F, this.tints[this.activity.weatherState.season.ordinal()].conditions[this.activity.condition.ordinal()].blue * 0.2F, level);
            }
         }

         // The computed colour is applied to weatherState.sprite first and then copied to the
         // scenery layers of the current season.
         this.activity.weatherState.sprite.a(this.red, this.green, this.blue);
         // Only the block matching the single current season runs. Scenery slots are fixed per
         // season: autumn 21, summer 22, spring 23, BONUS1 24, winter 25, which is not ordinal
         // order.
         if(this.activity.weatherState.season == Season.AUTUMN) {
            ((org.anddev.andengine.d.b.b.g) this.activity.sprites[21].modifiers[0]).a(this.red, this.green, this.blue);
            // Autumn and BONUS1 tint four particle systems and the other seasons two; a particle
            // system added to a scenery sprite stays untinted unless its index is listed in that
            // season's block.
            this.activity.sprites[21].particleSystems[0].b(this.red, this.green, this.blue);
            this.activity.sprites[21].particleSystems[1].b(this.red, this.green, this.blue);
            this.activity.sprites[21].particleSystems[2].b(this.red, this.green, this.blue);
            this.activity.sprites[21].particleSystems[3].b(this.red, this.green, this.blue);
         }

         if(this.activity.weatherState.season == Season.SUMMER) {
            ((org.anddev.andengine.d.b.b.g) this.activity.sprites[22].modifiers[0]).a(this.red, this.green, this.blue);
            this.activity.sprites[22].particleSystems[0].b(this.red, this.green, this.blue);
            this.activity.sprites[22].particleSystems[1].b(this.red, this.green, this.blue);
         }

         if(this.activity.weatherState.season == Season.SPRING) {
            ((org.anddev.andengine.d.b.b.g) this.activity.sprites[23].modifiers[0]).a(this.red, this.green, this.blue);
            this.activity.sprites[23].particleSystems[0].b(this.red, this.green, this.blue);
            this.activity.sprites[23].particleSystems[1].b(this.red, this.green, this.blue);
         }

         if(this.activity.weatherState.season == Season.WINTER) {
            ((org.anddev.andengine.d.b.b.g) this.activity.sprites[25].modifiers[0]).a(this.red, this.green, this.blue);
            this.activity.sprites[25].particleSystems[0].b(this.red, this.green, this.blue);
            this.activity.sprites[25].particleSystems[1].b(this.red, this.green, this.blue);
         }

         if(this.activity.weatherState.season == Season.BONUS1) {
            ((org.anddev.andengine.d.b.b.g) this.activity.sprites[24].modifiers[0]).a(this.red, this.green, this.blue);
            this.activity.sprites[24].particleSystems[0].b(this.red, this.green, this.blue);
            this.activity.sprites[24].particleSystems[1].b(this.red, this.green, this.blue);
            this.activity.sprites[24].particleSystems[2].b(this.red, this.green, this.blue);
            this.activity.sprites[24].particleSystems[3].b(this.red, this.green, this.blue);
         }
      }

   }
}
