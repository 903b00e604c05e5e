/*
 * Stand-in for the StartApp ad service, which is not rebuilt here: it shows no ad and only logs
 * the request.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    public static void showAd(Context context) {
        Log.i("StartAppAd", "ad requested by " + context.getPackageName() + "; this stand-in shows none");
    }
}
