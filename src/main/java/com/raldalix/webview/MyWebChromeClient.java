/*
 * Shows each JavaScript alert as a dialog on the activity in the public field, which must be set
 * first, and confirms the alert when OK is pressed.
 */
package com.raldalix.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MyWebChromeClient extends WebChromeClient {
	public Activity activity;

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result){
		new AlertDialog.Builder(activity).setMessage(message)
			.setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm()).show();
		return true;
	}
}
