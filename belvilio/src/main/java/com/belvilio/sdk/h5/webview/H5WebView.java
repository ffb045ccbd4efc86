/*
 * A WebView set up for the H5 game, with JavaScript, DOM storage, multiple windows and a script
 * bridge registered under the configured prefix. Each instance knows its level in the BrowserView
 * stack. It forwards window opening and closing to the listener BrowserView sets, which must be
 * set before the page opens windows for stacking to happen. Links to the game's host stay in this
 * view, and other links go to an external app. Script alert and confirm calls become native
 * dialogs.
 */
package com.belvilio.sdk.h5.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvilio.sdk.h5.GameApplication;
import com.belvilio.sdk.h5.util.H5Log;

public class H5WebView extends WebView {

	/**
	 * Set by BrowserView after construction; while null, new windows fall back to
	 * WebChromeClient's default and closes are only logged.
	 */
	private BrowserView.WindowChangeListener mListener;
	
	private Activity mAct;
	
	/**
	 * Position in the BrowserView stack; the one-argument constructor leaves it at 0.
	 */
	private int mLevel = 0;
	
	/**
	 * Appended to the default user agent in initSetting; field initializers run before the
	 * constructor body, so it is assigned by then.
	 */
	String APP_NAME_UA = "";
	
	public void setWindowChangeListener(BrowserView.WindowChangeListener listener){
		this.mListener = listener;
	}
	
	public H5WebView(Activity act) {
		super(act);
		this.mAct = act;
		initWebViewClient();
		initWebChromeClient();
		setClickable(true);
		// The bridge object receives both the activity and this view.
		initSetting(new JavaScriptFunction(mAct,this));
	}
	public H5WebView(Activity act,int level) {
		super(act);
		this.mAct = act;
		this.mLevel = level;
		initWebViewClient();
		initWebChromeClient();
		setClickable(true);
		initSetting(new JavaScriptFunction(mAct,this));
	}
	
	private void initWebViewClient(){
		setWebViewClient(new WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				H5Log.showLogI("shouldOverrideUrlLoading -> url:"+url);
				// Only the game's own site loads here, with the script bridge; other sites open in the browser
				if(TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(GameApplication.getH5GameConfig().getH5MainHtml()).getHost())){
					// Returning true for every URL means WebView never performs the navigation
					// itself; every link goes through one of these two branches.
					view.loadUrl(url);
				}else{
					try {
						// If no installed app handles the link, it is only logged and the page
						// stays where it was.
						mAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						H5Log.showLogI("shouldOverrideUrlLoading -> no app opens url:"+url);
					}
				}
				return true;
			}
			
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				H5Log.showLogI("onPageStarted -> url:"+url);
			}
			
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				H5Log.showLogI("onPageFinished -> url:"+url);
			}
		});
	}

	private void initWebChromeClient(){
		setWebChromeClient(new WebChromeClient(){
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				H5Log.showLogI("onProgressChanged -> progress = "+newProgress);
			}
			
			
			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog,
					boolean isUserGesture, Message resultMsg) {
				H5Log.showLogI("onCreateWindow isDialog = "+isDialog+" isUserGesture = "+isUserGesture+" Message = "+resultMsg.toString());
				// Only non-dialog windows are stacked. true is returned whatever the listener
				// reports, so WebView waits for resultMsg to be sent with the new view attached.
				if(!isDialog){
					if(mListener != null){
						mListener.onShowWebView(mLevel, resultMsg);
						return true;
					}
				}
				return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
			}
			
			
			@Override
			public void onCloseWindow(WebView window) {
				// mLevel tells BrowserView which stack entry to remove.
				super.onCloseWindow(window);
				H5Log.showLogI("onCloseWindow");
				if(mListener != null){
					mListener.onCloseWebView(mLevel);
				}
			}

			
			@Override
			public boolean onJsAlert(WebView view, String url, String message,final  JsResult result) {
				// The dialog can't be cancelled, so result.confirm is the only way out; the page's
				// script stays blocked until OK is pressed.
				AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				});
				builder.setCancelable(false);
				builder.create().show();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,	String message,final JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(view
						.getContext());
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int which) {
								result.confirm();
							}
						});
				builder.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int which) {
								result.cancel();
							}
						});
				// Cancelling by back press or touching outside must also resolve the result, or
				// the script waiting on confirm never resumes.
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						result.cancel();
					}
				});
				builder.create().show();
				return true;
			}

			@Override
			public boolean onJsPrompt(WebView view, String url,	String message, String defaultValue, JsPromptResult result) {
				// Prompts and before-unload dialogs keep WebChromeClient's default handling.
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}

			@Override
			public boolean onJsBeforeUnload(WebView view, String url,
					String message, JsResult result) {
				return super.onJsBeforeUnload(view, url, message, result);
			}

			

		});
	}
	
	
	/**
	 * 初始化 WebView 设置并注册 JS 接口
	 */
	private void initSetting(JavaScriptFunction javaScriptFunction){
		getSettings().setUserAgentString(getSettings().getUserAgentString() + APP_NAME_UA);
		getSettings().setUseWideViewPort(true);
		getSettings().setJavaScriptEnabled(true);
		// Multiple-window support together with automatic window opening is what makes
		// onCreateWindow fire for scripted window opens.
		getSettings().setSupportMultipleWindows(true);
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		getSettings().setAllowFileAccess(true);
		getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		getSettings().setSupportZoom(true);
		getSettings().setBuiltInZoomControls(true);
		getSettings().setAppCacheEnabled(true);
		getSettings().setDomStorageEnabled(true);
		getSettings().setGeolocationEnabled(true);
		getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
		getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
		// Pages are fetched from the network rather than from the HTTP cache.
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		String javascriptPrefix = GameApplication.getH5GameConfig().getJavascriptPrefix();
		
		// The bridge is registered only when the config gives a non-empty prefix, and that prefix
		// becomes the global object name that page scripts call.
		if(javaScriptFunction != null && !TextUtils.isEmpty(javascriptPrefix)){
			addJavascriptInterface(javaScriptFunction, javascriptPrefix);
		}
	}
	
}
