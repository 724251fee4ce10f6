/*
 * Posts one ongoing status notification showing the temperature, weather summary, place and
 * details, and removes it on release. The constructor registers a low-importance channel on
 * Android O and later, which showInfo then posts to.
 */
package com.ixnedex.trueweatherwaterfall;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The weather status notification: weather summary, place and details, with the weather icon.
 */
final class WeatherNotification {
	private static final String CHANNEL = "weather";
	/**
	 * The fixed ID makes each showInfo replace the previous notification, and release cancels that
	 * same one.
	 */
	private static final int ID = 1;

	final Context context;
	final SettingsData settings;
	final NotificationManager manager;

	WeatherNotification(Context context, SettingsData settings) {
		this.context = context;
		this.settings = settings;
		this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Android O and later require a channel before a notification can be posted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			this.manager.createNotificationChannel(new NotificationChannel(CHANNEL,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
		}
	}

	/**
	 * Shows or replaces the notification. A temperature outside -100..180 (exclusive) is not shown.
	 */
	final void showInfo(String summary, String place, String humidity, int temperature, int icon,
			String sunTimes, String feelsLike, String trend) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(this.context, CHANNEL) : new Notification.Builder(this.context);
		// A temperature of 21 with summary "Sunny" gives "21° Sunny". A temperature of -100 or 180
		// gives just "Sunny".
		String title = temperature > -100 && temperature < 180 ? temperature + "\u00b0 " + summary : summary;
		String details = humidity + "\n" + sunTimes + "\n" + feelsLike + "\n" + trend;
		// The notification is ongoing, so the user cannot swipe it away, and release is the way it
		// is removed.
		this.manager.notify(ID, builder.setSmallIcon(icon).setContentTitle(title).setContentText(place)
				.setStyle(new Notification.BigTextStyle().bigText(place + "\n" + details))
				.setOngoing(true).build());
	}

	/** Removes the notification. */
	final void release() {
		this.manager.cancel(ID);
	}
}
