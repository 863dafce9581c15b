/*
 * Builds a WebView for Unity that starts hidden and focusable. It has a chrome client that holds
 * the activity, a UnityWebViewClient bound to the named game object, and JavaScript enabled with a
 * bridge object exposed to pages as JavaBridge.
 */
package com.raldalix.webview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewFactory {
	
	public static WebView Create(Activity activity, String gameObject){
		WebView webview = new WebView(activity);
		
		// Starts as GONE, so nothing shows until the caller changes its visibility.
		webview.setVisibility(View.GONE);
		webview.setFocusable(true);
		webview.setFocusableInTouchMode(true);
		
		MyWebChromeClient chromeClient = new MyWebChromeClient();
		chromeClient.activity = activity;
		webview.setWebChromeClient(chromeClient);
		
		UnityWebViewClient client = new UnityWebViewClient();
		client.setGameObject(gameObject);
		webview.setWebViewClient(client);
		
		WebSettings webSettings = webview.getSettings();
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptEnabled(true);
		Context context = activity.getApplicationContext();
		// The bridge gets the application context rather than the activity, and it shares the same
		// client instance that is set on the WebView.
		webview.addJavascriptInterface(new WebViewInterfaceForJS(context, client), "JavaBridge");
		webSettings.setPluginState(WebSettings.PluginState.ON);
		
		return webview;
	}

}
