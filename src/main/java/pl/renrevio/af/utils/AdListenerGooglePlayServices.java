/*
 * Logs every ad callback it overrides as one line made of the screen's local class name and the
 * event name. The load failure line also carries the numeric error code, so lines from different
 * screens can be told apart.
 */
package pl.renrevio.af.utils;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;

import pl.renrevio.af.log.Logger;

/**
 * Banner listener: logs each ad event of the given screen.
 */
public class AdListenerGooglePlayServices extends AdListener {
    /**
     * Used only to name the screen in each log line.
     */
    private final Activity activity;

    public AdListenerGooglePlayServices(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        Logger.info(activity.getLocalClassName() + " onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The error code is logged as the raw number the SDK passes.
        Logger.info(activity.getLocalClassName() + " onAdFailedToLoad " + errorCode);
    }

    @Override
    public void onAdOpened() {
        Logger.info(activity.getLocalClassName() + " onAdOpened");
    }

    @Override
    public void onAdClosed() {
        Logger.info(activity.getLocalClassName() + " onAdClosed");
    }

    @Override
    public void onAdLeftApplication() {
        Logger.info(activity.getLocalClassName() + " onAdLeftApplication");
    }
}
