// Google Play services stand-in.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
