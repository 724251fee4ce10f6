/*
 * Background worker that flies bird sprites of layer 16 across the scene, with at most
 * weatherState.maxBirds live at once. After a start-up wait it ticks until the activity's
 * birdThread field names another thread. Each tick walks every slot: it attaches a sprite on first
 * use, parks a sprite that has crossed the visible span, respawns it with a season-dependent
 * height, scale and side while under the limit, and then moves each live sprite by its speed. All
 * of this state lives in the activity's layer arrays, where states entry 1 marks a live sprite.
 */
package com.ixnedex.trueweatherwaterfall;

import org.anddev.andengine.f.d;

final class BirdThread extends Thread {
   /**
    * Loop counters are kept in fields rather than locals; scanIndex and activeBirdCount are reset
    * before each recount.
    */
   int scanIndex;
   int frameIndex;
   int birdIndex;
   int activeBirdCount;
   /**
    * One 22-entry array is refilled with a single value on each spawn and then passed to the
    * spawned sprite.
    */
   long[] frameDurations = new long[22];

   /**
    * Only the package-level constructor below calls this.
    */
   private BirdThread(TrueWeatherActivity activity) {
      this.activity = activity;
   }

   /**
    * The byte argument is ignored; it only selects this constructor.
    */
   BirdThread(TrueWeatherActivity activity, byte marker) {
      this(activity);
   }

   @Override
   public final void run() {
      // Captured once so the loop can compare it with activity.birdThread on every tick.
      Thread thread = currentThread();
      // Before the main loop, this polls every 50 ms until activity.K.f().b() returns 0, and it is
      // skipped when K is null. An interrupt here ends only the wait, and the main loop still
      // runs.
      if(this.activity.K != null) {
         while(this.activity.K.f().b() != 0) {
            try {
               Thread.sleep(50L);
            } catch (InterruptedException e) {
               e.printStackTrace();
               break;
            }
         }
      }

      // The loop ends once the activity points birdThread at another thread, so replacing that
      // field stops this worker.
      while(this.activity.birdThread == thread) {
         try {
            // Ticks every 20 ms normally and every 200 ms while idle, though idle ticks then skip
            // all work below.
            if(!this.activity.forecastMode.idle) {
               Thread.sleep(20L);
            } else {
               Thread.sleep(200L);
            }
         } catch (InterruptedException e) {
            // An interrupt during a tick ends the thread.
            e.printStackTrace();
            return;
         }

         // The tick is skipped until the weather state and sprite layers exist, so no work is done
         // before the scene is ready.
         if(this.activity.weatherState == null || this.activity.sprites == null || this.activity.forecastMode.idle) {
            continue;
         }

         if(this.activity.sprites[16] == null) {
            continue;
         }

         if(this.activity.sprites[16].birds == null) {
            continue;
         }

         for(this.birdIndex = 0; this.birdIndex < this.activity.sprites[16].birds.length; ++this.birdIndex) {
            if(this.activity.sprites[16].birds[this.birdIndex] != null) {
               // Sprites animate only while daylight is set and showBirds is off; otherwise any
               // active sprite is parked below.
               if(this.activity.weatherState.daylight && !this.activity.settings.showBirds) {
                  // A slot is attached to the scene once, and activated stays true from then on,
                  // including after the sprite is parked.
                  if(!this.activity.sprites[16].activated[this.birdIndex]) {
                     TrueWeatherActivity.attachEntity(this.activity, this.activity.sprites[16].birds[this.birdIndex]);
                     this.activity.sprites[16].activated[this.birdIndex] = true;
                     this.activity.sprites[16].xPositions[this.birdIndex] = -200.0F;
                  }

                  // the sprite has left the visible span in its direction of travel
                  if(this.activity.sprites[16].birds[this.birdIndex].d() < this.activity.screen.width * (0.5F - this.activity.screen.scaleFactor / 2.0F) - 200.0F && this.activity.sprites[16].speeds[this.birdIndex] >= 0.0F || this.activity.sprites[16].birds[this.birdIndex].d() > this.activity.screen.width * (this.activity.screen.scaleFactor / 2.0F + 0.5F) + 100.0F && this.activity.sprites[16].speeds[this.birdIndex] < 0.0F) {
                     // Recycling moves the sprite far off screen and marks it not live, so the
                     // count below does not include it. Speed 1 puts the parked sprite on the
                     // non-negative side of the bound test above.
                     this.activity.sprites[16].states[this.birdIndex] = 0;
                     this.activity.sprites[16].birds[this.birdIndex].a_(-50000.0F, 0.0F);
                     this.activity.sprites[16].speeds[this.birdIndex] = 1.0F;
                     this.activity.sprites[16].states[this.birdIndex] = 0;
                     this.activity.sprites[16].birds[this.birdIndex].o();
                     this.activity.sprites[16].birds[this.birdIndex].a(false);
                     this.activeBirdCount = 0;
                     this.scanIndex = 0;

                     // Counts active sprites so no more than weatherState.maxBirds are live at
                     // once; when at the limit this one stays parked.
                     for(; this.scanIndex < this.activity.sprites[16].birds.length; ++this.scanIndex) {
                        if(this.activity.sprites[16].states[this.scanIndex] == 1) {
                           this.activeBirdCount++;
                        }
                     }

                     // With maxBirds 0 no sprite is ever respawned. A slot refused here is tried
                     // again on a later tick.
                     if(this.activeBirdCount < this.activity.weatherState.maxBirds) {
                        this.birdScale = d.a(0.15F, 0.35F);
                        // The height band is a fraction of screen height passed through
                        // applySceneScale, then shifted up 50. For example, with SUMMER and height
                        // 800, if applySceneScale leaves the fractions unchanged, the bounds are
                        // 40 and 240 before the shift.
                        if(this.activity.weatherState.season == Season.AUTUMN) {
                           this.activity.sprites[16].yPositions[this.birdIndex] = d.a(this.activity.screen.height * this.activity.applySceneScale(0.05F), this.activity.screen.height * this.activity.applySceneScale(0.5F)) - 50.0F;
                        } else if(this.activity.weatherState.season == Season.SUMMER) {
                           this.activity.sprites[16].yPositions[this.birdIndex] = d.a(this.activity.screen.height * this.activity.applySceneScale(0.05F), this.activity.screen.height * this.activity.applySceneScale(0.3F)) - 50.0F;
                        } else if(this.activity.weatherState.season == Season.SPRING) {
                           this.activity.sprites[16].yPositions[this.birdIndex] = d.a(this.activity.screen.height * this.activity.applySceneScale(0.05F), this.activity.screen.height * this.activity.applySceneScale(0.3F)) - 50.0F;
                        } else if(this.activity.weatherState.season == Season.BONUS1) {
                           this.activity.sprites[16].yPositions[this.birdIndex] = d.a(this.activity.screen.height * this.activity.applySceneScale(0.02F), this.activity.screen.height * this.activity.applySceneScale(0.5F)) - 50.0F;
                        } else {
                           this.activity.sprites[16].yPositions[this.birdIndex] = d.a(this.activity.screen.height * this.activity.applySceneScale(0.2F), this.activity.screen.height * this.activity.applySceneScale(0.55F)) - 50.0F;
                        }

                        this.activity.sprites[16].birds[this.birdIndex].a(4);
                        if(this.activity.weatherState.season == Season.AUTUMN) {
                           this.activity.sprites[16].birds[this.birdIndex].a(23);
                        } else if(this.activity.weatherState.season == Season.WINTER) {
                           this.activity.sprites[16].birds[this.birdIndex].a(23);
                        } else if(this.activity.weatherState.season == Season.BONUS1) {
                           this.activity.sprites[16].birds[this.birdIndex].a(23);
                        }

                        this.activity.scene.k();
                        if(this.activity.weatherState.season == Season.AUTUMN) {
                           // Scale is birdScale times height over a per-season divisor, e.g. 0.25
                           // * 800 / 1600 = 0.125 before scaleFactor.
                           this.activity.sprites[16].birds[this.birdIndex].c(this.birdScale * this.activity.screen.height / 1600.0F * this.activity.scaleFactor);
                        } else if(this.activity.weatherState.season == Season.BONUS1) {
                           this.activity.sprites[16].birds[this.birdIndex].c(this.birdScale * this.activity.screen.height / 1600.0F * this.activity.scaleFactor);
                        } else if(this.activity.weatherState.season == Season.WINTER) {
                           this.activity.sprites[16].birds[this.birdIndex].c(this.birdScale * this.activity.screen.height / 1600.0F * this.activity.scaleFactor);
                        } else if(this.activity.weatherState.season == Season.SUMMER) {
                           this.activity.sprites[16].birds[this.birdIndex].c(this.birdScale * this.activity.screen.height / 1100.0F * this.activity.scaleFactor);
                        } else if(this.activity.weatherState.season == Season.SPRING) {
                           this.activity.sprites[16].birds[this.birdIndex].c(this.birdScale * this.activity.screen.height / 1100.0F * this.activity.scaleFactor);
                        } else {
                           // Seasons not listed above use divisor 800, so the same birdScale gives
                           // the largest sprites: 0.25 * 800 / 800 = 0.25 before scaleFactor.
                           this.activity.sprites[16].birds[this.birdIndex].c(this.birdScale * this.activity.screen.height / 800.0F * this.activity.scaleFactor);
                        }

                        // Every one of the 22 entries gets the same value, which is drawn once per
                        // spawn.
                        long frameDuration = d.a(45, 65);
                        for(this.frameIndex = 0; this.frameIndex < this.frameDurations.length; ++this.frameIndex) {
                           this.frameDurations[this.frameIndex] = frameDuration;
                        }

                        // start off one side of the screen and travel towards the other
                        if(d.a() > 0) {
                           // The right start lies beyond the right edge by d.a(150, 600). With
                           // width 800 and screen.scaleFactor 1 that is at least 950, past the 900
                           // bound, but a positive speed is checked only against the left bound. A
                           // positive speed moves the sprite left, because the move step subtracts
                           // the speed.
                           this.activity.sprites[16].xPositions[this.birdIndex] = this.activity.screen.width * (this.activity.screen.scaleFactor / 2.0F + 0.5F) + d.a(150, 600);
                           this.activity.sprites[16].speeds[this.birdIndex] = this.activity.sprites[16].birds[this.birdIndex].g() * 4.0F;
                           this.activity.sprites[16].birds[this.birdIndex].b(false);
                        } else {
                           // This mirrors the right side. The start is at most -250, beyond the
                           // -200 bound, and the negative speed moves the sprite right, where it
                           // is checked only against the right bound.
                           this.activity.sprites[16].xPositions[this.birdIndex] = this.activity.screen.width * (0.5F - this.activity.screen.scaleFactor / 2.0F) - d.a(250, 700);
                           this.activity.sprites[16].speeds[this.birdIndex] = -this.activity.sprites[16].birds[this.birdIndex].g() * 4.0F;
                           this.activity.sprites[16].birds[this.birdIndex].b(true);
                        }

                        this.activity.sprites[16].birds[this.birdIndex].a(this.frameDurations);
                        this.activity.sprites[16].states[this.birdIndex] = 1;
                     }
                  }

                  // Live sprites advance by their speed on each roughly 20 ms tick and are redrawn
                  // at the new position.
                  if(this.activity.sprites[16].states[this.birdIndex] == 1) {
                     this.activity.sprites[16].birds[this.birdIndex].a(true);
                     this.activity.sprites[16].xPositions[this.birdIndex] -= this.activity.sprites[16].speeds[this.birdIndex];
                     this.activity.sprites[16].birds[this.birdIndex].a_(this.activity.sprites[16].xPositions[this.birdIndex], this.activity.sprites[16].yPositions[this.birdIndex]);
                  }
               } else if(this.activity.sprites[16].states[this.birdIndex] == 1) {
                  // Birds are turned off, so each live sprite is parked the same way as in
                  // recycling. The counters and activated are left untouched, so re-enabling birds
                  // does not attach the sprite again.
                  this.activity.sprites[16].birds[this.birdIndex].a_(-50000.0F, 0.0F);
                  this.activity.sprites[16].speeds[this.birdIndex] = 1.0F;
                  this.activity.sprites[16].states[this.birdIndex] = 0;
                  this.activity.sprites[16].birds[this.birdIndex].o();
                  this.activity.sprites[16].birds[this.birdIndex].a(false);
               }
            }
         }
      }

   }

   float offscreenOffset = -5000.0F;
   float previousIndex = -1.0F;
   final TrueWeatherActivity activity;
   int lastWindIndex = 0;
   int lastWindCount = 0;
   float windX = 0.0F;
   float windY = 0.0F;
   /**
    * Set once per spawn from d.a(0.15F, 0.35F) and used for that sprite's scale.
    */
   float birdScale;
}
