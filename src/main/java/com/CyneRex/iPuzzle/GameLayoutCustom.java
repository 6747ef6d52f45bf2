/*
 * Lets the player pick a picture from the device gallery and a grid size, then starts
 * GameViewCustom with both. SelectImage opens the picker with request code 1. onActivityResult
 * turns the returned Uri into a file path through getPath and keeps it in selectedImagePath. Each
 * size button calls ShowGameView, which refuses to start until that path is non-empty.
 */
package com.CyneRex.iPuzzle;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

public class GameLayoutCustom extends Activity{
	/**
	 * Starts empty, so no game can start before a picture is chosen.
	 */
	private String selectedImagePath = "";
	
	private AdDisplay adDisplay;
	
	private void SelectImage(){
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 1 is the value onActivityResult checks to recognise this picker's reply.
		startActivityForResult(intent, 1);
	}
	
	private void ShowGameView(String strGameLayout){
		// trim makes a whitespace-only path count as no picture.
		if(selectedImagePath.trim().length() > 0){
			Intent intent;
			
			intent = new Intent(this, GameViewCustom.class);
			intent.putExtra("GAME_LAYOUT", strGameLayout);
			intent.putExtra("IMG_PATH", selectedImagePath);		
	
			startActivity(intent);
			// Finishing removes this screen, so going back from the game does not return here.
			finish();
		}else{
			Toast.makeText(this, "Please select a picture", Toast.LENGTH_LONG).show();
		}
	}
	
	public void ShowAds(){
		adDisplay = new AdDisplay(this);		
		adDisplay.ShowBannerAd(AdDisplay.BannerAdLayoutType.Linear, R.id.LinearLayoutTop, 1);
	}
	
	/**
	 * Resolves the picked content Uri to the file path in the MediaStore DATA column of the first
	 * row. For example, one picked image gives one row and that row's path. A provider with no such
	 * path gives "", which counts as no picture.
	 */
	public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        // A null cursor yields -1, and the check below tests the index first, so a null cursor is
        // never dereferenced.
        int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (column_index < 0 || !cursor.moveToFirst() || cursor.getString(column_index) == null)
            return "";
        return cursor.getString(column_index);
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a different request code leaves the earlier path in place, so a
        // previously chosen picture stays selected.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
            	Uri selectedImageUri = data.getData();
            	            	
            	selectedImagePath = getPath(selectedImageUri);
            }
        }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_layout_custom);
		
	    ShowAds();
	    
		findViewById(R.id.btnSelectImage).setOnClickListener(new View.OnClickListener() {
			 
            public void onClick(View v) {
                SelectImage();
            }
 
        });
		 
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
		// Relies on ShowAds having run in onCreate to set adDisplay.
		adDisplay.DestroyObjects();
		super.onDestroy();
	}
}
