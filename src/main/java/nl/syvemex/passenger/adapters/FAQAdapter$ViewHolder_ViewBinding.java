/*
 * Wires the six FAQAdapter.ViewHolder fields (arrow, question, answer container, outer container,
 * answer WebView and divider line) to views in a row, and nulls them on unbind.
 */
package nl.syvemex.passenger.adapters;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class FAQAdapter$ViewHolder_ViewBinding
	implements Unbinder
{
	private FAQAdapter.ViewHolder target;

	public FAQAdapter$ViewHolder_ViewBinding(FAQAdapter.ViewHolder target, View source)
	{
		this.target = target;

		// Typed lookups throw when the id is absent or the view's class differs, so a layout
		// mismatch shows up as soon as the row is bound.
		target.arrowImage = ((ImageView) Utils.findRequiredViewAsType(source, R.id.arrow_image, "field 'arrowImage'", ImageView.class));
		target.question = ((TextView) Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", TextView.class));
		target.answerContainer = ((ConstraintLayout) Utils.findRequiredViewAsType(source, R.id.answer_container, "field 'answerContainer'", ConstraintLayout.class));
		target.container = ((LinearLayout) Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class));
		target.answer = ((WebView) Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", WebView.class));
		// The line field is filled from the top_line id and is not type-checked.
		target.line = Utils.findRequiredView(source, R.id.top_line, "field 'line'");
	}

	public void unbind()
	{
		FAQAdapter.ViewHolder target = this.target;
		// A second unbind throws, since the first one nulled target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.arrowImage = null;
		target.question = null;
		target.answerContainer = null;
		target.container = null;
		target.answer = null;
		target.line = null;
	}
}
