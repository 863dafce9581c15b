// Stand-in for Google Play billing's AIDL interface, in-process only.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {
		/**
		 * Only casts; generated AIDL stubs wrap a remote binder in a proxy.
		 */
		public static IInAppBillingService asInterface(IBinder obj){
			return (IInAppBillingService) obj;
		}

		@Override
		public IBinder asBinder(){
			return this;
		}
	}
}
