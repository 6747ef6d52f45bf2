/*
 * Shows an about screen with an HTML message and three buttons: rate the app, see the publisher's
 * other apps, and open Share_List. The rate and more buttons both go through OpenMarketLink. It
 * detects a store on the device, builds a URI for the chosen action and store, and asks the user
 * in a dialog before firing an ACTION_VIEW intent with that URI. If no store app is found, it
 * falls back to a web URL.
 */
package com.CyneRex.iPuzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.List;

public class About extends Activity {

	private void OpenMarketLink(final String action){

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
			if (action.equals("More")) {
				if (strMarketLink.equals("SAM")) {
					strMarketLink = "sam://search?q=pub:" + "examplepublisher";
				} else if (strMarketLink.equals("PLAY")) {
					strMarketLink = "market://search?q=pub:" + "Example Publisher";
				}else if (strMarketLink.equals("WEB")) {
					strMarketLink = "https://play.google.com/store/apps/developer?id=" + "Example Publisher";
				}
			}

		// The dialog title is the raw action word, so the user sees "Rate" or "More".
		String message = getResources().getString(R.string.GooglePlayRedirectMsg);

		// Copied into a final local so the anonymous listener can capture it; the URI is opened
		// only if the user taps Ok.
		final String finalStrMarketLink = strMarketLink;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
								startActivity(browse);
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

	private boolean isAndroidPlayMarketInstalled() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://search?q=foo"));
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				intent, 0);
		return list.size() > 0;
	}

	/**
	 * Scans the whole installed-package list linearly; a null name or null list gives false.
	 */
	public boolean isApplicationIstalled(String AppPackagename) {
		List<PackageInfo> packList = getPackageManager()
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.about);

		String strText = getResources().getString(R.string.AboutMessage);
		TextView txtAbout = (TextView) findViewById(R.id.tvMsg);
		// The string resource is parsed as HTML so its markup renders as styled text.
		txtAbout.setText(Html.fromHtml(strText));

		View btnRateIt = findViewById(R.id.btnRateIt);
		btnRateIt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				OpenMarketLink("Rate");
			}
		});

		View btnMoreGames = findViewById(R.id.btnMoreGames);
		btnMoreGames.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				OpenMarketLink("More");
			}
		});

		View btnShare = findViewById(R.id.btnShare);
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(About.this, Share_List.class);
				startActivity(intent);

				return;
			}
		});

	}
}
