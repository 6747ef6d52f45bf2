/*
 * Checks banner placement, exit ads, the Remove Ads purchase flow and per-screen analytics hits,
 * all keyed on the ShowAds value in the iPuzzle_Ads preferences. Helpers read and write that
 * value, start any screen with the extras the game screens need, and read each screen's private
 * adDisplay field by reflection. A static switch on BillingClient decides whether purchases
 * complete. The @After method turns it off, so every test begins with the store answering unpaid.
 */
package com.CyneRex.iPuzzle;

import static com.CyneRex.iPuzzle.iPuzzleTest.open;
import static com.CyneRex.iPuzzle.iPuzzleTest.startMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.appcoins.sdk.billing.helpers.WalletUtils;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Banners, exit ads, Remove Ads and analytics, through the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsBillingTest {

    @After
    public void emptyTheStore() {
        // Runs after each test, so a completed-purchase setting from one test cannot carry into
        // the next.
        BillingClient.setStoreCompletesPurchases(false);
    }

    static SharedPreferences ads() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("iPuzzle_Ads", Context.MODE_PRIVATE);
    }

    static void showAds(String value) {
        // commit writes synchronously, so the value is in place before the next screen starts and
        // reads it.
        ads().edit().putString("ShowAds", value).commit();
    }

    static String showAds() {
        // Gives null when nothing was ever stored, which keeps an unset value apart from Yes and
        // No.
        return ads().getString("ShowAds", null);
    }

    /** Any screen, with the extras that the game screens and Game Over read. */
    static <T extends Activity> T start(Class<T> screen) throws Exception {
        // A 3x3 layout, PLAY_CASUAL and a real picture file suit every screen in banners(). The
        // picture is rewritten on each call, so IMG_PATH always points at an existing file.
        // setup() takes the screen through create, start and resume.
        Intent intent = new Intent().putExtra("GAME_LAYOUT", "3x3").putExtra("GAME_TYPE", "PLAY_CASUAL")
                .putExtra("IMG_PATH", GamePlayTest.writePicture());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Object[][] banners() {
        // Each row is a screen class, the container id and the child index where an AdView is
        // expected. Bottom containers hold it first, at 0; top containers hold it second, at 1.
        return new Object[][] {
            {iPuzzle.class, R.id.LinearLayoutBottom, 0},
            {GameLayout.class, R.id.LinearLayoutTop, 1},
            {GameLayoutCustom.class, R.id.LinearLayoutTop, 1},
            {Score.class, R.id.LinearLayoutTop, 1},
            {GameView.class, R.id.LinearLayoutBottom, 0},
            {GameViewCasual.class, R.id.LinearLayoutBottom, 0},
            {GameViewCustom.class, R.id.LinearLayoutBottom, 0},
            {GameOver.class, R.id.LinearLayoutBottom, 0},
        };
    }

    static boolean hasBanner(Activity screen, int containerId, int index) {
        ViewGroup container = screen.findViewById(containerId);
        // False when the container has no child at that index, or when that child isn't an AdView.
        return container.getChildCount() > index && container.getChildAt(index) instanceof AdView;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bannersShowWhileShowAdsIsYes() throws Exception {
        for (Object[] banner : banners()) {
            // The first start of every row runs with ShowAds unset or Yes and expects a banner.
            // The second start, after No, expects none. Yes is restored before the next row.
            Activity screen = start((Class<? extends Activity>) banner[0]);
            assertTrue(banner[0].toString(), hasBanner(screen, (Integer) banner[1], (Integer) banner[2]));
            showAds("No");
            screen = start((Class<? extends Activity>) banner[0]);
            assertFalse(banner[0].toString(), hasBanner(screen, (Integer) banner[1], (Integer) banner[2]));
            showAds("Yes");
        }
    }

    static AdDisplay adDisplay(Activity screen) throws Exception {
        // getDeclaredField looks only at the screen's own class, so the field must be declared
        // there and not inherited.
        Field field = screen.getClass().getDeclaredField("adDisplay");
        field.setAccessible(true);
        return (AdDisplay) field.get(screen);
    }

    @Test
    public void backLeavesTheGameScreensThroughTheExitAd() throws Exception {
        Class<?>[] screens = {GameView.class, GameViewCasual.class, GameViewCustom.class, GameOver.class};
        for (String show : new String[] {"Yes", "No"}) {
            for (Class<?> screen : screens) {
                // Billing set-up on the menu and Game Over sets ShowAds back to Yes.
                showAds(show);
                Activity activity = start(screen.asSubclass(Activity.class));
                // With Yes, each game screen and Game Over must have a fullscreen exit ad cached
                // once started; with No, none. In both cases Back must finish the screen.
                assertEquals(show.equals("Yes"), adDisplay(activity).isAdMobExitFullscreenAdCached());
                activity.onBackPressed();
                assertTrue(activity.isFinishing());
            }
            GameOver over = start(GameOver.class);
            // Main Menu on Game Over must finish it as well, for both values of ShowAds.
            over.findViewById(R.id.btnMainMenu).performClick();
            assertTrue(over.isFinishing());
        }
    }

    @Test
    public void removeAdsFailsWhileTheStoreAnswersUnpaid() throws Exception {
        // While the store answers unpaid, both Remove Ads buttons show the failure toast, and
        // ShowAds stays Yes.
        startMenu().findViewById(R.id.btnRemoveAds).performClick();
        assertEquals("Error - Purchase Failed", ShadowToast.getTextOfLatestToast());
        start(GameOver.class).findViewById(R.id.btnRemoveAds).performClick();
        assertEquals("Error - Purchase Failed", ShadowToast.getTextOfLatestToast());
        assertEquals("Yes", showAds());
    }

    @Test
    public void aCompletedPurchaseIsAcknowledgedTurnsAdsOffAndIsRestored() throws Exception {
        BillingClient.setStoreCompletesPurchases(true);
        iPuzzle menu = startMenu();
        menu.findViewById(R.id.btnRemoveAds).performClick();
        // A completed purchase turns ads off, so the Score screen opened next has no top banner.
        assertEquals("Purchase Successful", ShadowToast.getTextOfLatestToast());
        assertEquals("No", showAds());
        Score score = open(menu, R.id.btnScore, Score.class);
        assertFalse(hasBanner(score, R.id.LinearLayoutTop, 1));

        start(GameOver.class).findViewById(R.id.btnRemoveAds).performClick();
        // A second Remove Ads from Game Over finds the item owned and reports a restore.
        assertEquals("You have already purchased, Purchase has been restored", ShadowToast.getTextOfLatestToast());

        // Billing set-up at start follows what the store holds.
        showAds("Yes");
        startMenu();
        assertEquals("No", showAds());
        BillingClient.setStoreCompletesPurchases(false);
        // With the store turned back to unpaid, start-up billing sets ShowAds to Yes again.
        startMenu();
        assertEquals("Yes", showAds());
    }

    static BillingResult result(int responseCode) {
        // Builds a BillingResult that carries only a response code, to drive onPurchasesUpdated
        // directly.
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    @Test
    public void purchaseResultsAreToldApartByResponseCode() {
        GPBilling billing = new GPBilling(startMenu());
        billing.initialize();
        // Driven with a null purchase list. Cancel leaves ads on. OK with no purchases counts as a
        // failure. ITEM_ALREADY_OWNED reports a restore and turns ads off.
        billing.onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED), null);
        assertEquals("Purchase Canceled", ShadowToast.getTextOfLatestToast());
        assertEquals("Yes", showAds());
        billing.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), null);
        assertEquals("Error - Purchase Failed", ShadowToast.getTextOfLatestToast());
        billing.onPurchasesUpdated(result(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED), null);
        assertEquals("You have already purchased, Purchase has been restored", ShadowToast.getTextOfLatestToast());
        assertEquals("No", showAds());
    }

    @Test
    public void onlyAnAcknowledgedRemoveAdsPurchaseTurnsAdsOff() {
        BillingClient.setStoreCompletesPurchases(true);
        GPBilling billing = new GPBilling(startMenu());
        billing.initialize();
        // A purchase of any other item shows no toast, and checking that item by name leaves ads
        // on.
        billing.StartPurchase("other_item");
        assertEquals(0, ShadowToast.shownToastCount());
        billing.CheckAndUpdateAdPurchaseStatus("other_item");
        assertEquals("Yes", showAds());

        billing.StartPurchase(GPBilling.InAppItem_RemoveAds);
        // The Remove Ads purchase gives exactly one toast.
        assertEquals(1, ShadowToast.shownToastCount());
        showAds("Yes");
        // The acknowledged purchase handed in again changes nothing.
        billing.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK),
                BillingClient.newBuilder(RuntimeEnvironment.getApplication()).build()
                        .queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList());
        // Feeding the already acknowledged purchases back in adds no toast and keeps Yes. Checking
        // the Remove Ads item by name then reads the store and turns ads off.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Yes", showAds());
        billing.CheckAndUpdateAdPurchaseStatus(GPBilling.InAppItem_RemoveAds);
        assertEquals("No", showAds());
    }

    @Test
    public void eachScreenSendsAHitAndTheWalletHasTheAppContext() {
        Context app = RuntimeEnvironment.getApplication();
        // The installer name is set before any screen starts, so each hit's cd field carries it
        // ahead of the activity's full class name, as in the two expected fragments.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        assertSame(app, WalletUtils.getContext());
        iPuzzle menu = startMenu();
        open(menu, R.id.btnScore, Score.class);
        String hits = ShadowLog.getLogsForTag("Tracker").toString();
        assertTrue(hits, hits.contains("&cd=com.android.vending - com.CyneRex.iPuzzle.iPuzzle"));
        assertTrue(hits, hits.contains("&cd=com.android.vending - com.CyneRex.iPuzzle.Score"));
        // Two requests for APP_TRACKER must return the same object, so the tracker is kept after
        // its first creation.
        assertSame(((GoogleAnayltics) app).getTracker(GoogleAnayltics.TrackerName.APP_TRACKER),
                ((GoogleAnayltics) app).getTracker(GoogleAnayltics.TrackerName.APP_TRACKER));
    }
}
