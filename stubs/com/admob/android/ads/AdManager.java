/*
 * Stand-in for the AdMob SDK's AdManager: the ad service is not rebuilt here and no registry
 * serves it. It only lets the app's code run; it shows and fetches no ads.
 */
package com.admob.android.ads;

public class AdManager {

    /**
     * Ignores the devices, whereas AdMob's AdManager marks them to get test ads.
     */
    public static void setTestDevices(String[] devices) {
        // no ad service to tell
    }
}
