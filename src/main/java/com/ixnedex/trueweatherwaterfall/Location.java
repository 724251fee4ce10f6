package com.ixnedex.trueweatherwaterfall;

import android.content.Context;
import android.location.LocationManager;

/**
 * The wallpaper's place. With location mode on (auto_loc) it is the device's last known position
 * (network, or GPS for location mode 1); otherwise it stands for the saved city, placed where the
 * weather manager's last report for it was. Latitude and longitude are -1000 without a position.
 */
final class Location {
	/** code: no position. */
	static final int NONE = 0;
	/** code: the device's last known position. */
	static final int DEVICE = 1;
	/** code: the saved city. */
	static final int CITY = 2;

	final TrueWeatherActivity activity;
	final SettingsData settings;
	final WeatherManager weatherManager;
	float latitude, longitude;
	/** The saved city's name; null for a device position. */
	String name;
	/** Where the position came from: NONE, DEVICE or CITY. */
	int code;

	Location(TrueWeatherActivity activity, SettingsData settings, WeatherManager weatherManager) {
		this.activity = activity;
		this.settings = settings;
		this.weatherManager = weatherManager;
		// The position is read at once, so settings and weatherManager must be ready before
		// construction.
		update();
	}

	final boolean isValid() {
		// Only latitude is checked; the -1000 marker fails, so every failure path of update reads
		// as invalid.
		return this.latitude >= -90 && this.latitude <= 90;
	}

	/** Takes the position anew from the device or from the saved city. */
	final void update() {
		// Resetting first means a missing fix or a denied permission leaves NONE with -1000.
		this.latitude = this.longitude = -1000f;
		this.name = null;
		this.code = NONE;
		if (this.settings.autoLocation) {
			LocationManager manager = (LocationManager) this.activity.getSystemService(Context.LOCATION_SERVICE);
			try {
				android.location.Location fix = manager.getLastKnownLocation(this.settings.locationMode == 1
						? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
				if (fix != null) {
					this.latitude = (float) fix.getLatitude();
					this.longitude = (float) fix.getLongitude();
					this.code = DEVICE;
				}
			} catch (SecurityException e) {
				// Location permission not granted: no position.
			}
		} else {
			// For CITY the position is the weather manager's, which is -1000 until a report has
			// arrived, so isValid can be false here. name is "" when no city is saved.
			this.name = this.activity.getSharedPreferences("livewallpapertemplatesettings", Context.MODE_PRIVATE).getString(this.weatherManager.stationIndex == 1 ? "city2" : "city", "");
			this.latitude = this.weatherManager.latitude;
			this.longitude = this.weatherManager.longitude;
			this.code = CITY;
		}
	}
}
