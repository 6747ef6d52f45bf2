/*
 * Shows the result of a finished puzzle and offers the next steps. onCreate reads the layout,
 * result text, time, game type and image path from the launching intent. For "PLAY_NORMAL" games
 * it loads the stored best time for that layout, saves the new time if it is lower, and picks the
 * message by comparing against the old best. Buttons replay the same game type and layout, open
 * the custom picture menu, the score screen or a market link, or start the ad-removal purchase.
 * Ads and billing are set up first through ShowAds.
 */
package com.CyneRex.iPuzzle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class GameOver extends Activity{
	/**
	 * Time taken in minutes, as shown on screen; lower is better. Bundle.getFloat gives 0 when the
	 * extra is missing.
	 */
	private float fltScore;
	private float fltPreviousScore;
	private String strGameLayout;
	private String strGameResult;
	private String strGameType;
	private String strCustomImgPath;

	private AdDisplay adDisplay;
	private GPBilling gpBilling;
	
	/**
	 * Reads the best time stored under "Score" plus the layout, for example "Score4x4". A value of
	 * 0 means none is stored, and any read error also leaves 0.
	 */
	private void BestScore()
	{
		try{
			SharedPreferences sharedPreferences = getSharedPreferences("GameSettings", Context.MODE_PRIVATE);
			
			this.fltPreviousScore = sharedPreferences.getFloat("Score" + this.strGameLayout, 0);
		}catch(Exception ex){	}
	}
		
	private void PlayAgain(){
		Intent intent = null;
				
		// strGameType must be one of these three values, otherwise intent is still null at the
		// putExtra below.
		if(strGameType.equals("PLAY_NORMAL")){
			intent = new Intent(this, GameView.class);
		}else if(strGameType.equals("PLAY_CASUAL")){
			intent = new Intent(this, GameViewCasual.class);
		}else if(strGameType.equals("PLAY_CUSTOM")){
			intent = new Intent(this, GameViewCustom.class);
			intent.putExtra("IMG_PATH", strCustomImgPath);			
		}
		
		intent.putExtra("GAME_LAYOUT", strGameLayout);		
		startActivity(intent);
		
		// This activity is not finished here; what follows the new game's start depends on
		// ShowExitFullScreenAd.
		adDisplay.ShowExitFullScreenAd();
	}
		
	private void SetStats()
	{				
		try{
			SharedPreferences sharedPreferences = getSharedPreferences("GameSettings", Context.MODE_PRIVATE);
			
			// Example: an old best of 3.5 and a score of 2.0 stores 2.0. An old best of 0 stores
			// any score as the first record. An old best of 2.0 and a score of 3.5 keeps 2.0.
			if(fltScore < fltPreviousScore || fltPreviousScore == 0){
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putFloat("Score" + strGameLayout, fltScore);
				editor.commit();
			}
		}catch(Exception ex){ }
	}
	
	public void ShowAds(){
		 adDisplay = new AdDisplay(this);
		 
         gpBilling = new GPBilling(this);
         // Connecting the billing client also refreshes the stored ShowAds flag once setup
         // finishes.
         gpBilling.initialize();

         adDisplay.ShowBannerAd(AdDisplay.BannerAdLayoutType.Linear, R.id.LinearLayoutBottom, 0);
         adDisplay.LoadAdMobExitFullscreenAd();
	}
	
	@Override
	public void onBackPressed(){
		adDisplay.ShowExitFullScreenAd();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_over);	
		
		ShowAds();
		
		Button btnMenu;
		Button btnNewGame;
		Button btnBestScore;
		Button btnPlayAgain;
		Button btnPlayNewImg;
		
		Bundle extras = getIntent().getExtras();
		strGameLayout = extras.getString("GAME_LAYOUT");
		strGameResult = extras.getString("GAME_RESULT");
		fltScore = extras.getFloat("GAME_SCORE");
		strGameType = extras.getString("GAME_TYPE");
		strCustomImgPath = extras.getString("IMG_PATH");	
		
		if(strGameType.equals("PLAY_NORMAL")){
			// BestScore must run before SetStats so that fltPreviousScore still holds the old best
			// for the message check below.
			BestScore();
			SetStats();
			
			TextView tvMsg = (TextView)findViewById(R.id.tvMsg);			
			
			// A first record (old best 0) shows strGameResult, since no positive time is below 0.
			if(fltScore < fltPreviousScore){
				tvMsg.setText("Well Done, New Best Time!");
			}else{
				tvMsg.setText(strGameResult);
			}
		
		}
		
		TextView tvScore = (TextView) findViewById(R.id.tvScore);
		tvScore.setText("Time Taken : " + fltScore + " mins");
		
		btnMenu = (Button)findViewById(R.id.btnMainMenu);
		btnMenu.setOnClickListener(new View.OnClickListener() {
			 
            public void onClick(View v) {
            	adDisplay.ShowExitFullScreenAd();
            }
 
        });
		
		btnPlayAgain = (Button)findViewById(R.id.btnPlayAgain);
		btnPlayAgain.setOnClickListener(new View.OnClickListener() {
			 
            public void onClick(View v) {            	 	 
            	PlayAgain();
            }
 
        });

		btnPlayNewImg = (Button)findViewById(R.id.btnPlayNewImg);
		btnPlayNewImg.setOnClickListener(new View.OnClickListener() {
			 
            public void onClick(View v) {
            	Intent intent = new Intent(GameOver.this, GameLayoutCustom.class);            		
            	            		
        		startActivity(intent);
        		finish();
            }
 
        });
		
		if(!strGameType.equals("PLAY_CUSTOM")){
			btnPlayNewImg.setVisibility(View.GONE);
		}
		
		btnBestScore = (Button)findViewById(R.id.btnBestScore);
		btnBestScore.setOnClickListener(new View.OnClickListener() {
			 
            public void onClick(View v) {            	 
            	Intent intent = new Intent(GameOver.this, Score.class);            		
            	            		
        		startActivity(intent);
        		finish();
            }
 
        });
		
		btnNewGame = (Button)findViewById(R.id.btnNewGame);
		btnNewGame.setOnClickListener(new View.OnClickListener() {
			 
            public void onClick(View v) {            	 	 
            	adDisplay.OpenMarketLink("Apps");
            }
 
        });
				
		findViewById(R.id.btnRemoveAds).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gpBilling.StartPurchase(GPBilling.InAppItem_RemoveAds);
			}
 
        });
	}	
	
	protected void onDestroy(){
		adDisplay.DestroyObjects();
		super.onDestroy();
	}
}
