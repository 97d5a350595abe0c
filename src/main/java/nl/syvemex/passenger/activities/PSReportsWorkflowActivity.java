/*
 * Shows a portrait-only screen about the reports workflow with four ways out: go back, dismiss,
 * create a team, or watch a video. onCreate inflates the layout and binds views through
 * ButterKnife. setUpSubtitle then loads the current user from the thread's Realm and bolds two
 * phrases in the subtitle. seeInAction reads that stored user, so it depends on setUpSubtitle
 * having run in onCreate.
 */
package nl.syvemex.passenger.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.db.RealmManager;
import nl.syvemex.passenger.model.PSUser;

public class PSReportsWorkflowActivity extends PermissionActivity {

    /**
     * Set by setUpSubtitle to the user whose id is stored in preferences; Realm's findFirst leaves
     * it null when no row matches.
     */
    PSUser user;
    @BindView(R.id.reports_workflow_subtitle)
    TextView reportWorkflowSubtitle;

    @BindView(R.id.loader_container)
    RelativeLayout loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports_workflow);
        ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setUpSubtitle();

    }

    @Override
    public void finish() {
        super.finish();
        // Every exit goes through finish, so each one gets the same slide animations.
        overridePendingTransition(R.anim.slide_up_out, R.anim.slide_down_in);
    }

    @OnClick(R.id.back_button)
    public void backPressed(){
        finish();
    }

    @OnClick(R.id.no_thanks_bottom_button)
    public void noThanksBottomButton(){
        // Only this exit records the workflow as seen; back and createTeam leave the flag
        // unchanged.
        PSApplicationClass.getInstance().preferencesManager.setReportsWorkflowSeen(this, true);
        finish();
    }

    @OnClick(R.id.createTeam)
    public void createTeam(){
        Log.i("team", "team created");
        startActivity(new Intent(this, PSCreateTeamActivity.class));
        // Finishing right after starting the team screen removes this screen from the back stack.
        finish();
    }

    @OnClick(R.id.seeInAction)
    public void seeInAction(){
        // The country, upper-cased, picks the video language, and the match below is a substring
        // test. For example, "de" becomes "DE" and keeps its own video, while "pt" becomes "PT"
        // and is replaced by "EN".
        String language = user.getCountry().toUpperCase();

        // Countries without a localized video fall back to the English one
        if(!language.contains("EN") && !language.contains("DE") && !language.contains("ES") && !language.contains("FR") && !language.contains("IT") && !language.contains("NL")) {
            language = "EN";
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("https://videos.example/enterprise/iOS-ReportWorkflow-"+language+".mp4"), "video/mp4");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backPressed();
    }

    public void setUpSubtitle(){
        user =  RealmManager.getThreadRealm().where(PSUser.class).equalTo("id", PSApplicationClass.getInstance().preferencesManager.getUserId(this)).findFirst();

        Spannable wordtoSpan = new SpannableString(getString(R.string.reports_workflow_subtitle));

        // indexOf returns -1 when the phrase is missing from the translated subtitle, so the
        // start1 check is what skips bolding. Example: a 10-character phrase at index 4 bolds
        // indices 4 up to 14, exclusive.
        int start1 = wordtoSpan.toString().indexOf(getString(R.string.reports_workflow_psngr_enterprise_span));
        int end1 = start1 + getString(R.string.reports_workflow_psngr_enterprise_span).length();

        if(start1 >= 0 && end1 >= 0)
        wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), start1, end1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        

        // The same variables are reused for the second phrase, and only its first occurrence is
        // bolded.
        start1 = wordtoSpan.toString().indexOf(getString(R.string.reports_workflow_psngr_co_span));
        end1 = start1 + getString(R.string.reports_workflow_psngr_co_span).length();

        if(start1 >= 0 && end1 >= 0)
        wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), start1, end1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        reportWorkflowSubtitle.setText(wordtoSpan);
    }
}
