package com.belvilio.sdk.h5.webview;

import android.app.Activity;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.belvilio.sdk.h5.util.H5Log;

import java.util.ArrayList;
import java.util.List;

public class BrowserView extends FrameLayout{

	private List<H5WebView> webViewList = new ArrayList<H5WebView>();

	public BrowserView(Activity act) {
		super(act ,null);
		setBackgroundColor(0);
		buildH5WebView(act , 0);
	}

	
	private H5WebView buildH5WebView(final Activity act , final int level){
		if(webViewList == null){
			webViewList = new ArrayList<H5WebView>();
		}
		
		WindowchangeListence listence = new WindowchangeListence() {
			
			@Override
			public boolean onShowWebView(int mLevel, Message mMessage) {
				H5Log.showLogI("WindowchangeListence - onShowWebView "+ "level:"+mLevel);
				if(webViewList != null){
					H5WebView mH5WebView = buildH5WebView(act, mLevel + 1);
					WebView.WebViewTransport mWebViewTransport = (WebView.WebViewTransport) mMessage.obj;
					mWebViewTransport.setWebView(mH5WebView);
					mMessage.sendToTarget();
					((H5WebView)webViewList.get(mLevel)).setVisibility(View.GONE);
					return true;
				}
				return false;
			}
			
			@Override
			public boolean onCloseWebView(int level) {
				H5Log.showLogI("WindowchangeListence - onCloseWebView level:"+level);
				if(webViewList != null){
					if(webViewList.size() >= level + 1){
						((H5WebView)webViewList.get(level - 1)).setVisibility(View.VISIBLE);
						H5WebView closed = webViewList.remove(level);
						removeView(closed);
						closed.destroy();
						return true;
					}
				}
				return false;
			}
		};
		
		H5WebView mH5WebView = new H5WebView(act , level);
		mH5WebView.setWindowchangeListence(listence);
		mH5WebView.setVisibility(View.VISIBLE);
		webViewList.add(level, mH5WebView);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        addView(mH5WebView , params);
        
        return mH5WebView;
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
			if(h5WebView.getVisibility() == View.VISIBLE){
				h5WebView.loadUrl(url);
			}
		}
	}
	
	public interface WindowchangeListence {
		
		boolean onShowWebView(int level,Message message);

		boolean onCloseWebView(int level);
	}
	
}
