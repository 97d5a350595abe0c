/*
 * Connects PSVehicleDriversActivity to its layout in the ButterKnife style. The constructor looks
 * up each required view under source, casts it and stores it in the activity's fields, and
 * attaches click listeners that forward to addMembersButtonClicked, addDriversButtonClicked and
 * backPressed. It keeps the target and the three clicked views so that unbind can later clear
 * every field and detach the listeners; unbind works once, and a second call throws
 * IllegalStateException.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;

public class PSVehicleDriversActivity_ViewBinding implements Unbinder {
    private PSVehicleDriversActivity target;

    private View addMembersButtonView;

    private View addDriversButtonView;

    private View backButtonView;

    /**
     * The quoted text names the field or method and goes into the error raised when a required
     * view is missing or has the wrong type.
     */
    public PSVehicleDriversActivity_ViewBinding(final PSVehicleDriversActivity target, View source) {
        this.target = target;

        View view;
        target.navTitle = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'navTitle'", TextView.class);
        target.carName = Utils.findRequiredViewAsType(source, R.id.name, "field 'carName'", TextView.class);
        target.carPlate = Utils.findRequiredViewAsType(source, R.id.plate, "field 'carPlate'", TextView.class);
        target.fuelType = Utils.findRequiredViewAsType(source, R.id.fuel_type, "field 'fuelType'", ImageView.class);
        target.carPic = Utils.findRequiredViewAsType(source, R.id.background_pic, "field 'carPic'", ImageView.class);
        target.vehicleContainer = Utils.findRequiredViewAsType(source, R.id.vehicle_container, "field 'vehicleContainer'", ConstraintLayout.class);
        // The view serves both as a field and as a click source, so it is found once and then
        // cast, not looked up twice.
        view = Utils.findRequiredView(source,
                R.id.add_team_members_button, "field 'addMemebersButton' and method 'addMembersButtonClicked'");
        target.addMemebersButton = Utils.castView(view,
                R.id.add_team_members_button, "field 'addMemebersButton'", Button.class);
        addMembersButtonView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // let through on the main thread, so a quick double tap reaches the activity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addMembersButtonClicked();
            }
        });
        view = Utils.findRequiredView(source,
                R.id.add_drivers_button, "field 'addDriversButton' and method 'addDriversButtonClicked'");
        target.addDriversButton = Utils.castView(view,
                R.id.add_drivers_button, "field 'addDriversButton'", Button.class);
        addDriversButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addDriversButtonClicked();
            }
        });
        target.actionsContainer = Utils.findRequiredViewAsType(source, R.id.actions_container, "field 'actionsContainer'", LinearLayout.class);
        target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", RelativeLayout.class);
        // The back button has no field in the activity; only its listener and the view kept for
        // unbind are needed.
        view = Utils.findRequiredView(source,
                R.id.back_button, "method 'backPressed'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backPressed();
            }
        });
    }

  @Override
  public void unbind() {
    PSVehicleDriversActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before the fields, so a repeat call hits the check above.
    this.target = null;

    target.navTitle = null;
    target.carName = null;
    target.carPlate = null;
    target.fuelType = null;
    target.carPic = null;
    target.vehicleContainer = null;
    target.addMemebersButton = null;
    target.addDriversButton = null;
    target.actionsContainer = null;
    target.loader = null;

    // Listeners are removed so the views no longer reference this binding or the activity.
    addMembersButtonView.setOnClickListener(null);
    addMembersButtonView = null;
    addDriversButtonView.setOnClickListener(null);
    addDriversButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
