/*
 * Menu screen that opens About, AppSettings, the publisher's market search, or a companion app.
 * onCreate registers the four buttons with onClick and gives them the same normal/focus
 * backgrounds; onClick picks the target by view id. The back key and the home arrow both finish
 * with the fade animation, and onStart/onStop bracket analytics tracking.
 */
package com.tordaro.SmartMyWeb;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.tordaro.SmartMyWeb.Utils.CustomButton;
import com.tordaro.SmartMyWeb.Utils.DebugLog;

public class Settings extends SherlockActivity implements View.OnClickListener{

	/**
	 * Assigned in onCreate and read in onResume.
	 */
	SharedPreferences prefs;
	String backgroundTheme;
	LinearLayout rootLayout;
	
	@Override
	public void onBackPressed()
	{
		finish();
		overridePendingTransition( R.anim.fade, R.anim.hold );
	}
	
	@Override
	public void onClick(View v) {
		// Ids not listed fall through the switch and do nothing.
		switch( v.getId() )
		{
			case R.id.about_t01:
				startActivity( new Intent( this, About.class ) );
				// Uses the same fade and hold pair as the exit paths, so entering and leaving
				// animate alike.
				overridePendingTransition( R.anim.fade, R.anim.hold );
				break;
				
			case R.id.app_t01:
				startActivity(new Intent( this, AppSettings.class ));
				overridePendingTransition( R.anim.fade, R.anim.hold );
				break;
				
			case R.id.dev_t01:
				Uri pub_market = Uri.parse("http://market.android.com/search?q=pub:\"ExamplePublisher\"");		
				startActivity(new Intent(Intent.ACTION_VIEW, pub_market));
				break;
				
			case R.id.quicks_t01: 
				// Order matters: index 0 launches the installed companion app by its explicit
				// class, and index 1 is its store page, tried only if the first start throws.
				Intent[] intents = new Intent[] {
						new Intent().setClassName("com.tordaro.SmartQuickSettings", "com.tordaro.SmartQuickSettings.MainActivity"),
						new Intent( Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tordaro.SmartQuickSettings") )
				};
				// Logged under the CommonUtils tag although the logic runs inline here.
				DebugLog.log("CommonUtils", "SmartMyWeb", "CommonUtils > startActivityOrMarket()");
				// open the app if installed, otherwise its market page
				try {
					startActivity( intents[0] );
				} catch ( Exception e ) {
					// This failure, or any other starting the app, falls back to the market page;
					// with no app for that either, the screen stays as it is.
					try {
						startActivity( intents[1] );
					} catch ( ActivityNotFoundException e2 ) {
						e2.printStackTrace();
					}
				}
				break;
		}
		
	}

	@Override
    public void onCreate( Bundle savedInstanceState )
    {
		
		DebugLog.log("Settings", "SmartMyWeb", "onCreate");
		super.onCreate( savedInstanceState );
		setContentView(R.layout.settings);
		
		prefs = PreferenceManager.getDefaultSharedPreferences( this );
		// Kept so onResume can set its background.
		rootLayout = (LinearLayout) findViewById(R.id.main_layout);
		
	    getSupportActionBar().setDisplayHomeAsUpEnabled( true );
	    
		// The casts assume these ids are CustomButton views in the settings layout; any other view
		// type throws ClassCastException here.
		CustomButton btn_about = (CustomButton) findViewById(R.id.about_t01);
		CustomButton btn_app_settings = (CustomButton) findViewById(R.id.app_t01);
		CustomButton btn_dev = (CustomButton) findViewById(R.id.dev_t01);
		CustomButton btn_quicks = (CustomButton) findViewById(R.id.quicks_t01);
		
		btn_about.setOnClickListener( this );
		btn_app_settings.setOnClickListener( this );
		btn_dev.setOnClickListener( this );
		btn_quicks.setOnClickListener( this );
		
		// Each button gets normal and focus drawables, and all four share one pair.
		btn_dev.setStateBackgrounds( R.drawable.btn02_normal, R.drawable.btn02_focus);
		btn_app_settings.setStateBackgrounds( R.drawable.btn02_normal, R.drawable.btn02_focus);
		btn_about.setStateBackgrounds( R.drawable.btn02_normal, R.drawable.btn02_focus);
		btn_quicks.setStateBackgrounds( R.drawable.btn02_normal, R.drawable.btn02_focus);
	}

	@Override
	protected void onDestroy() 
	{
		DebugLog.log("Settings", "SmartMyWeb", "onDestroy");
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		// The home arrow closes with the fade; any other item's result comes from the superclass.
		boolean processed = true;
		
		switch( item.getItemId() )
		{
			case android.R.id.home:
				finish();
				overridePendingTransition( R.anim.fade, R.anim.hold );
				break;
			
			default:
				processed = super.onOptionsItemSelected( item );
				break;
		}
		
		return processed;
	}
	
	@Override
	protected void onResume() 
	{
		DebugLog.log("Settings", "SmartMyWeb", "onResume");
		super.onResume();
		backgroundTheme = prefs.getString( "PREFERENCE_BACKGROUND_THEME", "A" );
		
        // Set on every resume, so the root is also white after returning from About or
        // AppSettings.
        rootLayout.setBackgroundColor( Color.WHITE );
	}
	
	@Override
	protected void onStart() 
	{
		DebugLog.log("Settings", "SmartMyWeb", "onStart()");
		super.onStart();
		// activityStart and activityStop are paired across onStart and onStop so analytics counts
		// this screen while it is visible.
		EasyTracker.getInstance( this ).activityStart( this );
	}
    
	@Override
	protected void onStop() 
	{
		DebugLog.log("Settings", "SmartMyWeb", "onStop()");
		super.onStop();
		EasyTracker.getInstance( this ).activityStop( this );
	}
}
