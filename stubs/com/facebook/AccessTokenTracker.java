// Facebook SDK stand-in.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {
	static final List<AccessTokenTracker> live = new ArrayList<>();

	/**
	 * Unlike the SDK, there is no check here that the SDK was initialized.
	 */
	public AccessTokenTracker(){
		live.add(this);
	}

	protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

	public void stopTracking(){
		live.remove(this);
	}
}
