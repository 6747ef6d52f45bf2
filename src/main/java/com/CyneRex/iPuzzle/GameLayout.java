/*
 * Menu screen that picks a puzzle grid size and opens the matching game activity. Each of the five
 * size buttons passes a layout string such as "4x4" to ShowGameView. ShowGameView chooses the
 * activity from the GAME_TYPE extra of the intent that started this screen, then finishes this
 * screen.
 */
package com.CyneRex.iPuzzle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class GameLayout extends Activity{
	
	private AdDisplay adDisplay;
	
	private void ShowGameView(String strGameLayout){
		Intent intent;
		
		// The launching intent must carry GAME_TYPE; "GAME_PLAY" opens GameView and any other
		// value opens GameViewCasual.
		if(getIntent().getExtras().getString("GAME_TYPE").equals("GAME_PLAY")){
			intent = new Intent(this, GameView.class);
		}else{
			intent = new Intent(this, GameViewCasual.class);
		}
		
		intent.putExtra("GAME_LAYOUT", strGameLayout);

		startActivity(intent);
		// Finishing drops the size menu from the back stack, so going back from the game skips it.
		finish();
	}
	
	public void ShowAds(){
		adDisplay = new AdDisplay(this);
		adDisplay.ShowBannerAd(AdDisplay.BannerAdLayoutType.Linear, R.id.LinearLayoutTop, 1);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_layout);
		
	    ShowAds();
			    
		findViewById(R.id.btn3x3).setOnClickListener(new View.OnClickListener() {
 
            public void onClick(View v) {
                ShowGameView("3x3");
            }
 
        });

		findViewById(R.id.btn4x4).setOnClickListener(new View.OnClickListener() {
 
            public void onClick(View v) {
                ShowGameView("4x4");
            }
 
        });
		
		findViewById(R.id.btn5x5).setOnClickListener(new View.OnClickListener() {
			 
            public void onClick(View v) {
                ShowGameView("5x5");
            }
 
        });
		
		findViewById(R.id.btn6x6).setOnClickListener(new View.OnClickListener() {
			 
            public void onClick(View v) {
                ShowGameView("6x6");
            }
 
        });
		
		findViewById(R.id.btn7x7).setOnClickListener(new View.OnClickListener() {
			 
            public void onClick(View v) {
                ShowGameView("7x7");
            }
 
        });
		
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			 
            public void onClick(View v) {
                finish();
            }
 
        });
	}


	
	protected void onDestroy(){
		// adDisplay is set by ShowAds in onCreate, which must run before this.
		adDisplay.DestroyObjects();
		
		super.onDestroy();
	}
}
