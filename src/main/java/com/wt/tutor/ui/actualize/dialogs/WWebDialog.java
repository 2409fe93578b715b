/*
 * Opens the URL passed under KEY_URL in a WebView inside a dialog, with a button that closes it.
 */
package com.wt.tutor.ui.actualize.dialogs;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wt.tutor.R;

import org.prilarex.mobile.ui.AVDialog;
import org.prilarex.utils.base.VParamKey;

/**
 * 网页支付：在对话框里打开KEY_URL
 */
public class WWebDialog extends AVDialog {

	public static final VParamKey<String> KEY_URL = new VParamKey<String>(null);

	@Override
	protected int getLayoutId() {
		return R.layout.web_treasure_dialog;
	}

	@Override
	protected void onLoadedView() {
		WebView webView = (WebView) findViewById(R.id.web_view);
		// A plain WebViewClient keeps links that are followed inside this WebView rather than
		// handing them to an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getTransmitData(KEY_URL));
		findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}
}
