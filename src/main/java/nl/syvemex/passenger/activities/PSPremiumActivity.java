/*
 * Shows the paid plans screen. Cards are built at once from plans cached in Realm and rebuilt
 * after Plan.fetchPlans returns, and the legal line gets clickable terms and privacy links. While
 * the screen is resumed, a Timer nudges the arrow image every 500 ms: each tick hops to the UI
 * thread and slides the arrows out, and ArrowAnimationListener slides them back. The timer is
 * created in onResume and cancelled in onPause, so onPause relies on an earlier onResume.
 */
package nl.syvemex.passenger.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Timer;
import java.util.TimerTask;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.dialogs.AlertDialogs;
import nl.syvemex.passenger.model.Plan;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.PlanCard;
import nl.syvemex.passenger.utils.AppState;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONObject;

public class PSPremiumActivity extends PermissionActivity {

    @BindView(R.id.promo_enterprise)
    RelativeLayout promoEnterprise;

    @BindView(R.id.plans_container)
    LinearLayout plansContainer;

    @BindView(R.id.arrows)
    ImageView arrows;

    @BindView(R.id.loader_container)
	AnimatedImageView loader;

    @BindView(R.id.line7)
    TextView line7;

    @BindView(R.id.line8)
    TextView line8;

    @BindView(R.id.line9)
    TextView line9;

    /**
     * A new Timer is made on each resume because a cancelled Timer cannot accept new tasks.
     */
    private Timer arrowTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both flags let the layout extend past the screen's system bar areas.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		setContentView(R.layout.activity_premium);
		ButterKnife.bind(this);

		setupView();
    }

    @OnClick(R.id.back_button)
    public void backPressed(){
        finish();
    }

    @OnClick(R.id.promo_enterprise)
    public void promoEnterprise(){
        Intent intent = new Intent(PSPremiumActivity.this, PSEnterprisePromoActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
    }

    public void setupView(){

        findViewById(R.id.container).setPadding(0,0,0, PassengerUtils.getZeroValue(this));

        // Cached plans are shown straight away, and no dialog is shown if none are cached.
        loadPlans(false);

        // When tracking is not allowed, no fetch happens and a no-internet dialog is shown
        // instead.
        if (PassengerUtils.isTrackingAllowed(this)) {

            // The loader appears only when no cached card was added.
            if(plansContainer.getChildCount() == 0) {
                loader.setVisibility(View.VISIBLE);
            }
            Plan.fetchPlans(this, this::onPlansFetched);
        }
        else{
            AlertDialogs.noInternetDialogShown = false;
            AlertDialogs.showOneButtonDialog(this, getString(R.string.Error), getString(R.string.no_internet), getString(R.string.OK),null,null);
        }

        // Lines whose text is blank are hidden, so they take up no space.
        if(line7.getText().toString().trim().isEmpty()){
            line7.setVisibility(View.GONE);
        }

        if(line8.getText().toString().trim().isEmpty()){
            line8.setVisibility(View.GONE);
        }

        String line9Text = getString(R.string.enterprise_promo_line9);
        SpannableString spannableString = new SpannableString(line9Text);

        ClickableSpan terms = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PSPremiumActivity.this, PSWebViewActivity.class);
                intent.putExtra("type", LegalPage.TERMS.getValue());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getColor(R.color.green));
                ds.setUnderlineText(true);
            }
        };

        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PSPremiumActivity.this, PSWebViewActivity.class);
                intent.putExtra("type", LegalPage.PRIVACY.getValue());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getColor(R.color.green));
                ds.setUnderlineText(true);
            }
        };

        try {
            // Each link covers the phrase where it first appears in line9. If line9 were "Read our
            // Terms of Use" with "Terms of Use" at index 9, the span would run from 9 to 21. If a
            // phrase is missing, indexOf returns -1, setSpan throws and the text is shown without
            // that link; since both calls share one try, a failure on terms also skips privacy.
            spannableString.setSpan(terms, line9Text.indexOf(getString(R.string.terms_of_use)), line9Text.indexOf(getString(R.string.terms_of_use)) + getString(R.string.terms_of_use).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(privacy, line9Text.indexOf(getString(R.string.privacy_policy)), line9Text.indexOf(getString(R.string.privacy_policy)) + getString(R.string.privacy_policy).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        catch (Exception e){
            timber.log.Timber.tag("psngr.ui").d(e,"ERROR PSPremiumActivity.init setSpan");
        }


        line9.setText(spannableString);
        // Without LinkMovementMethod, taps on the ClickableSpans would not be delivered.
        line9.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * The loader is hidden whatever the outcome. Only a non-null response reloads the cards, this
     * time showing a dialog if no plan matches.
     */
    private void onPlansFetched(JSONObject jsonObject, VolleyError volleyError, String type){
        loader.setVisibility(View.GONE);

        if(jsonObject != null) {
            loadPlans(true);
        }
    }

    public void loadPlans(boolean showDialog){
        // Old cards are removed first so that a reload does not duplicate them.
        plansContainer.removeAllViews();
        Realm realm = RealmManager.getThreadRealm();
        // Keeps plans in the user's currency whose id does not contain "test", with the highest
        // billing_frequency first.
        RealmResults<Plan> plans = realm.where(Plan.class).equalTo("currency", PSApplicationClass.getInstance().preferencesManager.getCurrency(this)).beginGroup().not().contains("id","test").endGroup().sort("billing_frequency", Sort.DESCENDING).findAll();
        if(plans.isEmpty()){
            // Fallback to USD
            plans = realm.where(Plan.class).equalTo("currency", "USD").sort("billing_frequency", Sort.DESCENDING).findAll();
        }

        // The error dialog is reserved for the post-fetch reload, so an empty cache on first
        // display stays silent.
        if(plans.isEmpty() && showDialog){
            AlertDialogs.showOneButtonDialog(this, getString(R.string.Error), getString(R.string.no_internet), getString(R.string.OK),null,null);
        }

        for(Plan plan:plans){
            // Team plans are skipped case-insensitively, so "Team" and "TEAM" are both left out.
            if(!plan.getPlan_type().toLowerCase().contentEquals("team")){
                // The card hands back its plan id; the billing page for that plan opens.
                new PlanCard(this, plansContainer, plan, (String planId)->{
                    PassengerUtils.openBillingPage(this, planId);
                });
            }
        }
    }

    /**
     * Called from the Timer thread; runOnUiThread moves the animation onto the main thread.
     */
    public void animationForArrow(Float x, Float y){
        try {
            runOnUiThread(() -> startArrowAnimation(x, y));
        }
        catch (Exception e){
            timber.log.Timber.tag("psngr.ui").d(e, "ERROR PSPremiumActivity.animationForArrow");
        }
    }

    // Moves the arrows by (x, y); the listener moves them back afterwards
    private void startArrowAnimation(Float x, Float y){
        // The 250 ms slide out plus the listener's 250 ms slide back fill one 500 ms timer period.
        // At a density of 2.0 the arrows move 10 px.
        Animation animation = new TranslateAnimation(0.0f, x, 0.0f, y);
        animation.setDuration(250);
        animation.setAnimationListener(new ArrowAnimationListener(this, x, y));
        arrows.startAnimation(animation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.recreate();
        PassengerUtils.applyConfiguration(getBaseContext(), newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops further ticks while the screen is not in front.
        arrowTimer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        arrowTimer = new Timer();
        // The first tick fires immediately, then one every 500 ms.
        arrowTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // With a density of 1.0 the arrows move 5 px right and back.
                animationForArrow(AppState.density * 5.0f, 0.0f);
            }
        }, 0, 500);
    }
}
