/*
 * Shows a promotion screen for team plans. onCreate sets up a full-screen, portrait-only layout,
 * queries Realm for the team plan with the smallest default employee count, first in the user's
 * currency and then in USD, and formats it into the pricing text. Any way of leaving the screen
 * goes through finish, which reports RESULT_OK and plays a slide animation. The two action buttons
 * open subscription management or a country-specific demo video.
 */
package nl.syvemex.passenger.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.Realm;
import io.realm.Sort;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.Plan;
import nl.syvemex.passenger.services.ExpenseTagUtils;
import nl.syvemex.passenger.utils.PassengerUtils;

public class PSEnterprisePromoActivity extends PermissionActivity {

  @BindView(R.id.loader_container)
  RelativeLayout loader;

  @BindView(R.id.pricing)
  TextView pricing;

  private void initLayout() {
  }

  @OnClick(R.id.back_button)
  public void backPressed() {
    finish();
  }

  @Override
  public void finish() {
    setResult(Activity.RESULT_OK);
    super.finish();

    // Called after super.finish so the custom slide replaces the default closing transition.
    overridePendingTransition(R.anim.slide_out2, R.anim.slide_in2);
  }

  @Override
  public void onBackPressed() {
    // System back is routed through the same path as the on-screen back button.
    backPressed();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // Recreating rebuilds the screen, so its layout and strings reload for the new configuration.
    recreate();
    PassengerUtils.applyConfiguration(getBaseContext(), newConfig);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView, or the platform throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    setContentView(R.layout.activity_enterprise_promo);
    // Binding needs the content view set first, because it looks the views up by id.
    ButterKnife.bind(this);

    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    initLayout();

    // Cheapest team plan in the user's currency, falling back to USD
    Realm realm = RealmManager.getThreadRealm();
    // With plans of 5 and 10 employees in the user's currency, the ascending sort plus findFirst
    // picks the 5-employee plan.
    Plan plan = realm.where(Plan.class).equalTo("currency", PSApplicationClass.getInstance().preferencesManager.getCurrency(this))
            .equalTo("plan_type", "team").sort("default_employee_count", Sort.ASCENDING).findFirst();

    // Reached when no team plan exists in the user's currency.
    if (plan == null)
      plan = realm.where(Plan.class).equalTo("currency", "USD")
            .equalTo("plan_type", "team").sort("default_employee_count", Sort.ASCENDING).findFirst();

    // If neither query finds a plan, the pricing view keeps the text from its layout.
    if (plan != null)
      pricing.setText(getString(R.string.enterprise_promo_pricing, ExpenseTagUtils.currencySymbol(this, plan.getCurrency()), plan.getBase_price(), plan.getDefault_employee_count()));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    PSApplicationClass.getInstance().currentActivity = null;
  }

  @OnClick(R.id.placeholderActionLayout)
  public void placeholderActionLayout() {
    PassengerUtils.openManageSubscription(this, true);
  }

  @OnClick(R.id.seeInAction)
  public void seeInAction() {
    Realm realm = RealmManager.getThreadRealm();
    PSUser user = PSUser.current(realm, this);
    // The match is by substring, so "NLD" passes as containing "NL", while "us" becomes "US",
    // matches nothing and falls back to "EN".
    String country = user.getCountry().toUpperCase();

    if (!(country.contains("EN") || country.contains("DE") || country.contains("ES") || country.contains("FR") || country.contains("IT") || country.contains("NL"))) {
      country = "EN";
    }

    Intent intent = new Intent(Intent.ACTION_VIEW);
    // The country code selects the video file name, and the video is handed to any app that can
    // view MP4.
    intent.setDataAndType(Uri.parse("https://media.example/videos/enterprise/iOS-ReportWorkflow-" + country + ".mp4"), "video/mp4");
    startActivity(intent);
    // Releases the thread's Realm obtained at the start of this handler.
    RealmManager.closeForCurrentThread();
  }
}
