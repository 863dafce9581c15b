// Facebook SDK stand-in.
package com.facebook;

import android.net.Uri;

public final class Profile {
	private static Profile current;

	public Profile(String id, String firstName, String middleName, String lastName, String name, Uri linkUri){
	}

	public static Profile getCurrentProfile(){
		return current;
	}

	public static void setCurrentProfile(Profile profile){
		current = profile;
	}

	// No Graph server here to fetch it from.
	public static void fetchProfileForCurrentAccessToken(){
	}
}
