/*
 * Runs as the activity's background clock, ticking every 30 ms, or 400 ms while forecastMode is
 * idle, for as long as activity.clockThread refers to this thread. In demo mode it advances
 * weatherState.hourOfDay itself, cycles through three scripted days selected by variant, and
 * switches the weather condition at set hours. Otherwise it polls the wall clock and, when the
 * minute changes or a refresh is flagged, redraws the sky and weather and may request a provider
 * update. Each redraw calls updateSkyByTime and then updateWeather.
 */
package com.ixnedex.trueweatherwaterfall;

import java.util.Calendar;

final class WeatherClockThread extends Thread {

   private WeatherClockThread(TrueWeatherActivity activity) {
      super();
      this.activity = activity;
   }

   WeatherClockThread(TrueWeatherActivity activity, byte marker) {
      this(activity);
   }

   /**
    * When an object implementing interface <code>Runnable</code> is used
    * to create a thread, starting the thread causes the object's
    * <code>run</code> method to be called in that separately executing
    * thread.
    * <p>
    * The general contract of the method <code>run</code> is that it may
    * take any action whatsoever.
    *
    * @see Thread#run()
    */
   @Override
   public final void run() {
      Thread thread = currentThread();
      // Positive values on Android's thread priority scale sit below the default of 0, so this
      // thread runs at slightly reduced priority.
      android.os.Process.setThreadPriority(1);
      if(this.activity.K != null) {
         // Polls K every 50 ms until the chain returns 0; an interrupt ends this wait early, but
         // the thread still goes on to the main loop.
         while(this.activity.K.f().b() != 0) {
            try {
               Thread.sleep(50L);
            } catch (InterruptedException e) {
               e.printStackTrace();
               break;
            }
         }
      }
      // A single Calendar is reset with setTimeInMillis on each real-time check instead of a new
      // one being created each tick.
      Calendar calendar = Calendar.getInstance();

      // Replacing or clearing activity.clockThread stops the loop after the current sleep, so
      // within 400 ms; an interrupt during that sleep returns at once.
      while(this.activity.clockThread == thread) {
         try {
            // The idle path only sleeps and marks wasSlow, because the tick body below is skipped
            // while forecastMode is idle.
            if (!activity.forecastMode.idle) {
               Thread.sleep(30L, 0);
            } else {
               // After an idle spell, wasSlow makes the next normal tick force a refresh by setting
               // elapsedTicks to 1000.
               wasSlow = true;
               Thread.sleep(400L, 0);
            }
         } catch (InterruptedException e1) {
            e1.printStackTrace();
            return;
         }

         if(this.activity.scene != null && !this.activity.forecastMode.idle) {
            // 1000 becomes 1001 after the increment, which exceeds both the demo threshold of 1
            // and the real-time threshold of 100, so the first tick after idle redraws at once.
            if(wasSlow) {
               wasSlow = false;
               elapsedTicks = 1000L;
            }

            ++elapsedTicks;
            // elapsedTicks is reset to 0 after each demo step, so a step runs every second tick,
            // roughly every 60 ms plus work time.
            if(elapsedTicks > 1L && TrueWeatherActivity.demoActive) {
               // At hour 0 of variant 0 no scripted change is tried. Windows are 0.03 wide before
               // 13 and 0.05 after, wider than the step in force there, so a window can be met on
               // one or two consecutive ticks and the same condition set twice.
               if(this.activity.weatherState.hourOfDay != 0.0F || this.activity.weatherState.variant != 0.0F) {
                  if(this.activity.weatherState.hourOfDay >= 2.0F && this.activity.weatherState.hourOfDay < 2.03D && this.activity.weatherState.variant == 0.0F) {
                     this.activity.setWeatherCondition(WeatherCondition.MOSTLY_SUNNY);
                  } else if (this.activity.weatherState.hourOfDay >= 5.0F && this.activity.weatherState.hourOfDay < 5.03D && this.activity.weatherState.variant == 0.0F) {
                     this.activity.setWeatherCondition(WeatherCondition.PARTLY_SUNNY);
                  } else if (this.activity.weatherState.hourOfDay >= 12.5F && this.activity.weatherState.hourOfDay < 12.53F && this.activity.weatherState.variant == 0.0F) {
                     this.activity.setWeatherCondition(WeatherCondition.CLOUDY);
                  } else if (this.activity.weatherState.hourOfDay >= 19.0F && this.activity.weatherState.hourOfDay < 19.05D && this.activity.weatherState.variant == 0.0F) {
                     this.activity.setWeatherCondition(WeatherCondition.LIGHT_RAIN);
                  } else if (this.activity.weatherState.hourOfDay >= 23.0F && this.activity.weatherState.hourOfDay < 23.05D && this.activity.weatherState.variant == 0.0F) {
                     this.activity.setWeatherCondition(WeatherCondition.RAIN);
                  } else if (this.activity.weatherState.hourOfDay >= 4.0F && this.activity.weatherState.hourOfDay < 4.03D && this.activity.weatherState.variant == 1.0F) {
                     this.activity.setWeatherCondition(WeatherCondition.STORM);
                  } else if (this.activity.weatherState.hourOfDay >= 9.0F && this.activity.weatherState.hourOfDay < 9.03D && this.activity.weatherState.variant == 1.0F) {
                     this.activity.setWeatherCondition(WeatherCondition.TSTORM);
                  } else if (this.activity.weatherState.hourOfDay >= 18.0F && this.activity.weatherState.hourOfDay < 18.05D && this.activity.weatherState.variant == 1.0F) {
                     this.activity.setWeatherCondition(WeatherCondition.LIGHT_RAIN);
                  } else if (this.activity.weatherState.hourOfDay >= 22.0F && this.activity.weatherState.hourOfDay < 22.05D && this.activity.weatherState.variant == 1.0F) {
                     this.activity.setWeatherCondition(WeatherCondition.RAIN_SNOW);
                  } else if (this.activity.weatherState.hourOfDay >= 3.0F && this.activity.weatherState.hourOfDay < 3.03D && this.activity.weatherState.variant == 2.0F) {
                     this.activity.setWeatherCondition(WeatherCondition.LIGHT_RAIN);
                  } else if (this.activity.weatherState.hourOfDay >= 9.0F && this.activity.weatherState.hourOfDay < 9.03D && this.activity.weatherState.variant == 2.0F) {
                     this.activity.setWeatherCondition(WeatherCondition.FOG);
                  } else if (this.activity.weatherState.hourOfDay >= 12.5D && this.activity.weatherState.hourOfDay < 12.53D && this.activity.weatherState.variant == 2.0F) {
                     this.activity.setWeatherCondition(WeatherCondition.CLEAR);
                  } else if (this.activity.weatherState.hourOfDay >= 15.5D && this.activity.weatherState.hourOfDay < 15.55D && this.activity.weatherState.variant == 2.0F) {
                     this.activity.setWeatherCondition(WeatherCondition.MOSTLY_SUNNY);
                  } else if (this.activity.weatherState.hourOfDay >= 22.5D && this.activity.weatherState.hourOfDay < 22.55D && this.activity.weatherState.variant == 2.0F) {
                     this.activity.setWeatherCondition(WeatherCondition.CLEAR);
                  }
               }

               // Pace example: 0 to 13 takes 650 steps of 0.02, 13 to 23 takes 250 of 0.04, and 23
               // to 24 takes 50 of 0.02, so 950 steps, about 57 s per scripted day at two 30 ms
               // ticks each.
               if(this.activity.weatherState.hourOfDay > 13.0F && this.activity.weatherState.hourOfDay < 23.0F) {
                  this.activity.weatherState.hourOfDay += 0.04F;
               } else {
                  this.activity.weatherState.hourOfDay += 0.02F;
               }

               // The hour wraps to exactly 0, not to the overshoot, and variant cycles 0, 1, 2,
               // then back to 0.
               if(this.activity.weatherState.hourOfDay > 24.0F) {
                  this.activity.weatherState.hourOfDay = 0.0F;
                  this.activity.weatherState.variant += 1.0F;
                  if(this.activity.weatherState.variant > 2.0F) {
                     this.activity.weatherState.variant = 0.0F;
                  }
               }

               this.activity.updateSkyByTime(null);
               elapsedTicks = 0L;
               this.activity.updateWeather();
            } else if(elapsedTicks > 100L || this.activity.weatherState.refreshPending || this.activity.chanceOfPrecip) {
               if(!TrueWeatherActivity.demoActive) {
                  elapsedTicks = 0L;
                  calendar.setTimeInMillis(System.currentTimeMillis());
                  // day holds Calendar.DATE, the day of the month. elapsedTicks is already reset,
                  // so a skipped check waits another 100 ticks.
                  if(day == calendar.get(Calendar.DATE) && hour == calendar.get(Calendar.HOUR_OF_DAY) && minute == calendar.get(Calendar.MINUTE) && !this.activity.weatherState.refreshPending && !this.activity.chanceOfPrecip) {
                     continue;
                  }

                  if(!this.activity.showsReportTime) {
                     // Compares against the previous values before they are overwritten below. The
                     // -1 starting values make the first check always differ, so with updateMode 1
                     // an update is requested at once. Example: 14:37 is slot 3, and at 14:40 slot
                     // 4 triggers a request.
                     if((day != calendar.get(Calendar.DATE) || hour != calendar.get(Calendar.HOUR_OF_DAY) || tenMinuteSlot != calendar.get(Calendar.MINUTE) / 10) && this.activity.settings.updateMode == 1) {
                        this.activity.weatherManager.requestUpdate(-1);
                        this.activity.refreshByProvider();
                     }

                     tenMinuteSlot = calendar.get(Calendar.MINUTE) / 10;
                     this.day = calendar.get(Calendar.DATE);
                     this.hour = calendar.get(Calendar.HOUR_OF_DAY);
                     this.minute = calendar.get(Calendar.MINUTE);
                     this.month = calendar.get(Calendar.MONTH);
                     this.activity.updateSkyByTime(null);
                     this.activity.updateWeather();
                  } else if(this.activity.showsReportTime && (this.activity.weatherState.refreshPending || this.activity.chanceOfPrecip)) {
                     tenMinuteSlot = calendar.get(Calendar.MINUTE) / 10;
                     this.day = calendar.get(Calendar.DATE);
                     this.hour = calendar.get(Calendar.HOUR_OF_DAY);
                     this.minute = calendar.get(Calendar.MINUTE);
                     this.month = calendar.get(Calendar.MONTH);
                     this.activity.updateSkyByTime(this.activity.weatherManager.reportTime);
                     this.activity.updateWeather();
                  }
               }
            }
         }
      }

   }

   /**
    * Ticks counted since the last redraw or check; it is set to 1000 after an idle spell.
    */
   long elapsedTicks = 0L;
   /**
    * The clock fields start at -1, which no Calendar value equals, so the first real-time check
    * never skips.
    */
   int hour = -1;
   int day = -1;
   int minute = -1;
   int month = -1;
   int tenMinuteSlot = -1;
   /**
    * Set on each idle tick and cleared on the first normal tick that has a scene.
    */
   boolean wasSlow;
   final TrueWeatherActivity activity;
}
