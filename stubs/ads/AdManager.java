/*
 * init and showNativeAd only forward to initialize and loadNativeAd, whose bodies are empty;
 * showInterstitial calls back before returning.
 */
package ads;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad network's manager. The ad network is not rebuilt here, so no ad is ever
 * served: the native-ad place holders stay empty, and an interstitial step has nothing to show and
 * continues at once.
 */
public final class AdManager {

    /** Called when the interstitial step is over and the screen may go on. */
    public interface AdCallback {
        void onContinue();
    }

    private AdManager() {
    }

    /** With no ad network there is nothing to set up. */
    public static void initialize(Activity activity) {
    }

    public static void init(Activity activity) {
        initialize(activity);
    }

    /** No native ad is served, so the place holder is left as the layout made it. */
    public static void loadNativeAd(Activity activity, FrameLayout placeHolder) {
    }

    public static void showNativeAd(Activity activity, FrameLayout placeHolder) {
        loadNativeAd(activity, placeHolder);
    }

    /** No interstitial is served, so navigation goes on at once. */
    public static void showInterstitial(Activity activity, AdCallback callback) {
        callback.onContinue();
    }
}
