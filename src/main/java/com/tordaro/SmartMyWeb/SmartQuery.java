/*
 * Lets the user pick a search site from a spinner, type or dictate a keyword, and open that site's
 * search results in a browser through an ACTION_VIEW intent. onCreate binds the buttons to
 * onClick. onStart fills the spinner and restores the last site index from the default shared
 * preferences under "preference1", which performSearch writes back after each search. Voice input
 * goes through startVoiceRecognition and comes back in onActivityResult: request code 1 picks the
 * site by its spoken name and request code 2 fills the keyword field. Spinner positions, the
 * spoken-name matching and the URL switch all rely on the same index order.
 */
package com.tordaro.SmartMyWeb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.tordaro.SmartMyWeb.Utils.CustomButton;
import com.tordaro.SmartMyWeb.Utils.DebugLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single click listener for all five buttons and dispatches on the view id in onClick.
 */
public class SmartQuery extends Activity implements View.OnClickListener {

	/* UI widgets */
	private CustomButton voiceButton1;
	private CustomButton voiceButton2;
	private CustomButton searchButton;
	private CustomButton okButton;
	private CustomButton closeButton;
	private Spinner siteSpinner;
	private EditText keywordInput;
	LinearLayout mainLayout;
	
    /**
     * Default shared preferences, fetched in onCreate; performSearch and onStart look up the
     * default preferences again themselves.
     */
    SharedPreferences preferences;

	/* methods */
	private void startVoiceRecognition(int aRequestCode) {  
        // The request code is passed back to onActivityResult, which uses 1 to choose a site and 2
        // to fill the keyword. A device with no speech recognizer throws ActivityNotFoundException
        // here, which is shown as a long toast instead of crashing the activity.
        try {  
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);  
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);  
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "INPUT VOICE");  
            startActivityForResult(intent, aRequestCode);  
        } catch(ActivityNotFoundException ae) {  
            Toast t = Toast.makeText(SmartQuery.this, "Activity Not Found", Toast.LENGTH_LONG);  
            t.show();  
        }
	}

	/**
	 * Method to check Network Availability.
	 * 
	 * @return boolean value for availability
	 */
	private boolean isNetworkAvailable() {
		// Returns true only when an active network exists and is connected; getActiveNetworkInfo
		// returns null when there is no default network, hence the null check.
		ConnectivityManager connectivity =
			(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

	private void performSearch() {
		// Position in the site spinner; it picks the URL template below and is saved as the
		// default for the next onStart.
		int selectedIndex = siteSpinner.getSelectedItemPosition();

		// Read SearchInput
		String inputKeyword = keywordInput.getText().toString().trim();
		// Encoding happens after trimming, so a blank or whitespace-only entry becomes an empty
		// string and is rejected below; for example, "hello world" becomes "hello+world".
		inputKeyword = URLEncoder.encode(inputKeyword);
		if (inputKeyword.length() <= 0) {
			Toast.makeText(SmartQuery.this, R.string.toast_input_request, Toast.LENGTH_SHORT).show();
			DebugLog.log("SmartQuery", "SmartMyWeb", "inputKeyword not found");
		} else {

			String url = null;
			// Positions 0 to 7 must match the indexes that onActivityResult assigns to spoken site
			// names. Any other position, such as -1 when nothing is selected, falls back to the
			// Google template.
			switch (selectedIndex) {
			case 0: url = "http://www.google.com/m?q=" + inputKeyword;break;
			case 1: url = "http://kr.m.yahoo.com/w/krsearch%3B_ylt=A2KIP7JMTEhMTU8ApwIthXoJ?&p=" + inputKeyword; break;
			case 2: url = "http://m.search.naver.com/search.naver?query="+ inputKeyword +"&where=m&sm=mtp_hty"; break;
			case 3: url = "http://m.search.daum.net/mobile/search?w=tot&q="+ inputKeyword; break;
			case 4: url = "http://m.search.nate.com/search/all.html?thr=mnms&q=" + inputKeyword; break;
			case 5: url = "http://www.youtube.com/results?search_query=" + inputKeyword; break;
			case 6: url = "http://en.m.wikipedia.org/wiki/Special:Search?search=" + inputKeyword; break;
			case 7: url = "http://www.baidu.com/s?wd=" + inputKeyword; break;
			
			default: url = "http://www.google.com/m?q=" + inputKeyword;
			}
			
			// The chosen site is remembered only after a non-empty keyword; commit writes
			// synchronously before the browser is launched.
			SharedPreferences ps = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = ps.edit();
			editor.putInt("preference1", selectedIndex);
			editor.commit();

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// Any failure to start a viewer for the URL is printed and shown as a toast, and this
			// activity stays open.
			try {
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(SmartQuery.this, "error occured!!!", Toast.LENGTH_SHORT).show();
			}

		}
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with any other request code, or that are not RESULT_OK, skip both branches and
		// only reach the superclass.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);  
			// Only the top recognition candidate is used. Lowercasing lets an English site name
			// match whatever its case, and each site is matched by either its Korean or its
			// English name.
			String firstResult = thingsYouSaid.get(0).toLowerCase();
			Toast.makeText(this, firstResult , Toast.LENGTH_LONG).show();
			
			// Unrecognized words leave the index at 0, so the spinner falls back to the first
			// site.
			int index = 0;
			if(firstResult.equals("구글") || firstResult.equals("google")) index = 0;
			else if(firstResult.equals("야후") || firstResult.equals("yahoo")) index = 1;
			else if(firstResult.equals("네이버") || firstResult.equals("naver")) index = 2;
			else if(firstResult.equals("다음") || firstResult.equals("daum")) index = 3;
			else if(firstResult.equals("네이트") || firstResult.equals("nate")) index = 4;
			else if(firstResult.equals("유튜브") || firstResult.equals("youtube")) index = 5;
			else if(firstResult.equals("위키피디아") || firstResult.equals("wikipedia")) index = 6;
			else if(firstResult.equals("바이두") || firstResult.equals("baidu")) index = 7;
			
			// Changing the spinner here does not start a search; the user still has to press
			// Search or OK.
			siteSpinner.setSelection(index);
			
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);  
			// Case is kept here because this text becomes the search keyword.
			String firstResult = thingsYouSaid.get(0);
			keywordInput.setText(firstResult);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View aView) {
		// Search and OK behave the same way; when no network is connected, the click does nothing
		// and shows no message.
		switch(aView.getId()) {

		case R.id.VoiceButton1:
			startVoiceRecognition(1);
			break;

		case R.id.VoiceButton2:
			startVoiceRecognition(2);
			break;
			
		case R.id.SearchButton:
			if (isNetworkAvailable()) {
				performSearch();
			}
			break;

		case R.id.OkButton:
			if (isNetworkAvailable()) {
				performSearch();
			}
			break;

		case R.id.CloseButton:
			finish();
			break;
			
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		DebugLog.log("SmartQuery", "SmartMyWeb", "onCreate()");
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window features that are
		// requested after the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.smart_query);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		
		voiceButton1 = (CustomButton) findViewById(R.id.VoiceButton1);
		voiceButton2 = (CustomButton) findViewById(R.id.VoiceButton2);
		searchButton = (CustomButton) findViewById(R.id.SearchButton);
		okButton = (CustomButton) findViewById(R.id.OkButton);
		closeButton = (CustomButton) findViewById(R.id.CloseButton);

		voiceButton1.setOnClickListener(this);
		voiceButton2.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		voiceButton1.setStateBackgrounds(R.drawable.ar_btn05_normal, R.drawable.ar_btn05_select);
		voiceButton2.setStateBackgrounds(R.drawable.ar_btn05_normal, R.drawable.ar_btn05_select);
		searchButton.setStateBackgrounds(R.drawable.ar_btn05_normal, R.drawable.ar_btn05_select);
		okButton.setStateBackgrounds(R.drawable.bkgrnd_contact_small_blue, R.drawable.bkgrnd_contact_small_pink);
		closeButton.setStateBackgrounds(R.drawable.bkgrnd_contact_small_blue, R.drawable.bkgrnd_contact_small_pink);

		siteSpinner = (Spinner) findViewById(R.id.SelectSite);
		keywordInput = (EditText) findViewById(R.id.SearchKeyword);

		// A caller may pass the initial search text in the "keyword" extra; when the extra is
		// absent, getStringExtra returns null.
		Intent i = getIntent();
		String str = i.getStringExtra("keyword");
		keywordInput.setText(str);
	}

	@Override
	public void onDestroy() {
		DebugLog.log("SmartQuery", "SmartMyWeb", "onDestroy()");
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		DebugLog.log("SmartQuery", "SmartMyWeb", "onResume()");
		super.onResume();
	}
	
	@Override
	public void onStart() {
		DebugLog.log("SmartQuery", "SmartMyWeb", "onStart()");
		super.onStart();

		// addItemsOnSpinner
		ArrayAdapter<CharSequence> adapter =
			ArrayAdapter.createFromResource(this, R.array.sites, R.layout.style_spinner);
		// The adapter is rebuilt on every start, and the saved site is applied only after it is
		// set so the selection refers to the new adapter.
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		siteSpinner.setAdapter(adapter);
		
	    SharedPreferences ps = PreferenceManager.getDefaultSharedPreferences(this);
	    // Defaults to 0, the first site, when performSearch has never saved a choice; negative
	    // values are clamped to 0 below.
	    Integer prefNumber = ps.getInt("preference1", 0);
	    DebugLog.log("SmartQuery", "SmartMyWeb", "KEY_PREFERENCE : "+prefNumber);
	    if(prefNumber < 0) {
	    	siteSpinner.setSelection(0);
	    } else {
	    	siteSpinner.setSelection(prefNumber);
	    }
	    

	    // disable the voice buttons if no speech recognizer is available
		PackageManager pm = getPackageManager();  
		// Querying with flags 0 lists the activities that can handle speech recognition. An empty
		// list disables both voice buttons, so their clicks never reach startVoiceRecognition on a
		// device without a recognizer.
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);  
		if(activities.size() == 0) {  
		    voiceButton1.setEnabled(false);
		    voiceButton2.setEnabled(false);
		}
	
	}




}
