/*
 * Lets the user create a team and its company. onCreate binds the views and enables the create
 * button only while both name fields hold text. It builds a display-name to ISO-code country
 * table, seeds countryCode from the stored user, and then refreshSummary shows the country,
 * currency, date pattern and time format derived from that code. The country wheel rewrites
 * countryCode as it turns; done refreshes the summary, while cancel or the shadow restores the
 * code held before opening. createTeam sends a Company and Team built from countryCode and the
 * summary text, and on a returned team marks the user as having one and opens the invite screen.
 */
package nl.syvemex.passenger.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.interfaces.StringSelectionListener;
import nl.syvemex.passenger.interfaces.TeamCompanyResponseListener;
import nl.syvemex.passenger.model.PSUser;
import nl.syvemex.passenger.model.teams.Company;
import nl.syvemex.passenger.model.teams.Team;
import nl.syvemex.passenger.ui.AnimatedImageView;
import nl.syvemex.passenger.ui.LetterSpacingTextView;
import nl.syvemex.passenger.ui.WheelSelector;
import nl.syvemex.passenger.utils.LocaleDateUtils;
import nl.syvemex.passenger.utils.PassengerUtils;

import org.json.JSONObject;

public class PSCreateTeamActivity extends PermissionActivity {

    @BindView(R.id.title_textview)
    LetterSpacingTextView title;
    @BindView(R.id.teamname_text)
    EditText teamET;
    @BindView(R.id.name_edittext)
    EditText companyET;
    @BindView(R.id.country_value)
    TextView countryDisplayName;
    @BindView(R.id.currency_value)
    TextView currencyValue;
    @BindView(R.id.date_value)
    TextView dateValue;
    @BindView(R.id.timeformat_value)
    TextView timeValue;
    @BindView(R.id.createTeam)
    RelativeLayout createTeam;

    @BindView(R.id.country_picker_container)
    RelativeLayout countryPickerContainer;
    @BindView(R.id.wheelViewContainerUnit)
    LinearLayout wheelViewContainerUnit;
    @BindView(R.id.shadow)
    TextView shadow;
    @BindView(R.id.done)
    TextView done;
    @BindView(R.id.cancel)
    TextView cancel;

    @BindView(R.id.loader_container)
    AnimatedImageView loader;

    WheelSelector countryPicker;

    /**
     * Maps each country's display name, in the default locale, to its ISO code. It is filled by
     * loadCountries and read by refreshSummary through a reverse lookup.
     */
    Map countryCodes = new HashMap();
    /**
     * Sorted, duplicate-free, non-blank display names fed to the country wheel; the preselection
     * index in selectCountry is matched against this list.
     */
    ArrayList countryNames = new ArrayList();

    Typeface semiBoldTypeface;
    Typeface regularTypeface;

    /**
     * Used until onCreate finds a stored user, whose country then replaces it.
     */
    String countryCode = "US";


    /**
     * Every ISO code gets a map entry, even one with a blank display name, while the list skips
     * blank and repeated names. If two codes shared a name, the later put would overwrite the
     * earlier code, so each name in the list resolves to exactly one code.
     */
    private void loadCountries() {

        String[] locales = Locale.getISOCountries();
        for (String iso : locales) {
            Locale locale = new Locale("", iso);
            countryCodes.put(locale.getDisplayCountry(), iso);
            if (locale.getDisplayCountry().trim().length() > 0 && !countryNames.contains(locale.getDisplayCountry())) {
                countryNames.add(locale.getDisplayCountry());
            }
        }

        // Natural String ordering, which is case-sensitive rather than locale-aware collation.
        Collections.sort(countryNames);
    }

    /**
     * Scans the entries linearly and returns the first key whose value equals the argument, or
     * null when none matches. Objects.equals lets a null argument match a null value. The cost
     * grows with the map size on every summary refresh.
     */
    public static Object findKeyByValue(Map map, Object value) {
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (Objects.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }

        return null;
    }

    private void setCreateEnabled(Boolean enabled) {

        createTeam.setEnabled(enabled);

    }

    /**
     * Despite the local's name, true means the form can be submitted, that is, both names are
     * non-empty. Text made only of spaces counts as filled.
     */
    private boolean isFormValid() {

        Boolean disabled = false;

        String teamName = teamET.getText().toString();
        String companyName = companyET.getText().toString();

        if (!teamName.isEmpty() && !companyName.isEmpty()) {
            disabled = true;
        }

        return disabled;
    }

    private void applyTypefaces() {
        semiBoldTypeface = ResourcesCompat.getFont(this, R.font.source_sans_pro_semibold);
        regularTypeface = ResourcesCompat.getFont(this, R.font.source_sans_pro_regular);
        Typeface extraLight = ResourcesCompat.getFont(this, R.font.source_sans_pro_extralight_font);

        title.setTypeface(regularTypeface);
        // Upper-cased with the default locale.
        title.setText(getString(R.string.team_new).toUpperCase());
        title.setLetterSpacing(5);

        ((TextView) findViewById(R.id.country_picker_title)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.country_picker_subtitle)).setTypeface(extraLight);


        ((TextView) findViewById(R.id.done)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.cancel)).setTypeface(regularTypeface);

        companyET.setTypeface(regularTypeface);
        teamET.setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.name_title)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.teamname_title)).setTypeface(regularTypeface);


        ((TextView) findViewById(R.id.country_title)).setTypeface(regularTypeface);
        countryDisplayName.setTypeface(regularTypeface);

        ((TextView) findViewById(R.id.timeformat_title)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.timeformat_value)).setTypeface(regularTypeface);


        ((TextView) findViewById(R.id.date_title)).setTypeface(regularTypeface);
        dateValue.setTypeface(regularTypeface);

        ((TextView) findViewById(R.id.currency_title)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.currency_value)).setTypeface(regularTypeface);

    }

    /**
     * Needs loadCountries to have run, since the displayed country name comes from reversing
     * countryCodes; a code absent from the map yields a null name. Currency, date pattern and time
     * format are all recomputed from countryCode, and createTeam later reads the date and time
     * text back from these views.
     */
    private void refreshSummary() {
        String country = (String) findKeyByValue(countryCodes, countryCode);

        countryDisplayName.setText(country);
        currencyValue.setText(Team.currencyCode(countryCode));
        dateValue.setText(LocaleDateUtils.getDatePattern(countryCode));
        timeValue.setText(LocaleDateUtils.getTimeFormat(this, countryCode));
    }


    @OnClick(R.id.back_button)
    public void backPressed() {
        clearFocus();
        this.finish();
    }

    /**
     * Hides the soft keyboard for whichever view holds focus; with no focused view nothing
     * happens.
     */
    public void clearFocus() {
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            focusedView.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }


    /**
     * Currency is recomputed from countryCode, but the date and time formats are read from the
     * displayed summary, so they match whatever refreshSummary last showed.
     */
    @OnClick(R.id.createTeam)
    public void createTeam() {
        Company eCompany = new Company();
        eCompany.setName(companyET.getText().toString());

        Team eTeam = new Team();
        eTeam.setName(teamET.getText().toString());
        eTeam.setCurrency(Team.currencyCode(countryCode));
        eTeam.setCountry(countryCode);
        eTeam.setDate_format(dateValue.getText().toString());
        eTeam.setTime_format(timeValue.getText().toString());

        eCompany.createCompany(this, loader, eTeam, new TeamCompanyResponseListener() {
            @Override
            public void onTeamCompanyResponse(JSONObject resp, VolleyError error, String message, Team team, Company teamCompany) {


                // Only a non-null team moves on; otherwise the screen stays open with the form as
                // entered.
                if (team != null) {
                    // refresh user
                    PSUser.refreshUser(
                            PSCreateTeamActivity.this,
                            PSApplicationClass.getInstance().preferencesManager.getUserId(PSCreateTeamActivity.this),
                            true,
                            null);
                    // The flag is set locally right away rather than after the user refresh
                    // completes.
                    PSApplicationClass.getInstance().preferencesManager.setHasTeam(PSCreateTeamActivity.this, true);

                    Intent play = new Intent(PSCreateTeamActivity.this, PSInviteTeamMemberActivity.class);
                    play.putExtra("teamID", team.getId());
                    play.putExtra("slideRight", true);

                    startActivity(play);
                    finish();
                }


            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team);
        ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Starts disabled because the watcher fires only on later text changes.
        setCreateEnabled(false);

        applyTypefaces();

        TextWatcher textChanger = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Re-evaluated on every keystroke in either field, since both fields share this
            // watcher.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setCreateEnabled(isFormValid());
            }
        };

        teamET.addTextChangedListener(textChanger);
        companyET.addTextChangedListener(textChanger);


        // Must precede refreshSummary, which resolves the country name through countryCodes.
        loadCountries();

        // If no stored user matches the saved id, countryCode keeps its default.
        PSUser user = RealmManager.getThreadRealm().where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(this)).findFirst();
        if (user != null) {
            countryCode = user.getCountry();
        }
        refreshSummary();


        companyET.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard up for the company field focused just above.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);


    }

    @OnClick(R.id.country_container)
    public void selectCountry() {
        // Clears the wheel left from any earlier opening before a new one is built.
        wheelViewContainerUnit.removeAllViews();
        // Captured so that cancel and the shadow can undo changes the wheel made to countryCode.
        final String previousCountryCode = countryCode;


        countryPicker = new WheelSelector(PSCreateTeamActivity.this, wheelViewContainerUnit, 0, countryNames, countryCodes, new StringSelectionListener() {
            @Override
            public void onStringSelected(String from) {
                if (from != null) {
                    Log.i("", "language params new country is:" + from);
                    // countryCode changes as soon as the wheel reports a value and is restored if
                    // the picker is then cancelled. The summary text follows only on done.
                    countryCode = from;
                    Locale loc = new Locale(countryCode);
                    Log.i("", "country is: " + loc.getCountry());
                }

            }
        });

        PassengerUtils.expandAndSwap(countryPickerContainer, shadow,null, null);
        final View.OnClickListener changer = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countryCode = previousCountryCode;
                PassengerUtils.collapseAndSwap(countryPickerContainer, shadow,null, null);
            }
        };


        // Preselects the current country by finding its displayed name in countryNames. When no
        // name is displayed or none matches, no selection is posted.
        String currentCountry = countryDisplayName.getText().toString();
        // set the index to select
        if (currentCountry != null && !(currentCountry.trim().isEmpty())) {

            for (int i = 0, size = countryNames.size(); i < size; i++) {
                if (countryNames.get(i) != null) {


                    if (((String) countryNames.get(i)).contentEquals(currentCountry)) {
                        final int selectedIndex = i;
                        // The selection is applied 100 ms later through a Handler on the main
                        // thread, not while the wheel is being constructed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                countryPicker.getFirstWheel().setSelection(selectedIndex);
                            }
                        }, 100);
                        break;
                    }
                }
            }

        }

        // Listeners are reassigned on every opening and replace those set before. Shadow and
        // cancel restore the previous country and collapse; done also refreshes the summary.
        shadow.setOnClickListener(changer);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refreshing here makes the summary, and so the formats createTeam sends, follow
                // the newly chosen code.
                PassengerUtils.collapseAndSwap(countryPickerContainer, shadow,null, null);
                refreshSummary();
            }
        });
        cancel.setOnClickListener(changer);
    }


}
