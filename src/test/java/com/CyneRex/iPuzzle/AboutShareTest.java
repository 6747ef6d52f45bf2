/*
 * Drives the About screen, the menu's Rate button, Game Over's New Game button and the share list
 * under Robolectric, and checks which dialog, screen or outgoing intent each tap produces. The
 * shared helpers from iPuzzleTest start the menu and open screens. install and
 * installMarketHandler change the shadow package manager before a screen is opened, so the store
 * link it picks can be compared. storeLink walks one store dialog from tap to Ok and returns the
 * link sent out, so each assertion reads as an expected URL.
 */
package com.CyneRex.iPuzzle;

import static com.CyneRex.iPuzzle.iPuzzleTest.open;
import static com.CyneRex.iPuzzle.iPuzzleTest.startMenu;
import static com.CyneRex.iPuzzle.iPuzzleTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.view.Window;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** About, Rate, More games and Share, from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class AboutShareTest {

    /**
     * Registers a bare PackageInfo under the given name with the shadow package manager, so a
     * lookup by that package name succeeds; nothing but the name is set.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Something that handles market links, as About looks for it. */
    static void installMarketHandler() {
        // A resolve entry needs an ActivityInfo with a package and class name. It is tied to a
        // market search intent, so a query for such a link finds one handler without any store
        // package being installed.
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "some.store";
        handler.activityInfo.name = "some.store.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=foo")), handler);
    }

    /** Taps a button that opens the store dialog, checks it and answers Ok: the link sent out. */
    static String storeLink(Activity activity, int buttonId, String title) {
        // The title and the redirect message are checked before Ok, so a wrong dialog fails here
        // rather than showing up later as a wrong link. Idling the main looper after the positive
        // click lets posted work run before the started intent is read. If nothing was started,
        // browse is null and getAction throws.
        activity.findViewById(buttonId).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.GooglePlayRedirectMsg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        return browse.getDataString();
    }

    /**
     * Starts a new menu on each call, so every store check below begins with a fresh About and a
     * fresh dialog.
     */
    static About about() {
        return open(startMenu(), R.id.btnAbout, About.class);
    }

    @Test
    public void aboutShowsItsHtmlTextWithoutTitleAndOpensShare() {
        About about = about();
        assertTrue(about.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // The text must be a Spanned with no literal <b> left in it, which shows the HTML was
        // parsed rather than shown raw. The prefix pins the first line, with the version, and the
        // start of the second line.
        CharSequence message = ((android.widget.TextView) about.findViewById(R.id.tvMsg)).getText();
        assertTrue(message instanceof Spanned);
        assertTrue(message.toString().startsWith("iPuzzle 2.6\nCut a picture"));
        assertFalse(message.toString().contains("<b>"));
        open(about, R.id.btnShare, Share_List.class);
    }

    @Test
    public void aboutRateAndMoreSendTheLinkOrClose() {
        About about = about();
        // With no store app installed, both buttons fall back to web pages on Play. Rate uses the
        // app's package as the id, and More uses the publisher name.
        assertEquals("https://play.google.com/store/apps/details?id=com.CyneRex.iPuzzle",
                storeLink(about, R.id.btnRateIt, "Rate"));
        assertEquals("https://play.google.com/store/apps/developer?id=Example Publisher",
                storeLink(about, R.id.btnMoreGames, "More"));

        // Answering the negative button must close the dialog and start nothing, so no intent is
        // queued.
        about.findViewById(R.id.btnMoreGames).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void aboutPicksSamThenAMarketHandler() {
        install("com.slideme.sam.manager");
        About about = about();
        assertEquals("sam://details?id=com.CyneRex.iPuzzle", storeLink(about, R.id.btnRateIt, "Rate"));
        assertEquals("sam://search?q=pub:examplepublisher", storeLink(about, R.id.btnMoreGames, "More"));
        installMarketHandler();
        assertEquals("market://details?id=com.CyneRex.iPuzzle", storeLink(about, R.id.btnRateIt, "Rate"));
        assertEquals("market://search?q=pub:Example Publisher", storeLink(about, R.id.btnMoreGames, "More"));
    }

    @Test
    public void menuRateAndGameOverNewGameLinkTheStoreByPackage() throws Exception {
        assertEquals("https://play.google.com/store/apps/details?id=com.CyneRex.iPuzzle",
                storeLink(startMenu(), R.id.btnRate, "Rate"));
        // AdsBillingTest.start supplies the extras Game Over reads. With nothing installed, New
        // Game gives a plain http page instead of a Play link.
        assertEquals("http://slideme.org/application/ooo", storeLink(AdsBillingTest.start(GameOver.class), R.id.btnNewGame, "Apps"));

        // A market handler alone does not count here: the store is checked by package name.
        installMarketHandler();
        install("com.slideme.sam.manager");
        assertEquals("sam://details?id=com.CyneRex.iPuzzle", storeLink(startMenu(), R.id.btnRate, "Rate"));
        assertEquals("sam://search?q=pub:examplepublisher", storeLink(AdsBillingTest.start(GameOver.class), R.id.btnNewGame, "Apps"));
        install("com.android.vending");
        assertEquals("market://details?id=com.CyneRex.iPuzzle", storeLink(startMenu(), R.id.btnRate, "Rate"));
        assertEquals("market://search?q=pub:Example Publisher", storeLink(AdsBillingTest.start(GameOver.class), R.id.btnNewGame, "Apps"));
    }

    /**
     * Menu, then About, then Share, each opened by its button, so the share screen sits on the
     * same path a user takes.
     */
    static Share_List shareList() {
        return open(about(), R.id.btnShare, Share_List.class);
    }

    @Test
    public void facebookAndTwitterUseTheirAppWhenInstalled() {
        install("com.facebook.katana");
        install("com.twitter.android");
        // With both apps installed, each button targets that app's own activity by class name
        // instead of a web page. The text sent is the social message and the app URL joined by one
        // space.
        Share_List share = shareList();
        assertTrue(share.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        String text = share.getString(R.string.ShareSocialMessage) + " " + share.getString(R.string.ShareAppURL);

        share.findViewById(R.id.btnFacebook).performClick();
        Intent facebook = shadowOf(share).getNextStartedActivity();
        assertEquals("com.facebook.katana.ShareLinkActivity", facebook.getComponent().getClassName());
        assertEquals(text, facebook.getStringExtra(Intent.EXTRA_TEXT));

        share.findViewById(R.id.btnTwitter).performClick();
        Intent twitter = shadowOf(share).getNextStartedActivity();
        assertEquals("com.twitter.android.PostActivity", twitter.getComponent().getClassName());
        assertEquals(text, twitter.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutTheAppASharePageOpensOnlineElseNoConnection() {
        Share_List share = shareList();
        String url = share.getString(R.string.ShareAppURL);
        String message = share.getString(R.string.ShareSocialMessage);
        // Each row is the service name passed to Share and the page its dialog must load. The URL
        // and message are concatenated into the query without encoding.
        String[][] pages = {
            {"Facebook", "http://www.facebook.com/sharer.php?u=" + url + "&t=" + message},
            {"Twitter", "http://twitter.com/intent/tweet?url=" + url + "&text=" + message},
        };
        for (String[] page : pages) {
            // Share is called directly with the name. Each call must show a dialog whose WebView
            // loaded that page, and Cancel must close it.
            share.Share(page[0]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            WebView web = dialog.findViewById(R.id.share_webview);
            assertEquals(page[1], shadowOf(web).getLastLoadedUrl());
            dialog.findViewById(R.id.btnCancel).performClick();
            assertFalse(dialog.isShowing());
        }
        // No activity is started on the web page path for either service.
        assertNull(shadowOf(share).getNextStartedActivity());

        ConnectivityManager cm = (ConnectivityManager) share.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the next share attempt show the short no-connection
        // toast instead of a page.
        shadowOf(cm).setActiveNetworkInfo(null);
        share.findViewById(R.id.btnTwitter).performClick();
        assertEquals(share.getString(R.string.NoConnectionShort), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailTextAndMoreSendTheMessage() {
        Share_List share = shareList();
        // Email and More are wrapped in choosers, so the real send intent is read back from
        // EXTRA_INTENT. Email gets a fixed chooser title, and More uses the ShareTitle string.
        share.findViewById(R.id.btnEmail).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send E-mail...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(share.getString(R.string.ShareSubject), email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(share.getString(R.string.ShareMessage), email.getStringExtra(Intent.EXTRA_TEXT));

        // Text skips the chooser: it sends to a bare smsto: address, with the message in the
        // sms_body extra.
        share.findViewById(R.id.btnText).performClick();
        Intent sms = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertEquals(share.getString(R.string.ShareMessage), sms.getStringExtra("sms_body"));

        share.findViewById(R.id.btnMore).performClick();
        chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(share.getString(R.string.ShareTitle), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent more = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("*/*", more.getType());
        assertEquals(share.getString(R.string.ShareSubject), more.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(share.getString(R.string.ShareMessage), more.getStringExtra(Intent.EXTRA_TEXT));
    }
}
