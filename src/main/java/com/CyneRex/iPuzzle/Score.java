/*
 * Shows the best times for the 3x3 through 7x7 layouts, read from the private "GameSettings"
 * preferences, under a banner ad; the OK button closes the screen.
 */
package com.CyneRex.iPuzzle;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class Score extends Activity
{
	
	private AdDisplay adDisplay;
	
	private void SetStats()
    {
    	
		// Locale.US keeps the dot as the decimal separator so the replace below can turn it into a
		// colon: 3.25 formats as "03.25" and shows as "03:25". A missing key reads as 0 and shows
		// "00:00".
		NumberFormat nf = new DecimalFormat("00.00", new DecimalFormatSymbols(Locale.US));
		
		try
    	{
    		
    		SharedPreferences preferences = getSharedPreferences("GameSettings", Score.MODE_PRIVATE);
			
    		((TextView) findViewById(R.id.tv3x3)).setText(""+ nf.format(preferences.getFloat("Score3x3", 0f)).replace(".", ":"));
    		
    		((TextView) findViewById(R.id.tv4x4)).setText(""+ nf.format(preferences.getFloat("Score4x4", 0f)).replace(".", ":"));
    		
    		((TextView) findViewById(R.id.tv5x5)).setText(""+ nf.format(preferences.getFloat("Score5x5", 0f)).replace(".", ":"));
    		
    		((TextView) findViewById(R.id.tv6x6)).setText(""+ nf.format(preferences.getFloat("Score6x6", 0f)).replace(".", ":"));
    		
    		((TextView) findViewById(R.id.tv7x7)).setText(""+ nf.format(preferences.getFloat("Score7x7", 0f)).replace(".", ":"));
    		
    		
    	}
    	catch(Exception ex)
    	{
    		
    		
    	}
    	
    }
	
	
	public void ShowAds()
    {
    	
    	adDisplay = new AdDisplay(this);
        
    	// The banner goes into the top linear layout; the last argument differs from the game
    	// screen's bottom banner, which passes 0.
    	adDisplay.ShowBannerAd(AdDisplay.BannerAdLayoutType.Linear, R.id.LinearLayoutTop, 1);
        	
    }
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.score);
		
		SetStats();
		
		ShowAds();
		
		findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() 
	   	{
				
				@Override
				public void onClick(View v) 
				{
										
					finish();
										
				}
			});
		
	}
	
	
	@Override
    protected void onDestroy() 
    {
    	
		// Releases the objects that ShowAds created during onCreate.
		adDisplay.DestroyObjects();
    	
    	super.onDestroy();
    	
    }
	
	
}
