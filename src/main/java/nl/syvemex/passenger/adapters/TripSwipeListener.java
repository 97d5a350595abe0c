/*
 * Drives one trip row's swipe gestures. onSlide recolors the row's backing views and updates the
 * adapter's shared swipe flags as the offset crosses the quarter and three-fifths width bands.
 * onHandRelease acts on the offset stored during sliding: a user's own flagged report starts
 * slideToDelete, another user's report changes approval status, stats and row lists, and any other
 * row is tagged, restored, deleted or shown mileage options. Each callback opens a thread Realm
 * and closes it before returning, and onClose resets the flags so the next swipe starts fresh.
 */
package nl.syvemex.passenger.adapters;

import android.text.TextUtils;
import android.view.View;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.stream.Collectors;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.stickyheader.DateHeaderItem;
import nl.syvemex.passenger.adapters.tripfilters.TripsTimelineType;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.reports.Report;
import nl.syvemex.passenger.model.trip.PSTrip;
import nl.syvemex.passenger.model.trip.PSTripsStats;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.ui.MySwipeLayout;
import nl.syvemex.passenger.utils.ThemeUtils;

import timber.log.Timber;

/**
 * Bridge between custom swipe layout and trip data source.
 */
class TripSwipeListener implements MySwipeLayout.SwipeListener {
    /**
     * Adapter whose swipe flags are read and written by both callbacks; the flags live on the
     * adapter, not on this row.
     */
    final RVTripsAdapter outer;
    final RVTripsAdapter.ViewHolder holder;
    final PSTrip trip;
    final Object tripId;
    /**
     * Adapter position captured when the listener was built. onHandRelease removes the row at this
     * index and compares it with the first trip index in tutorial mode.
     */
    final int position;

    TripSwipeListener(RVTripsAdapter rvTripsAdapter, RVTripsAdapter.ViewHolder holder, PSTrip trip, Object tripId, int position) {
        this.outer = rvTripsAdapter;
        this.holder = holder;
        this.trip = trip;
        this.tripId = tripId;
        this.position = position;
    }

    @Override
    public void onStartOpen(MySwipeLayout layout) {
        Timber.tag("psngr.timeline").v("SwipeLayout position %d: onStartOpen", position);
    }

    @Override
    public void onOpen(MySwipeLayout layout) {
        Timber.tag("psngr.timeline").v("SwipeLayout position %d: onOpen", position);
    }

    @Override
    public void onStartClose(MySwipeLayout layout) {
        Timber.tag("psngr.timeline").v("SwipeLayout position %d: onStartClose", position);
    }

    /**
     * Clears every swipe flag so the next gesture starts from the neutral state, and shows the
     * normal left view again for a completed row.
     */
    @Override
    public void onClose(MySwipeLayout layout) {
        outer.swipeLeftAllowed = true;
        outer.animateItems = true;
        outer.tagsAllowed = true;
        outer.swipeRightAllowed = true;
        if (holder.swipeLayout.isCompleted()) {
            holder.leftView.setVisibility(View.VISIBLE);
            holder.leftView2.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onSlide(MySwipeLayout layout, int xOffset, int yOffset) {

        // Stored on the layout so onHandRelease can read the last offset through getxOffset.
        holder.swipeLayout.setxOffset(xOffset);

        int mainColor = ThemeUtils.resolveThemeColor(RVTripsAdapter.getContextFor(outer), android.R.attr.colorPrimary);

        // Opened here and closed both on the early return and at the end of the method.
        Realm realm = RealmManager.getThreadRealm();
        // Rows of a flagged own report or of another user's report get no color feedback while
        // sliding; their handling happens only on release.
        if (RVTripsAdapter.isOwnFlaggedReportFor(outer, realm) || RVTripsAdapter.isOthersReportFor(outer, realm)) {
            RealmManager.closeForCurrentThread();
            return;
        }

        // progress left
        if ((double) xOffset > outer.threeFifthsWidth && !outer.tutorialMode) {

            // Runs once per entry into this band, because animateItems is cleared below and set
            // true again only by another band or by onClose. It also needs a timeline type, a trip
            // with mileage rates and non-empty second swipe text.
            if (outer.animateItems && RVTripsAdapter.getTimelineTypeFor(outer) != null &&
                    trip.hasMileageRates() && !TextUtils.isEmpty(holder.secondSwipeText.getText().toString())
            ) {
                outer.animateItems = false;
                outer.tagsAllowed = true;
                outer.swipeLeftAllowed = false;
                // The row color decides swipeRightAllowed: expired allows it, non_expensed_gray
                // forbids it, and any other color keeps the current value and only shows it
                // through the wrapper color.
                if (holder.swipeLayout.getColor() == R.color.expired) {
                    outer.swipeRightAllowed = true;
                    holder.bottomWrapper2.setBackgroundColor(mainColor);
                    holder.leftView2.setBackgroundColor(mainColor);
                    holder.secondSwipeText.setVisibility(View.VISIBLE);
                    holder.firstSwipeText.setVisibility(View.INVISIBLE);
                    // The lowercased swipe text becomes the adapter's selected filter value, which
                    // onHandRelease later passes to tagTrip.
                    RVTripsAdapter.setSelectedFilterValue(outer, holder.secondSwipeText.getText().toString().toLowerCase());
                } else if (holder.swipeLayout.getColor() == R.color.non_expensed_gray) {
                    outer.swipeRightAllowed = false;
                    holder.bottomWrapper2.setBackgroundColor(mainColor);
                    holder.leftView2.setBackgroundColor(mainColor);
                    holder.secondSwipeText.setVisibility(View.VISIBLE);
                    holder.firstSwipeText.setVisibility(View.INVISIBLE);
                    RVTripsAdapter.setSelectedFilterValue(outer, holder.secondSwipeText.getText().toString().toLowerCase());
                } else {
                    if (outer.swipeRightAllowed) {
                        holder.bottomWrapper2.setBackgroundColor(mainColor);
                    } else {
                        holder.bottomWrapper2.setBackgroundColor(RVTripsAdapter.getContextFor(outer).getColor(R.color.non_expensed_gray));
                    }

                }
                if (holder.swipeLayout.isCompleted()) {
                    holder.leftView.setVisibility(View.INVISIBLE);
                    holder.leftView2.setVisibility(View.VISIBLE);
                }

            }
        } else if ((double) xOffset > outer.quarterWidth && (double) xOffset < outer.threeFifthsWidth && outer.tagsAllowed) {
            outer.swipeLeftAllowed = false;
            outer.animateItems = true;
            outer.tagsAllowed = false;

            holder.bottomWrapper2.setBackgroundColor(mainColor);
            holder.leftView2.setBackgroundColor(mainColor);
            holder.secondSwipeText.setVisibility(View.INVISIBLE);
            holder.firstSwipeText.setVisibility(View.VISIBLE);
            // In this band the first swipe text is selected, so a release here tags the trip with
            // it.
            RVTripsAdapter.setSelectedFilterValue(outer, holder.firstSwipeText.getText().toString().toLowerCase());
            if (holder.swipeLayout.getColor() == R.color.expired) {
                outer.swipeRightAllowed = true;
            } else if (holder.swipeLayout.getColor() == R.color.non_expensed_gray) {

                outer.swipeRightAllowed = false;
            } else {
                if (outer.swipeRightAllowed) {

                    holder.bottomWrapper2.setBackgroundColor(mainColor);
                } else {
                    holder.bottomWrapper2.setBackgroundColor(RVTripsAdapter.getContextFor(outer).getColor(R.color.non_expensed_gray));
                }

            }
            if (holder.swipeLayout.isCompleted()) {
                holder.leftView.setVisibility(View.INVISIBLE);
                holder.leftView2.setVisibility(View.VISIBLE);
            }
        } else if (xOffset > 0 && (double) xOffset < outer.quarterWidth) {


            if (!outer.swipeLeftAllowed) {
                outer.swipeLeftAllowed = true;
                outer.animateItems = true;
                outer.tagsAllowed = true;
                if (holder.swipeLayout.getColor() == R.color.expired) {
                    holder.bottomWrapper2.setBackgroundColor(RVTripsAdapter.getContextFor(outer).getColor(R.color.expired));
                } else if (holder.swipeLayout.getColor() == R.color.non_expensed_gray) {
                    holder.bottomWrapper2.setBackgroundColor(RVTripsAdapter.getContextFor(outer).getColor(R.color.non_expensed_gray));
                } else {

                    holder.bottomWrapper2.setBackgroundColor(mainColor);
                }
                if (holder.swipeLayout.isCompleted()) {
                    holder.leftView.setVisibility(View.VISIBLE);
                    holder.leftView2.setVisibility(View.INVISIBLE);
                }
            }
        }
        // Right-side feedback for negative offsets; it is skipped in tutorial mode.
        if (!outer.tutorialMode) {
            try {
                PSTrip pendingTrip = PSTrip.getActiveTrip(realm);
                PSTrip tripById = PSTrip.getTripByID(realm, (String) tripId);
                // With quarterWidth 250 and threeFifthsWidth 600, -700 sets moveLeft, -400 sets
                // moveRight, -100 sets scrollLeft, and any positive offset sets none of them.
                boolean moveLeft = ((double) xOffset < -outer.threeFifthsWidth);
                boolean moveRight = ((double) xOffset > -outer.threeFifthsWidth) & ((double) xOffset < -outer.quarterWidth);
                boolean scrollLeft = xOffset < 0 && (double) xOffset > -outer.quarterWidth;
                // True only when this row is the active trip and its notes already contain the
                // personal tag with a leading '#'.
                boolean activeTagged = pendingTrip != null && pendingTrip.isValid() && tripById.isValid() && tripById.getId().contentEquals(pendingTrip.getId()) && pendingTrip.getNotes() != null && pendingTrip.getNotes().contains("#" + ExpenseTagUtils.personalTag(RVTripsAdapter.getContextFor(outer)));
                // A short negative slide on other trips shows green for deleted trips. For the
                // rest, it shows the expired color only when the row color is expired or the main
                // color.
                if (scrollLeft && !activeTagged) {
                    outer.swipeLeftAllowed = true;
                    if (tripById.isDeleted()) {
                        holder.bottomWrapperR2.setBackgroundColor(RVTripsAdapter.getContextFor(outer).getColor(R.color.green));
                    } else {
                        if (holder.swipeLayout.getColor() == R.color.expired || holder.swipeLayout.getColor() == mainColor) {
                            holder.bottomWrapperR2.setBackgroundColor(RVTripsAdapter.getContextFor(outer).getColor(R.color.expired));
                        }
                    }


                } else if (moveLeft || (scrollLeft && activeTagged)) {
                    outer.swipeLeftAllowed = false;
                    if (!tripById.isDeleted()) {
                        holder.bottomWrapperR2.setBackgroundColor(RVTripsAdapter.getContextFor(outer).getColor(R.color.error_color));
                        holder.textWrapperR.setVisibility(View.INVISIBLE);
                        holder.imageWrapperR.setVisibility(View.INVISIBLE);
                        holder.textWrapperRDelete.setVisibility(View.VISIBLE);
                        holder.imageWrapperRDelete.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Also reached for positive offsets and for the middle band. For a non-deleted
                    // trip that is not active-tagged, swipeLeftAllowed is cleared, and only the
                    // middle band restores the gray personal-tag look.
                    if (!activeTagged) {
                        if (!tripById.isDeleted()) {
                            outer.swipeLeftAllowed = false;
                            if (moveRight) {
                                holder.bottomWrapperR2.setBackgroundColor(RVTripsAdapter.getContextFor(outer).getColor(R.color.non_expensed_gray));
                                holder.textWrapperR.setVisibility(View.VISIBLE);
                                holder.imageWrapperR.setVisibility(View.VISIBLE);
                                holder.textWrapperRDelete.setVisibility(View.INVISIBLE);
                                holder.imageWrapperRDelete.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in this block, including from the trip lookups, is only logged, so
                // the Realm below is still closed.
                Timber.tag("psngr.timeline").d(e, "ERROR TripsAdapter.handleRelease");
            }
        }

        RealmManager.closeForCurrentThread();
    }

    /**
     * Acts on the last offset stored by onSlide, using the same quarter and three-fifths width
     * thresholds.
     */
    @Override
    public void onHandRelease(MySwipeLayout layout, float xvel, float yvel) {

        try {
            Realm realm = RealmManager.getThreadRealm();
            PSTrip pendingTrip = PSTrip.getTripByID(realm, layout.getItemID());
            float offset = holder.swipeLayout.getxOffset();
            // Own flagged report: a release past quarterWidth in either direction calls
            // slideToDelete, with true for positive offsets and false for negative ones. A shorter
            // release does nothing.
            if (RVTripsAdapter.isOwnFlaggedReportFor(outer, realm)) {
                outer.swipeHint = false;
                if ((double) offset > outer.quarterWidth) {
                    outer.slideToDelete(holder, true);
                } else {
                    if ((double) offset < -outer.quarterWidth) {
                        outer.slideToDelete(holder, false);
                    }
                }
            } else if (RVTripsAdapter.isOthersReportFor(outer, realm)) {
                outer.arrowsEnabled = false;
                outer.arrowHidden = true;
                outer.setSwipeHint(false);
                Report report = realm.where(Report.class).equalTo("id", outer.reportId).findFirst();
                if ((double) offset > outer.quarterWidth) {
                    // Stats and lists are adjusted only when the report's approval status is 1.
                    // Otherwise, the status saved in savedApprovalStatus is put back.
                    if (report != null && report.getApproval_status() == 1) {
                        outer.tripApprovalStatus.put(trip.getId(), 2);
                        // Copied lazily from the report's unclassified pagination stats on the
                        // first change, then adjusted in place by later releases.
                        if (outer.unclassifiedStats == null) {
                            outer.unclassifiedStats = new PSTripsStats(report.getPagination(TripsTimelineType.Unclassified).getStats());
                        }
                        // Takes this trip out of the running totals, and the negative branch adds
                        // the same amounts back. For example, 5 trips and 40.0 expenses minus a
                        // 12.5 trip give 4 and 27.5.
                        outer.unclassifiedStats.setTrips_count(outer.unclassifiedStats.getTrips_count() - 1);
                        outer.unclassifiedStats.getMileage_expenses().setValue(outer.unclassifiedStats.getMileage_expenses().getValue() - pendingTrip.getMileage_expenses().getValue());
                        outer.unclassifiedStats.setTotal_distance(outer.unclassifiedStats.getTotal_distance() - pendingTrip.getStats().getDistance());

                        if (RVTripsAdapter.getTimelineTypeFor(outer) == TripsTimelineType.Unclassified) {
                            // position must still be this row's index in the items list.
                            RVTripsAdapter.getItemsFor(outer).remove(position);
                            // Finds the first date header followed directly by another header, or
                            // a header in last place, that is a header left with no trips. For
                            // example, [H, T, H, H, T] yields index 2, and only one header is
                            // removed per release.
                            int indexToRemove = -1;
                            for (int i = 0; i < RVTripsAdapter.getItemsFor(outer).size(); i++) {
                                if (!(i < RVTripsAdapter.getItemsFor(outer).size() - 1 ? RVTripsAdapter.getItemsFor(outer).get(i) instanceof DateHeaderItem && RVTripsAdapter.getItemsFor(outer).get(i + 1) instanceof DateHeaderItem : RVTripsAdapter.getItemsFor(outer).get(i) instanceof DateHeaderItem)) continue;
                                indexToRemove = i;
                                break;
                            }
                            if (indexToRemove != -1) {
                                RVTripsAdapter.getItemsFor(outer).remove(indexToRemove);
                            }
                        } else {
                            outer.reportTrips.remove(pendingTrip.getId());
                        }
                    } else {
                        Integer previousStatus = (Integer) outer.savedApprovalStatus.get(pendingTrip.getId());
                        outer.tripApprovalStatus.put(pendingTrip.getId(), previousStatus);
                    }
                    outer.notifyDataSetChanged();
                    if (RVTripsAdapter.getItemsFor(outer).size() == 1) {
                        outer.actionListener.onVarargs("placeholder");
                    }
                } else if ((double) offset < -outer.quarterWidth) {
                    outer.tripApprovalStatus.put(pendingTrip.getId(), 1);
                    if (report != null && report.getApproval_status() == 1) {
                        if (outer.unclassifiedStats == null) {
                            outer.unclassifiedStats = new PSTripsStats(report.getPagination(TripsTimelineType.Unclassified).getStats());
                        }
                        outer.unclassifiedStats.setTrips_count(outer.unclassifiedStats.getTrips_count() + 1);
                        outer.unclassifiedStats.getMileage_expenses().setValue(outer.unclassifiedStats.getMileage_expenses().getValue() + pendingTrip.getMileage_expenses().getValue());
                        outer.unclassifiedStats.setTotal_distance(outer.unclassifiedStats.getTotal_distance() + pendingTrip.getStats().getDistance());

                        // reportTrips is rebuilt from the database and sorted by departure time,
                        // so the added ID lands in chronological order rather than at the end.
                        outer.reportTrips.add(pendingTrip.getId());
                        Collection<PSTrip> pendingTripList = PSTrip.getTripsByIDs(realm, (String[]) outer.reportTrips.toArray(new String[outer.reportTrips.size()]));
                        outer.reportTrips = pendingTripList.stream().sorted(Comparator.comparing(PSTrip::getDeparture_time)).map(PSTrip::getId).collect(Collectors.toCollection(ArrayList::new));
                    }
                    outer.notifyDataSetChanged();
                }
            } else {
                Integer firstTripIndex = (Integer) RVTripsAdapter.findFirstTripIndexFor(outer).getSecond();
                // Outside tutorial mode every row reacts. In tutorial mode, only the first trip
                // row and the one after it react, and only for swipe modes 1 to 3.
                if (!outer.tutorialMode || (position == firstTripIndex || position == firstTripIndex + 1) && Arrays.asList(1, 2, 3).contains(outer.swipeMode)) {
                    /*
                     Process the swiping action with each threshold segment
                     */
                    if ((double) offset > outer.quarterWidth) {
                        /*
                            SWIPE LEFT: ADDING TAG OR MILEAGE TO TRIP
                         */
                        Integer availableRates = 0;
                        if (pendingTrip != null) {
                            availableRates = pendingTrip.userVehiclesWithoutMileageRate(RVTripsAdapter.getContextFor(outer));
                        }
                        // When this count is nonzero outside tutorial mode, the green view slides
                        // in and MileageRevealCallback receives the count; otherwise the trip is
                        // tagged.
                        if (availableRates != 0 && !outer.tutorialMode) {
                            holder.greenView.setVisibility(View.VISIBLE);
                            holder.greenView.setBackgroundResource(R.color.green);
                            holder.swipeToTagText.setVisibility(View.GONE);
                            try {
                                RVTripsAdapter.slideViewFor(outer, holder.greenView, 400, true, new MileageRevealCallback(this, availableRates));
                            } catch (Exception e) {
                                Timber.tag("psngr.timeline").d(e, "ERROR TripsAdapter slide animation onHandRelease");
                            }

                        } else {
                            // Tags the trip with the filter value that onSlide stored from the
                            // row's swipe text, with a pending reset requested.
                            RVTripsAdapter.setPendingReset(outer, true);
                            outer.tagTrip(holder, RVTripsAdapter.getSelectedFilterValueFor(outer), false);
                        }
                    } else if ((double) offset < -outer.quarterWidth && (double) offset > -outer.threeFifthsWidth) {
                        /*
                            SWIPE RIGHT: ADDING #PERSONAL TAG TO TRIP
                         */
                        if (pendingTrip != null) {
                            // Aborted trips are restored instead of tagged or deleted, in both
                            // negative bands.
                            if (pendingTrip.isAborted()) {
                                RVTripsAdapter.restoreTripFor(outer, holder);
                            } else {
                                String matchingTag = "#" + ExpenseTagUtils.personalTag(RVTripsAdapter.getContextFor(outer));
                                RVTripsAdapter.setPendingReset(outer, false);
                                outer.tagTrip(holder, matchingTag, true);
                            }
                        }
                        /*
                            SWIPE RIGHT: DELETING TRIP
                         */
                    } else if ((double) offset < -outer.threeFifthsWidth && pendingTrip != null) {
                        // Reached only past the negative three-fifths width; exactly -600 in the
                        // example matches neither negative band.
                        if (pendingTrip.isAborted()) {
                            RVTripsAdapter.restoreTripFor(outer, holder);
                        } else {
                            RVTripsAdapter.handleSwipeActionFor(outer, holder);
                        }
                    }
                    // Any nonzero release below quarterWidth on the timeline, including every
                    // negative one, ends the swipe hint and asks the listener to remove the arrow.
                    if (outer.timeline && (double) offset < outer.quarterWidth && (double) offset != 0) {
                        outer.swipeHint = false;
                        outer.actionListener.onVarargs("remove_arrow");
                    }
                }
                // Whatever happened above, this branch returns the right-side views to their
                // non-delete look and zeroes the stored offset for the next gesture.
                holder.textWrapperR.setVisibility(View.VISIBLE);
                holder.imageWrapperR.setVisibility(View.VISIBLE);
                holder.textWrapperRDelete.setVisibility(View.INVISIBLE);
                holder.imageWrapperRDelete.setVisibility(View.INVISIBLE);
                holder.swipeLayout.setxOffset(0);
            }
        } catch (Exception e) {
            // Exceptions from any branch are logged at debug level, and the finally block still
            // closes the thread Realm.
            Timber.tag("psngr.timeline").d(e, "ERROR TripsAdapter onHandRelease");

        } finally {
            RealmManager.closeForCurrentThread();
        }

    }
}
