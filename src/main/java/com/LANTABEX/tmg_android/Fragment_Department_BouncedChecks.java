/*
 * Loads a remote web page into this fragment's WebView when Util reports a working connection, and
 * shows a retry alert when it does not. onCreateView inflates the layout, sets the activity title
 * and starts the page load. onResume then sets up the same WebView's settings (JavaScript, zoom,
 * wide viewport, database storage) before calling the superclass. onStop closes the activity and
 * ends the process once Util reports that the app has gone to the background.
 */
package com.LANTABEX.tmg_android;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.LANTABEX.tmg_android.Utilities.CustomWebView;
import com.LANTABEX.tmg_android.Utilities.Util;

public class Fragment_Department_BouncedChecks extends Fragment {
	
    ProgressDialog prgDialog;   
    WebView mWebView;
    
	public Fragment_Department_BouncedChecks(){}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_webview, container, false);
		
		try
		{
			if(Util.isConnectingToInternet(getActivity()))
			{
				getActivity().setTitle(getResources().getString(R.string.URL_BouncedChecks));
				// The custom WebViewClient is attached only after loadUrl has been called. The
				// page settings are applied later, in onResume.
				WebView myWebView = (WebView)rootView.findViewById(R.id.my_webview);
				myWebView.loadUrl("https://realestate.portal.example/%D8%A5%D8%AF%D8%A7%D8%B1%D8%A9-%D8%A7%D9%84%D9%80%D8%B4%D9%80%D9%8A%D9%80%D9%83%D8%A7%D8%AA-%D8%A7%D9%84%D9%80%D9%85%D9%80%D8%B1%D8%AA%D9%80%D8%AF%D8%A9?TmgMobile=Mobile&lang=Ar");
				myWebView.setWebViewClient(new CustomWebView(getActivity()));
			}
			else
			{
				Util.showAlertDialog("",getResources().getString(R.string.Tryagain) ,getActivity());
			}
			
			if(!Util.isConnectingToInternet(getActivity()))
			{
				Util.showAlertDialog("",getResources().getString(R.string.Tryagain) ,getActivity());
			}
		}
		catch(final Exception e)
		{
			// Any exception raised during setup ends up here. The code dismisses the progress
			// dialog if one is set and shows the retry alert on the UI thread.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					if (prgDialog != null) prgDialog.dismiss();
					Util.showAlertDialog("",getResources().getString(R.string.Tryagain) ,getActivity());
				}
	        });
			
			e.printStackTrace();
		}
		
		return rootView;
	}

	@Override
	public void onResume() {
		// The WebView is looked up through the activity and not through rootView. This depends on
		// R.id.my_webview already being part of the activity's view hierarchy when onResume runs.
		WebView myWebView = (WebView)getActivity().findViewById(R.id.my_webview);
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setDatabaseEnabled(true);
		
		super.onResume();
	}

	@Override
    public void onStop() { 
        super.onStop();       
        // finish() followed by System.exit(0) ends the whole process, not only this screen.
        if (Util.isApplicationBroughtToBackground(getActivity())) {
        	getActivity().finish();
        	System.exit(0);
        }
    }
}
