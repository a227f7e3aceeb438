/*
 * Shows one portal page in a WebView inside the fragment, with the action-bar title taken from a
 * string resource. Subclasses reuse the screen by assigning the title and url fields in their
 * constructors. Those assignments run after the field initializers and before onCreateView reads
 * the fields. Without a network connection, the page is not loaded and a retry alert is shown
 * instead.
 */
package com.LANTABEX.tmg_android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.LANTABEX.tmg_android.Utilities.CustomWebView;
import com.LANTABEX.tmg_android.Utilities.Util;

public class Fragment_Department_CustomerService extends Fragment {

	int title = R.string.URL_CustomerService;
	String url = "https://realestate.portal.example/customer-service?TmgMobile=Mobile&lang=Ar";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_webview, container, false);
		if (Util.isConnectingToInternet(getActivity())) {
			getActivity().setTitle(getResources().getString(title));
			WebView myWebView = (WebView) rootView.findViewById(R.id.my_webview);
			WebSettings webSettings = myWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setDatabaseEnabled(true);
			myWebView.setWebViewClient(new CustomWebView(getActivity()));
			myWebView.loadUrl(url);
		} else {
			Util.showAlertDialog("", getResources().getString(R.string.Tryagain), getActivity());
		}
		return rootView;
	}

	@Override
	public void onStop() {
		super.onStop();
		// When the top task belongs to another package, the activity is finished and the process
		// exits, so a later launch starts from the beginning.
		if (Util.isApplicationBroughtToBackground(getActivity())) {
			getActivity().finish();
			System.exit(0);
		}
	}
}
