/*
 * Runs one Google sign-in step for the Unity game in a short-lived activity and reports the
 * outcome to LoginCallBack on RaldaLixSDKRoot. start puts the request code in an extra. onCreate
 * then either reports at once or opens the Google sign-in screen, whose answer comes back through
 * onActivityResult. Every path ends in SendLogin, which sends the message and finishes the
 * activity.
 */
package com.raldalix.sgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;

/** Google sign-in: 101 answers from the last signed-in account, 102 from the sign-in screen. */
public class GoogleMgrActivity extends Activity {
	public static void start(int requestCode){
		UnityPlayer.currentActivity.startActivity(new Intent(UnityPlayer.currentActivity, GoogleMgrActivity.class).putExtra("requestCode", requestCode));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// A missing extra defaults to 101, so any code but 102 takes the last-account path.
		if(getIntent().getIntExtra("requestCode", 101) == 102){
			startActivityForResult(GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_SIGN_IN).getSignInIntent(), 102);
		}else{
			SendLogin(GoogleSignIn.getLastSignedInAccount(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
		SendLogin(resultCode == RESULT_OK && task.isSuccessful() ? task.getResult() : null);
	}

	private void SendLogin(GoogleSignInAccount account){
		// For example, account id 7 with ID token t7 sends "1;1;7;t7", and no account sends "0;1".
		UnityPlayer.UnitySendMessage("RaldaLixSDKRoot", "LoginCallBack", account == null ? "0;1" : "1;1;" + account.getId() + ";" + account.getIdToken());
		finish();
	}
}
