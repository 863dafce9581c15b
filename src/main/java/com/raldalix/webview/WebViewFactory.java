package com.raldalix.webview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewFactory {
	
	public static WebView Create(Activity actvitiy, String gameObject){
		WebView webview = new WebView(actvitiy);
		
		webview.setVisibility(View.GONE);
		webview.setFocusable(true);
		webview.setFocusableInTouchMode(true);
		
		MyWebChromeClient chorme_client = new MyWebChromeClient();
		chorme_client.actvitiy = actvitiy;
		webview.setWebChromeClient(chorme_client);
		
		UnityWebViewClient client = new UnityWebViewClient();
		client.setGameObject(gameObject);
		webview.setWebViewClient(client);
		
		WebSettings webSettings = webview.getSettings();
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptEnabled(true);
		Context context = actvitiy.getApplicationContext();
		webview.addJavascriptInterface(new WebViewInterfaceForJS(context, client), "JavaBridge");
		webSettings.setPluginState(WebSettings.PluginState.ON);
		
		return webview;
	}

}
