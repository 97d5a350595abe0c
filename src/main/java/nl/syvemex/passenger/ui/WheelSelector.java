/*
 * Builds a one-wheel or two-wheel picker. Each constructor inflates a layout, fills the WheelView
 * items, adds the result to the given LinearLayout, and wires listeners that turn a wheel
 * selection into a string for a StringSelectionListener. The listeners read selectedIndex as one
 * past the list position, so index 3 picks list item 2. In the two-wheel form the first wheel
 * chooses an entry such as a month and the second a day. firstValue and secondValue are shared
 * between the listeners, and the emitted string joins them with a space. When days follow the
 * month, picking a month refills the day list in place and rebinds the second wheel's listener.
 */
package nl.syvemex.passenger.ui;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.utils.AppState;

public class WheelSelector {

    private Activity activity;
    private View container;
    private Integer initialSelection;
    private WheelView firstWheel;
    private WheelView secondWheel;

    /**
     * Holds the latest choice on each wheel; null until a listener or setter fills it, and read by
     * whichever listener fires next to build the combined string.
     */
    private String firstValue;
    private String secondValue;

    public WheelSelector(Activity activity, LinearLayout viewContainer, Integer initialSelection, List<String> initialItems, StringSelectionListener listener) {
        this.activity = activity;
        this.initialSelection = initialSelection;

        if (container == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            container = inflater.inflate(R.layout.wheel_view_container, null);
            firstWheel = container.findViewById(R.id.wheelView);

            firstWheel.setItems(initialItems);

            firstWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    Log.i("", "selectedIndex: " + selectedIndex + ", item: " + item);
                    // An index past the end leaves firstValue unchanged, so selectedIndex 6 on
                    // five items delivers the previous choice again, or null if there is none yet.
                    if (initialItems.size() > selectedIndex - 1) {
                        firstValue = initialItems.get(selectedIndex - 1);
                    }
                    if (listener != null) {
                        listener.onStringSelected(firstValue);
                    }
                }
            });

            if (container != null) {
                viewContainer.addView(container);
            }
        }
    }

    public WheelSelector(Activity activity, LinearLayout viewContainer, Integer initialSelection, List<String> initialItems, Map<String,String> json, StringSelectionListener listener) {
        this.activity = activity;
        this.initialSelection = initialSelection;

        if (container == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            container = inflater.inflate(R.layout.wheel_view_container, null);
            firstWheel = container.findViewById(R.id.wheelView);

            firstWheel.setItems(initialItems);

            firstWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    Log.i("", "selectedIndex: " + selectedIndex + ", item: " + item);
                    firstValue = initialItems.get(selectedIndex - 1);
                    // Delivers the map value for the chosen label rather than the label itself; a
                    // label with no key gives null to the listener.
                    String temp = json.get(firstValue);
                    if (listener != null) {
                        listener.onStringSelected(temp);
                    }
                }
            });

            if (container != null) {
                viewContainer.addView(container);
            }
        }
    }

    public WheelSelector(Activity activity, LinearLayout viewContainer, Integer initialSelection, ArrayList<String> initialItems, boolean daysFromMonth, ArrayList<String> initialDays, StringSelectionListener listener) {
        this.activity = activity;
        this.initialSelection = initialSelection;
        // This one list object backs the second wheel and is captured by both listeners, so
        // refilling it in place is seen by every holder of the reference.
        ArrayList<String> daysInThisMonth = new ArrayList<>();

        if (container == null) {
            LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            container = inflater.inflate(R.layout.wheel_view_container_2wheels, null);

            firstWheel = container.findViewById(R.id.wheelView);
            secondWheel = container.findViewById(R.id.wheelView2);

            ViewGroup.LayoutParams params = firstWheel.getLayoutParams();
            // Each wheel gets half of AppState.screenWidth as its width, truncated to int. For
            // example, 1081 gives 540 each.
            params.width = (int) (AppState.screenWidth / 2);
            firstWheel.setLayoutParams(params);

            params = secondWheel.getLayoutParams();
            params.width = (int) (AppState.screenWidth / 2);
            secondWheel.setLayoutParams(params);

            firstWheel.setItems(initialItems);
            firstWheel.setOnWheelViewListener(new MonthWheelListener(initialItems, daysFromMonth, daysInThisMonth, listener));

            // With daysFromMonth, the days start as those of month index 0, which is January in
            // Calendar terms, so 1 to 31; otherwise the caller's initialDays are copied.
            if (daysFromMonth){
                fillDaysOfMonth(daysInThisMonth, 0);
            }
            else {
                daysInThisMonth.addAll(initialDays);
            }
            secondWheel.setItems(daysInThisMonth);
            secondWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    Log.i("", "selectedIndex: " + selectedIndex + ", item: " + item);
                    // If the first wheel has not fired yet, its first item stands in, so a day
                    // chosen before any month still pairs with a value.
                    if (firstValue == null){
                        firstValue = initialItems.get(0);
                    }
                    if (daysInThisMonth.size() > selectedIndex -1) {
                        secondValue = daysInThisMonth.get(selectedIndex - 1);
                    }
                    if (listener != null) {
                        listener.onStringSelected(firstValue + " " + secondValue);
                    }
                }
            });

            if (container != null) {
                viewContainer.addView(container);
            }
        }
    }

    /**
     * Handles first-wheel selections and keeps the item list, day list and outside listener, so
     * that RebindWheelListener can reuse them after it takes over the second wheel.
     */
    private class MonthWheelListener extends WheelView.OnWheelViewListener {
        final ArrayList items;
        final boolean daysFromMonth;
        final ArrayList secondItems;
        final StringSelectionListener listener;

        MonthWheelListener(ArrayList items, boolean daysFromMonth, ArrayList secondItems, StringSelectionListener listener){
            super();
            this.items = items;
            this.daysFromMonth = daysFromMonth;
            this.secondItems = secondItems;
            this.listener = listener;
        }

        @Override
        public void onSelected(int selectedIndex, String item) {
            Log.i("", "selectedIndex: " + selectedIndex + ", item: " + item);
            if (items.size() > selectedIndex - 1) {
                firstValue = (String) items.get(selectedIndex - 1);
            }

            if (daysFromMonth) {
                // The position is read before the refill so the day can be kept across months;
                // after the refill it is clamped to the last entry, so 30 with a 28-day list
                // becomes 27.
                int selectedDay = secondWheel.getSeletedIndex();

                fillDaysOfMonth(secondItems, selectedIndex -1);

                secondWheel.reset();
                secondWheel.setItems(secondItems);

                if (selectedDay > secondItems.size() -1){
                    selectedDay = secondItems.size() -1;
                }

                secondWheel.setSelection(selectedDay);
                secondValue = (String) secondItems.get(selectedDay);
            }

            // When no day has been set yet, the first entry of the day list is used and the wheel
            // is moved to it.
            if (secondValue == null) {
                secondValue = (String) secondItems.get(0);
                secondWheel.setSelection(0);
            }

            // Replaces the second wheel's listener with one that reads the same day list, so later
            // day picks pair with this month's value.
            secondWheel.setOnWheelViewListener(new RebindWheelListener(this));

            if (listener != null) {
                listener.onStringSelected(firstValue + " " + secondValue);
            }
        }
    }

    /**
     * Acts as the second-wheel listener installed after each first-wheel pick; it reuses the month
     * listener's day list and outside listener, and an out-of-range index keeps the previous day.
     */
    private class RebindWheelListener extends WheelView.OnWheelViewListener {
        final MonthWheelListener monthListener;

        RebindWheelListener(MonthWheelListener monthListener){
            super();
            this.monthListener = monthListener;
        }

        @Override
        public void onSelected(int selectedIndex, String item) {
            Log.i("", "selectedIndex: " + selectedIndex + ", item: " + item);
            if (monthListener.secondItems.size() > selectedIndex - 1) {
                secondValue = (String) monthListener.secondItems.get(selectedIndex - 1);
            }

            if (monthListener.listener != null) {
                monthListener.listener.onStringSelected(firstValue + " " + secondValue);
            }
        }
    }

    /**
     * Clears the list and adds day numbers as strings from "1" up to the month's length. The month
     * index is zero-based and the year is the current one, so index 1 yields 28 or 29 entries
     * depending on the year.
     */
    public void fillDaysOfMonth(ArrayList daysInThisMonth, int selectedIndex){
        daysInThisMonth.clear();
        Calendar monthDate = Calendar.getInstance();
        // Start from the first day so a late day of today's month does not roll over into the next month
        monthDate.set(Calendar.DAY_OF_MONTH, 1);
        monthDate.set(Calendar.MONTH, selectedIndex);
        int daysInMonths = monthDate.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int count = 1; count <= daysInMonths; count++) {
            daysInThisMonth.add(String.valueOf(count));
        }
    }

    public String getFirstValue() {
        return firstValue;
    }

    public Integer getInitialSelection() {
        return initialSelection;
    }

    public WheelView getFirstWheel() {
        return firstWheel;
    }

    public WheelView getSecondWheel() {
        return secondWheel;
    }

    /**
     * These setters overwrite the shared values that the next listener callback joins into its
     * output string.
     */
    public void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }
}
