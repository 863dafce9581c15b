// Facebook SDK stand-in.
package com.facebook;

public final class AccessToken {
	private static AccessToken current;
	private final String token, userId;

	/**
	 * The SDK's constructor also needs application id, permissions and expiry.
	 */
	public AccessToken(String token, String userId){
		this.token = token;
		this.userId = userId;
	}

	public String getToken(){
		return token;
	}

	public String getUserId(){
		return userId;
	}

	public static AccessToken getCurrentAccessToken(){
		return current;
	}

	public static void setCurrentAccessToken(AccessToken accessToken){
		AccessToken old = current;
		current = accessToken;
		if(old != accessToken){
			for(AccessTokenTracker tracker : AccessTokenTracker.live){
				tracker.onCurrentAccessTokenChanged(old, accessToken);
			}
		}
	}
}
