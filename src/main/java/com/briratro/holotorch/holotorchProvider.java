/*
 * Binds each home-screen widget's button to a broadcast that goes to holotorchReceiver. onUpdate
 * builds one click PendingIntent and one RemoteViews, then pushes them to every widget id it is
 * given.
 */
package com.briratro.holotorch;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Home-screen widget. A tap on its button sends a broadcast to holotorchReceiver, which opens the
 * torch window.
 */
public class holotorchProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Intent intent = new Intent(context, holotorchReceiver.class);
		// An explicit intent and request code 0 identify the same broadcast on every update.
		// FLAG_IMMUTABLE stops whoever holds the PendingIntent from filling in or altering it.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.holotorch_widget);
		updateViews.setOnClickPendingIntent(R.id.widget_torch_button, pendingIntent);
		// One RemoteViews serves all the given ids. An empty array updates nothing.
		appWidgetManager.updateAppWidget(appWidgetIds, updateViews);
	}
}
