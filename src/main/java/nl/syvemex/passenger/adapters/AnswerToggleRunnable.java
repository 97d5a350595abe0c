/*
 * Makes an FAQ row's answer panel match its item's expanded flag after the answer page loads,
 * reading holder, item, adapter and position from the LinkWebViewClient that posts it; expanding
 * also performs a scroll requested through the adapter's pendingScroll flag.
 */
package nl.syvemex.passenger.adapters;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;

class AnswerToggleRunnable implements Runnable {
	final LinkWebViewClient linkClient;

	AnswerToggleRunnable(LinkWebViewClient linkClient) {
		this.linkClient = linkClient;
	}

	/**
	 * Called only after the caller has checked for LinearLayoutManager; with question height 48
	 * and density 2 the offset is 96.
	 */
	private void scrollToOffset(int position, FAQAdapter.ViewHolder holder) {
		((LinearLayoutManager) linkClient.adapter.getLayoutManager()).scrollToPositionWithOffset(position, (int) (holder.question.getHeight() * AppState.density));
	}

	@Override
	public void run() {
		// Acts only on a mismatch, so a row already in the right state is left alone.
		if (linkClient.holder.answerContainer.getVisibility() == View.GONE
				&& linkClient.item.isExpanded()) {
			int position = linkClient.position;
			FAQAdapter.ViewHolder holder = linkClient.holder;
			PassengerUtils.expandToWrapContent(linkClient.holder.answerContainer);
			linkClient.holder.arrowImage.setRotation(0);
			linkClient.holder.question.setTypeface(linkClient.adapter.getSemiboldTypeface());
			if (linkClient.adapter.pendingScroll) {
				if (linkClient.adapter.getLayoutManager() instanceof LinearLayoutManager) {
					linkClient.adapter.pendingScroll = false;
					// Clearing the flag first means one scroll per request.
					new Handler().postDelayed(() -> scrollToOffset(position, holder), 200);
				}
			}

		} else if (linkClient.holder.answerContainer.getVisibility() == View.VISIBLE
				&& !linkClient.item.isExpanded()) {
			linkClient.holder.arrowImage.setRotation(180);
			PassengerUtils.collapseView(linkClient.holder.answerContainer);
			linkClient.holder.question.setTypeface(linkClient.adapter.getRegularTypeface());
		}
	}
}
