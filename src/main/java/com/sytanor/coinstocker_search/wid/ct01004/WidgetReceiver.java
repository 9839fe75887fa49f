/*
 * Keeps the widget service in step with the widget. Every broadcast first starts WidgetService,
 * then AppWidgetProvider's dispatch runs the matching callback, so on disable the service is
 * started and then stopped. onUpdate sizes the shared drawing area before it starts the service
 * again.
 */
package com.sytanor.coinstocker_search.wid.ct01004;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;

import com.sytanor.coinstocker_search.Storage;

public class WidgetReceiver extends AppWidgetProvider {
    public static final String tag = "WidgetReceiver";
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }
		
    @Override
    public void onDisabled(Context mContext) {
        Intent i = new Intent(mContext,WidgetService.class);
        mContext.stopService(i);
        super.onDisabled(mContext);
    }
 
    @Override
    public void onEnabled(Context mContext) {
        super.onEnabled(mContext);
    }
 
    @Override
    public void onReceive(Context mContext, Intent mIntent) {
            Intent i = new Intent(mContext,WidgetService.class);
            mContext.startService(i);
        super.onReceive(mContext, mIntent);
    }
	 
 
    @Override
    public void onUpdate(Context mContext, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    	new Storage();
    	// Only the first id is used, and an empty array throws ArrayIndexOutOfBoundsException. The
    	// area is the widget's minimum size times the stored zoom: minWidth 288 at zoom 2 gives
    	// 576 and a ratio of 1.0. Without provider info it falls back to the 576x144 design size.
    	int widgetId = appWidgetIds[0];
    	AppWidgetProviderInfo awpi = appWidgetManager.getAppWidgetInfo(widgetId);
    	if(awpi!=null){
    		int widget_height = awpi.minHeight;
    		int widget_width = awpi.minWidth;
    		Utils.screenHeight = (int) (widget_height*Storage.getWidgetZoom());
    		Utils.screenWidth = (int) (widget_width*Storage.getWidgetZoom());
    	}else{
    		Utils.screenHeight = (int)Utils.FLA_Height;
    		Utils.screenWidth = (int)Utils.FLA_Width;
    	}
    	Utils.ratio = (float)Utils.screenWidth/Utils.FLA_Width;
    	Intent i = new Intent(mContext,WidgetService.class);
        mContext.startService(i);
        super.onUpdate(mContext, appWidgetManager, appWidgetIds);
    }
}
