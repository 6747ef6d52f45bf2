package com.CyneRex.iPuzzle;

import android.app.Activity;
import android.os.Bundle;

/**
 * Help screen, opened from the main menu; it only shows the help text.
 */
public class Help extends Activity
{
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.help);
		
	}
	
}
