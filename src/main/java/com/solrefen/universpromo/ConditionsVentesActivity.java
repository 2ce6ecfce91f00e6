package com.solrefen.universpromo;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ConditionsVentesActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conditions);
		WebView webView =  (WebView)findViewById(R.id.viewWebdModalite);
		WebSettings webSettings = webView.getSettings();
	    // JavaScript is enabled before loading, so scripts in the bundled asset page run.
	    webSettings.setJavaScriptEnabled(true);
		String url = "file:///android_asset/index.htm";
		webView.loadUrl(url);
	}
	
}
