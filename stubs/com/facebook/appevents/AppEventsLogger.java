// Facebook SDK stand-in.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
	/**
	 * Only logs here; the SDK records and sends app events.
	 */
	public static void activateApp(Context context){
		Log.d("AppEventsLogger", "activateApp " + context.getPackageName());
	}

	public static void deactivateApp(Context context){
		Log.d("AppEventsLogger", "deactivateApp " + context.getPackageName());
	}

	public static AppEventsLogger newLogger(Context context){
		return new AppEventsLogger();
	}

	public void logPurchase(BigDecimal purchaseAmount, Currency currency){
		Log.d("AppEventsLogger", "logPurchase " + purchaseAmount + " " + currency);
	}
}
