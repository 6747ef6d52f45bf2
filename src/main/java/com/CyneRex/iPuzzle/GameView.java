/*
 * Runs a timed picture-swap puzzle. A picture from a shuffled asset list is cut into a
 * rows-by-columns grid of tiles and shown solved for three seconds. It is then redrawn in shuffled
 * order as tappable buttons, and each pair of taps swaps two tiles. When every grid position again
 * holds its own tile, the next picture loads after a pause; after the last one, the elapsed time
 * becomes the score sent to the GameOver screen. A Timer thread counts seconds and posts each
 * update to the main thread.
 */
package com.CyneRex.iPuzzle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class GameView extends Activity {
	private AdDisplay adDisplay;
	private TableLayout tl;
	private TextView tvLevel, tvTime;
	/**
	 * intWidth and intHeight are one tile's size in pixels. intFViewId and intSViewId hold the
	 * grid-position ids of the first and second tap.
	 */
	private int intWidth, intHeight, intSViewId, intFViewId, intRows, intColumns;
	/**
	 * intCurrentImgCount is the 1-based level and also indexes alPuzzleImages. Play ends once the
	 * picture at intTotalImgCount is solved.
	 */
	private int intTimeSecCount, intTimeMinCount, intSelectCount, intTotalImgCount, intCurrentImgCount;
	/**
	 * alOriginalImage holds the tiles in solved order, and alBrokenImage holds the same ImageView
	 * objects shuffled. These ImageViews are never put on screen; they only carry a drawable and a
	 * tag.
	 */
	private ArrayList<ImageView> alBrokenImage, alOriginalImage;
	private ArrayList<String> alPuzzleImages;
	private String strGameLayout;
	/**
	 * The current picture before scaling, kept for the hint dialog.
	 */
	private Bitmap bMap;
	private float fltScore;

	/**
	 * One Timer serves the whole activity and is cancelled only in onDestroy.
	 */
	Timer t = new Timer();
	TimerTask mTimerTask;

	private boolean AreBothImagesSame(String strFImage, String strSImage) {
		if(strFImage.equals(strSImage))
			return true;
		else return false;		
	}

	/**
	 * Taps alternate between picking the first tile and the second; intSelectCount is 1 or 2, and
	 * 0 from a solved grid until the next picture, so no tap counts then. The second tap swaps the
	 * pair and checks for a solved grid. Tapping the same tile twice swaps it with itself and
	 * leaves the grid as it was.
	 */
	private void CheckHitImage(int intViewId) {
		if(intSelectCount==1) {
			intFViewId = intViewId;
			intSelectCount = 2;
		}
		else if(intSelectCount==2) {
			intSViewId = intViewId;
			intSelectCount = 1;
			SwapImages(intFViewId, intSViewId);								// Swap Images

			if(IsGameOver()) {
				intSelectCount = 0;
				// Levels run from 1 to intTotalImgCount, so with a total of 5 the fifth solved
				// picture takes the else branch.
				if(intCurrentImgCount<intTotalImgCount) {
					Toast.makeText(this, "Well Done", Toast.LENGTH_SHORT).show();
					intCurrentImgCount++;
					NextLevel();
				}
				else {
					StopTimer();
					// The mm:ss text is read back as a number, so "02:07" becomes 2.07. Because
					// seconds stay below 60, order is kept: 1:59 gives 1.59 and 2:00 gives 2.00.
					fltScore = Float.parseFloat(tvTime.getText().toString().replace(":", "."));

					GameOver("");
				}
			}
		}
	}

	/**
	 * Resets the clock and level, then copies the asset names and shuffles them, so each game
	 * meets the pictures in a new order. The list needs at least TotalImgCount names, since the
	 * levels index it up to that count.
	 */
	private void GameInitialization() {
		intTimeMinCount = 0;
		intTimeSecCount = 0;
		tvLevel.setText("1");
		tvTime.setText("00:00");
		intCurrentImgCount = 1;
		String[] arrAssets = getResources().getStringArray(R.array.Puzzle_Images);

		alPuzzleImages = new ArrayList<String>();
		for(int i=0; i<arrAssets.length; i++) {
			alPuzzleImages.add(arrAssets[i]);
		}

		intTotalImgCount = Integer.parseInt(getResources().getString(R.string.TotalImgCount));
		Collections.shuffle(alPuzzleImages); 
	}

	private void GetSettings() {
		// GAME_LAYOUT is rows, then columns, joined by 'x': "3x4" gives 3 rows of 4 tiles.
		strGameLayout = getIntent().getExtras().getString("GAME_LAYOUT");

		String[] strGameLayouts = strGameLayout.split("x");

		intRows = Integer.parseInt(strGameLayouts[0]);
		intColumns = Integer.parseInt(strGameLayouts[1]);
	}

	/**
	 * The grid is solved when position id 1000+i shows the tile tagged 1000+i. alOriginalImage is
	 * tagged 1000, 1001, and so on in that same order, so checking it by index covers every
	 * position. The check stops at the first mismatch.
	 */
	private boolean IsGameOver() {
		ImageView mOImage;
		Button btnImage;

		for(int i=0; i<alOriginalImage.size(); i++) {
			mOImage = alOriginalImage.get(i);
			btnImage = (Button) findViewById(1000+i);

			if(!AreBothImagesSame(mOImage.getTag().toString(), btnImage.getTag().toString()))
				return false;
		}
		return true;
	}

	/**
	 * Shows the whole unscaled picture in a borderless, screen-sized dialog. Tapping it or
	 * pressing back closes it.
	 */
	private void ShowOriginalImg() {
		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.game_hint);
		dialog.setCancelable(true);	

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int Height = metrics.heightPixels;
		int Width = metrics.widthPixels;

		Button btn = (Button)dialog.findViewById(R.id.btnOriginalImg);
		btn.setBackgroundDrawable(new BitmapDrawable(bMap));
		btn.setWidth(Width);
		btn.setHeight(Height);

		btn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * The order matters: GetSettings supplies the rows and columns that CreateImageArrays divides
	 * by, and the solved grid must exist before ReshuffleImage replaces it.
	 */
	private void StartGame() {
		GameInitialization();
		GetSettings();
		StartTimer();

		CreateImageArrays(intCurrentImgCount);
		CreateGameLayout("Original");
		ReshuffleImage();
	}

	/**
	 * Swaps the drawables and the tags but leaves the ids in place, so ids keep naming positions
	 * and tags keep naming tiles; IsGameOver relies on that split.
	 */
	private void SwapImages(int intFViewId, int intSViewId) {
		Button	btnFirst = (Button)findViewById(intFViewId);
		Button	btnSecond = (Button)findViewById(intSViewId);

		Drawable bgFirst = btnFirst.getBackground();
		Drawable bgSecond = btnSecond.getBackground();

		String strFImageTag = btnFirst.getTag().toString();
		String strSImageTag = btnSecond.getTag().toString();

		btnFirst.setBackgroundDrawable(bgSecond);
		btnSecond.setBackgroundDrawable(bgFirst);

		btnFirst.setTag(strSImageTag);
		btnSecond.setTag(strFImageTag);
	}

	public void CreateGameLayout(String type) {
		TableRow row;
		ImageView img;
		Button btn;
		int i, j, intImgIdCount = 1000, intTagImgCount = 0, intImgTag;

		// Every call rebuilds the grid. The old buttons must go first so that each id from 1000 up
		// exists only once for findViewById.
		tl.removeAllViews();	

		for (i = 0; i < intRows; i++) {		    
			row = new TableRow(this);
			row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT));
			tl.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT));

			for (j = 0; j < intColumns; j++) {
				btn = new Button(this);
				// The "Original" pass lays the tiles out in solved order and adds no click
				// listener, so taps do nothing while the solved picture shows.
				if(type.equals("Original")) {
					img = alOriginalImage.get(intTagImgCount);
					intImgTag = Integer.parseInt(img.getTag().toString());
				}
				else {
					img = alBrokenImage.get(intTagImgCount);
					intImgTag = Integer.parseInt(img.getTag().toString());
				}
				btn.setBackgroundDrawable(img.getBackground());
				// The id marks the grid position, the tag marks the tile shown there
				btn.setId(intImgIdCount);
				btn.setTag(intImgTag+"");

				intTagImgCount++;
				intImgIdCount++;

				if(!type.equals("Original")) {
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CheckHitImage(v.getId());
						}
					});
				}	

				row.addView(btn);
			}
		}	
	}

	public void CreateImageArrays(int intCurrentImgCount) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int Height = metrics.heightPixels;
		int Width = metrics.widthPixels;

		// This uses integer division. A 1080-pixel-wide screen in 7 columns gives 154-pixel tiles,
		// so the rightmost 2 pixels are left out, and every cut stays inside the bitmap.
		intWidth = Width/intColumns;
		intHeight = Height/intRows;

		// Turns tap counting back on after a solved grid set it to 0.
		intSelectCount = 1; 

		try {
			// Level n loads entry n-1 of the shuffled name list.
			bMap = BitmapFactory.decodeStream(this.getAssets().open(alPuzzleImages.get(intCurrentImgCount-1)));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The picture is stretched to fill the screen before cutting, whatever its own aspect
		// ratio.
		Bitmap bMapScaled = Bitmap.createScaledBitmap(bMap, Width, Height, true);

		alBrokenImage = new ArrayList<ImageView>();
		alOriginalImage = new ArrayList<ImageView>();

		int intImgIdCount = 1000;

		for(int i=0; i<intRows; i++) {
			for(int j=0; j<intColumns; j++) {
				ImageView mTile = new ImageView(this);
				// Tiles are numbered row by row from 1000, so in a 3x4 grid the tile at row 1,
				// column 2 gets 1006. That is also the id CreateGameLayout gives that position.
				mTile.setTag(intImgIdCount++);
				mTile.setBackgroundDrawable(new BitmapDrawable(Bitmap.createBitmap(bMapScaled, j*intWidth, i*intHeight, intWidth, intHeight)));
				alOriginalImage.add(mTile);
			}
		}
		alBrokenImage.addAll(alOriginalImage);
		Collections.shuffle(alBrokenImage);

		// A picture of the screen's size is not scaled, and bMap still shows in the hint.
		if(bMapScaled != bMap)
			bMapScaled.recycle();
	}

	/**
	 * Passes the layout, score, result text and PLAY_NORMAL type to GameOver, then finishes so
	 * that back does not return to the played-out grid.
	 */
	public void GameOver(String strResult) {
		Intent intentScore = new Intent(GameView.this, GameOver.class);
		intentScore.putExtra("GAME_LAYOUT", strGameLayout);
		intentScore.putExtra("GAME_SCORE", fltScore);
		intentScore.putExtra("GAME_RESULT", strResult);
		intentScore.putExtra("GAME_TYPE", "PLAY_NORMAL");		
		startActivity(intentScore);

		finish();
	}

	/**
	 * After a 3-second pause the next picture is shown solved, and ReshuffleImage waits 3 seconds
	 * more. About 6 seconds pass before taps count again, while the clock keeps running.
	 */
	public void NextLevel() {
		Handler hndStart = new Handler();
		hndStart.postDelayed(new Runnable() {
			@Override
			public void run() {
				tvLevel.setText(intCurrentImgCount+"");
				CreateImageArrays(intCurrentImgCount);
				CreateGameLayout("Original");
				ReshuffleImage();
			}
		}, 3000);	// 3 seconds delay
	}

	public void ReshuffleImage() {
		Handler hndStart = new Handler();
		hndStart.postDelayed(new Runnable() {
			@Override
			public void run() {
				CreateGameLayout("Shuffle");
			}
		}, 3000);
	}

	public void ShowAds() {
		adDisplay = new AdDisplay(this);
		adDisplay.ShowBannerAd(AdDisplay.BannerAdLayoutType.Linear, R.id.LinearLayoutBottom, 0);
		adDisplay.LoadAdMobExitFullscreenAd();
	}

	/**
	 * The TimerTask and its Handler are created on the thread that calls StartTimer, which is the
	 * main thread here. The Timer thread only posts, so all counting and text changes run on the
	 * main thread.
	 */
	public void StartTimer() {
		// Western digits in every language, so the time reads back as a score.
		final NumberFormat df = new DecimalFormat("00", new DecimalFormatSymbols(Locale.US));

		mTimerTask = new TimerTask () {
			Handler hndNew = new Handler();

			@Override
			public void run() {
				hndNew.post(new Runnable () {
					public void run() {
						intTimeSecCount++;

						// At 0:59 the next tick shows 01:00.
						if(intTimeSecCount==60) {
							intTimeSecCount = 0;
							intTimeMinCount++;
						}

						tvTime.setText(df.format(intTimeMinCount)+":"+df.format(intTimeSecCount));
					}
				});
			}
		};

		t.schedule(mTimerTask, 1000, 1000);
	}

	public void StopTimer() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
	}

	@Override
	public void onBackPressed() {
		// The default back handling is not run here; only the ad call happens.
		adDisplay.ShowExitFullScreenAd();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_view);

		tl = (TableLayout) findViewById(R.id.GameLayout);	
		tvLevel = (TextView) findViewById(R.id.tvLevel);
		tvTime = (TextView) findViewById(R.id.tvTime);

		StartGame();

		findViewById(R.id.btnHint).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				ShowOriginalImg();
			}
		});

		ShowAds();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the Timer ends its thread, so no more ticks are posted to the destroyed
		// activity.
		StopTimer();
		t.cancel();
		adDisplay.DestroyObjects();
		super.onDestroy();
	}
}
