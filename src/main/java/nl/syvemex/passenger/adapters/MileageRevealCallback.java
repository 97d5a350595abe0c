/*
 * Fills in and shows the add-mileage prompt inside a trip row once a selection arrives. It then
 * attaches new cancel and add listeners that hold this callback, so they reach the same row
 * holder, adapter and vehicle count.
 */
package nl.syvemex.passenger.adapters;

import android.view.View;
import android.view.animation.AlphaAnimation;

import java.util.Locale;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.utils.PassengerUtils;

/**
 * Runs after a selection and reveals the add-mileage prompt. It wires the prompt's cancel and add
 * buttons, which carry this callback's count of vehicles without a mileage rate.
 */
class MileageRevealCallback implements StringSelectionListener {
    final TripSwipeListener swipeListener;
    final Integer vehiclesWithoutRate;

    MileageRevealCallback(final TripSwipeListener tripSwipeListener, final Integer vehiclesWithoutRate) {
        this.swipeListener = tripSwipeListener;
        this.vehiclesWithoutRate = vehiclesWithoutRate;
    }

    @Override
    public void onStringSelected(final String ignored) {
        // The title is the business-rate string formatted with the value from
        // ExpenseTagUtils.defaultBusinessTag as its one argument.
        this.swipeListener.holder.greenMileageTitle.setText(RVTripsAdapter.getActivityFor(this.swipeListener.outer).getString(R.string.mileage_rate_add_business, new Object[]{ExpenseTagUtils.defaultBusinessTag(RVTripsAdapter.getActivityFor(this.swipeListener.outer))}));
        // Comparing ISO 639-2 language codes matches any French or Italian locale, whatever its
        // country, and only then shrinks the title to 17 sp; other locales keep the size already
        // on the view.
        if (RVTripsAdapter.getActivityFor(this.swipeListener.outer).getResources().getConfiguration().locale.getISO3Language().contentEquals(Locale.FRANCE.getISO3Language()) || RVTripsAdapter.getActivityFor(this.swipeListener.outer).getResources().getConfiguration().locale.getISO3Language().contentEquals(Locale.ITALY.getISO3Language())) {
            this.swipeListener.holder.greenMileageTitle.setTextSize(17.0f);
        }
        this.swipeListener.holder.greenAddMileage.setVisibility(View.VISIBLE);
        AlphaAnimation createFadeAnimation = PassengerUtils.createFadeAnimation(0, 1, 200);
        this.swipeListener.holder.greenAddMileage.startAnimation(createFadeAnimation);
        // Listeners are set again on every selection and replace the previous ones on these
        // buttons.
        this.swipeListener.holder.greenCancel.setOnClickListener(new MileageCancelListener(this));
        this.swipeListener.holder.greenAdd.setOnClickListener(new MileageAddListener(this));
    }
}
