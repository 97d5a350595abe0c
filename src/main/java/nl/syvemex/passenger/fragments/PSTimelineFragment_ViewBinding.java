/*
 * Connects PSTimelineFragment's fields to the views of its layout and attaches click handlers for
 * chat, the free button, the tutorial skip, the Bluetooth status indicator and the two arrows.
 * Each lookup is required, so a missing id or wrong view type fails during construction, and the
 * quoted field or method description appears in the error. Every clickable view is kept in its own
 * field so that unbind can remove its listener after clearing the fragment's view fields. After
 * unbind the target reference is null, so a repeated call does nothing.
 */
package nl.syvemex.passenger.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.AnimatedImageView;

public class PSTimelineFragment_ViewBinding implements Unbinder {
    private PSTimelineFragment target;
    /**
     * One field per clickable view; unbind detaches each listener through these.
     */
    private View chatButtonView;
    private View freeButtonView;
    private View skipContainerView;
    private View bleStatusContainerView;
    private View arrowLeftView;
    private View arrowRightView;

    public PSTimelineFragment_ViewBinding(final PSTimelineFragment target, View source) {
        this.target = target;
        target.listContainer = Utils.findRequiredViewAsType(source, R.id.list_container, "field 'listContainer'", FrameLayout.class);
        // The timeline list is bound from the shared list id and the loader from loading_bar, so
        // the layout must use those ids.
        target.timelineRV = Utils.findRequiredViewAsType(source, R.id.list, "field 'timelineRV'", RecyclerView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
        target.loader = Utils.findRequiredViewAsType(source, R.id.loading_bar, "field 'loader'", ProgressBar.class);
        target.idBar = Utils.findRequiredViewAsType(source, R.id.id_bar, "field 'idBar'", RelativeLayout.class);
        target.yearText = Utils.findRequiredViewAsType(source, R.id.year_text, "field 'yearText'", TextView.class);
        // The chat button view is both the notificationCount TextView field and the tap target for
        // startChat, so the same view shows the count and opens chat.
        View view = Utils.findRequiredView(source, R.id.chat_button, "field 'notificationCount' and method 'startChat'");
        target.notificationCount = (TextView) Utils.castView(view, R.id.chat_button, "field 'notificationCount'", TextView.class);
        this.chatButtonView = view;
        // Debounced so that taps in quick succession open chat only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.startChat();
            }
        });
        target.notifNR = Utils.findRequiredViewAsType(source, R.id.notif_nr, "field 'notifNR'", TextView.class);
        target.notifNRFrameLayout = Utils.findRequiredViewAsType(source, R.id.notif_nr_background, "field 'notifNRFrameLayout'", FrameLayout.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.placeholderContainer = Utils.findRequiredViewAsType(source, R.id.placeholderContainer, "field 'placeholderContainer'", RelativeLayout.class);
        target.placeholderText = Utils.findRequiredViewAsType(source, R.id.placeholderText, "field 'placeholderText'", TextView.class);
        target.placeholderPic = Utils.findRequiredViewAsType(source, R.id.placeholderPic, "field 'placeholderPic'", AnimatedImageView.class);
        target.placeholderAddItems = Utils.findRequiredViewAsType(source, R.id.placeholderAddItems, "field 'placeholderAddItems'", RelativeLayout.class);
        target.tasksContainer = Utils.findRequiredViewAsType(source, R.id.tasks_container, "field 'tasksContainer'", ConstraintLayout.class);
        target.tasksList = Utils.findRequiredViewAsType(source, R.id.tasks_list, "field 'tasksList'", RecyclerView.class);
        // The free button view is both the freeButton field and the source of calls to the method
        // of the same name.
        View view2 = Utils.findRequiredView(source, R.id.free_button, "field 'freeButton' and method 'freeButton'");
        target.freeButton = (RelativeLayout) Utils.castView(view2, R.id.free_button, "field 'freeButton'", RelativeLayout.class);
        this.freeButtonView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.freeButton();
            }
        });
        target.freePic = Utils.findRequiredViewAsType(source, R.id.free_pic, "field 'freePic'", ImageView.class);
        target.freeText = Utils.findRequiredViewAsType(source, R.id.free_text, "field 'freeText'", TextView.class);
        target.tripsTitle = Utils.findRequiredViewAsType(source, R.id.tripsTitle, "field 'tripsTitle'", TextView.class);
        // The skip container advances the tutorial when tapped; its label is bound separately
        // below as nextTutorialStepButton.
        View view3 = Utils.findRequiredView(source, R.id.skip_container, "field 'skipContainer' and method 'setTutorialNext'");
        target.skipContainer = (RelativeLayout) Utils.castView(view3, R.id.skip_container, "field 'skipContainer'", RelativeLayout.class);
        this.skipContainerView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.setTutorialNext();
            }
        });
        target.nextTutorialStepButton = Utils.findRequiredViewAsType(source, R.id.skip_text, "field 'nextTutorialStepButton'", TextView.class);
        target.shadow = Utils.findRequiredViewAsType(source, R.id.shadow, "field 'shadow'", TextView.class);
        target.yearLayout = Utils.findRequiredViewAsType(source, R.id.yearLayout, "field 'yearLayout'", RelativeLayout.class);
        // The Bluetooth status container fills the bleStatusIndicator field as a ConstraintLayout
        // and also reports taps to bleStatusIndicatorClicked.
        View view4 = Utils.findRequiredView(source, R.id.ble_status_container, "field 'bleStatusIndicator' and method 'bleStatusIndicatorClicked'");
        target.bleStatusIndicator = (ConstraintLayout) Utils.castView(view4, R.id.ble_status_container, "field 'bleStatusIndicator'", ConstraintLayout.class);
        this.bleStatusContainerView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.bleStatusIndicatorClicked();
            }
        });
        // Bound as a plain View with no cast, so any view type works under this id.
        target.bleOpaqueBackground = Utils.findRequiredView(source, R.id.ble_opaque_bg, "field 'bleOpaqueBackground'");
        target.trackingConfigurationWarning = Utils.findRequiredViewAsType(source, R.id.location_access_warning, "field 'trackingConfigurationWarning'", LinearLayout.class);
        // The arrows have no fragment field; only their click handlers are attached, and these
        // view references exist only so unbind can remove them.
        View view5 = Utils.findRequiredView(source, R.id.arrowleft, "method 'arrowLeft'");
        this.arrowLeftView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.arrowLeft();
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.arrowright, "method 'arrowRight'");
        this.arrowRightView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.arrowRight();
            }
        });
    }

    /**
     * Clears the fragment's view fields, then detaches the six stored listeners. The arrows are
     * touched only at the listener step, because no fragment field holds them.
     */
    public void unbind() {
        PSTimelineFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.listContainer = null;
            target.timelineRV = null;
            target.container = null;
            target.loader = null;
            target.idBar = null;
            target.yearText = null;
            target.notificationCount = null;
            target.notifNR = null;
            target.notifNRFrameLayout = null;
            target.mSwipeRefreshLayout = null;
            target.placeholderContainer = null;
            target.placeholderText = null;
            target.placeholderPic = null;
            target.placeholderAddItems = null;
            target.tasksContainer = null;
            target.tasksList = null;
            target.freeButton = null;
            target.freePic = null;
            target.freeText = null;
            target.tripsTitle = null;
            target.skipContainer = null;
            target.nextTutorialStepButton = null;
            target.shadow = null;
            target.yearLayout = null;
            target.bleStatusIndicator = null;
            target.bleOpaqueBackground = null;
            target.trackingConfigurationWarning = null;
            this.chatButtonView.setOnClickListener(null);
            this.chatButtonView = null;
            this.freeButtonView.setOnClickListener(null);
            this.freeButtonView = null;
            this.skipContainerView.setOnClickListener(null);
            this.skipContainerView = null;
            this.bleStatusContainerView.setOnClickListener(null);
            this.bleStatusContainerView = null;
            this.arrowLeftView.setOnClickListener(null);
            this.arrowLeftView = null;
            this.arrowRightView.setOnClickListener(null);
            this.arrowRightView = null;
        }
    }
}
