/*
 * Shows FAQ questions as rows with the answer HTML in a WebView, where a tap opens one answer and
 * closes the rest. A tap changes FAQItem expanded flags and redraws. Each bind loads the answer
 * with a new LinkWebViewClient, whose page-finished callback runs AnswerToggleRunnable to expand
 * or collapse the panel to match the flag. expandById opens a row from outside and sets
 * pendingScroll, which that runnable consumes to scroll the row into view.
 */
package nl.syvemex.passenger.adapters;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.model.settings.FAQItem;
import timber.log.Timber;

public class FAQAdapter extends RecyclerView.Adapter {
	SimpleDateFormat dateFormat;
	int viewTypeFooter = 1;
	int viewTypeItem = 2;
	/**
	 * Set by expandById and cleared by AnswerToggleRunnable once it schedules the offset scroll.
	 */
	boolean pendingScroll = false;
	/**
	 * Count passed with the latest addItems call; with totalCount 10 and four items loaded, row 3
	 * still hides its divider because it is the last loaded row.
	 */
	int totalCount;
	private Typeface regularTypeface;
	private Typeface semiboldTypeface;
	private Activity activity;
	private final RecyclerView.LayoutManager layoutManager;
	private List<FAQItem> items = new ArrayList<FAQItem>();

	public FAQAdapter(Activity activity, RecyclerView.LayoutManager manager) {
		this.activity = activity;
		this.layoutManager = manager;
		dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm");
		regularTypeface = ResourcesCompat.getFont(activity, R.font.source_sans_pro_regular);
		semiboldTypeface = ResourcesCompat.getFont(activity, R.font.source_sans_pro_semibold);
	}

	Activity getActivity() {
		return activity;
	}

	RecyclerView.LayoutManager getLayoutManager() {
		return layoutManager;
	}

	Typeface getRegularTypeface() {
		return regularTypeface;
	}

	Typeface getSemiboldTypeface() {
		return semiboldTypeface;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// An id of -1 marks a footer, but onCreateViewHolder ignores the type and inflates
		// faq_item for both.
		if (((FAQItem) items.get(position)).getId() == -1)
			return viewTypeFooter;
		return viewTypeItem;
	}

	public void addItems(List items, int totalCount) {
		this.totalCount = totalCount;
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public int positionOf(FAQItem item) {
		return items.indexOf(item);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		this.bindItem((ViewHolder) holder, position);
	}

	public void bindItem(final ViewHolder holder, int position) {
		final FAQItem item = (FAQItem) items.get(position);
		holder.question.setText(item.getQuestion());
		//hide the line for the last item
		if (position == totalCount - 1 || position == items.size() - 1)
			holder.line.setVisibility(View.GONE);
		else
			holder.line.setVisibility(View.VISIBLE);

		// The header asset is read again on every bind and placed before the answer body; if
		// reading fails the header is empty.
		String html = loadHeaderHtml() + "<body>" + item.getAnswer() + "</body>";
		holder.answer.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
		// A new client per bind captures this holder, item and position, so the post-load toggle
		// acts on the current binding.
		holder.answer.setWebViewClient(new LinkWebViewClient(this, holder, item, position));

		holder.container.setOnClickListener(view -> {
			toggleExpanded(item, view);
		});

	}

	@Override
	public FAQAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
	                                                int viewType) {


		View rowView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.faq_item, parent, false);


		return new FAQAdapter.ViewHolder(rowView);
	}

	/**
	 * Reads the whole asset in one read sized by available() and decodes it with the platform
	 * default charset; on IOException it logs and returns the empty header.
	 */
	private String loadHeaderHtml() {
		String header = "";
		try {
			InputStream is = activity.getAssets().open("webview/darkmode_header.html");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			header = new String(buffer);
		} catch (IOException e) {
			Timber.tag("psngr.other").d(e, "ERROR getAnswerHtmlHeader");
		}
		return header;
	}

	/**
	 * Collapses every item, then expands the tapped one only if it was closed, so tapping an open
	 * row closes it and tapping a closed row leaves it the only open one; the redraw reloads each
	 * answer, and each load animates its row.
	 */
	private void toggleExpanded(FAQItem item, View view) {
		boolean isExpanded = item.isExpanded();
		for (FAQItem faqItem : this.items) {
			faqItem.setExpanded(false);
		}

		if (!isExpanded) {
			item.setExpanded(true);
		}
		notifyDataSetChanged();
	}


	/**
	 * Unlike a tap, this leaves other items expanded; with no matching id nothing changes.
	 */
	public void expandById(Integer id) {
		Optional<FAQItem> first = items.stream().filter(item -> item.getId() == id).findFirst();
		if (first.isPresent()) {
			first.get().setExpanded(true);
			int position = positionOf(first.get());
			notifyItemChanged(position);
			pendingScroll = true;
			// This plain scroll brings the row near view; the offset scroll follows in
			// AnswerToggleRunnable once the row's answer has loaded.
			layoutManager.scrollToPosition(position);
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.arrow_image)
		ImageView arrowImage;
		@BindView(R.id.question)
		TextView question;
		@BindView(R.id.answer_container)
		ConstraintLayout answerContainer;
		@BindView(R.id.container)
		LinearLayout container;
		@BindView(R.id.answer)
		WebView answer;
		@BindView(R.id.top_line)
		View line;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			answer.getSettings().setJavaScriptEnabled(true);
			answer.setBackgroundColor(Color.TRANSPARENT);
			// Starts at 180, the angle AnswerToggleRunnable sets when collapsing, so a fresh row's
			// arrow matches a closed panel.
			arrowImage.setRotation(180);
			// darken the answer's web content when the app runs in night mode
			if ((activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
				if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
					WebSettingsCompat.setForceDark(answer.getSettings(), 2);
				}
				if (WebViewFeature.isFeatureSupported("FORCE_DARK_STRATEGY")) {
					WebSettingsCompat.setForceDarkStrategy(answer.getSettings(), 1);
				}
			}
		}


	}
}
