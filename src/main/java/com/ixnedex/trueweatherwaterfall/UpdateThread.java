package com.ixnedex.trueweatherwaterfall;

import android.os.SystemClock;
import android.text.format.DateUtils;

import java.util.Calendar;

/**
 * Background loop that keeps season, moon phase, sun times and weather downloads current; it runs
 * until the activity's updateThread no longer points at this thread.
 */
final class UpdateThread extends Thread {
	boolean idle;
	int lastHour;
	int lastDay;
	int lastMonth;
	int retryCount;
	int updateResult;

	final TrueWeatherActivity activity;

	private UpdateThread(TrueWeatherActivity activity) {
		super();
		this.activity = activity;
		this.idle = false;
		this.lastHour = 0;
		this.lastDay = 0;
		this.lastMonth = 0;
		this.retryCount = 0;
	}

	/**
	 * The byte argument is not used.
	 */
	UpdateThread(TrueWeatherActivity activity, byte ignored) {
		this(activity);
	}

    @Override
    public final void run() {
        final Thread thread = Thread.currentThread();

        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        // Wait until the loader has nothing pending
        if (activity.K != null) {
	        // Polls every 50 ms; an interrupt stops the wait and the loop continues.
	        while (activity.K.f().b() != 0) {
	            try {
	                Thread.sleep(50);
	            } catch (InterruptedException e) {
	                e.printStackTrace();

	                break;
	            }
	        }
        }

        final Calendar now = Calendar.getInstance();

        // Replacing activity.updateThread stops this loop after its next sleep.
        while (activity.updateThread == thread) {
            try {
                // Polls every 200 ms normally and every 2 s while idle.
                if (!activity.forecastMode.idle) {
                    Thread.sleep(200, 0);
                } else {
                    Thread.sleep(2000, 0);
                }
            } catch (final InterruptedException e) {
                e.printStackTrace();

                return;
            }

            now.setTimeInMillis(System.currentTimeMillis());

            // Is it a new hour or day or month
            if (lastDay != now.get(Calendar.DATE) || lastHour != now.get(Calendar.HOUR_OF_DAY)
            		|| lastMonth != now.get(Calendar.MONTH)) {
                // Without a location or network the hour markers stay stale, so this block runs
                // again on the next pass.
                if (activity.location != null && activity.isNetworkAvailable()) {
                	org.anddev.andengine.f.a_2.a("UPDATE (onScene)");

                    // Season and moon phase are recomputed only when the date changes, before the
                    // location and sun times update.
                    if (lastDay != now.get(Calendar.DATE) || lastMonth != now.get(Calendar.MONTH)) {
                    	activity.updateSeason(false);

                    	activity.updateMoonPhase(false, null);
                    }

                    if (activity.settings.hourlyMode == 1) {
                    	activity.mainHandler.sendEmptyMessage(1);
                    }

                    activity.location.update();

                    if (activity.sunTimes != null) {
                        activity.sunTimes.updateTimes(activity.location);
                    }

                    activity.updateSeason(false);

                    // Force a download on the first pass
                    if (lastDay == 0) {
                        if (activity.weatherManager != null) {
                        	activity.weatherManager.forceUpdate = true;
                        }
                    }

                    lastDay = now.get(Calendar.DATE);
                    lastHour = now.get(Calendar.HOUR_OF_DAY);
                    lastMonth = now.get(Calendar.MONTH);
                }
            }

            // Check if need to trigger a download
            if (activity.weatherManager != null
            		&& (activity.changeInterval != 0 && !activity.forecastMode.idle || activity.weatherManager.forceUpdate)
            		&& TrueWeatherActivity.showSnow && !TrueWeatherActivity.demoActive) {
            	// Check if enough time has elapsed
			    activity.minutesSinceUpdate = (SystemClock.elapsedRealtime() - activity.lastUpdateTime) / DateUtils.MINUTE_IN_MILLIS;

			    // minutesSinceUpdate is whole minutes since the last update; changeInterval acts as the
			    // refresh interval in minutes.
			    if (activity.minutesSinceUpdate < activity.changeInterval
			    		&& !activity.weatherManager.forceUpdate) {
					continue;
			    }

			    if (activity.isNetworkAvailable()) {
			        // Trigger a download
			    	activity.weatherManager.forceUpdate = false;
			    	activity.weatherManager.downloadFailed = false;

			    	activity.lastUpdateTime = SystemClock.elapsedRealtime();

			        // updateResult starts at 1 so the provider-1 check treats anything unchanged
			        // as a failure.
			        updateResult = 1;

			        if (activity.location == null) {
			        	// -1000 is outside every valid latitude and longitude and is passed when
			        	// no location exists.
			        	updateResult = activity.weatherManager.download(activity.settings.provider, -1000.0F, -1000.0F);

			        	activity.birdsEnabled = false;
			        } else if (activity.location.isValid() && activity.settings.autoLocation
			            	&& activity.weatherManager.stationIndex == 0) {
			        	updateResult = activity.weatherManager.download(activity.settings.provider, activity
			            		.location.latitude, activity.location.longitude);

			        	activity.birdsEnabled = false;
			        } else {
			        	updateResult = activity.weatherManager.download(activity.settings.provider, activity
			            		.location.latitude, activity.location.longitude);

			        	activity.birdsEnabled = false;
			        }

			        if (activity.settings.provider == 1) {
		            	// Success needs current data with conditions and a result other than 1.
		            	if ((activity.weatherManager.getCurrentData() == null ? false : activity.weatherManager
		            			.getCurrentData().getConditions() == null ? false : true) && updateResult != 1) {
		            		retryCount = 0;
		        		} else {
		        			if (!activity.settings.autoLocation) {
		        				if (activity.weatherManager.getCity() == null) {
		        					// Without a location and with no saved city, retryCount jumps
		        					// to 10, so no fast retry happens.
		        					retryCount = 10;
		        				} else if (activity.weatherManager.getCity().equals("")) {
		        					retryCount = 10;
		        				}
		        			}

		        			// Backdating lastUpdateTime by changeInterval minutes minus 10 s makes the
		        			// next attempt due in about 10 s; three such retries are allowed.
		        			if (retryCount < 3) {
				            	// Reschedule this download to retry in 10 seconds
		        				activity.lastUpdateTime = SystemClock.elapsedRealtime() - (activity.changeInterval
		            					* DateUtils.MINUTE_IN_MILLIS - 10 * DateUtils.SECOND_IN_MILLIS);
				            } else {
				            	activity.lastUpdateTime = SystemClock.elapsedRealtime();
				            }

		        			retryCount++;
		        		}
			        }

			        if (!activity.weatherManager.skipRefresh) {
			            activity.refreshByProvider();
			        }

			        continue;
			    }

			    // Download failed, show placeholders
			    if (activity.weatherManager.downloadFailed) {
				    activity.weatherManager.downloadFailed = false;
				    activity.currentIndex = 0;
				    activity.alpha = 0.5f;
				    activity.currentLabels.temperatureLabel.a("  --\u00b0");
				    activity.currentLabels.temperatureLabel.a(true);
				    activity.currentLabels.feelsLikeLabel.a(activity.texts.getStationLabel());
				    activity.currentLabels.feelsLikeLabel.a(true);
				    activity.currentLabels.updateLabel.a(activity.texts.getUpdatedLabel());
				    activity.currentLabels.updateLabel.a(true);
				    activity.currentLabels.conditionLabel.a(false);
				    activity.currentLabels.humidityLabel.a(false);
				    activity.currentLabels.windLabel.a(false);

				    activity.updateLabelOffset();
			    }

			    // With no network, backdating by changeInterval minutes minus 1 s rechecks roughly
			    // every second until the network returns.
			    activity.lastUpdateTime = SystemClock.elapsedRealtime() - (activity.changeInterval
			    		* DateUtils.MINUTE_IN_MILLIS - DateUtils.SECOND_IN_MILLIS);
	        }
        }
    }
}
