// Google Play services stand-in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
	static GoogleSignInAccount lastSignedInAccount;

	/**
	 * Ignores context; returns only the account kept in memory, not Play services' stored sign-in.
	 */
	public static GoogleSignInAccount getLastSignedInAccount(Context context){
		return lastSignedInAccount;
	}

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options){
		return new GoogleSignInClient();
	}

	// The sign-in screen answers with the account's user_id and token.
	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data){
		boolean signedIn = data != null && data.hasExtra("user_id") && data.hasExtra("token");
		if(signedIn) lastSignedInAccount = new GoogleSignInAccount(data.getStringExtra("user_id"), data.getStringExtra("token"));
		return new Task<>(signedIn ? lastSignedInAccount : null);
	}
}
