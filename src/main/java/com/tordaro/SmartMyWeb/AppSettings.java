/*
 * Shows the app's preference screen and rebroadcasts three display settings whenever any of them
 * changes. While resumed, it listens to the default shared preferences. A change to the status
 * bar, appearance or inverse-color key sends one broadcast carrying all three current values.
 */
package com.tordaro.SmartMyWeb;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.Window;
import com.google.analytics.tracking.android.EasyTracker;
import com.tordaro.SmartMyWeb.Utils.DebugLog;

@SuppressWarnings("deprecation")
public class AppSettings extends SherlockPreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener 
{
    /**
     * Loaded directly only on devices below Honeycomb; newer ones show a SettingsFragment instead.
     */
    static int preferencesResId = R.xml.app_settings;
    SharedPreferences prefs;
    String backgroundTheme;
	
	@Override
    public void onBackPressed()
	{
		finish();
		overridePendingTransition( R.anim.fade, R.anim.hold );
	}

	@Override
    protected void onCreate( Bundle savedInstanceState )
    {
		// no title bar
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		super.onCreate( savedInstanceState );
		
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
        {
			getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }

        else
        	addPreferencesFromResource( preferencesResId ); 
		
		setContentView( R.layout.app_settings );
		prefs = PreferenceManager.getDefaultSharedPreferences( this );
	}
	
	@Override
	protected void onPause() 
	{
		DebugLog.log("AppSettings", "SmartMyWeb", "onPause");
		super.onPause();
		// Unregisters here to match the register in onResume, so no change reaches this screen
		// while it is paused.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onResume()
	{
		DebugLog.log("AppSettings", "SmartMyWeb", "onResume");
		super.onResume();
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
		// A transparent list and cache hint let the window background show through while
		// scrolling.
		getListView().setBackgroundColor( Color.TRANSPARENT );
		getListView().setCacheColorHint(Color.TRANSPARENT); 
		
        backgroundTheme = prefs.getString( "PREFERENCE_BACKGROUND_THEME", "A" );
	}
	
	@Override
	public void onSharedPreferenceChanged( SharedPreferences sharedPreferences, String key )
	{
		// Other keys are ignored, so only these three trigger a broadcast.
		if( "PREFERENCE_STATUSBAR_INTEGRATION".equals( key ) || "PREFERENCE_APPEARANCE".equals( key ) ||  "PREFERENCE_INVERSE_VIEW_COLOR".equals( key ) )
		{
			// These two are stored as strings; a missing key parses as 0.
			int status = Integer.parseInt( sharedPreferences.getString( "PREFERENCE_STATUSBAR_INTEGRATION", "0" ) );
			int appearance = Integer.parseInt( sharedPreferences.getString( "PREFERENCE_APPEARANCE", "0" ) );
			boolean inversed = sharedPreferences.getBoolean( "PREFERENCE_INVERSE_VIEW_COLOR", false );

			// Receivers must read the extras under exactly these names, including "appearence".
			// All three values are sent even if only one changed.
			Intent intent = new Intent( "com.tordaro.SmartMyWeb.UPDATE_STATUSBAR_INTEGRATION" );
			intent.putExtra( "status", status );
			intent.putExtra( "appearence", appearance );
			intent.putExtra( "inversed", inversed );
			sendBroadcast( intent );
		}
	}
	
	@Override
	protected void onStart()
	{
		DebugLog.log("AppSettings", "SmartMyWeb", "onStart()");
		// Analytics tracking starts here and stops in onStop.
		super.onStart();
		
		EasyTracker.getInstance( this ).activityStart( this );
	}
	
	@Override
	protected void onStop()
	{
		DebugLog.log("AppSettings", "SmartMyWeb", "onStop()");
		super.onStop();
		EasyTracker.getInstance( this ).activityStop( this );
	}
}
