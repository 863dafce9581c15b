/*
 * Lets page JavaScript send a message to CallFromJS on the client's game object. The object is
 * read at each call, so setGameObject may come after construction.
 */
package com.raldalix.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.unity3d.player.UnityPlayer;

public class WebViewInterfaceForJS {
	private UnityWebViewClient mClient;

	public WebViewInterfaceForJS(Context context, UnityWebViewClient client){
		mClient = client;
	}

	@JavascriptInterface
	public void call(String message){
		UnityPlayer.UnitySendMessage(mClient.mGameObject, "CallFromJS", message);
	}
}
