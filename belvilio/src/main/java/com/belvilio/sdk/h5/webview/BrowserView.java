/*
 * Hosts a stack of H5WebView pages layered in one transparent FrameLayout, with each page's list
 * index equal to its level. When a page opens a window, its listener builds the next level's view,
 * hands it to WebView through the transport message and hides the opener. Closing a window shows
 * the previous level again and destroys the closed view. loadUrl reaches only visible pages, which
 * normally means the top one.
 */
package com.belvilio.sdk.h5.webview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.belvilio.sdk.h5.util.H5Log;

import java.util.ArrayList;
import java.util.List;

public class BrowserView extends FrameLayout{

	/**
	 * The index is the level: level 0 is the root page, and each opened window sits one index
	 * above its opener.
	 */
	private List<H5WebView> webViewList = new ArrayList<H5WebView>();

	public BrowserView(Activity act) {
		super(act ,null);
		setBackgroundColor(Color.TRANSPARENT);
		// The root page is level 0, built once per BrowserView.
		buildH5WebView(act , 0);
	}

	
	private H5WebView buildH5WebView(final Activity act , final int level){
		if(webViewList == null){
			webViewList = new ArrayList<H5WebView>();
		}
		
		// A new listener is made for each view, but the level argument passed in by H5WebView (its
		// own mLevel) decides which entries are touched.
		WindowChangeListener listener = new WindowChangeListener() {
			
			@Override
			public boolean onShowWebView(int level, Message message) {
				H5Log.showLogI("WindowChangeListener - onShowWebView level:"+level);
				if(webViewList != null){
					// For example, a window opened from level 0 builds level 1 at index 1 and adds
					// it on top of the frame, then hides level 0.
					H5WebView h5WebView = buildH5WebView(act, level + 1);
					// The transport in message.obj must receive the new view before sendToTarget,
					// so that WebView attaches the opened window to it.
					WebView.WebViewTransport transport = (WebView.WebViewTransport) message.obj;
					transport.setWebView(h5WebView);
					message.sendToTarget();
					webViewList.get(level).setVisibility(View.GONE);
					return true;
				}
				return false;
			}
			
			@Override
			public boolean onCloseWebView(int level) {
				H5Log.showLogI("WindowChangeListener - onCloseWebView level:"+level);
				if(webViewList != null){
					// The closing level must still be in the list. The opener below it is shown
					// again, then the closed view is removed from the list and the layout and
					// destroyed.
					if(webViewList.size() >= level + 1){
						webViewList.get(level - 1).setVisibility(View.VISIBLE);
						H5WebView closed = webViewList.remove(level);
						removeView(closed);
						closed.destroy();
						return true;
					}
				}
				return false;
			}
		};
		
		H5WebView h5WebView = new H5WebView(act , level);
		h5WebView.setWindowChangeListener(listener);
		h5WebView.setVisibility(View.VISIBLE);
		webViewList.add(level, h5WebView);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(h5WebView , params);
        
        return h5WebView;
	}
	
	
	
	/**
	 * 在所有可见的 H5WebView 中加载指定地址
	 */
	public void loadUrl(String url){
		if(webViewList == null || webViewList.size() == 0){
			return;
		}
		for(int i = 0 ; i < webViewList.size() ; i++){
			H5WebView h5WebView = webViewList.get(i);
			// Hidden opener pages are skipped, so they keep their current page.
			if(h5WebView.getVisibility() == View.VISIBLE){
				h5WebView.loadUrl(url);
			}
		}
	}
	
	public interface WindowChangeListener {
		
		boolean onShowWebView(int level,Message message);

		boolean onCloseWebView(int level);
	}
	
}
