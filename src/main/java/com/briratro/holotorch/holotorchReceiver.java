/*
 * On every broadcast it receives, it switches the widget button to its on image and starts
 * HoloTorchWidgetWindow, which turns the torch on.
 */
package com.briratro.holotorch;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class holotorchReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
	   RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.holotorch_widget);
	   updateViews.setImageViewResource(R.id.widget_torch_button, R.drawable.torch_on_w );
	   AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
	   widgetManager.updateAppWidget(new ComponentName(context, holotorchProvider.class), updateViews);
	   
	   Intent windowIntent = new Intent(context, HoloTorchWidgetWindow.class);
	   // A receiver's context is not an Activity, so Android requires this flag to start an
	   // activity from it.
	   windowIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	   context.startActivity(windowIntent);
	   
	}
	
}
