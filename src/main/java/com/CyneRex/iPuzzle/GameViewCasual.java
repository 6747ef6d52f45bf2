/*
 * Runs the casual variant of the picture-swap puzzle. Each picture is cut into a grid, shown
 * solved for three seconds, then shuffled into tappable buttons whose ids name positions and whose
 * tags name tiles. The picture count comes from TotalImgCountFreeRun. A Skip button moves on
 * without solving, and GameOver receives the PLAY_CASUAL type. A Timer thread posts each
 * one-second tick to the main thread, and the final mm:ss is read back as the score.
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

public class GameViewCasual extends Activity {
	private AdDisplay adDisplay;
	private TableLayout tl;
	private TextView tvLevel, tvTime;
	/**
	 * intWidth and intHeight give one tile's pixel size. intFViewId and intSViewId are the
	 * position ids picked by the first and second tap.
	 */
	private int intWidth, intHeight, intSViewId, intFViewId, intRows, intColumns;
	/**
	 * intCurrentImgCount is both the level shown and the 1-based index into alPuzzleImages. It
	 * runs up to intTotalImgCount.
	 */
	private int intTimeSecCount, intTimeMinCount, intSelectCount, intTotalImgCount, intCurrentImgCount;
	/**
	 * Both lists hold the same off-screen ImageViews, which serve only as drawable-and-tag
	 * holders: alOriginalImage in solved order, alBrokenImage shuffled.
	 */
	private ArrayList<ImageView> alBrokenImage, alOriginalImage;
	private ArrayList<String> alPuzzleImages;
	private String strGameLayout;
	/**
	 * The unscaled current picture, which the hint dialog shows.
	 */
	private Bitmap bMap;
	private float fltScore;

	Timer t = new Timer();
	TimerTask mTimerTask;

	private boolean AreBothImagesSame(String strFImage, String strSImage) {
		if(strFImage.equals(strSImage))
			return true;
		else return false;		
	}

	/**
	 * The first tap stores a grid position and the second swaps the two tiles, then tests for a
	 * solved grid. intSelectCount holds 1 or 2, and 0 from a solved or skipped grid until the next
	 * picture, when neither taps nor Skip count.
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
				// With a total of 8, solving or skipping picture 8 ends the game instead of
				// loading another.
				if(intCurrentImgCount<intTotalImgCount) {
					Toast.makeText(this, "Well Done", Toast.LENGTH_SHORT).show();
					intCurrentImgCount++;
					NextLevel();
				}
				else {
					StopTimer();
					// "03:41" is parsed as 3.41. Seconds below 60 keep longer times scoring
					// higher.
					fltScore = Float.parseFloat(tvTime.getText().toString().replace(":", "."));

					GameOver("");
				}
			}
		}
	}

	/**
	 * The shuffled name list must hold at least TotalImgCountFreeRun entries, because each level
	 * reads the entry at its number minus one.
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

		intTotalImgCount = Integer.parseInt(getResources().getString(R.string.TotalImgCountFreeRun));
		Collections.shuffle(alPuzzleImages); 
	}

	private void GetSettings() {
		// The layout extra is "rows x columns": "4x3" gives 4 rows and 3 columns.
		strGameLayout = getIntent().getExtras().getString("GAME_LAYOUT");

		String[] strGameLayouts = strGameLayout.split("x");

		intRows = Integer.parseInt(strGameLayouts[0]);
		intColumns = Integer.parseInt(strGameLayouts[1]);
	}

	/**
	 * alOriginalImage's tags run 1000 upward in position order, so index i is compared with the
	 * button whose id is 1000+i. Any tile out of place returns false at once.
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
	 * The full picture fills a title-less dialog the size of the screen. A tap or back dismisses
	 * it.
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
	 * Ends the current picture without solving it. A value of 0 marks a picture already finished,
	 * so a second Skip during the 3-second wait returns at once instead of moving up two levels
	 * and queuing two NextLevel calls.
	 */
	private void SkipImg() {
		if(intSelectCount==0)
			return;
		intSelectCount = 0;
		if(intCurrentImgCount<intTotalImgCount) {
			Toast.makeText(this, "Loading Next Picture", Toast.LENGTH_SHORT).show();
			intCurrentImgCount++;
			NextLevel();
		}
		else {
			// Skipping the last picture ends the game, with the time so far as the score.
			StopTimer();
			fltScore = Float.parseFloat(tvTime.getText().toString().replace(":", "."));

			GameOver("");
		}
	}

	/**
	 * CreateImageArrays divides by the rows and columns read in GetSettings, so GetSettings must
	 * run first.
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
	 * Only drawables and tags change hands; ids stay fixed to positions. Passing the same id twice
	 * changes nothing.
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

		// Clearing first keeps each position id unique, so findViewById finds the current button.
		tl.removeAllViews();	

		for (i = 0; i < intRows; i++) {		    
			row = new TableRow(this);
			row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT));
			tl.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT));

			for (j = 0; j < intColumns; j++) {
				btn = new Button(this);
				// The solved "Original" grid gets no listeners, so taps during its 3-second
				// display are ignored.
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

		// Tile sizes are rounded down, so a 1920-pixel-high screen in 7 rows gives 274-pixel tiles
		// and leaves out the bottom 2 pixels.
		intWidth = Width/intColumns;
		intHeight = Height/intRows;

		// Clears the 0 left by a solve or skip, so taps and Skip count for the new picture.
		intSelectCount = 1; 

		try {
			bMap = BitmapFactory.decodeStream(this.getAssets().open(alPuzzleImages.get(intCurrentImgCount-1)));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The picture is stretched to the exact screen size, so the tiles together cover it.
		Bitmap bMapScaled = Bitmap.createScaledBitmap(bMap, Width, Height, true);

		alBrokenImage = new ArrayList<ImageView>();
		alOriginalImage = new ArrayList<ImageView>();

		int intImgIdCount = 1000;

		for(int i=0; i<intRows; i++) {
			for(int j=0; j<intColumns; j++) {
				ImageView mTile = new ImageView(this);
				// Row-major numbering from 1000: in a 4x3 grid, row 2, column 1 is tile 1007, the
				// same id its grid position gets.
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
	 * Sends the layout, score, result text and PLAY_CASUAL type to GameOver, then finishes this
	 * screen.
	 */
	public void GameOver(String strResult) {
		Intent intentScore = new Intent(GameViewCasual.this, GameOver.class);
		intentScore.putExtra("GAME_LAYOUT", strGameLayout);
		intentScore.putExtra("GAME_SCORE", fltScore);		
		intentScore.putExtra("GAME_RESULT", strResult);
		intentScore.putExtra("GAME_TYPE", "PLAY_CASUAL");		
		startActivity(intentScore);

		finish();
	}

	/**
	 * Waits 3 seconds before building the next picture, and ReshuffleImage adds 3 more seconds
	 * before it becomes playable. The clock runs throughout.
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
	 * The task and its Handler are built on the thread calling StartTimer, here the main thread.
	 * Each Timer tick only posts, and the counters and text change on the main thread.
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

						// Minutes advance when the seconds reach 60, so 0:59 is followed by 01:00.
						if(intTimeSecCount==60) {
							intTimeSecCount = 0;
							intTimeMinCount++;
						}

						tvTime.setText(df.format(intTimeMinCount)+":"+df.format(intTimeSecCount));
					}
				});
			}
		};

		// The first tick comes after one second, then one every second.
		t.schedule(mTimerTask, 1000, 1000);
	}

	public void StopTimer() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
	}

	@Override
	public void onBackPressed() {
		// The default back behaviour is skipped; only the exit ad is requested.
		adDisplay.ShowExitFullScreenAd();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_view_casual);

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

		findViewById(R.id.btnSkip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				SkipImg();
			}
		});

		ShowAds();
	}

	@Override
	protected void onDestroy() {
		StopTimer();
		// Cancelling the Timer ends its thread, so no more ticks are posted to the destroyed
		// activity.
		t.cancel();
		adDisplay.DestroyObjects();
		super.onDestroy();
	}
}
