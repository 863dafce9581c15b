// Google Play services stand-in.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
	public static GoogleApiAvailability getInstance(){
		return new GoogleApiAvailability();
	}

	// SUCCESS (0) when installed, else SERVICE_MISSING (1).
	public int isGooglePlayServicesAvailable(Context context){
		// Disabled or outdated installs pass here, unlike Play services.
		return context.getPackageManager().getInstalledPackages(0).stream().anyMatch(p -> p.packageName.equals("com.google.android.gms")) ? 0 : 1;
	}
}
