// Facebook SDK stand-in.
package com.facebook;

public abstract class ProfileTracker {
	protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

	/**
	 * Empty here; the SDK's tracker stops its change callbacks.
	 */
	public void stopTracking(){
	}
}
