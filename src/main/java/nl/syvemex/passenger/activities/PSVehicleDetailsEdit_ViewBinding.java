/*
 * Connects PSVehicleDetailsEdit to its layout views and click handlers. The constructor fills the
 * activity's view fields from source and attaches a debounced click listener to twelve views, each
 * calling one method on the activity. unbind clears the fields, detaches the listeners and drops
 * its own references. Some views are both a field and a click target, some only a field, and some
 * only a click target kept in a private field of this class so unbind can reach it. An instance
 * unbinds once; a second call throws.
 */
package nl.syvemex.passenger.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.CustomScrollView;
import nl.syvemex.passenger.ui.PagerContainer;

public class PSVehicleDetailsEdit_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared in unbind; null means the bindings are gone and the
   * activity must not be reached through this object.
   */
  private PSVehicleDetailsEdit target;

  /**
   * The click-target views are held here, apart from the activity's fields, because six of them
   * (tooltip dismiss, tooltip container, back button, add drivers, beacon container and add
   * mileage) have no activity field and would otherwise be unreachable in unbind.
   */
  private View addOdometerView;

  private View currentDriversView;

  private View makeButtonView;

  private View modelButtonView;

  private View deleteButtonView;

  private View actionEditView;

  private View tooltipDismissView;

  private View tooltipContainerView;

  private View backButtonView;

  private View addDriversView;

  private View beaconContainerView;

  private View addMileageContainerView;

  /**
   * Every lookup is required: if the layout lacks one of these ids, or a view is not of the named
   * class, the call throws and the activity's fields are left partly set. The order of the lookups
   * follows no layout order; only the id passed matters.
   */
  public PSVehicleDetailsEdit_ViewBinding(final PSVehicleDetailsEdit target, View source) {
    this.target = target;

    View view;
    // The third argument is only the text for the error message when the lookup fails.
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader_container, "field 'loader'", RelativeLayout.class);
    target.yearContainer = Utils.findRequiredViewAsType(source, R.id.year_container, "field 'yearContainer'", LinearLayout.class);
    target.makeContainer = Utils.findRequiredViewAsType(source, R.id.make_container, "field 'makeContainer'", RelativeLayout.class);
    target.modelContainer = Utils.findRequiredViewAsType(source, R.id.model_container, "field 'modelContainer'", RelativeLayout.class);
    // The field and id names differ here: countryContainer binds reg_container, and countryText
    // below binds reg_text.
    target.countryContainer = Utils.findRequiredViewAsType(source, R.id.reg_container, "field 'countryContainer'", LinearLayout.class);
    target.licenseContainer = Utils.findRequiredViewAsType(source, R.id.license_container, "field 'licenseContainer'", LinearLayout.class);
    target.ownershipContainer = Utils.findRequiredViewAsType(source, R.id.ownership_container, "field 'ownershipContainer'", LinearLayout.class);
    // A view that is both a field and a click target is found once, cast to its field type with
    // castView, and its untyped reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.add_odometer, "field 'addOdometer' and method 'addOdometer'");
    target.addOdometer = Utils.castView(view, R.id.add_odometer, "field 'addOdometer'", RelativeLayout.class);
    addOdometerView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run its pending
    // work, so a fast double tap calls addOdometer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addOdometer();
      }
    });
    target.wheelViewContainerYear = Utils.findRequiredViewAsType(source, R.id.wheelViewContainerYear, "field 'wheelViewContainerYear'", LinearLayout.class);
    target.odometersContainer = Utils.findRequiredViewAsType(source, R.id.odometers_container, "field 'odometersContainer'", LinearLayout.class);
    target.driversHeader = Utils.findRequiredViewAsType(source, R.id.drivers_header_title, "field 'driversHeader'", TextView.class);
    // The handler's name differs from the field: tapping currentDrivers calls listDrivers.
    view = Utils.findRequiredView(source, R.id.current_drivers, "field 'currentDrivers' and method 'listDrivers'");
    target.currentDrivers = Utils.castView(view, R.id.current_drivers, "field 'currentDrivers'", RelativeLayout.class);
    currentDriversView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.listDrivers();
      }
    });
    target.currentDriversText = Utils.findRequiredViewAsType(source, R.id.current_drivers_textview, "field 'currentDriversText'", TextView.class);
    target.wheelViewContainerMake = Utils.findRequiredViewAsType(source, R.id.wheelViewContainerMake, "field 'wheelViewContainerMake'", LinearLayout.class);
    target.wheelViewContainerModel = Utils.findRequiredViewAsType(source, R.id.wheelViewContainerModel, "field 'wheelViewContainerModel'", LinearLayout.class);
    target.wheelViewContainerCountry = Utils.findRequiredViewAsType(source, R.id.wheelViewContainerCountry, "field 'wheelViewContainerCountry'", LinearLayout.class);
    target.wheelViewContainerOwnership = Utils.findRequiredViewAsType(source, R.id.wheelViewContainerOwnership, "field 'wheelViewContainerOwnership'", LinearLayout.class);
    target.mileageRatesContainer = Utils.findRequiredViewAsType(source, R.id.mileagerates_container, "field 'mileageRatesContainer'", LinearLayout.class);
    target.mileageContainerEdit = Utils.findRequiredViewAsType(source, R.id.mileage_container_edit, "field 'mileageContainerEdit'", LinearLayout.class);
    // makeButton is both the ImageView field and the name of the click method it triggers.
    view = Utils.findRequiredView(source, R.id.make_button, "field 'makeButton' and method 'makeButton'");
    target.makeButton = Utils.castView(view, R.id.make_button, "field 'makeButton'", ImageView.class);
    makeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makeButton();
      }
    });
    // mContainer binds pager_container as a PagerContainer, separate from the ViewPager that
    // view_pager_car_pics gives below.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.pager_container, "field 'mContainer'", PagerContainer.class);
    target.beaconImage = Utils.findRequiredViewAsType(source, R.id.beacon_image, "field 'beaconImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.model_button, "field 'modelButton' and method 'modelButton'");
    target.modelButton = Utils.castView(view, R.id.model_button, "field 'modelButton'", ImageView.class);
    modelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modelButton();
      }
    });
    target.beaconPic = Utils.findRequiredViewAsType(source, R.id.beacon_pic, "field 'beaconPic'", ImageView.class);
    // deleteButton is typed RelativeLayout, so delete_button in the layout must be that class or a
    // subclass; castView throws otherwise.
    view = Utils.findRequiredView(source, R.id.delete_button, "field 'deleteButton' and method 'deleteButton'");
    target.deleteButton = Utils.castView(view, R.id.delete_button, "field 'deleteButton'", RelativeLayout.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteButton();
      }
    });
    // actionEdit must be a TextView; castView throws for any other view class.
    view = Utils.findRequiredView(source, R.id.action_edit, "field 'actionEdit' and method 'actionEdit'");
    target.actionEdit = Utils.castView(view, R.id.action_edit, "field 'actionEdit'", TextView.class);
    actionEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionEdit();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // licenseEdit binds license_text, an id that does not match the field name.
    target.licenseEdit = Utils.findRequiredViewAsType(source, R.id.license_text, "field 'licenseEdit'", EditText.class);
    target.makeEdit = Utils.findRequiredViewAsType(source, R.id.make_edit, "field 'makeEdit'", EditText.class);
    target.modelEdit = Utils.findRequiredViewAsType(source, R.id.model_edit, "field 'modelEdit'", EditText.class);
    target.pagerCarPics = Utils.findRequiredViewAsType(source, R.id.view_pager_car_pics, "field 'pagerCarPics'", ViewPager.class);
    // addScrollView binds add_vehicle_container and must be a CustomScrollView.
    target.addScrollView = Utils.findRequiredViewAsType(source, R.id.add_vehicle_container, "field 'addScrollView'", CustomScrollView.class);
    target.backButtonText = Utils.findRequiredViewAsType(source, R.id.back_button_text, "field 'backButtonText'", TextView.class);
    target.yearText = Utils.findRequiredViewAsType(source, R.id.year_text, "field 'yearText'", TextView.class);
    target.makeText = Utils.findRequiredViewAsType(source, R.id.make_text, "field 'makeText'", TextView.class);
    target.modelText = Utils.findRequiredViewAsType(source, R.id.model_text, "field 'modelText'", TextView.class);
    target.countryText = Utils.findRequiredViewAsType(source, R.id.reg_text, "field 'countryText'", TextView.class);
    target.ownershipText = Utils.findRequiredViewAsType(source, R.id.ownership_text, "field 'ownershipText'", TextView.class);
    target.beaconText = Utils.findRequiredViewAsType(source, R.id.beacon_text, "field 'beaconText'", TextView.class);
    target.beaconSubText = Utils.findRequiredViewAsType(source, R.id.beacon_subtext, "field 'beaconSubText'", TextView.class);
    // beaconSwitch must be an android.widget.Switch; a view of another class makes the lookup
    // throw.
    target.beaconSwitch = Utils.findRequiredViewAsType(source, R.id.beacon_switcher, "field 'beaconSwitch'", Switch.class);
    target.tooltipTitle = Utils.findRequiredViewAsType(source, R.id.tooltip_title, "field 'tooltipTitle'", TextView.class);
    // The field name tooltipSubitle is used as it stands; renaming it means changing it here, in
    // unbind and in the activity.
    target.tooltipSubitle = Utils.findRequiredViewAsType(source, R.id.tooltip_subtitle, "field 'tooltipSubitle'", TextView.class);
    // The tooltip dismiss button and tooltip container get click handlers only; no activity field
    // holds them.
    view = Utils.findRequiredView(source, R.id.tooltip_dismiss, "method 'dismissTooltipButtonPressed'");
    tooltipDismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissTooltipButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.tooltip_container, "method 'tooltipPressed'");
    tooltipContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tooltipPressed();
      }
    });
    // The back button is a click target only; the activity's backButtonText field above is a
    // separate view.
    view = Utils.findRequiredView(source, R.id.back_button, "method 'backPressed'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_drivers, "method 'addDrivers'");
    addDriversView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDrivers();
      }
    });
    // beacon_container_all triggers pressedBeacon; the beacon image, picture, texts and switch are
    // bound separately as fields above.
    view = Utils.findRequiredView(source, R.id.beacon_container_all, "method 'pressedBeacon'");
    beaconContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pressedBeacon();
      }
    });
    // add_mileage_container calls addMileage and is distinct from the mileage_container_edit field
    // bound above.
    view = Utils.findRequiredView(source, R.id.add_mileage_container, "method 'addMileage'");
    addMileageContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMileage();
      }
    });
  }

  @Override
  public void unbind() {
    PSVehicleDetailsEdit target = this.target;
    // A second unbind throws here instead of nulling fields on an activity that may already be
    // gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field set in the constructor is nulled here; a new binding in the constructor
    // needs a matching line in this list, or the activity keeps the view after unbind.
    target.loader = null;
    target.yearContainer = null;
    target.makeContainer = null;
    target.modelContainer = null;
    target.countryContainer = null;
    target.licenseContainer = null;
    target.ownershipContainer = null;
    target.addOdometer = null;
    target.wheelViewContainerYear = null;
    target.odometersContainer = null;
    target.driversHeader = null;
    target.currentDrivers = null;
    target.currentDriversText = null;
    target.wheelViewContainerMake = null;
    target.wheelViewContainerModel = null;
    target.wheelViewContainerCountry = null;
    target.wheelViewContainerOwnership = null;
    target.mileageRatesContainer = null;
    target.mileageContainerEdit = null;
    target.makeButton = null;
    target.mContainer = null;
    target.beaconImage = null;
    target.modelButton = null;
    target.beaconPic = null;
    target.deleteButton = null;
    target.actionEdit = null;
    target.title = null;
    target.licenseEdit = null;
    target.makeEdit = null;
    target.modelEdit = null;
    target.pagerCarPics = null;
    target.addScrollView = null;
    target.backButtonText = null;
    target.yearText = null;
    target.makeText = null;
    target.modelText = null;
    target.countryText = null;
    target.ownershipText = null;
    target.beaconText = null;
    target.beaconSubText = null;
    target.beaconSwitch = null;
    target.tooltipTitle = null;
    target.tooltipSubitle = null;

    // Each click target first loses its listener, then its reference, so the view no longer holds
    // the anonymous listener that captured target.
    addOdometerView.setOnClickListener(null);
    addOdometerView = null;
    currentDriversView.setOnClickListener(null);
    currentDriversView = null;
    makeButtonView.setOnClickListener(null);
    makeButtonView = null;
    modelButtonView.setOnClickListener(null);
    modelButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    actionEditView.setOnClickListener(null);
    actionEditView = null;
    tooltipDismissView.setOnClickListener(null);
    tooltipDismissView = null;
    tooltipContainerView.setOnClickListener(null);
    tooltipContainerView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    addDriversView.setOnClickListener(null);
    addDriversView = null;
    beaconContainerView.setOnClickListener(null);
    beaconContainerView = null;
    // The last click target is cleared; after this the object holds no views and no activity.
    addMileageContainerView.setOnClickListener(null);
    addMileageContainerView = null;
  }
}
