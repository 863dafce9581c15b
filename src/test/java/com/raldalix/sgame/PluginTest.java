/*
 * Robolectric tests that drive the plugin through UnityHostExample's helpers, each beginning with
 * start and a set of installed packages. A step string is either a call or answer passed to line,
 * or a "method, message" pair checked against the newest message recorded by UnityPlayer. Tests
 * also check started intents, logs and toasts. Billing runs on the in-memory InAppBillingService,
 * whose pay method plays the user paying.
 */
package com.raldalix.sgame;

import static com.raldalix.sgame.UnityHostExample.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.unity3d.player.UnityPlayer;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
	/**
	 * The split keeps PAY's three trailing empty fields, so its call gets order-1, the JSON and
	 * three empty strings; SHARE gives four strings.
	 */
	static final String SHARE = "FBShare|T|D|https://x.io/c|https://x.io/i.png", PAY = "Pay|order-1|{\"ProductID\":\"gem100\",\"IsSandBox\":\"0\"}|||";

	// The start's lines (a bare method is MainActivity's); "method, message" is the last message.
	static void expect(String... steps) throws Exception {
		for(String step : steps){
			// A step without ", " is a call or an answer. One that starts with an upper-case
			// letter is a MainActivity method, so "FBAutoLogin" becomes
			// "com.raldalix.sgame.MainActivity|FBAutoLogin", while "result|0" or a full class name
			// passes unchanged.
			if(!step.contains(", ")) line(Character.isUpperCase(step.charAt(0)) ? "com.raldalix.sgame.MainActivity|" + step : step);
			else{
				// Only the newest message is compared, after its text up to the first space and
				// its last character are cut; with no message, get(-1) fails.
				String last = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
				assertEquals(step, last.substring(last.indexOf(' ') + 1, last.length() - 1));
			}
		}
	}

	/**
	 * Fails when nothing was logged under tag.
	 */
	static String lastLog(String tag){
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.get(logs.size() - 1).msg;
	}

	/**
	 * With only the Facebook app installed, auto login, restore and login type 6 are expected to
	 * send nothing and start no screen.
	 */
	@Test
	public void startWithoutPlayServicesSetsUpNeitherFacebookNorPurchases() throws Exception {
		start("com.facebook.katana");
		expect("FBAutoLogin", "Restore|0", "Login|{\"Login_Type\":\"6\"}");
		assertTrue(UnityPlayer.messages.isEmpty() && started.isEmpty());
	}

	/**
	 * An OK answer with user_id and token gives 1;1;7;t7, and auto login reuses it until FBLogout.
	 * An OK answer lacking both extras becomes an error in CallbackManager, so OnLoginSDKFail
	 * follows.
	 */
	@Test
	public void facebookLoginAutoLoginLogoutCancelAndError() throws Exception {
		start(ALL);
		expect("FBUILogin", "result|-1|user_id=7|token=t7", "LoginCallBack, 1;1;7;t7", "FBAutoLogin",
				"LoginCallBack, 1;1;7;t7", "FBLogout", "FBAutoLogin", "LoginCallBack, 0;1", "Login|{\"Login_Type\":\"4\"}",
				"result|0", "LoginCallBack, 0;1", "FBUILogin", "result|-1", "OnLoginSDKFail, 0;1");
	}

	/**
	 * The first like's login is canceled and reports 0. The invite logs in, and its game request
	 * answer gives "42;a;b;". started then holds both logins, the game request and the like view,
	 * in that order.
	 */
	@Test
	public void facebookLikeAndInviteLogInFirstThenShare() throws Exception {
		start(ALL);
		expect("FBLike|https://x.io/like", "result|0", "OnEndOfFacebookLike, 0", "FBAppInvite|Play|Join me|lvl=3",
				"result|-1|user_id=1|token=t", "result|-1|request=42|to=a,b", "OnEndOfFacebookAppInvite, 42;a;b;",
				"FBLike|https://x.io/like", "OnEndOfFacebookLike, 1",
				SHARE, "result|-1", "OnEndOfFacebookShare, 1");
		assertEquals("WEB_ONLY", started.get(0).getStringExtra("login_behavior"));
		assertEquals("https://x.io/like", started.get(3).getDataString());
	}

	/**
	 * With only Play services installed, 1.99 is logged as a purchase, "abc" is expected to log an
	 * exception, and sharing shows the install toast.
	 */
	@Test
	public void facebookLogPurchaseOfANumberAndShareWithoutTheApp() throws Exception {
		start("com.google.android.gms");
		expect("FBLogPurchase|1.99|USD", "FBLogPurchase|abc|USD",
				SHARE, "OnEndOfFacebookShare, 0");
		assertEquals("logPurchase 1.99 USD", lastLog("AppEventsLogger"));
		assertEquals("FBLogPurchase exception", lastLog("FBLogPurchase"));
		assertEquals("Please Install Facebook App First!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void googleLoginAutoLoginSignOutAndCancel() throws Exception {
		start(ALL);
		expect("GOLogin", "result|-1|user_id=g|token=gt", "LoginCallBack, 1;1;g;gt", "GOAutoLogin",
				"LoginCallBack, 1;1;g;gt", "GOSignOut", "GOAutoLogin", "LoginCallBack, 0;1",
				"Login|{\"Login_Type\":\"6\"}", "result|0", "LoginCallBack, 0;1");
		assertEquals(6, started.size());
	}

	/**
	 * billing.pay records the purchase, and its result is answered directly. The purchase stays
	 * restorable until PayFinishSuc is expected to consume it, after which both queries report 0.
	 */
	@Test
	public void paidPurchaseIsRestoredUntilConsumed() throws Exception {
		start(ALL);
		expect(PAY);
		assertEquals("order-1", started.get(0).getStringExtra("developerPayload"));
		Intent paid = billing.pay(started.get(0));
		String purchase = "1;" + paid.getStringExtra("INAPP_PURCHASE_DATA") + ";" + paid.getStringExtra("INAPP_DATA_SIGNATURE");
		answer(-1, paid);
		expect("PayCallBack, " + purchase, "Restore|0", "RestoreCallBack, gem100;", "RestoreProductID|gem100", "PayCallBack, " + purchase,
				"PayFinishSuc|gem100|s-1", "Restore|0", "RestoreCallBack, 0", "RestoreProductID|gem100", "PayCallBack, 0");
	}

	/**
	 * A result with request code 1 must add no third message.
	 */
	@Test
	public void purchaseCanceledUnpaidOrOtherRequestCodeIsNotPaid() throws Exception {
		start(ALL);
		expect(PAY, "result|0", "PayCallBack, 0", PAY, "result|-1", "PayCallBack, 0");
		shadowOf(main.get()).callOnActivityResult(1, -1, new Intent());
		assertEquals(2, UnityPlayer.messages.size());
	}

	@Test
	public void lifecycleLogsAppEventsAndRecreatesHandlers() throws Exception {
		start(ALL);
		main.recreate();
		expect(PAY, "result|0", "PayCallBack, 0", "FBUILogin", "result|0", "LoginCallBack, 0;1");
		assertEquals("activateApp com.raldalix.sgame", lastLog("AppEventsLogger"));
		main.pause().stop();
		assertEquals("deactivateApp com.raldalix.sgame", lastLog("AppEventsLogger"));
		main.destroy();
		assertEquals(2, shadowOf(main.get().getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void webViewReportsToItsGameObjectAndShowsAlerts() throws Exception {
		start(ALL);
		expect("com.raldalix.webview.WebViewFactory|Create|Web", "js|hi", "CallFromJS, hi", "loaded|https://x.io/",
				"CallOnLoaded, https://x.io/", "alert|Hello");
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host not found", "https://x.io/");
		expect("CallOnError, host not found");
		assertEquals("Hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
