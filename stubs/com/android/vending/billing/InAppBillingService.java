// Stand-in for Google Play's billing service: purchases in memory, unpaid unless a test calls pay().
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import org.json.JSONObject;

public class InAppBillingService extends IInAppBillingService.Stub {
	private final Context context;
	// purchase token -> product id, purchase data, signature
	private final LinkedHashMap<String, String[]> owned = new LinkedHashMap<>();
	private int purchases;

	public InAppBillingService(Context context){
		this.context = context;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload){
		// Sets no RESPONSE_CODE, which Play includes; getInt then reads 0, the OK code.
		Intent screen = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku).putExtra("developerPayload", developerPayload);
		Bundle answer = new Bundle();
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
		return answer;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken){
		Bundle answer = new Bundle();
		String[] lists = {"INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST", "INAPP_DATA_SIGNATURE_LIST"};
		for(int i = 0; i < 3; i++){
			ArrayList<String> list = new ArrayList<>();
			for(String[] purchase : owned.values()){
				list.add(purchase[i]);
			}
			answer.putStringArrayList(lists[i], list);
		}
		return answer;
	}

	// 8: ITEM_NOT_OWNED.
	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken){
		return owned.remove(purchaseToken) != null ? 0 : 8;
	}

	// Tests only: the user pays on the purchase screen; returns its result data.
	public Intent pay(Intent screen){
		String sku = screen.getStringExtra("sku"), token = "token-" + (++purchases);
		String data = "{\"productId\":" + JSONObject.quote(sku) + ",\"developerPayload\":"
				+ JSONObject.quote(screen.getStringExtra("developerPayload")) + ",\"purchaseToken\":\"" + token + "\"}";
		// A hash of the data, not a signature made with Google Play's key.
		owned.put(token, new String[]{sku, data, Integer.toHexString(data.hashCode())});
		return new Intent().putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", owned.get(token)[2]);
	}
}
