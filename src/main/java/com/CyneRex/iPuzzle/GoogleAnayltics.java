/*
 * An Application subclass that, when the process starts, gives a wallet helper the application
 * context and runs a startup routine; it also hands out analytics trackers cached per TrackerName.
 */
package com.CyneRex.iPuzzle;

import android.app.Application;

import com.appcoins.migrator.InitialSetup;
import com.appcoins.sdk.billing.helpers.WalletUtils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class GoogleAnayltics extends Application 
{

    public enum TrackerName 
    {
    	
        APP_TRACKER,
        
        GLOBAL_TRACKER,
        
        E_COMMERCE_TRACKER,
        
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Builds one Tracker per key from the same app_tracker configuration on first request and
     * caches it; synchronized so two threads asking for a new key get the same instance.
     */
    synchronized Tracker getTracker(TrackerName trackerId) 
    {
    	
        if (!mTrackers.containsKey(trackerId)) 
        {

        	Tracker t = GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker);
        	
        	mTrackers.put(trackerId, t);

        }
        
        return mTrackers.get(trackerId);
        
    }
    
    public void launchPOA() 
    {

            InitialSetup.startPOA(this, getApplicationContext());
            
    }
    
    @Override
    public void onCreate() 
    {
    	
    	// Called both before super.onCreate and after launchPOA, so the wallet helper holds the
    	// application context on either side of that call.
    	setApplicationContextSDK();
            
        super.onCreate();
        
        launchPOA();

        setApplicationContextSDK();
        
    }
    
    public void setApplicationContextSDK() 
    {

        WalletUtils.setContext(getApplicationContext());
        
    }
    
}
