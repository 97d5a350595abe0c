/*
 * Edits the trip filters held in the TripFilters singleton inside a bottom sheet. It keeps the
 * selected section and a copy of the options from when the fragment object was created, and
 * reverts to them on any dismissal without apply. It registers as the singleton's delegate in
 * onCreateView. It shows either every option, or, when the "selectedSection" argument is zero or
 * more, one section's options without the nav bar. Apply saves the filters, and both apply and
 * dismissal notify the host's timeline fragment. In single-section mode for a section other than
 * Tags, each update applies and closes at once.
 */
package nl.syvemex.passenger.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Arrays;
import java.util.List;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSTimelineFragmentsActivity;
import nl.syvemex.passenger.adapters.tripfilters.TripFilters;
import nl.syvemex.passenger.adapters.tripfilters.TripFiltersAdapter;
import nl.syvemex.passenger.adapters.tripfilters.TripFiltersDelegate;
import nl.syvemex.passenger.utils.ThemeUtils;

public class TripFiltersDialogFragment extends BottomSheetDialogFragment implements TripFiltersDelegate {

    @BindView(R.id.recyclerView) public RecyclerView recyclerView;
    @BindView(R.id.navBar) public ConstraintLayout navBar;
    @BindView(R.id.apply_button) public TextView applyButton;
    @BindView(R.id.cancel_button) public TextView cancelButton;
    @BindView(R.id.nav_title) public TextView navTitle;
    @BindView(R.id.nav_clear_all) public TextView navClearAll;
    /**
     * Field initializers run when the fragment object is created, so cancel also undoes changes
     * made between creation and showing.
     */
    private TripFilters.Section initialSection = TripFilters.getInstance().selectedSection;
    private List initialOptions = TripFilters.getInstance().cloneOptions();
    /**
     * Set only by applyButtonClicked; onDismiss reads it to choose between keeping the changes and
     * reverting.
     */
    private Boolean applied = false;
    private TripFiltersAdapter adapter;
    /**
     * Not null only in single-section mode, where it holds the section decoded from the arguments.
     */
    public TripFilters.Section section = null;

    /**
     * Does nothing unless the host is a PSTimelineFragmentsActivity with a timeline fragment.
     * Apply runs it, and dismiss then leads to onDismiss, which runs it again.
     */
    private void returnToActivity() {
        try {
            PSTimelineFragmentsActivity activity = (PSTimelineFragmentsActivity) getActivity();
            if (activity != null && activity.timelineFragment != null) activity.timelineFragment.onFilterChanged();
        } catch (ClassCastException ex1) {
            Log.e("TripFiltersDialogFragment", "FATAL ERROR applyButtonClicked: no activity found!");
        }
    }

    private void discardChanges() {
        TripFilters.getInstance().revertSelection(initialSection, initialOptions);
        TripFilters.getInstance().setShowAllTags(false);
    }

    @OnClick(R.id.apply_button)
    void applyButtonClicked() {
        // Set before dismiss so that onDismiss keeps the saved selection.
        this.applied = true;
        TripFilters.getInstance().setShowAllTags(false);
        TripFilters.getInstance().save();
        returnToActivity();
        dismiss();
    }

    @OnClick(R.id.cancel_button)
    void cancelButtonClocked() {
        // No revert here; onDismiss reverts because applied is still false.
        dismiss();
    }

    @OnClick(R.id.clearAll)
    void clearAllButtonClicked() {
        // Only resets the working selection; nothing is saved until apply.
        TripFilters.getInstance().resetSelection();
        TripFilters.getInstance().setShowAllTags(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * For each updated section: Tags is cleared when it is not the selected section; a selected
     * Tags enables apply only if at least one option is chosen; any other section enables apply.
     * Example: opened on a non-Tags section, one tap saves and dismisses.
     */
    @Override
    public void didUpdateTripFilters(List sections) {
        for (TripFilters.Section section : (List<TripFilters.Section>) sections) {
            if (section == TripFilters.Section.Tags) {
                if (section != TripFilters.getInstance().selectedSection) {
                    TripFilters.getInstance().clearSelection(Arrays.asList(section));
                } else {
                    applyButton.setEnabled(TripFilters.getInstance().getSelectedOptions().size() > 0 );
                }
            } else {
                applyButton.setEnabled(true);
            }
        }
        adapter.notifyDataSetChanged();
        if (this.section != null && this.section != TripFilters.Section.Tags) {
            applyButtonClicked();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Uses the same full-mode test as onCreateView: no arguments, or a selectedSection
                // below zero.
                if (TripFiltersDialogFragment.this.getArguments() == null || TripFiltersDialogFragment.this.getArguments().getInt("selectedSection", -1) <= -1) {
                    FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
                    int navColor = ThemeUtils.resolveThemeColor(TripFiltersDialogFragment.this.getActivity(), R.attr.colorNavBar);
                    bottomSheet.setBackgroundColor(ThemeUtils.resolveThemeColor(TripFiltersDialogFragment.this.getActivity(), R.attr.colorSurface));
                    TripFiltersDialogFragment.this.recyclerView.setBackgroundColor(navColor);
                    TripFiltersDialogFragment.this.navBar.setBackgroundColor(navColor);
                    // Full-mode styling is applied in the show listener, because the bottom sheet
                    // container can be found in the dialog only once it is shown.
                    BottomSheetBehavior.from(bottomSheet).setState(3);
                }
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trip_filters, container, false);
        ButterKnife.bind(this, view);

        // Adapter taps report back through didUpdateTripFilters; onDestroyView unregisters only if
        // this instance is still the delegate.
        TripFilters.getInstance().delegate = this;
        this.adapter = new TripFiltersAdapter(getActivity());
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Integer selectedSection = -1;
        if (getArguments() != null) selectedSection = getArguments().getInt("selectedSection", -1);
        if (selectedSection >= 0) {
            // The argument is used as an ordinal of Section, so it must be below the number of
            // sections.
            this.section = TripFilters.Section.values()[selectedSection];
            this.adapter.setOptions(TripFilters.getInstance().getOptionSublist(this.section));
            if (this.section == TripFilters.Section.Tags) {
                // With Tags as the single section, apply starts enabled only when at least one tag
                // is already selected.
                applyButton.setEnabled(TripFilters.getInstance().getSelectedTagOptions().size() > 0);
            } else {
                applyButton.setVisibility(8);
            }
            this.navBar.setVisibility(8);
        } else {
            this.adapter.setOptions(TripFilters.getInstance().options);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // The identity check keeps a newer sheet that has since registered from losing its
        // delegate slot.
        if (TripFilters.getInstance().delegate == this) TripFilters.getInstance().delegate = null;
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Covers cancel, a swipe down and a tap outside alike: any dismissal without apply
        // restores the values kept at creation.
        if (!this.applied) discardChanges();
        returnToActivity();
    }

}
