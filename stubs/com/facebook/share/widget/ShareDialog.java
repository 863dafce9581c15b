// Facebook SDK stand-in.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
	private static final int REQUEST_CODE = 64207;
	private final Activity activity;

	public ShareDialog(Activity activity){
		this.activity = activity;
	}

	public static boolean canShow(Class<?> contentType){
		// contentType is ignored here; the SDK checks the type it can share.
		return FacebookSdk.isFacebookAppInstalled();
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback){
		callbackManager.register(REQUEST_CODE, callback, data -> new Sharer.Result());
	}

	public void show(ShareLinkContent content){
		activity.startActivityForResult(new Intent("com.facebook.SHARE").putExtras(content.values), REQUEST_CODE);
	}
}
