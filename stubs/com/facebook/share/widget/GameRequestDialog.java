// Facebook SDK stand-in.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.model.GameRequestContent;

import java.util.Arrays;
import java.util.List;

public class GameRequestDialog {
	private static final int REQUEST_CODE = 64213;
	private final Activity activity;

	public static final class Result {
		private final Intent data;

		private Result(Intent data){
			this.data = data;
		}

		public String getRequestId(){
			return data.getStringExtra("request");
		}

		public List<String> getRequestRecipients(){
			String to = data.getStringExtra("to");
			return to == null ? List.of() : Arrays.asList(to.split(","));
		}
	}

	public GameRequestDialog(Activity activity){
		this.activity = activity;
	}

	public static boolean canShow(){
		return FacebookSdk.isFacebookAppInstalled();
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback){
		callbackManager.register(REQUEST_CODE, callback, data -> data.hasExtra("request") ? new Result(data) : null);
	}

	public void show(GameRequestContent content){
		// Only starts an activity for this intent, with no web dialog fallback as the SDK has.
		activity.startActivityForResult(new Intent("com.facebook.GAME_REQUEST").putExtras(content.values), REQUEST_CODE);
	}
}
