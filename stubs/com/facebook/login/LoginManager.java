// Facebook SDK stand-in.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
	private static final int REQUEST_CODE = 64206;
	private static final LoginManager instance = new LoginManager();
	/**
	 * Null until set, unlike the SDK's NATIVE_WITH_FALLBACK default, so logging in first throws.
	 */
	private LoginBehavior loginBehavior;

	public static LoginManager getInstance(){
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback){
		callbackManager.register(REQUEST_CODE, callback, data -> {
			if(!data.hasExtra("user_id") || !data.hasExtra("token")){
				return null;
			}
			AccessToken.setCurrentAccessToken(new AccessToken(data.getStringExtra("token"), data.getStringExtra("user_id")));
			return new LoginResult();
		});
	}

	public void setLoginBehavior(LoginBehavior loginBehavior){
		this.loginBehavior = loginBehavior;
	}

	/**
	 * Permissions are ignored.
	 */
	public void logInWithReadPermissions(Activity activity, Collection<String> permissions){
		activity.startActivityForResult(new Intent("com.facebook.LOGIN").putExtra("login_behavior", loginBehavior.name()), REQUEST_CODE);
	}

	public void logOut(){
		AccessToken.setCurrentAccessToken(null);
	}
}
