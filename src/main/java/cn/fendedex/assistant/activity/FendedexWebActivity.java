/*
 * In-app browser screen set up by launch extras. It loads the given URL in a WebView with
 * JavaScript and DOM storage on, and can show a share button, the navigation bar and a progress
 * bar. Back, forward, refresh, close, share, page loading, downloads and progress are each handled
 * by helper classes that receive this activity. The hardware back key walks WebView history before
 * leaving, and activity results go to the share SDK's SSO handler.
 */
package cn.fendedex.assistant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.LoadingDialog;
import cn.fendedex.assistant.util.ShareUtils;
import cn.fendedex.assistant.util.StringUtils;
import cn.fendedex.assistant.util.log.Logger;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class FendedexWebActivity extends Activity {
	
	private static final String TAG = FendedexWebActivity.class.getSimpleName(); 
	
	/**
	 * Maps a domain fragment to its forum address; findForumRedirect reads it.
	 */
	static Map<String, String> forumRedirects = new HashMap<String, String>();
	static {
		forumRedirects.put("ptbus.com", "http://bbs.ptbus.com");
		forumRedirects.put("996.com", 				"http://bbs.996.com");
	}
	
	Map<String, String> pendingUrls = new HashMap<String, String>();
	
	WebView webView;
	ImageButton browserBackButton;
	ImageButton browserForwardButton;
	private ImageButton backButton;
	private ImageButton refreshButton;
	ImageButton shareButton ;
	
	LoadingDialog loadingDialog;
	
	ProgressBar progressBar;
	
	boolean showProgress;
	private LinearLayout navThird;
	private boolean showNav;
	private boolean showShare;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_simple_browser);
		
		shareButton = (ImageButton) findViewById(R.id.btn_share);
		// The launching Intent must carry extras, since getExtras returns null otherwise. showNav
		// and showProgress default to true, and showShare defaults to false.
		Bundle extras = getIntent().getExtras();
		String url = extras.getString("url");
		String title = extras.getString("title");
		showNav = extras.getBoolean("showNav",true);
		showShare = extras.getBoolean("showShare", false) ;
		showProgress = extras.getBoolean("showProgress", true);
		
		if ( showShare ) {
			shareButton.setVisibility(View.VISIBLE);
			
			// The share link is built once from the starting URL, not from pages the user later
			// navigates to.
			final String shareUrl = ShareUtils.getShareUrl(4, url);
			shareButton.setOnClickListener(new ShareClickListener(this, shareUrl,  title));
		}
		
		navThird = (LinearLayout) findViewById(R.id.nav_third);
		
		if ( !showNav ) {
			navThird.setVisibility(View.GONE);
		}
		
		((TextView)findViewById(R.id.activity_title)).setText(title);
		
		webView = (WebView) findViewById(R.id.activity_browser_webview);
		WebSettings onloadWebSettings = webView.getSettings();
		// Pages may run scripts and use DOM storage.
		onloadWebSettings.setJavaScriptEnabled(true);
		onloadWebSettings.setDomStorageEnabled(true);
		
		webView.setWebViewClient(new BrowserWebViewClient(this));
		webView.setDownloadListener(new BrowserDownloadListener(this));
		webView.setWebChromeClient(new ProgressChromeClient(this));
		
		backButton = (ImageButton) findViewById(R.id.activity_back_btn);
		backButton.setOnClickListener(new CloseClickListener(this));
		
		browserBackButton = (ImageButton) findViewById(R.id.activity_browser_back_btn);
		browserBackButton.setOnClickListener(new BrowserBackClickListener(this));
		
		browserForwardButton = (ImageButton) findViewById(R.id.activity_browser_forward_btn);
		browserForwardButton.setOnClickListener(new BrowserForwardClickListener(this));
		
		refreshButton = (ImageButton) findViewById(R.id.activity_browser_refresh_btn);
		refreshButton.setOnClickListener(new BrowserRefreshClickListener(this));
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		if (!showProgress) {
			progressBar.setVisibility(View.GONE);
		}
		
		loadingDialog = new LoadingDialog(this);
		
		Logger.info(TAG, "onCreate", "Load URL:" + url);
		webView.loadUrl(url);
	}
	
	/** 取得url对应的论坛地址，没有匹配时返回null */
	static String findForumRedirect(String url) {
		for (String domain : forumRedirects.keySet()) {
			String forumUrl = forumRedirects.get(domain);
			if (StringUtils.contains(url, domain)) {
				return forumUrl;
			}
		}
		return null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the WebView has history; otherwise the default handling
		// applies.
		if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
			
			webView.goBack(); 
            return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Passes the result to the SSO handler registered for this request code so a share login
		// started here can complete; other codes are ignored.
		UMSsoHandler ssoHandler = ShareUtils.shareService.getConfig().getSsoHandler(requestCode);
		if( ssoHandler != null ){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			
		}
	}
	
}
