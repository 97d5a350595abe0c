/*
 * Shows a help screen listing FAQ and troubleshooting entries. onCreate inflates the binding,
 * prepares a linear RecyclerView, shows the loader, reads an optional "id" extra and sends GET
 * /web/faq. The response callback, onFaqLoaded, hides the loader, parses both arrays with Gson and
 * joins them, FAQ first. It then hands the list and the FAQ count to the adapter and to a
 * FaqSectionRules-driven sticky-header decoration, so both agree on where troubleshooting starts.
 * When an id was supplied, that entry is expanded after loading.
 */
package nl.syvemex.passenger.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.adapters.FAQAdapter;
import nl.syvemex.passenger.databinding.ActivityAboutBinding;
import nl.syvemex.passenger.model.settings.FAQItem;
import nl.syvemex.passenger.ui.StickyHeaderDecoration;
import nl.syvemex.passenger.utils.ApiRequests;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONObject;

public class PSHelpActivity extends PermissionActivity {

  private ActivityAboutBinding binding;
  /**
   * Stays null unless the launching intent carries an "id" extra; it is read only after the FAQ
   * data arrives.
   */
  Integer faqId = null;

  private void onBackClicked(View view) {
    finish();
  }

  private void onFaqLoaded(RecyclerView.LayoutManager layoutManager, JSONObject response, VolleyError error,
                           String caller) {

    // The loader is hidden before the null check so that it disappears even when the request
    // fails.
    binding.loaderContainer.setVisibility(View.GONE);

    // On failure the error is not shown, and the list stays empty.
    if (response == null) return;

    try {

      Gson gson = new Gson();

      List<FAQItem> faq = new ArrayList<>();
      List<FAQItem> troubleshooting = new ArrayList<>();
      List<FAQItem> faqItems = new ArrayList<>();

      // A missing key leaves the empty list, so the screen still works with only one of the two
      // arrays.
      if (response.has("faq")) {
        faq = gson.fromJson(response.getJSONArray("faq").toString(),
                new TypeToken<ArrayList<FAQItem>>() {}.getType());
      }

      if (response.has("troubleshooting")) {
        troubleshooting =
                gson.fromJson(response.getJSONArray("troubleshooting").toString(),
                        new TypeToken<ArrayList<FAQItem>>() {}.getType());
      }

      // faqCount is the index where troubleshooting starts: with 3 FAQ and 2 troubleshooting
      // entries, items 0–2 are FAQ, items 3–4 are troubleshooting, and headers sit at 0 and 3.
      int faqCount = faq != null ? faq.size() : 0;

      if (faqCount > 0) {
        faqItems.addAll(faq);
      }

      if (troubleshooting != null && !troubleshooting.isEmpty()) {
        faqItems.addAll(troubleshooting);
      }

      FAQAdapter faqAdapter = new FAQAdapter(this, layoutManager);
      binding.recyclerView.setAdapter(faqAdapter);
      // The same count goes to the adapter and to the section rules below; if the two differed,
      // the headers would not line up with the items.
      faqAdapter.addItems(faqItems, faqCount);

      StickyHeaderDecoration mDecoration =
              new StickyHeaderDecoration(getResources().getDimensionPixelSize(R.dimen.help_header),
                      true, new FaqSectionRules(this, faqCount));

      binding.recyclerView.addItemDecoration(mDecoration);
      // Expansion runs after addItems, so the requested entry is already in the adapter when it is
      // searched for.
      if (faqId != null){
        faqAdapter.expandById(faqId);
      }

      return;
    } catch (Exception e) {
      // A malformed JSON array or Gson mismatch lands here and is only logged, with the loader
      // already hidden.
      timber.log.Timber.tag("app.ui").d(e, "ERROR GET /web/faq");
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // The screen is rebuilt so the title and list reload under the new configuration.
    recreate();
    PassengerUtils.applyConfiguration(getBaseContext(), newConfig);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = ActivityAboutBinding.inflate(getLayoutInflater());
    View view = binding.getRootView();

    setContentView(view);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    binding.titleTextview.setLetterSpacing(5f);
    binding.titleTextview.setText(getString(R.string.help).toUpperCase());

    // The same layout manager is handed to the adapter in the response callback.
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
    binding.recyclerView.setLayoutManager(layoutManager);
    binding.recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

    // Show the loader until the FAQ request completes
    binding.loaderContainer.setVisibility(View.VISIBLE);
    binding.backButton.setOnClickListener((view1) -> {
      onBackClicked(view1);
    });
    Bundle bundle = getIntent().getExtras();
    // getExtras can be null when the intent carries no extras, so it is checked before the key
    // lookup.
    if (bundle != null && bundle.containsKey("id")) {
      faqId = bundle.getInt("id");
    }

    // The lambda captures layoutManager so that the callback can build the adapter with the
    // manager already attached to the list.
    ApiRequests.sendWithoutView(Request.Method.GET, "/web/faq", null, this,
            false, (response, error, caller) -> {
              onFaqLoaded(layoutManager, response, error, caller);
            });
  }
}
