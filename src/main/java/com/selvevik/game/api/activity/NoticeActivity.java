/*
 * Shows the web page passed as the httpurl extra in a ProgressWebView with JavaScript on, under a
 * transparent action bar with no icon or title. Layout, view, menu and item ids are all looked up
 * by name at runtime. The back key steps through the page's history before it leaves the screen,
 * and the menu item named cancel closes it.
 */
package com.selvevik.game.api.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.DownloadListener;

import com.selvevik.game.api.http.ProgressWebView;

@SuppressLint("NewApi")
public class NoticeActivity extends Activity {
	
	private ProgressWebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutID = getResources().getIdentifier("tc_notice_layout", "layout", getPackageName());
		setContentView(layoutID);
		Intent intent = this.getIntent();
		String httpurl = intent.getExtras().getString("httpurl");
		initUI(httpurl);
	}

	void initUI(String httpurl)
	{
		ActionBar barActionBar = getActionBar();
		barActionBar.setDisplayShowHomeEnabled(false);
		barActionBar.setDisplayShowTitleEnabled(false);
		barActionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		webview = (ProgressWebView) findViewById(getResources().getIdentifier("webview", "id", getPackageName()));
		webview.getSettings().setJavaScriptEnabled(true);
		
		webview.setDownloadListener(new DownloadListener(){
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				if(url == null) return;
				if(url.startsWith("http://")) 
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
		
		webview.loadUrl(httpurl);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		int menuId = getResources().getIdentifier("notice", "menu", getPackageName());
		getMenuInflater().inflate(menuId, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the web view has history; on the first page it falls through
		// to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The cancel item finishes the activity, and the event still passes to the superclass.
		if(item.getItemId() == getResources().getIdentifier("cancel", "id", getPackageName()))
			finish();
		return super.onOptionsItemSelected(item);
	}
}
