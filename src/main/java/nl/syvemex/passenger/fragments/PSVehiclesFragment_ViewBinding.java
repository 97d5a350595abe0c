/*
 * Connects PSVehiclesFragment's view fields and click handlers to the views under a given root,
 * and disconnects them again. The constructor finds each required view by id, casts it to the
 * field's type, and installs debouncing click listeners. beacon_teaser calls beaconTeaser(), while
 * add_vehicle_button and action_add both call actionAdd(). The three clickable views are kept so
 * unbind can remove their listeners. unbind then nulls every field.
 */
package nl.syvemex.passenger.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.LetterSpacingTextView;

public class PSVehiclesFragment_ViewBinding implements Unbinder {
    /**
     * Serves as the "still bound" marker: unbind sets it to null, and a second unbind throws.
     */
    private PSVehiclesFragment target;

    private View beaconTeaserView;
    private View addVehicleButtonView;
    private View actionAddView;

    /**
     * Every lookup is required: a missing id or a view of another type makes the constructor
     * throw. The quoted description names the field or method in that error.
     */
    public PSVehiclesFragment_ViewBinding(final PSVehiclesFragment target, View view) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(view, R.id.title_textview, "field 'title'", LetterSpacingTextView.class);
        target.largeTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'largeTitle'", TextView.class);
        target.shadow = Utils.findRequiredViewAsType(view, R.id.shadow, "field 'shadow'", TextView.class);
        target.beaconTeaserText = Utils.findRequiredViewAsType(view, R.id.beacon_teaser_text, "field 'beaconTeaserText'", TextView.class);
        // Looked up as a plain View first, because the same view is both cast into a field and
        // given a click listener.
        View beaconTeaser = Utils.findRequiredView(view, R.id.beacon_teaser, "field 'beaconTeaser' and method 'beaconTeaser'");
        target.beaconTeaser = Utils.castView(beaconTeaser, R.id.beacon_teaser, "field 'beaconTeaser'", RelativeLayout.class);
        this.beaconTeaserView = beaconTeaser;
        beaconTeaser.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.beaconTeaser();
            }
        });
        target.backButton = Utils.findRequiredViewAsType(view, R.id.back_button, "field 'backButton'", RelativeLayout.class);
        target.list = Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", ListView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.ptr_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.loader = Utils.findRequiredViewAsType(view, R.id.loader_container, "field 'loader'", RelativeLayout.class);
        View addVehicleButton = Utils.findRequiredView(view, R.id.add_vehicle_button,  "field 'addVehicleButton' and method 'actionAdd'");
        target.addVehicleButton = Utils.castView(addVehicleButton, R.id.add_vehicle_button, "field 'addVehicleButton'", TextView.class);
        this.addVehicleButtonView = addVehicleButton;
        addVehicleButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actionAdd();
            }
        });
        // action_add has no field on the fragment; it is bound only for its click, which shares
        // actionAdd with the add button.
        View actionAdd = Utils.findRequiredView(view, R.id.action_add, "method 'actionAdd'");
        this.actionAddView = actionAdd;
        actionAdd.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actionAdd();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local and the field cleared first, so the null check below
        // catches repeated calls.
        PSVehiclesFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.title = null;
            target.largeTitle = null;
            target.shadow = null;
            target.beaconTeaserText = null;
            target.beaconTeaser = null;
            target.backButton = null;
            target.list = null;
            target.swipeRefreshLayout = null;
            target.loader = null;
            target.addVehicleButton = null;
            // Listeners are removed as well as the references, so a view that outlives the binding
            // no longer calls into the fragment.
            this.beaconTeaserView.setOnClickListener(null);
            this.beaconTeaserView = null;
            this.addVehicleButtonView.setOnClickListener(null);
            this.addVehicleButtonView = null;
            this.actionAddView.setOnClickListener(null);
            this.actionAddView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
