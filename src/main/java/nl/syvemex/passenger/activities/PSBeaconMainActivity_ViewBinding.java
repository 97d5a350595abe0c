/*
 * Links the beacon screen's fields to layout views by id and sends back-button clicks to
 * backPressed. The back button view is both stored in a field and given a debounced click
 * listener. unbind clears every field and the listener and may run once only.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import nl.syvemex.passenger.R;

public class PSBeaconMainActivity_ViewBinding implements Unbinder {
    private PSBeaconMainActivity target;

    private View backButtonView;

    public PSBeaconMainActivity_ViewBinding(final PSBeaconMainActivity target, View source) {
        this.target = target;

        View view;
        target.buttonsContainer = Utils.findRequiredViewAsType(source, R.id.buttons_container, "field 'buttonsContainer'", LinearLayout.class);
        target.ordersContainer = Utils.findRequiredViewAsType(source, R.id.orders_container, "field 'ordersContainer'", LinearLayout.class);
        target.dongleContainer = Utils.findRequiredViewAsType(source, R.id.dongle_container, "field 'dongleContainer'", LinearLayout.class);
        target.ordersTitle = Utils.findRequiredViewAsType(source, R.id.order_title, "field 'ordersTitle'", TextView.class);
        target.ordersTitleContainer = Utils.findRequiredViewAsType(source, R.id.orders_title_container, "field 'ordersTitleContainer'", RelativeLayout.class);
        // One lookup serves both the backButton field and the click handler. castView then checks
        // that it is a RelativeLayout.
        view = Utils.findRequiredView(source, R.id.back_button, "field 'backButton' and method 'backPressed'");
        target.backButton = Utils.castView(view, R.id.back_button, "field 'backButton'", RelativeLayout.class);
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.backPressed();
            }
        });
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoView'", YouTubePlayerView.class);
        // This field is bound as a plain View, so any view type with this id is accepted.
        target.viewButtons = Utils.findRequiredView(source, R.id.container, "field 'viewButtons'");
    }

    @Override
    public void unbind() {
        PSBeaconMainActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.buttonsContainer = null;
        target.ordersContainer = null;
        target.dongleContainer = null;
        target.ordersTitle = null;
        target.ordersTitleContainer = null;
        target.backButton = null;
        target.videoView = null;
        target.viewButtons = null;

        // Removing the listener drops its reference to the activity before the view reference is
        // cleared.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
