/*
 * Reports finished page loads, with their URL, and load errors, with their description, to
 * CallOnLoaded and CallOnError on the game object named through setGameObject.
 */
package com.raldalix.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unity3d.player.UnityPlayer;

public class UnityWebViewClient extends WebViewClient {
	String mGameObject;

	public void setGameObject(String gameObject){
		mGameObject = gameObject;
	}

	@Override
	public void onPageFinished(WebView view, String url){
		UnityPlayer.UnitySendMessage(mGameObject, "CallOnLoaded", url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
		UnityPlayer.UnitySendMessage(mGameObject, "CallOnError", description);
	}
}
