/*
 * Hosts the Unity game and exposes static entry points that Unity calls for Facebook login,
 * sharing and purchase logging, Google sign-in, and Google in-app billing. On creation it stores
 * itself in a static field. Only when Google Play services report available does it create the
 * FacebookHandler and IabForUnity instances that the static methods share. Lifecycle callbacks
 * pass activity results to both helpers and report app activation to the Facebook event logger.
 * onDestroy disposes the helpers so that a later onCreate builds new ones.
 */
package com.raldalix.sgame;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.raldalix.main_activity.RaldaLixMainActivity;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends RaldaLixMainActivity {
	/**
	 * Static so that Unity's static calls can reach it; it stays null if Play services were
	 * unavailable at init, and onDestroy clears it again.
	 */
	private static FacebookHandler 	mHandler = null;
	private static IabForUnity		mIabForUnity = null;
	private static MainActivity mActivity = null;
	private static GoogleApiClient mGoogleApiClient = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		init();
	}
	
	private void init(){
		mActivity = this;
		// The null checks keep an existing helper across calls; each helper is created only when
		// Play services are available at this moment.
		if(mHandler == null && GooglePlayJudge() != false)
		{
			mHandler = FacebookHandler.getInstance(mActivity);	
		}
		
		if( mIabForUnity == null && GooglePlayJudge() != false)
		{
			mIabForUnity = IabForUnity.GetInstance(mActivity);
		}
	}
	
	/**
	 * Returns true only when isGooglePlayServicesAvailable yields 0, the success result; any other
	 * status gives false. It reads mActivity, so it must run after init has set it.
	 */
	private static Boolean GooglePlayJudge(){
		GoogleApiAvailability  googleApiAvailability = GoogleApiAvailability.getInstance();
		int status = googleApiAvailability.isGooglePlayServicesAvailable(mActivity);
		Log.d("MainActivity", "status = " + status);
		if(status != 0){
			return false;
		}
		return true;
	}
	
	@Override
	protected void onPause(){
		super.onPause();
	}
	
	@Override
	public void finish(){
		super.finish();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy(); 
		if(mHandler != null) mHandler.onDestroy();
		if(mIabForUnity != null) mIabForUnity.Dispose();
		// Nulling the statics after disposal lets the null checks in init create fresh instances
		// when the activity is created again.
		mHandler = null;
		mIabForUnity = null;
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		  AppEventsLogger.activateApp(this);
	}

	@Override
	protected void onStop() {
	    super.onStop();
	    AppEventsLogger.deactivateApp(this);
	}
	
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 if(mHandler != null)
			mHandler.GetLoginCallbackMgr().onActivityResult(requestCode, resultCode, data);
		 // The billing helper is looked up with GetInstance on Unity's current activity rather
		 // than read from mIabForUnity.
		 IabForUnity.GetInstance(UnityPlayer.currentActivity).handleActivityResult(requestCode, resultCode, data);
	  }	
	  
	public  static void FBUILogin(){
		mHandler.DoLogin();
	}
	public static void FBAutoLogin(){
		mHandler.AutoLogin();
	}
	public static void FBLogout(){
		mHandler.Logout();
	}
	
	public static void FBLogPurchase(String price,String currency )
	{
		try
		{
			// The price arrives as text; an unparsable value such as "abc" is only logged, and no
			// purchase is reported.
			mHandler.LogPurchase(Double.parseDouble(price), currency);
		}
		catch(NumberFormatException e)
		{
			Log.d("FBLogPurchase","FBLogPurchase exception");
		}
		
	}
	
	public static void FBLike(String url)
	{
		mHandler.LikePage(url);
	}
	
	 public static void FBShare(String title, String desc, String contentUrl, String imageUrl)
	{
		 Log.d("main","facebook share...");
		 mHandler.ShareLink(title, desc, contentUrl, imageUrl );
	}
		 
	public static void FBAppInvite(String title, String message, String extra){
		mHandler.AppInvite(title, message, extra);
	}	
	
	public static void GOLogin(){
		GoogleMgrActivity.start(102);
    }
	
	public static void GOAutoLogin(){
    	GoogleMgrActivity.start(101);
    }
	public static void GOSignOut(){
		GoogleSignIn.getClient(mActivity, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
	}
    
/////////////////////////////////////////////////////////////////////////////////////////////////////
    
  //unity call sdk page
    public static void Login(String strLoginJson){
		JSONObject json=null;
		try{
			json = new JSONObject(strLoginJson);
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		// Login_Type "6" starts the Google sign-in activity with code 102, but only when Play
		// services are available; "4" starts the Facebook login; any other value does nothing.
		String strLoginType = json.optString("Login_Type");
		Log.d("MainActivity","LoginType=="+strLoginType);
		if(strLoginType.equals("6"))
		{
			if(GooglePlayJudge() == true)
			{
				GoogleMgrActivity.start(102);
			}
		}else if(strLoginType.equals("4")){
			mHandler.DoLogin();
		}
    } 
    
    public static void Pay(String strOrder, String strJson,String strCustom, String strParam, String strServerParam){
    	
    	String strProductID="";
    	String strSandBox = "";
    	try{
    		// ProductID and IsSandBox must both be present; if parsing fails, the empty defaults
    		// are what reach GoogleIabBuy.
    		JSONObject jsonObj             = new JSONObject(strJson);
    		strProductID = jsonObj.getString("ProductID");
    		strSandBox = jsonObj.getString("IsSandBox");
    	}catch(JSONException e){
			e.printStackTrace();
		}
    	mIabForUnity.GoogleIabBuy(strProductID,strOrder,strSandBox);
    	
    } 
	
    public static void Restore(String strSandBox){
    	if(GooglePlayJudge() == true)
		{
    		mIabForUnity.GoogleRePurchases(strSandBox);
		}
    }
    
    public static void RestoreProductID(String strProductID){
    	mIabForUnity.verifyDeveloperPayload(strProductID);
    }
    
    public static void PayFinishSuc(String strProductID, String strSerialnumber){
    	// Consumes the product through the billing helper; only the product id is passed on.
    	mIabForUnity.GoogleConsumeProduct(strProductID);
    }
	
}
