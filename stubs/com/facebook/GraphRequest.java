// Facebook SDK stand-in.
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

public class GraphRequest {
	private final GraphJSONObjectCallback callback;

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private GraphRequest(GraphJSONObjectCallback callback){
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback){
		return new GraphRequest(callback);
	}

	/**
	 * Parameters are dropped here; the SDK sends them with the request.
	 */
	public void setParameters(Bundle parameters){
	}

	// No Graph server here: it completes with no object.
	public void executeAsync(){
		callback.onCompleted(null, new GraphResponse());
	}
}
