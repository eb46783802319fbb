/*
 * Shows the page named by the "weburl" extra in a WebView, under a title bar whose text is the
 * "webtitle" extra; the button at the top left closes the screen.
 */
package com.quabetix.BeeFramework.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quabetix.mykarsport.R;

/**
 * Shows a web page: extras "weburl" (the address) and "webtitle" (the title).
 */
public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxk_webview);
		((TextView) findViewById(R.id.txt_top_title)).setText(getIntent().getStringExtra("webtitle"));
		findViewById(R.id.topview_left_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView web = (WebView) findViewById(R.id.webview);
		// With a WebViewClient set, links that the page follows load inside this WebView instead
		// of being handed to another app.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getIntent().getStringExtra("weburl"));
	}
}
