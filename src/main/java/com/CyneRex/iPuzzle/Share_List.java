/*
 * Offers a share menu in which every button calls Share with a portal name. Facebook and Twitter
 * first try the installed app's share activity. If the app is missing, a web share page opens in a
 * dialog when a network is up, and a toast appears when it is not. E-mail, text and the catch-all
 * "More" hand an intent to the system. IsConnectedToNetwork and isApplicationIstalled are the two
 * checks that choose the Facebook and Twitter path.
 */
package com.CyneRex.iPuzzle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import java.util.List;

public class Share_List extends Activity
{
	
	/**
	 * True only when an active network exists and reports itself both available and connected;
	 * with no active network the result is false.
	 */
	private boolean IsConnectedToNetwork() 
	{

        ConnectivityManager connec = (ConnectivityManager) 
                                         getSystemService(Context.CONNECTIVITY_SERVICE);
         
        if ( connec.getActiveNetworkInfo() != null &&  connec.getActiveNetworkInfo().isAvailable() 
        			  &&  connec.getActiveNetworkInfo().isConnected() ) 
        {
            return true;
        } 
        else 
        {
            return false;
        }
        
    }
	
	
	/**
	 * Scans every installed package for an exact package-name match; a null name or a null list
	 * gives false.
	 */
	public boolean isApplicationIstalled(String bundleName)
    {
        final PackageManager packageManager = getPackageManager();
        
        List<PackageInfo> packages =
				        		packageManager.getInstalledPackages(0);
        
	        if (packages != null && bundleName != null) 
	        {
	                for (PackageInfo packageInfo : packages) 
	                {
	                        if (bundleName.equals(packageInfo.packageName)) 
	                        {
	                                return true;
	                                
	                        }
	                        
	                }
	                
	        }
	        
	        return false;
    }
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    
	    // Window features must be requested before setContentView, so this call has to stay ahead
	    // of it.
	    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    
	    setContentView(R.layout.share_list);
	    
	    findViewById(R.id.btnFacebook).setOnClickListener(new View.OnClickListener() 
	   	{
					@Override
					public void onClick(View v) 
					{
						
						Share("Facebook");
						
					}
				});
	    
	    findViewById(R.id.btnTwitter).setOnClickListener(new View.OnClickListener() 
	   	{
					@Override
					public void onClick(View v) 
					{
						
						Share("Twitter");
						
					}
				});
	    
		findViewById(R.id.btnEmail).setOnClickListener(new View.OnClickListener() 
			   	{
							@Override
							public void onClick(View v) 
							{
								
								Share("E-mail");
								
							}
						});
				
				
		findViewById(R.id.btnText).setOnClickListener(new View.OnClickListener() 
			   	{
							@Override
							public void onClick(View v) 
							{
								
								Share("Text");
								
							}
						});
				
				
		findViewById(R.id.btnMore).setOnClickListener(new View.OnClickListener() 
			   	{
							@Override
							public void onClick(View v) 
							{
								
								Share("More");
								
							}
						});
			 

	}
	
	
	/**
	 * Matches the portal name case-insensitively through toUpperCase, so "facebook" and "Facebook"
	 * take the same branch; any unlisted name, such as "More", falls to the generic chooser at the
	 * end.
	 */
	public void Share(String strPortal)
	{
		
		if(strPortal.toUpperCase().equals("FACEBOOK") || strPortal.toUpperCase().equals("TWITTER"))
		{
			
			String strShareAppURL = this.getResources().getString(R.string.ShareAppURL);
			
			String strShareSocialMessage = this.getResources().getString(R.string.ShareSocialMessage);
			
			// If Facebook is chosen but its app is missing, the Twitter branch is skipped because
			// its portal test fails, and the web dialog is tried next.
			if(isApplicationIstalled("com.facebook.katana") && strPortal.toUpperCase().equals("FACEBOOK"))
			{
				
				Toast.makeText(this, "Opening Facebook app.Please wait...", Toast.LENGTH_LONG).show();
				
				Intent shareint = new Intent(Intent.ACTION_VIEW);
				
				// Targets a named activity in the app's package; the message and link travel
				// together as one text extra.
				shareint.setClassName("com.facebook.katana", "com.facebook.katana.ShareLinkActivity");
				
		        shareint.putExtra(Intent.EXTRA_TEXT, strShareSocialMessage + " " + strShareAppURL); 
		        
		        startActivity(shareint);
				
			}
			else if(isApplicationIstalled("com.twitter.android") && strPortal.toUpperCase().equals("TWITTER"))
			{
				
				Toast.makeText(this, "Opening Twitter app.Please wait...", Toast.LENGTH_LONG).show();
				
				Intent shareint = new Intent(Intent.ACTION_VIEW);
		        
		        shareint.putExtra(Intent.EXTRA_TEXT, strShareSocialMessage + " " + strShareAppURL); 
		        
		        String packageName = "com.twitter.android";

		        String activityName = "com.twitter.android.PostActivity";

		        shareint.setClassName(packageName, activityName);
		        
		        startActivity(shareint);
				
			}
			else if(IsConnectedToNetwork())
			{
				final Dialog dialog;
				
				try
				{
					
					dialog = new Dialog(this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.share);
					dialog.setCancelable(true);
					
					final Button btn = (Button) dialog.findViewById(R.id.btnCancel);
					
					btn.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v) 
						{
							
							dialog.dismiss();
							
						}
						
					});
					
					String strURLLink = "";
					
					// Builds the web share address from the two string resources: Facebook gets
					// them as u and t, Twitter as url and text.
					if(strPortal.toUpperCase().equals("FACEBOOK"))
					{
						
						strURLLink = "http://www.facebook.com/sharer.php?u=" + strShareAppURL + "&t=" + strShareSocialMessage;
					
					}
					else
					{
						
						strURLLink = "http://twitter.com/intent/tweet?url=" + strShareAppURL + "&text=" + strShareSocialMessage;
						
					}
					
		            
		            WebView webView = (WebView) dialog.findViewById(R.id.share_webview);
		            webView.getSettings().setJavaScriptEnabled(true);
		            // myWebViewClient keeps followed links inside this WebView.
		            webView.setWebViewClient(new myWebViewClient());
		            webView.setWebChromeClient(new WebChromeClient()
		            {
		               @Override
		               public void onProgressChanged(WebView view, int progress)
		               {
		            	   // The cancel button doubles as a progress label, for example "Loading..
		            	   // 40 %", and returns to "Cancel" at 100.
		            	   btn.setText("Loading.. " + Integer.toString(progress) + " %");
		            	   
		            	   if(progress == 100)
		            	   {
		            		   btn.setText("Cancel");
		            	   }
		               }
		            });
		            
		            webView.loadUrl(strURLLink);
		           
		            dialog.show();
		           
				}
				catch(Exception e)
				{
					
					e.printStackTrace();
					
				}
			}
			else
			{
				
				Toast.makeText(this, R.string.NoConnectionShort, Toast.LENGTH_LONG).show();
				
			}
			
		}
		else if(strPortal.toUpperCase().equals("E-MAIL"))
		{
			
		     try 
		     {
		    	 
		    	 Toast.makeText(this, "Opening E-mail app.Please wait...", Toast.LENGTH_LONG).show();
		    	 
		    	 String strShareSubject = this.getResources().getString(R.string.ShareSubject);
		    	 
		    	 String strShareMessage = this.getResources().getString(R.string.ShareMessage);
		    	 
		         // ACTION_SEND through a chooser lets the user pick any app that accepts the
		         // "plain/text" type; the subject and body come from string resources.
		         Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

		         emailIntent.setType("plain/text");
		         
		         emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, strShareSubject);
		         
		         emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, strShareMessage);

		         // Send it off to the Activity-Chooser
		         startActivity(Intent.createChooser(emailIntent, "Send E-mail..."));
		         
		     } 
		     catch(Exception ex) 
		     {
		         
		   
		     }
			
		}
		else if(strPortal.toUpperCase().equals("TEXT"))
		{
		     
		     try 
		     {
		    	 
		    	 String strShareMessage = this.getResources().getString(R.string.ShareMessage);
		    	 
		    	 // An "smsto:" address with no number opens a messaging app to compose, with the
		    	 // text passed through the sms_body extra.
		    	 Uri uri = Uri.parse("smsto:");
		    	 
		    	 Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		    	 
		    	 it.putExtra("sms_body", strShareMessage);
		    	 
		    	 startActivity(it);
		    	 
		     } 
		     catch(Exception ex) 
		     {
		         
		   
		     }
			
		}
		else
		{
			
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			
			share.setType("*/*");
			
			share.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.ShareSubject));
			
			share.putExtra(Intent.EXTRA_TEXT, this.getResources().getString(R.string.ShareMessage));
			
			startActivity(Intent.createChooser(share, this.getResources().getString(R.string.ShareTitle)));
			
		}
		
	}
	
	
	/**
	 * Returning true after loading the URL in the same view keeps each followed link within the
	 * dialog.
	 */
	private class myWebViewClient extends WebViewClient 
    {
           
     @Override
     public boolean shouldOverrideUrlLoading(WebView view, String url)
     {
          view.loadUrl(url);
          return true;
     }
             
    }
	
	
}
