/*
 * Shows the app's version, publisher name and contact email, and turns taps into outside intents:
 * a market page for updates, a publisher search, or a mail draft. onCreate wires both buttons and
 * the email text to onClick, onResume paints the root white, and onStart/onStop bracket analytics
 * tracking. Leaving by the back key or by the home arrow both finish with the same fade animation.
 */
package com.tordaro.SmartMyWeb;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.tordaro.SmartMyWeb.Utils.CustomButton;
import com.tordaro.SmartMyWeb.Utils.DebugLog;

import java.util.Locale;

public class About extends SherlockActivity implements View.OnClickListener
{
	/**
	 * Set in onCreate and read in onResume, so onCreate must run first.
	 */
	SharedPreferences prefs;
	String backgroundTheme;
	LinearLayout rootLayout;
	CustomButton updateButton, publisherButton;
	
	@Override
	public void onBackPressed()
	{
		finish();
		// Replaces the default exit animation with the fade and hold resources; it must come right
		// after finish to take effect.
		overridePendingTransition( R.anim.fade, R.anim.hold );
	}
	
	@Override
	public void onClick(View v) 
	{		
		// Each case matches one view that onCreate registered: the two buttons and the email text.
		switch( v.getId() )
		{
			case R.id.ButtonUpdate:	//업데이트 버튼 클릭시
				// The market: scheme opens this app's store page in whichever store app handles
				// it.
				Uri upd_market = Uri.parse("market://details?id=com.tordaro.SmartMyWeb");		
				try
				{
					startActivity(new Intent(Intent.ACTION_VIEW, upd_market));
				}
				catch (ActivityNotFoundException e) 
				{
					// No market app on the device; the screen stays open.
					e.printStackTrace();
				}
				break;
				
			case R.id.ButtonPub:	//게시자 계정 클릭시
				Uri pub_market = Uri.parse("http://market.android.com/search?q=pub:\"ExamplePublisher\"");				
				startActivity(new Intent(Intent.ACTION_VIEW, pub_market));
				break;
				
			case R.id.Text07:	//이메일주소 클릭시
				try
				{
					Locale locale = getResources().getConfiguration().locale;

					// The body starts with blank lines for the user to type in, then device facts,
					// e.g. "(maker, model, en, SDK 19)" for an English-language phone on API 19.
					Intent email = new Intent(Intent.ACTION_SEND);
					email.setType("plain/text");
					email.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.info_value_email) });
					email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
					email.putExtra(Intent.EXTRA_TEXT, "\n\n\n(" + Build.MANUFACTURER + ", " + Build.MODEL + ", " + locale.getLanguage() + ", SDK " + Build.VERSION.SDK_INT + ") \n");
					startActivity(email);
				}
				
				catch (Exception e) 
				{	
					// Any failure building or starting the mail intent is only logged.
					e.printStackTrace();
				}
				
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		DebugLog.log("About", "SmartMyWeb", "Service Start");

		super.onCreate(savedInstanceState);
	    setContentView(R.layout.about);
	    prefs = PreferenceManager.getDefaultSharedPreferences( this );
	    rootLayout = (LinearLayout) findViewById( R.id.main_layout );
	    
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        
        updateButton = (CustomButton) findViewById(R.id.ButtonUpdate);
        publisherButton = (CustomButton) findViewById(R.id.ButtonPub);

        updateButton.setOnClickListener(this);
        publisherButton.setOnClickListener(this);
        
        updateButton.setStateBackgrounds(R.drawable.btn02_normal, R.drawable.btn02_focus);
        publisherButton.setStateBackgrounds(R.drawable.btn02_normal, R.drawable.btn02_focus);
	    
		TextView versionText = (TextView) findViewById(R.id.Text03);
		TextView publisherId = (TextView) findViewById(R.id.Text05);
		TextView infoEmail = (TextView) findViewById(R.id.Text07);
        publisherId.setText(Html.fromHtml("ExamplePublisher"));
        publisherId.setMovementMethod(LinkMovementMethod.getInstance());
        infoEmail.setOnClickListener( this );
        // Wrapped in <u> so the address reads as a link; taps reach onClick through the listener
        // set above, not through link handling.
        infoEmail.setText( Html.fromHtml( "<u>" + getString( R.string.info_value_email ) + "</u>" ) );
        
		// Shown only if the package lookup below fails.
		String version = "1.0";
		
		try 
		{
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

		} 
		
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}
		versionText.setText(version);
	}

	@Override
	public void onDestroy()
	{
		DebugLog.log("About", "SmartMyWeb", "onDestroy");
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		// Only the home arrow is handled here; other items go to the superclass, whose answer is
		// returned.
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
	public void onResume()
	{
		super.onResume();
		
		DebugLog.log("About", "SmartMyWeb", "onResume");

        backgroundTheme = prefs.getString( "PREFERENCE_BACKGROUND_THEME", "A" );
        
        rootLayout.setBackgroundColor( Color.WHITE );
	}
	
	@Override
	protected void onStart()
	{
		DebugLog.log("About", "SmartMyWeb", "onStart()");
		super.onStart();
		
		// Paired with activityStop in onStop so analytics sees each visible span of this screen.
		EasyTracker.getInstance( this ).activityStart( this );
	}
	
	@Override
	protected void onStop() 
	{
		DebugLog.log("About", "SmartMyWeb", "onStop()");
		super.onStop();
		EasyTracker.getInstance( this ).activityStop( this );
	}	
}
