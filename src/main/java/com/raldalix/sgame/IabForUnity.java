/*
 * Connects Google Play's in-app billing service (API version 3, "inapp" products) to Unity, which
 * gets its answers through PayCallBack and RestoreCallBack on RaldaLixSDKRoot. GetInstance creates
 * one shared instance that binds the service. The binder arrives later through mServiceConn, and
 * every billing call goes through mService. A purchase opens Play's screen from the bound
 * activity, and the host activity must hand that screen's result to handleActivityResult. Restore,
 * verify and consume all read the owned list from OwnedPurchases, and Dispose unbinds the service
 * and drops the instance.
 */
package com.raldalix.sgame;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IabForUnity {
	private static final int RC_REQUEST = 10001;
	/**
	 * Holds the first instance: later GetInstance calls ignore their activity argument until
	 * Dispose clears this field.
	 */
	private static IabForUnity mInstance = null;
	private Activity mActivity;
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
	};

	private IabForUnity(Activity activity){
		mActivity = activity;
		// setPackage makes the intent explicit, which bindService requires from Android 5.0 on.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		mActivity.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
	}

	public static IabForUnity GetInstance(Activity activity){
		if(mInstance == null){
			mInstance = new IabForUnity(activity);
		}
		return mInstance;
	}

	/**
	 * Sends the order string as developer payload. On response code 0 the Play purchase screen
	 * opens and PayCallBack comes later from handleActivityResult. Any other code, or a remote or
	 * send failure, sends "0" at once.
	 */
	public void GoogleIabBuy(String productId, String order, String sandBox){
		try{
			Bundle buyIntentBundle = mService.getBuyIntent(3, mActivity.getPackageName(), productId, "inapp", order);
			if(buyIntentBundle.getInt("RESPONSE_CODE") == 0){
				PendingIntent buyIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				mActivity.startIntentSenderForResult(buyIntent.getIntentSender(), RC_REQUEST, new Intent(), 0, 0, 0);
				return;
			}
		}catch(RemoteException | IntentSender.SendIntentException e){
			e.printStackTrace();
		}
		UnityPlayer.UnitySendMessage("RaldaLixSDKRoot", "PayCallBack", "0");
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data){
		if(requestCode != RC_REQUEST){
			return false;
		}
		// data may be null for a canceled screen, so it is checked before its extras are read;
		// purchase data D with signature S sends "1;D;S".
		boolean paid = resultCode == Activity.RESULT_OK && data != null && data.hasExtra("INAPP_PURCHASE_DATA");
		UnityPlayer.UnitySendMessage("RaldaLixSDKRoot", "PayCallBack",
				paid ? "1;" + data.getStringExtra("INAPP_PURCHASE_DATA") + ";" + data.getStringExtra("INAPP_DATA_SIGNATURE") : "0");
		return true;
	}

	/**
	 * Each owned id is followed by a semicolon, so gem100 and coin5 give "gem100;coin5;"; none
	 * owned, or a failed query, gives "0".
	 */
	public void GoogleRePurchases(String sandBox){
		String products = "";
		for(String[] purchase : OwnedPurchases()){
			products += purchase[0] + ";";
		}
		UnityPlayer.UnitySendMessage("RaldaLixSDKRoot", "RestoreCallBack", products.isEmpty() ? "0" : products);
	}

	/**
	 * No payload is compared: the method finds productId among owned purchases and sends
	 * "1;data;signature", or "0" when it is not owned. With several matches, the last one wins.
	 */
	public void verifyDeveloperPayload(String productId){
		String payInfo = "0";
		for(String[] purchase : OwnedPurchases()){
			if(purchase[0].equals(productId)){
				payInfo = "1;" + purchase[1] + ";" + purchase[2];
			}
		}
		UnityPlayer.UnitySendMessage("RaldaLixSDKRoot", "PayCallBack", payInfo);
	}

	/**
	 * Consumes each owned purchase of productId by the purchaseToken inside its purchase data, so
	 * it drops out of later OwnedPurchases lists. The response code is not read, and Unity gets no
	 * message.
	 */
	public void GoogleConsumeProduct(String productId){
		try{
			for(String[] purchase : OwnedPurchases()){
				if(purchase[0].equals(productId)){
					mService.consumePurchase(3, mActivity.getPackageName(), new JSONObject(purchase[1]).getString("purchaseToken"));
				}
			}
		}catch(JSONException | RemoteException e){
			e.printStackTrace();
		}
	}

	public void Dispose(){
		mActivity.unbindService(mServiceConn);
		mService = null;
		mInstance = null;
	}

	// Each owned purchase: product id, purchase data, signature.
	private ArrayList<String[]> OwnedPurchases(){
		ArrayList<String[]> purchases = new ArrayList<>();
		try{
			Bundle owned = mService.getPurchases(3, mActivity.getPackageName(), "inapp", null);
			ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			// The three lists are read in step by index; a missing data list or a remote failure
			// gives an empty list, which callers treat as nothing owned.
			for(int i = 0; data != null && i < data.size(); i++){
				purchases.add(new String[]{ owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").get(i), data.get(i),
						owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").get(i) });
			}
		}catch(RemoteException e){
			e.printStackTrace();
		}
		return purchases;
	}
}
