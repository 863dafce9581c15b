// Google Play services stand-in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
	public Intent getSignInIntent(){
		return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
	}

	/**
	 * Returns no Task, unlike Play services.
	 */
	public void signOut(){
		GoogleSignIn.lastSignedInAccount = null;
	}
}
