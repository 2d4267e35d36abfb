/*
 * Shows the URL from the intent's "url" extra in a web view beneath the shared title bar.
 */
package com.jalrevio.installmentpay.activities;

import android.os.Bundle;

public class LLBrowserActivity extends LLBaseActivity {

	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra("url");
		setContentView(createWebLayout(true, url));
	}
}
