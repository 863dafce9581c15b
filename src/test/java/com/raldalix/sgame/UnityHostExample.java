/*
 * Robolectric harness that plays a device for the Unity plugin. start resets plugin statics,
 * installs the listed packages, binds the in-memory billing service to Play's billing intent and
 * launches the app's launcher activity. line runs one scripted step: a static call as Unity makes
 * it, a web view event, or an answer to the waiting screen. settle then drains the looper and
 * launches started activities, noting which screen awaits a result, and answer delivers that
 * result. run reads steps from the file named by the calls property, and PluginTest reuses the
 * same helpers.
 */
package com.raldalix.sgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import com.android.vending.billing.InAppBillingService;
import com.facebook.AccessToken;
import com.raldalix.webview.WebViewInterfaceForJS;
import com.unity3d.player.UnityPlayer;
import java.lang.reflect.*;
import java.nio.file.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.*;

/** The start (see README); the tests take its steps. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	static final String ALL = "com.google.android.gms,com.facebook.katana";
	/**
	 * top is the newest launched activity; resultTo and requestCode mark the screen awaiting an
	 * answer; toasts and dialogs count what was already printed.
	 */
	static ActivityController<? extends Activity> main;
	static InAppBillingService billing;
	static List<Intent> started = new ArrayList<>();
	static Activity top, resultTo;
	static WebView web;
	static int requestCode, toasts, dialogs;

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		// installed lists comma-separated packages and defaults to ALL; blank lines and lines
		// starting with # in the calls file are skipped.
		start(System.getProperty("installed", ALL));
		for(String line : Files.readAllLines(Paths.get(System.getProperty("calls")))){
			if(!line.isBlank() && !line.startsWith("#")) line(line);
		}
		main.pause().stop().destroy();
	}

	// The device: a new app process (Robolectric keeps statics), packages, billing, the launcher.
	static void start(String installed) throws Exception {
		// Each non-primitive static field of these classes returns to null; primitive ones keep
		// their earlier values.
		for(Class<?> c : List.of(MainActivity.class, FacebookHandler.class, IabForUnity.class)){
			for(Field f : c.getDeclaredFields()){
				f.setAccessible(true);
				if(Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) f.set(null, null);
			}
		}
		AccessToken.setCurrentAccessToken(null);
		UnityPlayer.messages.clear();
		Application app = RuntimeEnvironment.getApplication();
		for(String name : installed.split(",")){
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		billing = new InAppBillingService(app);
		// Same action and package that IabForUnity binds with, so its bindService reaches this
		// billing service.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Billing"), billing);
		started.clear();
		resultTo = null;
		main = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
		ActivityController<? extends Activity> activity =
				Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		top = activity.get();
		return activity;
	}

	static void line(String line) throws Exception {
		// -1 keeps trailing empty fields: "a|b||" gives four.
		String[] f = line.split("\\|", -1);
		try{
			if(f[0].equals("result")){
				Intent data = new Intent();
				// Each later field is key=value split at the first '=', so "to=a,b" gives extra to
				// = "a,b"; a field without '=' throws and is printed.
				for(int i = 2; i < f.length; i++) data.putExtra(f[i].split("=", 2)[0], f[i].split("=", 2)[1]);
				answer(Integer.parseInt(f[1]), data);
			}
			else if(f[0].equals("js")) ((WebViewInterfaceForJS) shadowOf(web).getJavascriptInterface("JavaBridge")).call(f[1]);
			else if(f[0].equals("loaded")) shadowOf(web).getWebViewClient().onPageFinished(web, f[1]);
			else if(f[0].equals("alert")) shadowOf(web).getWebChromeClient().onJsAlert(web, null, f[1], null);
			else{
				// Unity's CallStatic: an Activity parameter gets the current activity.
				Method m = Arrays.stream(Class.forName(f[0]).getMethods()).filter(x -> x.getName().equals(f[1])).findFirst().get();
				// Overloads are not told apart: the first public method with that name is taken
				// and invoked without an instance, so it must be static.
				Object[] args = new Object[m.getParameterCount()];
				// For example, "...MainActivity|FBLogPurchase|1.99|USD" passes "1.99" and "USD";
				// too few fields throw.
				for(int i = 0, next = 2; i < args.length; i++) args[i] = m.getParameterTypes()[i] == Activity.class ? UnityPlayer.currentActivity : f[next++];
				if(m.invoke(null, args) instanceof WebView view) web = view;
			}
		}catch(Exception e){
			// Printed, not rethrown, so the script goes on; a reflective call shows what its
			// method threw.
			System.out.println("exception: " + (e instanceof InvocationTargetException ? e.getCause() : e));
		}
		settle();
		for(; toasts < ShadowToast.shownToastCount(); toasts++) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		for(List<Dialog> shown = ShadowDialog.getShownDialogs(); dialogs < shown.size(); dialogs++){
			System.out.println("dialog: " + shadowOf((AlertDialog) shown.get(dialogs)).getMessage());
		}
	}

	// Android: runs the looper, launches started activities, notes the result screen.
	static void settle() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		// A plain startActivity records request code -1, so only a start for a result sets the
		// screen to answer.
		for(IntentForResult next; (next = shadowOf(main.get()).getNextStartedActivityForResult()) != null; ){
			System.out.println("started: " + next.intent.toUri(0));
			started.add(next.intent);
			if(next.requestCode >= 0){
				// A finishing requester hands its result to main; a newer request replaces an
				// older one.
				resultTo = top.isFinishing() ? main.get() : top;
				requestCode = next.requestCode;
			}
			// Implicit intents, such as the Facebook login, are recorded but not launched.
			if(next.intent.getComponent() != null) launch(next.intent);
		}
	}

	// The user answers that screen: -1 OK, 0 canceled.
	static void answer(int resultCode, Intent data) throws Exception {
		// resultTo is cleared after delivery, so each screen is answered once.
		if(resultTo == null) throw new IllegalStateException("no screen waits");
		shadowOf(resultTo).callOnActivityResult(requestCode, resultCode, data);
		resultTo = null;
		settle();
	}
}
