/*
 * Lets the user pick schedule days from a list and returns them as a comma list. initViews reads
 * the "days" extra, marks each day 1 to 7 found in it and hands the flags to SelectDaysAdapter.
 * save turns the adapter's selection back into text under PSNewJourneyActivity.TAG_STRING_KEY with
 * RESULT_OK, while cancel finishes without setting a result.
 */
package nl.syvemex.passenger.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.SelectDaysAdapter;
import nl.syvemex.passenger.ui.LetterSpacingTextView;
import nl.syvemex.passenger.utils.PassengerUtils;

public class PSSelectDaysActivity extends PermissionActivity {
    @BindView(R.id.title_textview)
    LetterSpacingTextView title;

    @BindView(R.id.list)
    RecyclerView list;

    SelectDaysAdapter adapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Finishing without setResult returns RESULT_CANCELED, which the schedule screen ignores.
     */
    @OnClick(R.id.cancel)
    public void backPressed() {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        recreate();
        PassengerUtils.applyConfiguration(getBaseContext(), newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_days);

        ButterKnife.bind(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initViews();
    }

    /**
     * Numbers each selected row by its position plus one, so picking the first and third rows
     * gives "1,3,", which becomes "1,3" once the last comma is cut. Picking nothing returns every
     * day, "1,2,3,4,5,6,7".
     */
    @OnClick(R.id.save)
    public void save() {
        String daysToSend = "";

        //Loop days
        for (int i = 0; i < adapter.getDays().size(); i++) {
            if (adapter.isDaySelected(i)) {
                //Day selected, add to list
                daysToSend += String.valueOf(i+1) + ",";
            }
        }

        if(!daysToSend.trim().isEmpty() && daysToSend.length() > 1) {
            daysToSend = daysToSend.substring(0, daysToSend.length() - 1);
        } else if(daysToSend.trim().isEmpty()) {
            daysToSend = "1,2,3,4,5,6,7";
        }

        Intent i = new Intent();
        i.putExtra(PSNewJourneyActivity.TAG_STRING_KEY, daysToSend);
        setResult(RESULT_OK, i);
        finish();
    }

    public void initViews() {
        final LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext());
        list.setLayoutManager(recyclerViewLayoutManager);
        list.setItemAnimator(new DefaultItemAnimator());

        title.setText(getString(R.string.tracking_schedule_selectweekday).toUpperCase());
        title.setLetterSpacing(5);

        adapter = new SelectDaysAdapter(this);

        // The adapter is attached only when extras exist. Each day is marked by whether its digit
        // appears anywhere in the text, so "*" marks none, and a null "days" value leaves the list
        // empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String days = bundle.getString("days");
            ArrayList<Boolean> dayList = new ArrayList();

            if(days != null) {
                for (int i = 0; i < 7; i++) {
                    if(days.contains(String.valueOf(i+1))) {
                        dayList.add(true);
                    } else {
                        dayList.add(false);
                    }
                }
            }

            list.setAdapter(adapter);
            adapter.addDays(dayList);
        }
    }
}
