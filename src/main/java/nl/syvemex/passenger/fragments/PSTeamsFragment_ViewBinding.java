/*
 * Connects PSTeamsFragment's fields to views in the given layout, and routes clicks on the
 * back-button container and on the placeholder to backPressed and startSmooch. Each lookup is
 * required, so a missing id or a wrong view type fails during binding, and the quoted field
 * description appears in the error. unbind clears every field and listener and drops the target; a
 * second call does nothing because target is then null.
 */
package nl.syvemex.passenger.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.LetterSpacingTextView;

public class PSTeamsFragment_ViewBinding implements Unbinder {
    private PSTeamsFragment target;
    /**
     * Views that carry click listeners are kept here so unbind can detach those listeners.
     */
    private View placeholderView;
    private View backButtonView;

    public PSTeamsFragment_ViewBinding(final PSTeamsFragment target, View source) {
        this.target = target;
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'title'", LetterSpacingTextView.class);
        target.placeholderTitle = Utils.findRequiredViewAsType(source, R.id.placeholderTitle, "field 'placeholderTitle'", TextView.class);
        target.placeholderSubtitle = Utils.findRequiredViewAsType(source, R.id.placeholderSubtitle, "field 'placeholderSubtitle'", TextView.class);
        target.companyLogo = Utils.findRequiredViewAsType(source, R.id.company_logo, "field 'companyLogo'", ImageView.class);
        // The back container is looked up once and used both as the backButtonContainer field and
        // as the click source for backPressed.
        View view = Utils.findRequiredView(source, R.id.back_button_text_container, "field 'backButtonContainer' and method 'backPressed'");
        target.backButtonContainer = (RelativeLayout) Utils.castView(view, R.id.back_button_text_container, "field 'backButtonContainer'", RelativeLayout.class);
        this.backButtonView = view;
        // The debouncing listener drops taps that come in quick succession, so one double tap
        // triggers backPressed once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.backPressed();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.placeholder, "field 'placeholder' and method 'startSmooch'");
        target.placeholder = (LinearLayout) Utils.castView(view2, R.id.placeholder, "field 'placeholder'", LinearLayout.class);
        this.placeholderView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.startSmooch();
            }
        });
        target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", RelativeLayout.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    /**
     * The target is cleared first, so any later call to unbind returns early and does no further
     * work.
     */
    public void unbind() {
        PSTeamsFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.list = null;
            target.title = null;
            target.placeholderTitle = null;
            target.placeholderSubtitle = null;
            target.companyLogo = null;
            target.backButtonContainer = null;
            target.placeholder = null;
            target.loader = null;
            target.mSwipeRefreshLayout = null;
            this.backButtonView.setOnClickListener(null);
            this.backButtonView = null;
            this.placeholderView.setOnClickListener(null);
            this.placeholderView = null;
        }
    }
}
