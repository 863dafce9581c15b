// Facebook SDK stand-in.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	private static Context applicationContext;

	public static void sdkInitialize(Context context){
		applicationContext = context.getApplicationContext();
	}

	/**
	 * Ignored here; the SDK enables that logging.
	 */
	public static void addLoggingBehavior(LoggingBehavior behavior){
	}

	public static boolean isFacebookAppInstalled(){
		return applicationContext.getPackageManager().getInstalledPackages(0).stream().anyMatch(p -> p.packageName.equals("com.facebook.katana"));
	}
}
