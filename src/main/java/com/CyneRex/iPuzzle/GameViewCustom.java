/*
 * Runs one puzzle made from the player's own photo. The photo path and grid size arrive in the
 * launching intent; the photo is scaled to the screen, cut into row-major tiles tagged from 1000
 * upward, and shown in order for three seconds. The grid is then rebuilt from a shuffled copy,
 * this time with tap handlers. Taps come in pairs, and the second tap swaps the two buttons'
 * backgrounds and tags; the board is solved when each button (ids also start at 1000) carries the
 * tag of the original tile at the same index. A Timer ticks a mm:ss label on the UI thread, and
 * that text becomes the score sent to the game-over screen.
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class GameViewCustom extends Activity
{
	
	private TableLayout tl;
	/**
	 * Holds the same tiles as alOriginalImage in shuffled order; CreateGameLayout reads it for any
	 * build other than "Original".
	 */
	private ArrayList<ImageView> alBrokenImage;
	/**
	 * Holds the tiles in solved row-major order: index i holds the tile tagged 1000+i, which
	 * IsGameOver compares against the button with id 1000+i.
	 */
	private ArrayList<ImageView> alOriginalImage;
	private int intRows;
	private int intColumns;
	private int intWidth;
	private int intHeight;
	/**
	 * A value of 1 means the next tap starts a pair and 2 means it completes one;
	 * CreateImageArrays resets it to 1.
	 */
	private int intSelectCount;
	private int intFViewId;
	private int intSViewId;
	private String strTime;
	private String strGameLayout;
	private String strCustomImgPath;
	/**
	 * One timer thread per activity; onDestroy cancels it for good, after which it cannot schedule
	 * again.
	 */
	Timer t = new Timer();
	private int intTimeMinCount;
	private int intTimeSecCount;
	private TextView tvLevel;
	private TextView tvTime;
	private int intCurrentImgCount;
	private AdDisplay adDisplay;
	/**
	 * The full decoded photo, kept so the hint dialog can show the whole picture.
	 */
	private Bitmap bMap;
	

	/**
	 * Rebuilds the table with intRows × intColumns buttons, taking backgrounds and tags in list
	 * order from the original list for "Original" or from the shuffled list for any other value.
	 * Button ids restart at 1000 on every build, so id 1000+p again names position p. Only the
	 * non-original build gets tap listeners, so the preview cannot be played.
	 */
	public void CreateGameLayout(String strImgType)
	{
		
		// Without this clear, the shuffled build would be added below the preview rows and would
		// reuse the same ids.
		tl.removeAllViews();
		
		int btnId = 1000;

		int position = 0;
		
		for (int i = 0; i < intRows; i++) 
		{

			TableRow row = new TableRow(this);
			row.setLayoutParams(new TableLayout.LayoutParams(
					TableLayout.LayoutParams.FILL_PARENT,
					TableLayout.LayoutParams.FILL_PARENT));

			tl.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
					TableLayout.LayoutParams.FILL_PARENT));

			for (int j = 0; j < intColumns; j++) 
			{
				
				final Button btn = new Button(this);
				
				ImageView imgView;
				
				int intImgTag;
				String strImgTag;
				
				if(strImgType.equals("Original"))
				{
					imgView = alOriginalImage.get(position);
					// The tile tag is an Integer; it is copied onto the button as a String, which
					// SwapImages and IsGameOver then handle as text.
					intImgTag = Integer.parseInt(imgView.getTag().toString());
				}
				else
				{
					imgView = alBrokenImage.get(position);
					intImgTag = Integer.parseInt(imgView.getTag().toString());
				}
				
				btn.setBackgroundDrawable(imgView.getBackground()); 

				btn.setId(btnId++);
				
				strImgTag = intImgTag + "";
				
				position++;
				
				btn.setTag(strImgTag);
				
				if(!strImgType.equals("Original"))
				{
				
					btn.setOnClickListener(

									new View.OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
								
												// The id stays with the position; only the
												// background and tag move between buttons.
												CheckHitImage(v.getId());
											
										}
									});
				}
				
				row.addView(btn);

			}

		}

	}
	
	
	/**
	 * Reads GAME_LAYOUT as "<rows>x<columns>" and IMG_PATH from the extras; for "4x3" that gives
	 * rows=4 and columns=3. It must run before CreateImageArrays, which divides by both counts and
	 * decodes the path.
	 */
	private void GetSettings()
	{
		Bundle bundle = this.getIntent().getExtras();
			
	    strGameLayout = bundle.getString("GAME_LAYOUT");
	    
	    strCustomImgPath = bundle.getString("IMG_PATH");
	    
	    String strLayout[] = strGameLayout.split("x");
		
		intRows = Integer.parseInt(strLayout[0]);
		
		intColumns = Integer.parseInt(strLayout[1]);
		
	}
	
	
	private void GameInitialization()
	{
		intTimeMinCount=0;intTimeSecCount=0;
		
		tvLevel.setText("Custom");
		
		tvTime.setText("00:00");
		
	}
	
	
	/**
	 * The timer starts before the three-second preview, so the preview counts toward the score.
	 */
	private void StartGame()
	{
		
		GameInitialization();
		
		GetSettings();
		
		StartTimer();
		
		CreateImageArrays(intCurrentImgCount);
		
		CreateGameLayout("Original");
		
		ReshuffleImage();
		
	}
	
	
	/**
	 * Pairs taps: the first tap stores its id, and the second swaps with it and checks for a
	 * solved board. Tapping the same button twice swaps it with itself, which leaves the board
	 * unchanged but still runs the check.
	 */
	private void CheckHitImage(int intId)
	{
		
		if(intSelectCount == 1)
		{
			
			intFViewId = intId;
			
			intSelectCount = 2;
			
		}
		else if(intSelectCount ==2)
		{
			
			intSViewId = intId;
			
			intSelectCount = 1;
			
			SwapImages(intFViewId, intSViewId);
			
			if(IsGameOver())
			{
				
				StopTimer();
				
				// The label reads "mm:ss", for example "02:07"; it no longer changes because the
				// timer was just stopped.
				strTime = tvTime.getText().toString().trim();
				
				GameOver(strTime);
				
			}
			
		}
		
	}
	
	
	/**
	 * Exchanges both background and tag, so a button's tag always names the tile it currently
	 * shows while the buttons and their ids stay in place.
	 */
	private void SwapImages(int intViewId1, int intViewId2)
	{
		
		Button btnFView = (Button) findViewById(intViewId1);
		Button btnSView = (Button) findViewById(intViewId2);
		
		Drawable bgView2 = btnSView.getBackground();
		Drawable bgView1 = btnFView.getBackground();
		
		String strView1Tag = btnFView.getTag().toString();
		String strView2Tag = btnSView.getTag().toString();
		
		btnFView.setBackgroundDrawable(bgView2);
		btnSView.setBackgroundDrawable(bgView1);
		
		btnFView.setTag(strView2Tag);
		btnSView.setTag(strView1Tag);
		
	}
	
	
	/**
	 * Walks positions in order and stops at the first button whose tag differs from the original
	 * tile's tag; on a 3x3 board, button 1004 must carry "1004". An empty original list gives
	 * true.
	 */
	private boolean IsGameOver()
	{
		
		boolean blnResult = true;
		
		int i = 0;
		
		while(i<alOriginalImage.size())
		{
			
			ImageView originalImg = alOriginalImage.get(i);
			
			Button btnImage = (Button) findViewById(i+1000);
			
			if(AreBothImagesSame(originalImg.getTag().toString(), btnImage.getTag().toString()))
			{
				blnResult = true;
				
				i++;
				
			}
			else
			{
				blnResult = false;
				
				break;
			}
			
		}
		
		return blnResult;
		
	}
	
	
	private boolean AreBothImagesSame(String strOriginalImgId, String strCurrentImgId)
	{
		
		if(strOriginalImgId.equals(strCurrentImgId))
		{
			return true;
		}
		else
		{
			return false;
		}
		
	}
	
	
	public void GameOver(String strTime)
	{
		
		Intent gameOverIntent = new Intent(this, GameOver.class);
		
		gameOverIntent.putExtra("GAME_LAYOUT", strGameLayout);
		
		// Replaces the colon so the time parses as a float: "03:25" becomes 3.25, with the seconds
		// held as the fractional part.
		gameOverIntent.putExtra("GAME_SCORE", Float.parseFloat(strTime.replace(":",".")));
		
		gameOverIntent.putExtra("GAME_RESULT", "");
		
		gameOverIntent.putExtra("GAME_TYPE", "PLAY_CUSTOM");
		
		gameOverIntent.putExtra("IMG_PATH", strCustomImgPath);
		
		startActivity(gameOverIntent);
		
		// Finishing here means going back from the game-over screen does not return to the solved
		// board.
		finish();
		
	}
	
	
	/**
	 * Cuts the photo into equal tiles sized from the full screen. On a 720x1280 screen with a 3x3
	 * layout, each tile is 240x426, and the 2 rows left over at the bottom (1280 − 3×426) are
	 * dropped.
	 */
	public void CreateImageArrays(int intCurrentImage)
	{
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		
		intWidth = width/intColumns;
		intHeight = height/intRows;
		
		intSelectCount =1;

		ImageView imgView;

		bMap = BitmapFactory.decodeFile(strCustomImgPath);
		
		// scaled copy used only for slicing; bMap keeps the original for the hint dialog
		Bitmap scaledMap = Bitmap.createScaledBitmap(bMap, width, height, true);
		

		alBrokenImage = new ArrayList<ImageView>();
		alOriginalImage = new ArrayList<ImageView>();
		
		int tagId = 1000;
		
		for(int i=0;i<intRows;i++)
		{

			for(int j=0;j<intColumns;j++)
			{
				
				imgView = new ImageView(this);
				
				// Tags run 1000, 1001, … in row-major order, matching the button ids that
				// CreateGameLayout assigns.
				imgView.setTag(tagId++);
				
				imgView.setBackgroundDrawable(new BitmapDrawable(Bitmap.createBitmap(scaledMap, (j*intWidth), (i*intHeight), intWidth, intHeight)));

				alOriginalImage.add(imgView);
				
			}
			
		}
		
		// Both lists hold the same ImageView objects; after the shuffle only their order differs.
		alBrokenImage.addAll(alOriginalImage);
		
		Collections.shuffle(alBrokenImage);
		
		// A picture of the screen's size comes back unscaled, as bMap itself, and stays.
		if(scaledMap != bMap)
			scaledMap.recycle();
		
	}
	
	
	/**
	 * After three seconds, rebuilds the grid from the shuffled list; tap handling starts only
	 * then.
	 */
	public void ReshuffleImage()
	{

		final Handler handler = new Handler();

		handler.postDelayed(new Runnable()
		{
			@Override
			public void run() 
			{
				
				CreateGameLayout("Shuffle");
				
			}
		}, 3000);
		
	}

	
	/**
	 * Shows the full photo as the background of a screen-sized button in a dialog; tapping it or
	 * cancelling closes the dialog while the game timer keeps running.
	 */
	private void ShowOriginalImg()
	{
		
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.game_hint);
		dialog.setCancelable(true);
		
		final DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    
	    int height = dm.heightPixels;
	    int width = dm.widthPixels;
		
		Button btn = (Button) dialog.findViewById(R.id.btnOriginalImg);
		
		btn.setBackgroundDrawable(new BitmapDrawable(bMap));
		
		btn.setWidth(width);
		btn.setHeight(height);
		
		btn.setOnClickListener(new View.OnClickListener() 
		{
			
		@Override
		public void onClick(View v)
		{
			
			dialog.dismiss();
						
			}
		});
				
		dialog.show();

	}
	
	/**
	 * Runs once a second on the Timer thread and posts the counter update to a Handler. The
	 * Handler is made when StartTimer builds this task during onCreate, so the update runs on the
	 * UI thread, where tvTime may be changed.
	 */
	private class UpdateTime extends TimerTask
	{       
	    // Western digits in every language, so the time reads back as a score.
	    NumberFormat df = new DecimalFormat("00", new DecimalFormatSymbols(Locale.US));
	    
	        Handler handler = new Handler();

	        @Override
	        public void run() 
	        {
	            handler.post(new Runnable() 
	            {
	                @Override
					public void run() 
	                {

	                	intTimeSecCount = intTimeSecCount +1;
	                	
	                	// Rolls 59 seconds over to the next minute, so 00:59 becomes 01:00;
	                	// minutes have no cap, and past 99 the label shows three digits.
	                	if(intTimeSecCount == 60)
	                	{
	                		intTimeSecCount = 0;
	                		intTimeMinCount = intTimeMinCount +1;
	                	}
	                
	                	tvTime.setText(df.format(intTimeMinCount)+":"+df.format(intTimeSecCount));
	                	
	                }
	            });
	            
	        }
	    
	}
	
	
	TimerTask mTimerTask;
	
	
	public void StartTimer()
	{
	    //initialize the TimerTask's job
	    mTimerTask = new UpdateTime();
	 
	    //schedule the timer, after the first 1000ms the TimerTask will run every 1000ms
	    t.schedule(mTimerTask, 1000, 1000);
	}
	
	
	public void StopTimer()
	{
		
	    //cancel the timer task, if there is one
	    if (mTimerTask != null) 
	    {
	        mTimerTask.cancel();
	    }
	}
	
	
	public void ShowAds()
    {
    	
    	adDisplay = new AdDisplay(this);
        
    	adDisplay.ShowBannerAd(AdDisplay.BannerAdLayoutType.Linear, R.id.LinearLayoutBottom, 0);
        
    	adDisplay.LoadAdMobExitFullscreenAd();
    	
    }
	
	
	/**
	 * Back does not finish the activity here; it only asks the ad helper to show its exit ad.
	 */
	@Override
	public void onBackPressed() 
	{
		
		adDisplay.ShowExitFullScreenAd();
		
	}
	
	
	/**
	 * Cancels the task and then the Timer thread itself, so no further tick is posted once the
	 * activity is gone.
	 */
	@Override
	protected void onDestroy() 
	{
		StopTimer();
		
		t.cancel();
		
		adDisplay.DestroyObjects();
		
		super.onDestroy();
		
	}


	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_view);
		
		
		 tl = (TableLayout) findViewById(R.id.GameLayout);
		 
		 tvLevel = (TextView) findViewById(R.id.tvLevel);
		 
		 tvTime = (TextView) findViewById(R.id.tvTime);
		 
		 // StartGame writes to tl, tvLevel and tvTime, so it runs only after they are looked up.
		 StartGame();
		 
		 findViewById(R.id.btnHint).setOnClickListener(new View.OnClickListener() 
		   	{
					
					@Override
					public void onClick(View v) 
					{
						
						ShowOriginalImg();
						
					}
				});
		 
		 ShowAds();
		 
	}

}
