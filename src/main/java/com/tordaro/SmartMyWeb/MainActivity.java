/*
 * Hosts three swipeable sections, history, terms and bookmarks, as a ViewPager tied to action bar
 * tabs at positions 0, 1 and 2. Picking a tab moves the pager. Each section reports its item count
 * through a listener callback that rewrites its tab title through the handler. The back key needs
 * a second press within 2000 ms to close the screen, and MainHandler clears the pending state when
 * that window runs out.
 */
package com.tordaro.SmartMyWeb;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.tordaro.SmartMyWeb.Utils.DebugLog;

import java.util.Calendar;

public class MainActivity 
extends 
SherlockFragmentActivity 
implements 
ActionBar.TabListener, 
OnBookmarksCountedListener, 
OnHistoryCountedListener, 
OnTermsCountedListener {

	Context context = this;
    public static MainActivity instance = null;
 
	
    ActionBar actionBar;  
    ViewPager viewPager;
	SectionsPagerAdapter pagerAdapter;
	SharedPreferences prefs;

    public Tab historyTab, termsTab, bookmarksTab;
    
    /**
     * True between a first back press and either a second press or message 1 from the handler.
     */
    boolean exitPending = false;
    public boolean toastEnabled;
	
    @Override
    public void onBackPressed()
	{
    	// E.g. a first press at 10000 ms sets the deadline to 12000; a second press at 11500
    	// finishes, but if message 1 has already fired the flag is false and that press starts
    	// over.
    	if (!exitPending) {
    		exitPending = true;
    		lastBackTime = Calendar.getInstance().getTimeInMillis();
    		Toast.makeText( this, R.string.dialog_exit_question, Toast.LENGTH_SHORT).show();
			handler.sendEmptyMessageDelayed( 1, 2000 );
			
    	} else {
    		exitPending = false;
    		// The time is checked as well as the flag because the delayed message can run later
    		// than 2000 ms.
    		if ( Calendar.getInstance().getTimeInMillis() <= (lastBackTime + 2000) ) {
    			finish();
    		}
    	}
	}
	
    private long lastBackTime = 0;
	/**
	 * Created with this activity so handleMainMessage can reach exitPending; setTabText also uses
	 * it to post title changes.
	 */
	private Handler handler = new MainHandler( this );

	// MainHandler's message 1: the 2000 ms window is over, so the next press starts over.
	static void handleMainMessage( MainActivity activity )
	{
		activity.exitPending = false;
	}
    
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate( savedInstanceState );
        setContentView(R.layout.main_activity);
        
        actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // Create the adapter for the three primary sections of the app.
        pagerAdapter = new SectionsPagerAdapter( this, getSupportFragmentManager() );

        // Set up the ViewPager with the sections adapter.
        viewPager = (ViewPager) findViewById( R.id.viewpager );
        viewPager.setAdapter( pagerAdapter );
        // All three lists load at start, so each tab title shows its count from the first.
        viewPager.setOffscreenPageLimit( 2 );
        viewPager.setOnPageChangeListener( new MainPageChangeListener( this ) );
        
        // Tabs are added in pager order, so a tab's position equals its page index, which
        // onTabSelected relies on.
        historyTab = actionBar.newTab()
					                    .setText(pagerAdapter.getPageTitle(0))
					                    .setTabListener( this );
        actionBar.addTab(historyTab);
        
        termsTab = actionBar.newTab()
			                    .setText(pagerAdapter.getPageTitle(1))
			                    .setTabListener(this);
        actionBar.addTab( termsTab );
		
        bookmarksTab = actionBar.newTab()
			                    .setText(pagerAdapter.getPageTitle(2))
			                    .setTabListener(this);
        actionBar.addTab( bookmarksTab );
        
        prefs = PreferenceManager.getDefaultSharedPreferences( context ); 
        
        // Read once at creation, so a change made in AppSettings is seen only by a new instance.
        toastEnabled = prefs.getBoolean( "PREFERENCE_TOAST", true );
	}

	@Override
	protected void onStart()
	{
		DebugLog.log("MainActivity", "SmartMyWeb", "onStart()");
		super.onStart();
		EasyTracker.getInstance( this ).activityStart( this );
	}
	
	@Override
	protected void onStop() 
	{
		DebugLog.log("MainActivity", "SmartMyWeb", "onStop()");
		super.onStop();
		EasyTracker.getInstance( this ).activityStop( this );
	}

	@Override
	public void onTabReselected( Tab tab, FragmentTransaction transaction ) 
	{
		DebugLog.log("MainActivity", "SmartMyWeb", "onTabReselected() : " + tab.getText());
	}

	@Override
	public void onTabSelected( Tab tab, FragmentTransaction transaction ) 
	{
		// Only the tab-to-pager direction is handled here; page swipes go through
		// MainPageChangeListener.
		viewPager.setCurrentItem(tab.getPosition());
		DebugLog.log("MainActivity", "SmartMyWeb", "onTabSelected() : " + tab.getText());
	}

	@Override
	public void onTabUnselected( Tab tab, FragmentTransaction transaction ) 
	{
		DebugLog.log("MainActivity", "SmartMyWeb", "onTabUnselected() : " + tab.getText());
	}
	
	@Override
	public final void onHistoryCounted( int count )
	{
		// Callers must wait until onCreate has built the tabs, or historyTab is null. E.g. count 3
		// appends " (3)" to the section title.
		setTabText( historyTab, getString(R.string.title_section1) + " (" + count + ")");
	}
	
	@Override
	public final void onTermsCounted( int count )
	{
		// Same as onHistoryCounted, for the terms tab with the section 2 title.
		setTabText( termsTab, getString(R.string.title_section2) + " (" + count + ")");
	}

	@Override
	public final void onBookmarksCounted(int count) {
		setTabText( bookmarksTab, getString(R.string.title_section3) + " (" + count + ")");
	}

	// The lists count while the pager is measured; set the title after that pass, so it is laid out.
	private void setTabText( final Tab tab, final String text )
	{
		handler.post( new Runnable() {
			@Override
			public void run() {
				tab.setText( text );
			}
		});
	}
}
