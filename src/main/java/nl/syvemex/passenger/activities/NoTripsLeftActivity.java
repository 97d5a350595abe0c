/*
 * Full-screen, portrait-only page that tells the user how many free trips remain, with a button
 * that opens the premium screen. onCreate reads the current user from the thread's Realm by the
 * stored user id and fills the title and subtitle from its trip counts. Both the on-screen back
 * button and the system back key end in finish, which swaps in a slide animation.
 */
package nl.syvemex.passenger.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.utils.PassengerUtils;

public class NoTripsLeftActivity extends PermissionActivity {

    @BindView(R.id.top_bar_title) TextView topTitle;

    @BindView(R.id.title) TextView title;

    @BindView(R.id.subtitle) TextView subtitle;

    @BindView(R.id.button) Button button;

    /**
     * Every close path goes through here, so the exit animation is set right after super.finish.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_up_out, R.anim.slide_down_in);
    }

    @Override
    public void onBackPressed() {
        backPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The activity is recreated to redraw under the new configuration, which is then applied
        // to the base context.
        recreate();
        PassengerUtils.applyConfiguration(getBaseContext(), newConfig);
    }

    @OnClick(R.id.button)
    public void pro(){
        PassengerUtils.openPremiumActivity(this);
    }

    @OnClick(R.id.back_button)
    public void backPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android rejects it once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_no_trips);
        ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Typeface regular = ResourcesCompat.getFont(this, R.font.source_sans_pro_regular);
        Typeface semiBold = ResourcesCompat.getFont(this, R.font.source_sans_pro_semibold);

        topTitle.setTypeface(regular);
        subtitle.setTypeface(regular);
        title.setTypeface(semiBold);
        button.setTypeface(semiBold);

        PSUser currentUser = RealmManager.getThreadRealm().where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(this)).findFirst();
        // If no user with the stored id is in Realm, both texts keep their layout values.
        if (currentUser != null) {
            title.setText(getString(R.string.trips_remaining_free, currentUser.getTrips_left()));
            // The subtitle is formatted with trips taken plus trips left: for 7 taken and 3 left
            // it receives 10.
            subtitle.setText(getString(R.string.home_freemium_subtitle_upgrade, currentUser.getTrips_taken_this_month() + currentUser.getTrips_left()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
