/*
 * Stand-in for the ad SDK's listener: no ad service is reached here, so no callback is ever made.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
