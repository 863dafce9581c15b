/*
 * Creates one handler per process that starts the Facebook SDK, registers login, share and
 * game-request callbacks on a single CallbackManager, and reports every outcome to Unity as a
 * string message. Like and invite flows share the login flow: they set LoginState and store their
 * inputs in fields, start a login, and the login callback reads LoginState to resume the like or
 * invite or to report login info. The SDK delivers dialog results through
 * CallbackManager.onActivityResult, so the activity must forward its results to the manager from
 * GetLoginCallbackMgr. mActivity and mHandler are static, so the handler and its activity outlive
 * callers until onDestroy clears the handler.
 */
package com.raldalix.sgame;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import bolts.AppLinks;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoggingBehavior;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.unity3d.player.UnityPlayer;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;

import org.json.JSONObject;

/**
 * Bridges the Facebook SDK to Unity. Every outcome is sent as a string to the object
 * "RaldaLixSDKRoot", where "0" means cancel or failure.
 */
public class FacebookHandler {
	// Which action triggered the pending login: default login, page like, or app invite
	private int LoginState = 0;
	/**
	 * Mode values compared against LoginState; LoginDefault is 0, the same as LoginState's initial
	 * value, so an untouched handler treats a login as a plain login.
	 */
	private static int LoginLike = 1;
	private static int LoginDefault = 0;
	private static int LoginAppInvite = 2;
	/**
	 * Static, so each new handler overwrites the activity used by all later dialogs, toasts and
	 * intents.
	 */
	private static MainActivity	mActivity			  = null;
	private static FacebookHandler mHandler = null;
	private CallbackManager callbackMgr;
	private String likeUrl;
	private ShareDialog shareDialog;
	private GameRequestDialog requestDialog;
	private String mInviteTitle = "";
	private String mInviteMessage = "";
	private String mInviteExtra = "";
	private AccessTokenTracker accessTokenTracker;
	private ProfileTracker profileTracker;
	
	/**
	 * InitSdk runs inside the constructor, so the activity must already be usable (application
	 * context, intent) when the handler is built.
	 */
	public FacebookHandler(MainActivity activity)
	{
		mActivity = activity;
		InitSdk();
	}
	
	/**
	 * The handler is created lazily; until onDestroy, later calls ignore their Activity argument.
	 */
	public static FacebookHandler getInstance(MainActivity activity){
		// After onDestroy nulls mHandler, the next call builds a new handler, re-running InitSdk
		// with the new activity and registering fresh callbacks.
		if(mHandler == null){
			mHandler = new FacebookHandler(activity);
		}
		
		return mHandler;
	}
	
	/**
	 * Stopping both trackers ends their token and profile change notifications; mActivity is not
	 * cleared and stays until the next handler replaces it.
	 */
	public void onDestroy(){
		accessTokenTracker.stopTracking();
		profileTracker.stopTracking();
		mHandler = null;
	}
	
	public CallbackManager GetLoginCallbackMgr(){
		return callbackMgr;
	}
	
	private void InitSdk() {
		// SDK initialization has to come before every other SDK call below, including activateApp
		// and the dialogs.
		FacebookSdk.sdkInitialize(mActivity.getApplicationContext());
		AppEventsLogger.activateApp(mActivity);
		

		callbackMgr = CallbackManager.Factory.create();
		// A single login callback serves all three flows; LoginState is only reset to LoginDefault
		// by DoLogin, so it keeps the last like or invite mode until then.
		LoginManager.getInstance().registerCallback(callbackMgr, new FacebookCallback<LoginResult>(){

			@Override
			public void onSuccess(LoginResult loginResult) {
				if(LoginState == LoginLike){
					DoLike();
				}
				else if(LoginState == LoginAppInvite){
					_DoInvite();
				}
				else{
					String loginInfo = GetLoginInfo(AccessToken.getCurrentAccessToken(),Profile.getCurrentProfile());
					UnityPlayer.UnitySendMessage("RaldaLixSDKRoot", "LoginCallBack",loginInfo);
				}
				
			}

			@Override
			public void onCancel() {
				if(LoginState == LoginLike){
					UnityPlayer.UnitySendMessage("RaldaLixSDKRoot", "OnEndOfFacebookLike","0");
				}
				else if(LoginState == LoginAppInvite){
					UnityPlayer.UnitySendMessage("RaldaLixSDKRoot", "OnEndOfFacebookAppInvite","0");
				}
				else{
					// Cancel reports "0;1" on LoginCallBack, while an error goes to a separate
					// OnLoginSDKFail message with the same payload.
					UnityPlayer.UnitySendMessage("RaldaLixSDKRoot", "LoginCallBack","0;1");
				}
			}

			@Override
			public void onError(FacebookException error) {
				if(LoginState == LoginLike){
					UnityPlayer.UnitySendMessage("RaldaLixSDKRoot", "OnEndOfFacebookLike","0");
				}
				else if(LoginState == LoginAppInvite){
					UnityPlayer.UnitySendMessage("RaldaLixSDKRoot", "OnEndOfFacebookAppInvite","0");
				}
				else{
					UnityPlayer.UnitySendMessage("RaldaLixSDKRoot", "OnLoginSDKFail","0;1");
				}
			}});
		
		
		// On each token change the new token is stored as current and a /me request rebuilds the
		// current Profile from the response; a null response object clears the profile.
		accessTokenTracker = new AccessTokenTracker() {
		    @Override
		    protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
		      AccessToken.setCurrentAccessToken(currentAccessToken);
		      GraphRequest request = GraphRequest.newMeRequest(
		              currentAccessToken,
		              new GraphRequest.GraphJSONObjectCallback() {
		                    @Override
		                    public void onCompleted(
		                      JSONObject object,
		                      GraphResponse response) {

		                        if (object == null) {
		                            Profile.setCurrentProfile(null);
		                        } else {
		                            // optString returns an empty string, not null, for an absent
		                            // key, so these null checks pass and missing fields become
		                            // empty strings; only id, name and link are requested, so
		                            // first, middle and last name come back empty.
		                            String id = object.optString("id");
		                            if (id != null) {
		                              String link = object.optString("link");
		                              Profile profile = new Profile(id, object.optString("first_name"),
		                                object.optString("middle_name"), object.optString("last_name"), object.optString("name"),
		                                link != null ? Uri.parse(link) : null);
		                               Profile.setCurrentProfile(profile);
		                            }
		                        }
		                    }
		                }
		  );
		  Bundle parameters = new Bundle();
		  parameters.putString("fields", "id,name,link");
		  request.setParameters(parameters);
		  // Request logging is enabled before the /me call executes, so it is logged.
		  FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);
		  request.executeAsync();
		    }
		};
		
		profileTracker = new ProfileTracker() {
			@Override 
			protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) { 
				Profile.setCurrentProfile(currentProfile);
			}
		};
        
		// Fetches the profile for any token restored at startup, on the UI thread of Unity's
		// current activity.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() 
			{
				FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);
				Profile.fetchProfileForCurrentAccessToken();
			}
		});
		
		AppLinkData.fetchDeferredAppLinkData(
                mActivity.getApplicationContext(),
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData)
                    {
                        
                    }
                }
        );
		
		shareDialog = new ShareDialog(mActivity);
		// Share results map to "1" for success and "0" for both cancel and error, so Unity cannot
		// tell those two apart.
		shareDialog.registerCallback(callbackMgr,new FacebookCallback<Sharer.Result>(){

			@Override
			public void onSuccess(Sharer.Result result) {
				Log.d( "FacebookShare", "success");
				UnityPlayer.UnitySendMessage("RaldaLixSDKRoot", "OnEndOfFacebookShare","1");
			}

			@Override
			public void onCancel() {
				Log.d( "FacebookShare", "Cancel");
				UnityPlayer.UnitySendMessage("RaldaLixSDKRoot", "OnEndOfFacebookShare","0");
			}

			@Override
			public void onError(FacebookException error) {
				Log.d( "FacebookShare", "some error happen" + error.getMessage());
				UnityPlayer.UnitySendMessage("RaldaLixSDKRoot", "OnEndOfFacebookShare","0");
			}});
		
		requestDialog = new GameRequestDialog(mActivity);
		requestDialog.registerCallback(callbackMgr,new FacebookCallback<GameRequestDialog.Result>(){

			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				// Result format: requestId;recipient1;recipient2;...
				List<String> ids = result.getRequestRecipients();
				// Example: request id 123 with recipients 4 and 5 gives "123;4;5;", always ending
				// with a separator; with no recipients it is "123;".
				String idstr = result.getRequestId() + ";";
				for(int i=0;i<ids.size();i++)
				{
					idstr+=ids.get(i);
					idstr+=";";
				}
				Log.d( "Facebook", "GameRequestDialog res" + idstr);
				UnityPlayer.UnitySendMessage("RaldaLixSDKRoot", "OnEndOfFacebookAppInvite",idstr);
			}

			@Override
			public void onCancel() {
				Log.d( "Facebook", "GameRequestDialog cancel");
				UnityPlayer.UnitySendMessage("RaldaLixSDKRoot", "OnEndOfFacebookAppInvite","0");
			}

			@Override
			public void onError(FacebookException error) {
				Log.d( "Facebook", "GameRequestDialog error:"+error.getMessage());
				UnityPlayer.UnitySendMessage("RaldaLixSDKRoot", "OnEndOfFacebookAppInvite","0");
			}});
		
        // The inbound App Link target is only logged.
        Uri targetUrl =
                AppLinks.getTargetUrlFromInboundIntent(mActivity, mActivity.getIntent());
        if (targetUrl != null) {
          Log.i("Activity", "App Link Target URL: " + targetUrl.toString());
        }
	}
	
	/**
	 * Example: user id 42 with token T gives "1;1;42;T"; a null token gives an empty string.
	 */
	private String GetLoginInfo(AccessToken accessToken,Profile curProfile)
	{
		String loginInfo = "";
		if (accessToken != null) 
        {  
			loginInfo = loginInfo + "1;1;"+ accessToken.getUserId() + ";" + accessToken.getToken();  
        }
		
		return loginInfo;
	}
	
	/**
	 * With a cached token Unity gets the login info at once and no login UI opens; otherwise the
	 * native app is tried with fallback, and the result arrives later through the login callback.
	 */
	public void DoLogin(){
		LoginState = LoginDefault;
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if(accessToken != null){
			String loginInfo = GetLoginInfo(accessToken,Profile.getCurrentProfile());
			UnityPlayer.UnitySendMessage("RaldaLixSDKRoot", "LoginCallBack",loginInfo);
		}
		else{
			LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
			LoginManager.getInstance().logInWithReadPermissions(mActivity, null);
		}
	}
	
	/**
	 * Never opens login UI; with no token it sends "0;1", the same payload as a cancelled login.
	 */
	public void AutoLogin()
	{	
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		
		if(accessToken != null)
		{
			String loginInfo = GetLoginInfo(accessToken,Profile.getCurrentProfile());
			UnityPlayer.UnitySendMessage("RaldaLixSDKRoot", "LoginCallBack",loginInfo);
		}
		else
		{
			UnityPlayer.UnitySendMessage("RaldaLixSDKRoot", "LoginCallBack", "0;1");
		}
		
	}
	
	public void Logout(){
		// Clears the current token; no message is sent to Unity here.
		LoginManager.getInstance().logOut();
	}
	
	/**
	 * currency must be a code such as "USD". Currency.getInstance throws
	 * IllegalArgumentException for an unknown code.
	 */
	public void LogPurchase(Double price,String currency){
		// A null price throws NullPointerException at doubleValue().
		AppEventsLogger logger = AppEventsLogger.newLogger(mActivity);
		logger.logPurchase(BigDecimal.valueOf(price.doubleValue()), Currency.getInstance(currency));
	}
	
	public void LikePage(String url)
	{
		// The URL is stored before any login so DoLike can read it once the asynchronous login
		// callback resumes the flow.
		likeUrl = url;
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if(accessToken != null){
			DoLike();
		}
		else{
			LoginState = LoginLike;
			// Sets web-only login behavior, which also stays in effect for later logins until
			// DoLogin sets its own.
			LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
			LoginManager.getInstance().logInWithReadPermissions(mActivity, null);
		}
		
	}
	
	
	private void DoLike()
	{
		// Opens the URL with a VIEW intent and reports "1" as soon as the activity starts, not
		// whether the page was actually liked.
		Intent it = new Intent("android.intent.action.VIEW",Uri.parse(likeUrl));
		UnityPlayer.currentActivity.startActivity(it);
		UnityPlayer.UnitySendMessage("RaldaLixSDKRoot", "OnEndOfFacebookLike","1");
	}
	
	public void ShareLink(String title,String desc,String contentUrl,String imageUrl)
	{
		ShareLinkContent content = new ShareLinkContent.Builder()
			.setContentTitle(title)
			.setContentDescription(desc)
			.setContentUrl(Uri.parse(contentUrl))
			.setImageUrl(Uri.parse(imageUrl))
			.build();
		
		// When the dialog cannot be shown, a toast is posted to the UI thread, since Toast needs a
		// Looper thread, and "0" is sent so Unity stops waiting.
		if(ShareDialog.canShow(content.getClass())){
			shareDialog.show(content);
		}else{
			mActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					Toast toast = Toast.makeText(mActivity.getApplicationContext(), "Please Install Facebook App First!", Toast.LENGTH_SHORT);
					toast.show();
				}});
			
			UnityPlayer.UnitySendMessage("RaldaLixSDKRoot", "OnEndOfFacebookShare","0");
		}
		
	}

	public void AppInvite(String title,String message,String extra) {
		// Inputs are kept in fields because, without a token, _DoInvite runs later from the login
		// callback rather than from here.
		mInviteMessage = message;
		mInviteTitle = title;
		mInviteExtra = extra;
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if(accessToken == null){
			LoginState = LoginAppInvite;
			LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
			LoginManager.getInstance().logInWithReadPermissions(mActivity, null);
		}
		else{
			_DoInvite();
		}
	}
	
	private void _DoInvite(){
		GameRequestContent content = new GameRequestContent.Builder()
				.setMessage(mInviteMessage)
				.setTitle(mInviteTitle)
				.setData(mInviteExtra)
				.build();
		
		// Same fallback as sharing: toast on the UI thread and "0" to OnEndOfFacebookAppInvite, so
		// Unity gets exactly one end message either way.
		if(GameRequestDialog.canShow()){
			requestDialog.show(content);
		}else{
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast toast = Toast.makeText(mActivity.getApplicationContext(), "Please Install Facebook App First!", Toast.LENGTH_SHORT);
					toast.show();
					
				}});
			
			UnityPlayer.UnitySendMessage("RaldaLixSDKRoot", "OnEndOfFacebookAppInvite","0");
		}
		
	}
}
