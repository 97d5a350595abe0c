/*
 * Shows the details of one mileage rate whose id comes from the launching intent. onCreate binds
 * the views, shows the loader and asks MileageRates to fetch that rate. When the callback fires,
 * the work is posted to the main thread. There the rate is read by id from that thread's Realm and
 * its name, description, source host, tag, formula rows and distance unit are filled in, after
 * which the loader is hidden and the Realm closed. The reference link stored during that fill is
 * what the two link handlers open in PSWebViewActivity, and the feedback view opens a Smooch
 * conversation.
 */
package nl.syvemex.passenger.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;

import io.realm.Realm;
import io.smooch.ui.ConversationActivity;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.ResponseCallback;
import nl.syvemex.passenger.model.mileage.MileageRates;
import nl.syvemex.passenger.model.mileage.Rules;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.FormulaRow;
import nl.syvemex.passenger.ui.LetterSpacingTextView;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONObject;

public class PSMileageRateDetails extends PermissionActivity {
    @BindView(R.id.title_textview)
    LetterSpacingTextView title;

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.source)
    TextView source;
    @BindView(R.id.source_link)
    TextView sourceLink;
    @BindView(R.id.tag)
    TextView tag;
    @BindView(R.id.formula_text)
    TextView formulaText;
    @BindView(R.id.distance_type)
    TextView distanceType;

    @BindView(R.id.pic)
    ImageView pic;

    @BindView(R.id.loader_container)
    AnimatedImageView loader;

    @BindView(R.id.container2)
    LinearLayout containerRules;

    /**
     * Boxed copy of the id read from the extras; the Realm lookup in the response handler reads it
     * later.
     */
    private Integer rateId;
    /**
     * Stays null until a loaded rate has a reference link; pressedOnFB opens nothing while it is
     * null.
     */
    private String referenceUrl;

    private void initViews() {

    }

    @OnClick(R.id.back_button)
    public void backPressed() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change this activity handles itself rebuilds it, then the new
        // configuration is applied to the base context.
        recreate();
        PassengerUtils.applyConfiguration(getBaseContext(), newConfig);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mileage_details);
        ButterKnife.bind(this);

        setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);

        initViews();

        title.setLetterSpacing(2.0f);
        title.setText(getString(R.string.mileage_rate_details_title));

        Bundle extras = getIntent().getExtras();
        // Without extras no fetch is made, so the fields keep their layout defaults and the loader
        // is never shown.
        if (extras != null) {

            loader.setVisibility(View.VISIBLE);
            // Bundle.getInt returns 0 when the "id" key is absent, so a bundle without it still
            // triggers a fetch for rate 0.
            rateId = extras.getInt("id");
            MileageRates.fetchUserMileageRate(this, rateId, new ResponseCallback() {
                @Override
                public void onResponse(JSONObject result, VolleyError error, String data) {
                    // Views may only be touched on the main thread, and the Realm opened below
                    // belongs to whichever thread runs this, so all of it is moved onto the main
                    // looper.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Realm realm = RealmManager.getThreadRealm();

                            // The result, error and data arguments are not read: whatever Realm
                            // holds for rateId is shown, and if nothing is stored only the loader
                            // is hidden.
                            MileageRates mockRate = MileageRates.mileageWithID(realm, rateId);
                            if (mockRate != null) {
                                name.setText(mockRate.getName());

                                pic.setVisibility(View.VISIBLE);

                                description.setText(mockRate.getDescription());

                                source.setText(getString(R.string.mileage_rate_info_source) + ":");

                                if (mockRate.getReference_link() != null) {
                                    referenceUrl = mockRate.getReference_link();
                                    String url = referenceUrl;
                                    if (referenceUrl.contains("http://readability.com/m?url=http://")) {
                                        url = referenceUrl.replace("http://readability.com/m?url=http://", "");
                                    } else if (referenceUrl.contains("www.irs.gov")) {
                                        url = "www.irs.gov";
                                    } else if (referenceUrl.contains("https://")) {
                                        url = referenceUrl.replace("https://", "");
                                    } else {
                                        url = referenceUrl.replace("http://", "");
                                    }
                                    String[] urlParts = url.split("/");
                                    sourceLink.setText(urlParts[0]);
                                }
                                tag.setText(mockRate.getTag());
                                tag.setVisibility(View.VISIBLE);

                                formulaText.setText(getString(R.string.mileage_rate_rule_formula) + "(" + mockRate.getCurrency() + "):");
                                // Rows are rebuilt only for a non-empty rule list; otherwise the
                                // container keeps its earlier children. The weight sum equals the
                                // rule count, and that count is also passed to each FormulaRow.
                                if (mockRate.getRules() != null && mockRate.getRules().size() > 0) {
                                    containerRules.removeAllViews();
                                    containerRules.setWeightSum(mockRate.getRules().size());
                                    for (Rules rules : mockRate.getRules()) {
                                        new FormulaRow(PSMileageRateDetails.this, containerRules, rules, mockRate.getRules().size());
                                    }
                                }

                                // The caption unit depends only on whether the user's country
                                // counts as imperial, not on the rate itself.
                                if (PassengerUtils.isImperialCountry(realm, PSMileageRateDetails.this)) {
                                    distanceType.setText(getString(R.string.mileage_rate_rule_caption_mile));
                                } else {
                                    distanceType.setText(getString(R.string.mileage_rate_rule_caption_km));
                                }
                            }
                            // Runs whether or not the rate was found, so the loader never stays up
                            // after a response.
                            loader.setVisibility(View.GONE);
                            // Closes the Realm opened above; this must stay after the last use of
                            // mockRate, because objects read from a closed Realm can no longer be
                            // used.
                            RealmManager.closeForCurrentThread();
                        }
                    });
                }
            });
        }
    }

    @OnClick(R.id.action_add)
    public void pressedOnFB() {
        if (referenceUrl != null) {
            Intent intent = new Intent(PSMileageRateDetails.this, PSWebViewActivity.class);
            intent.putExtra("type", LegalPage.SITE.getValue());
            intent.putExtra("url", referenceUrl);
            startActivity(intent);
        }
    }

    @OnClick(R.id.source_link)
    void sourceLink() {
        // Unlike pressedOnFB this does not check referenceUrl, so the web view is started even
        // before a link has been loaded.
        Intent intent = new Intent(PSMileageRateDetails.this, PSWebViewActivity.class);
        intent.putExtra("type", LegalPage.SITE.getValue());
        intent.putExtra("url", referenceUrl);
        startActivity(intent);
    }

    @OnClick(R.id.feedback_container)
    void smooch2() {
        //show smooch
        PSApplicationClass.getInstance().initSmooch();
        // The stored unread count is reset to zero before the conversation is shown.
        PSApplicationClass.getInstance().preferencesManager.setSmoochUnread(PSMileageRateDetails.this, 0L);
        ConversationActivity.builder().show(PSMileageRateDetails.this);
    }
}
