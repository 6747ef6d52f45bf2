/*
 * Handles ads and analytics for one activity. The constructor reads a stored ShowAds flag and
 * sends an analytics screen view, and the public Show methods do nothing with ads unless that flag
 * is "Yes". Exiting takes two steps: LoadAdMobExitFullscreenAd starts loading an interstitial
 * whose listener records whether it loaded, then ShowExitFullScreenAd either shows it or finishes
 * the activity directly. Closing a shown ad also finishes the activity. Banners are inserted into
 * a caller-given layout and sized to the screen width.
 */
package com.CyneRex.iPuzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class AdDisplay {

    /**
     * Name of the private preferences file holding the ShowAds flag; the code here only reads it.
     */
    private static final String DATA_STORE = "iPuzzle_Ads";
    private Activity activity;
    private com.google.android.gms.ads.AdView adView;
    /**
     * Any value other than "Yes" turns off every ad path; an absent key defaults to "Yes".
     */
    private String strShowAds;

    public enum BannerAdLayoutType {
        Linear,
        Relative
    }

    public AdDisplay(Activity activity) {

        this.activity = activity;

        SharedPreferences prefs = activity.getSharedPreferences(DATA_STORE, Context.MODE_PRIVATE);
        strShowAds = prefs.getString("ShowAds", "Yes");

        // Runs on every construction, so each activity that creates an AdDisplay sends one screen
        // view.
        StartAnayltics();
    }

    @SuppressWarnings("deprecation")
    private AdSize getAdSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Adds a new banner at index position in the container containerId, cast to LinearLayout or
     * RelativeLayout according to layoutType. A container of the other type throws
     * ClassCastException, which the catch absorbs, so no banner is attached.
     */
    private void ShowAdMobBannerAd(BannerAdLayoutType layoutType, int containerId, int position) {
        try {
            // The completion callback is empty, so the banner request below is sent without
            // waiting for initialization to finish.
            MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });

            adView = new com.google.android.gms.ads.AdView(activity);
            adView.setAdUnitId(activity.getResources().getString(R.string.AdMobBannerId));

            if (layoutType == BannerAdLayoutType.Linear) {
                ((LinearLayout) activity.findViewById(containerId)).addView(adView, position);
            } else {
                ((RelativeLayout) activity.findViewById(containerId)).addView(adView, position);
            }

            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);

            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Start loading the ad.
            adView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Only a banner created by ShowAdMobBannerAd is destroyed; the interstitial is not touched.
     */
    public void DestroyObjects() {

        if (adView != null) {
            adView.destroy();
        }

    }

    public boolean IsConnectedToNetwork() {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // True only when an active network exists and reports itself both available and connected;
        // no active network gives false.
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected());
    }

    /*AdMob*/
    private InterstitialAd AdMobExitFullscreenAd;
    /**
     * Set by the interstitial listener: true once the ad has loaded, false after a load failure.
     * It starts false, so asking to show before loading completes falls through to finishing the
     * activity.
     */
    private boolean AdMobExitFullscreenAdCached = false;

    /**
     * Creates a fresh interstitial on every call, replacing any earlier one, and starts loading
     * it; does nothing when ads are off.
     */
    public void LoadAdMobExitFullscreenAd() {

        if (strShowAds.equals("Yes")) {
            try {
                AdMobExitFullscreenAd = new InterstitialAd(activity);

                AdMobExitFullscreenAd.setAdUnitId(activity.getResources().getString(R.string.AdMobFullscreenId));
                AdRequest adRequest = new AdRequest.Builder().build();
                AdMobExitFullscreenAd.loadAd(adRequest);

                AdMobExitFullscreenAd.setAdListener(new AdListener() {

                    // Closing the interstitial ends the activity, so the ad appears between the
                    // user's exit request and the activity actually finishing.
                    @Override
                    public void onAdClosed() {
                        activity.finish();
                    }

                    public void onAdFailedToLoad(int error) {
                        setAdMobExitFullscreenAdCached(false);
                    }

                    public void onAdLoaded() {
                        // Re-checks the loaded state before marking the ad as ready to show.
                        if (AdMobExitFullscreenAd.isLoaded()) {
                            setAdMobExitFullscreenAdCached(true);
                        }

                    }
                });
            } catch (Exception e) {
            }
        }

    }

    public boolean isAdMobExitFullscreenAdCached() {
        return AdMobExitFullscreenAdCached;
    }

    /**
     * Returns the value just stored, not the previous one.
     */
    public boolean setAdMobExitFullscreenAdCached(boolean adMobExitFullscreenAdCached) {
        AdMobExitFullscreenAdCached = adMobExitFullscreenAdCached;
        return adMobExitFullscreenAdCached;
    }

    private boolean isApplicationIstalled(String AppPackagename) {
        List<PackageInfo> packList = activity.getPackageManager()
                .getInstalledPackages(0);
        if (packList != null && AppPackagename != null) {
            for (int i = 0; i < packList.size(); i++) {
                PackageInfo packInfo = packList.get(i);
                if (AppPackagename.equals(packInfo.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks by package name, unlike the intent-resolution test used in About.
     */
    public boolean isAndroidPlayMarketInstalled() {
        return isApplicationIstalled("com.android.vending");
    }

    /**
     * Shows the interstitial only if the listener has marked it loaded; otherwise it finishes the
     * activity at once. With ads off it does nothing at all, so callers who need an exit either
     * way use ShowExitFullScreenAd.
     */
    public void ShowAdMobExitFullscreenAd() {
        if (strShowAds.equals("Yes")) {
            try {
                if (isAdMobExitFullscreenAdCached() && AdMobExitFullscreenAd != null) {
                    AdMobExitFullscreenAd.show();
                } else {
                    activity.finish();
                }
            } catch (Exception e) {
            }
        }
    }

    public void ShowBannerAd(BannerAdLayoutType layoutType, int containerId, int position) {
        if (strShowAds.equals("Yes")) {
            ShowAdMobBannerAd(layoutType, containerId, position);
        }
    }

    /**
     * With ads off the activity finishes here; with ads on it finishes either at once or after the
     * ad is closed.
     */
    public void ShowExitFullScreenAd() {
        if (strShowAds.equals("Yes")) {
            ShowAdMobExitFullscreenAd();
        } else {
            activity.finish();
        }
    }

    /**
     * Sends an install-source event only from the activity whose local class name is exactly
     * "Main", then tags a screen view with the installer and class name. When the installer name
     * is null, string concatenation writes it as "null" in the screen name.
     */
    public void StartAnayltics() {

        String strInstaller = activity.getPackageManager().getInstallerPackageName(activity.getPackageName());
        String strPackage=activity.getLocalClassName();

        if(strPackage.equals("Main")) {
            TrackEvent("InstalledFrom", strInstaller);
        }

        // The cast requires the app's Application class to be GoogleAnayltics; any other class
        // throws ClassCastException.
        GoogleAnayltics application = (GoogleAnayltics) activity.getApplication();
        Tracker mTracker = application.getTracker(GoogleAnayltics.TrackerName.APP_TRACKER);


        // getLocalClassName drops the app package prefix. When no dot remains, the package is
        // added back. For example, "Main" becomes "<installer> - com.CyneRex.iPuzzle.Main".
        if(strPackage.contains(".")) {
            mTracker.setScreenName(strInstaller + " - " + strPackage);
        }else{
            mTracker.setScreenName(strInstaller + " - " + activity.getPackageName() + "." + strPackage);
        }
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Fetches the app tracker from the application object on each call, with the same
     * GoogleAnayltics cast requirement as StartAnayltics.
     */
    public void TrackEvent(String strCategory, String strAction) {

        GoogleAnayltics application = (GoogleAnayltics) activity.getApplication();
        Tracker mTracker = application.getTracker(GoogleAnayltics.TrackerName.APP_TRACKER);
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(strCategory)
                .setAction(strAction)
                .build());
    }

    /**
     * Uses the same two-pass scheme as About: first the store marker, then the URI for "Rate" or
     * "Apps". For "Apps" with no store app present, the web fallback is a fixed application page
     * rather than a publisher search.
     */
    public void OpenMarketLink(final String action){

        String strMarketLink = "WEB";

        if (isAndroidPlayMarketInstalled()){
            strMarketLink="PLAY";
        }else{
            if (isApplicationIstalled("com.slideme.sam.manager")){
                strMarketLink="SAM";
            }else {
                strMarketLink="WEB";
            }
        }

        if (action.equals("Rate")) {
            if (strMarketLink.equals("SAM")) {
                strMarketLink = "sam://details?id=" + BuildConfig.APPLICATION_ID;
            } else if (strMarketLink.equals("PLAY")) {
                strMarketLink = "market://details?id=" + BuildConfig.APPLICATION_ID;
            }else if (strMarketLink.equals("WEB")) {
                strMarketLink = "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID;
            }
        }
        if (action.equals("Apps")) {
            if (strMarketLink.equals("SAM")) {
                strMarketLink = "sam://search?q=pub:" + "examplepublisher";
            } else if (strMarketLink.equals("PLAY")) {
                strMarketLink = "market://search?q=pub:" + "Example Publisher";
            }else if (strMarketLink.equals("WEB")) {
                strMarketLink = "http://slideme.org/application/ooo";
            }
        }

        // The dialog title is the action word, and the link opens only through the Ok button.
        String message = activity.getResources().getString(R.string.GooglePlayRedirectMsg);

        final String finalStrMarketLink = strMarketLink;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder
                .setMessage(message)
                .setTitle(action)
                .setCancelable(true)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                Intent browse = new Intent(Intent.ACTION_VIEW);
                                browse.setData(Uri.parse(finalStrMarketLink));
                                activity.startActivity(browse);
                            }
                        });
        builder.setNegativeButton("Close",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
