/*
 * The main menu. On creation it starts the ad helper and billing, then wires each menu button to a
 * screen or an action. Play and Casual both open GameLayout and differ only in the GAME_TYPE
 * extra, "GAME_PLAY" or "CASUAL_PLAY"; My Photo opens GameLayoutCustom with no extra. Rate and
 * Remove Ads use the helpers built in ShowAds, which onCreate runs before setting any listener.
 */
package com.CyneRex.iPuzzle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class iPuzzle extends Activity 
{
	
	    private AdDisplay adDisplay;
	    
	    private GPBilling gpBilling;
	    
	    
	    /**
	     * Creates both helpers and initializes billing before the banner is requested; the rate
	     * and purchase listeners rely on these fields being set.
	     */
	    public void ShowAds()
	    {
	    	
	    	adDisplay = new AdDisplay(this);
	    	
	    	gpBilling = new GPBilling(this);
	    	
	    	gpBilling.initialize();
	        
	    	adDisplay.ShowBannerAd(AdDisplay.BannerAdLayoutType.Linear, R.id.LinearLayoutBottom, 0);
	    	
	    }
	    
	    
	    /**
	     * Back simply finishes the menu, with no exit ad.
	     */
	    @Override
		public void onBackPressed() 
		{
			
	    	finish();
			
		}
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.main);
        
        ShowAds();
        
       findViewById(R.id.btnPlay).setOnClickListener(new View.OnClickListener() 
       	{
					@Override
					public void onClick(View v) 
					{
						
						 // GAME_TYPE is the only difference between this intent and the Casual one
						 // below.
						 Intent gameLayoutIntent = new Intent(iPuzzle.this, GameLayout.class);
						 
						 gameLayoutIntent.putExtra("GAME_TYPE", "GAME_PLAY");
						 
						 startActivity(gameLayoutIntent);
						
					}
				});
        
        findViewById(R.id.btnCasual).setOnClickListener(new View.OnClickListener() 
       	{
					@Override
					public void onClick(View v) 
					{
						
						 Intent gameLayoutIntent = new Intent(iPuzzle.this, GameLayout.class);
						 
						 gameLayoutIntent.putExtra("GAME_TYPE", "CASUAL_PLAY");
						 
						 startActivity(gameLayoutIntent);
						
					}
				});
       
       findViewById(R.id.btnMyPhoto).setOnClickListener(new View.OnClickListener() 
      	{
					@Override
					public void onClick(View v) 
					{
						
						 Intent gameLayoutIntent = new Intent(iPuzzle.this, GameLayoutCustom.class);
						 
						 startActivity(gameLayoutIntent);
						
					}
				});
       
       findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() 
      	{
					@Override
					public void onClick(View v) 
					{
						
						Intent helpIntent = new Intent(iPuzzle.this, Help.class);
					   	
						startActivity(helpIntent);
						
					}
				});
       
       findViewById(R.id.btnScore).setOnClickListener(new View.OnClickListener() 
      	{
					@Override
					public void onClick(View v) 
					{
						
						Intent scoreIntent = new Intent(iPuzzle.this, Score.class);
					   	
						startActivity(scoreIntent);
						
					}
				});
       
       findViewById(R.id.btnAbout).setOnClickListener(new View.OnClickListener() 
       	{
 					@Override
 					public void onClick(View v) 
 					{
 						
 						Intent aboutIntent = new Intent(iPuzzle.this, About.class);
 					   	
 						startActivity(aboutIntent);
 						
 					}
 				});
       
       
       findViewById(R.id.btnRate).setOnClickListener(new View.OnClickListener() 
         	{
 					@Override
 					public void onClick(View v) 
 					{
 						
 						// Goes through the ad helper created in ShowAds, so this listener depends
 						// on ShowAds having run first.
 						adDisplay.OpenMarketLink("Rate");
 						
 					}
 				});
       
       
       findViewById(R.id.btnRemoveAds).setOnClickListener(new View.OnClickListener() 
    	{
				@Override
				public void onClick(View v) 
				{
					
					// Starts the purchase flow for the remove-ads item through the billing helper
					// made in ShowAds.
					gpBilling.StartPurchase(GPBilling.InAppItem_RemoveAds);
					
				}
			});
       
    }
    
    
    @Override
    protected void onDestroy() 
    {
    	
    	// Releases the ad helper's objects before the activity goes away.
    	adDisplay.DestroyObjects();
    	
    	super.onDestroy();
    	
    }
    
}
