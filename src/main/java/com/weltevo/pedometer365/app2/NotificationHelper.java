/*
 * Builds one silent notification when constructed, and the activity can then post or remove it
 * under id 1; tapping it opens the main activity. Both public methods rely on state set up in
 * createNotification, and both return early when fetching the notification manager did not happen.
 */
package com.weltevo.pedometer365.app2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.weltevo.pedometer365.MainActivity;
import com.weltevo.pedometer365.R;

@SuppressWarnings("deprecation") public class NotificationHelper {

	private final MainActivity mainActivity;
	private NotificationManager notificationManager;
	private Notification notification;

	public NotificationHelper(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
		createNotification();
	}

	private void createNotification() {
		try {
			Intent intent = new Intent(mainActivity, MainActivity.class)
				.setAction(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Request code 0 with FLAG_UPDATE_CURRENT updates any matching existing PendingIntent
			// rather than creating another one.
			PendingIntent pendingIntent = PendingIntent.getActivity(mainActivity, 0,
				intent,PendingIntent.FLAG_UPDATE_CURRENT);

			String title = mainActivity.getString(R.string.app_name);
			notificationManager = (NotificationManager)
				mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);

			// Notification channels exist only from Android O onward; on older versions the
			// builder ignores the "nc9" id.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel notificationChannel = new NotificationChannel(
					"nc9", title, NotificationManager.IMPORTANCE_DEFAULT);

				notificationChannel.setSound(null,null);
				notificationManager.createNotificationChannel(notificationChannel);
			}

			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mainActivity, "nc9");

			notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
			notificationBuilder.setSmallIcon(R.drawable.ic_notification);
			notificationBuilder.setSound(null);
			notificationBuilder.setContentTitle(title);
			notificationBuilder.setContentIntent(pendingIntent);

			notification = notificationBuilder.build();

			// FLAG_NO_CLEAR stops the notification from being removed by the user's clear-all
			// action.
			notification.flags|= Notification.FLAG_NO_CLEAR;
		} catch(Exception e) { e.printStackTrace(); }
	}

	public void cancelNotification() {
		if(notificationManager == null) return;
		try {
			// Id 1 must match the id used in showNotification, or this cancel removes nothing.
			notificationManager.cancel(1);
		} catch(Exception e) { e.printStackTrace(); }
	}

	public void showNotification() {
		if(notificationManager == null) return;
		try {
			notificationManager.notify(1,notification);
		} catch(Exception e) { e.printStackTrace(); }
	}
}
