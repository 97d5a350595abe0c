/*
 * Serves one FAQ answer WebView and is tied to the adapter, holder, item and position of that
 * bind. When the page finishes, it schedules AnswerToggleRunnable to sync the answer panel. Any
 * link tapped in the answer opens in PSWebViewActivity instead of in the answer view.
 */
package nl.syvemex.passenger.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.activities.LegalPage;
import nl.syvemex.passenger.activities.PSWebViewActivity;
import nl.syvemex.passenger.model.settings.FAQItem;
import nl.syvemex.passenger.utils.PassengerUtils;

class LinkWebViewClient extends WebViewClient {
	final FAQAdapter adapter;
	final FAQAdapter.ViewHolder holder;
	final FAQItem item;
	final int position;

	LinkWebViewClient(FAQAdapter adapter, FAQAdapter.ViewHolder holder, FAQItem item, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// new Handler() uses the looper of the thread calling onPageFinished, and the toggle runs
		// 100 ms later.
		new Handler().postDelayed(new AnswerToggleRunnable(this), 100);

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		String url;

		// links to the own site carry the app flag and, outside the help pages, the user key
		if ("service.example".equals(request.getUrl().getHost())) {
			// A link whose path contains help gets only app=1; any other path on that host also
			// gets key with the Base64 form of the stored authentication token.
			String encodedKey = PassengerUtils.encodeBase64Utf8(PSApplicationClass.getInstance().preferencesManager.getAuthenticationToken(adapter.getActivity()));
			Uri.Builder builder = Uri.parse(request.getUrl().toString()).buildUpon()
					.appendQueryParameter("app", "1");
			if (!request.getUrl().getPath().contains("help"))
				builder = builder.appendQueryParameter("key", encodedKey);
			url = builder.build().toString();
		} else {
			url = request.getUrl().toString();
		}

		Intent intent = new Intent(adapter.getActivity(), PSWebViewActivity.class);
		intent.putExtra("type", LegalPage.SITE.getValue());
		intent.putExtra("url", url);
		adapter.getActivity().startActivity(intent);
		// Returning true stops the WebView from loading the link itself.
		return true;
	}
}
