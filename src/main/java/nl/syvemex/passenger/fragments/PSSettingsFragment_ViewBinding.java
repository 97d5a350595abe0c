/*
 * Binds the annotated view fields and click handlers of PSSettingsFragment; ButterKnife.bind in
 * that fragment finds this class by its name and calls the constructor with the inflated root. The
 * constructor looks up each view in that root, stores it in the fragment's package-private fields,
 * and gives each clickable container a debouncing listener that calls the matching fragment
 * method. The clickable views are also kept in this class's own fields. unbind reverses all of
 * that: it clears the fragment fields and each stored listener, and it may be called only once per
 * binding.
 */
package nl.syvemex.passenger.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import nl.syvemex.passenger.R;
import nl.syvemex.passenger.ui.TintableImageButton;

public class PSSettingsFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private PSSettingsFragment target;

    /**
     * Every lookup is required: a missing id makes Utils throw with the quoted field or method
     * text in its message, so the layout must contain all of these ids.
     */
    public PSSettingsFragment_ViewBinding(PSSettingsFragment target, View source) {
        this.target = target;

        // Field-only views are found and cast in one step and get no listener here; mail, chat and
        // cancel_trip receive theirs in showFeedbackOptions.
        target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
        target.shadow = Utils.findRequiredViewAsType(source, R.id.shadow, "field 'shadow'", TextView.class);
        target.sendFeedback = Utils.findRequiredViewAsType(source, R.id.send_feedback, "field 'sendFeedback'", RelativeLayout.class);
        View view;
        // team_container is both a field and a click target, so it is found once, cast for the
        // field and given a listener.
        view = Utils.findRequiredView(source, R.id.team_container, "field 'teamContainer' and method 'pressedTeams'");
        target.teamContainer = Utils.castView(view, R.id.team_container, "field 'teamContainer'", LinearLayout.class);
        // Kept so unbind can remove the listener; each container field below serves the same
        // purpose.
        teamContainerView = view;
        // DebouncingOnClickListener filters rapid repeat taps, so a quick double tap does not run
        // the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.pressedTeams();
            }
        });
        target.contactSupportEmail = Utils.findRequiredViewAsType(source, R.id.mail, "field 'contactSupportEmail'", TextView.class);
        target.contactSupportChat = Utils.findRequiredViewAsType(source, R.id.chat, "field 'contactSupportChat'", TextView.class);
        target.cancelTrip = Utils.findRequiredViewAsType(source, R.id.cancel_trip, "field 'cancelTrip'", TextView.class);
        target.periodicReportsIV = Utils.findRequiredViewAsType(source, R.id.periodic_reports_iv, "field 'periodicReportsIV'", TintableImageButton.class);
        // Click-only rows have no fragment field; only the view reference is kept here.
        view = Utils.findRequiredView(source, R.id.account_container, "method 'pressedOnAccountButton'");
        accountContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.pressedOnAccountButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.location_services_container, "method 'pressedOnLocationServicesButton'");
        locationServicesContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.pressedOnLocationServicesButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.email_container, "method 'pressedOnEmailButton'");
        emailContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.pressedOnEmailButton();
            }
        });
        view = Utils.findRequiredView(source, R.id.terms_container, "method 'pressedTerms'");
        termsContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.pressedTerms();
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy_container, "method 'pressedPrivacy'");
        privacyContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.pressedPrivacy();
            }
        });
        view = Utils.findRequiredView(source, R.id.mileages_container, "method 'mileageRates'");
        mileagesContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.mileageRates();
            }
        });
        view = Utils.findRequiredView(source, R.id.periodic_reports_container, "method 'periodicReports'");
        periodicReportsContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.periodicReports();
            }
        });
        // The beacon row is bound even when onCreateView later hides it with GONE, since the
        // hiding happens after binding.
        view = Utils.findRequiredView(source, R.id.beacons_container, "method 'beacons'");
        beaconsContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.beacons();
            }
        });
        view = Utils.findRequiredView(source, R.id.like_container, "method 'pressedOnFB'");
        likeContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.pressedOnFB();
            }
        });
        view = Utils.findRequiredView(source, R.id.help_container, "method 'pressedOnHelp'");
        helpContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.pressedOnHelp();
            }
        });
        view = Utils.findRequiredView(source, R.id.blog_container, "method 'pressedOnBlog'");
        blogContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.pressedOnBlog();
            }
        });
        view = Utils.findRequiredView(source, R.id.rate_app_container, "method 'PressedOnRate'");
        rateAppContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                // The handlers are called directly, so renaming a fragment method requires
                // renaming its call here too.
                target.PressedOnRate();
            }
        });
        view = Utils.findRequiredView(source, R.id.feedback_container, "method 'SendFeedback'");
        feedbackContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.SendFeedback();
            }
        });
        view = Utils.findRequiredView(source, R.id.referral_container, "method 'sendReferralEmail'");
        referralContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.sendReferralEmail();
            }
        });
    }

    /**
     * CallSuper makes overriding subclasses call this version as well.
     */
    @Override
    @CallSuper
    public void unbind() {
        PSSettingsFragment target = this.target;
        // A second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the check above fails on any later call.
        this.target = null;

        // Removes the fragment's references to the old view tree; they stay null until the next
        // bind.
        target.title = null;
        target.shadow = null;
        target.sendFeedback = null;
        target.teamContainer = null;
        target.contactSupportEmail = null;
        target.contactSupportChat = null;
        target.cancelTrip = null;
        target.periodicReportsIV = null;

        // Each stored container loses its listener, which holds the target fragment, and then its
        // reference is dropped.
        teamContainerView.setOnClickListener(null);
        teamContainerView = null;
        accountContainerView.setOnClickListener(null);
        accountContainerView = null;
        locationServicesContainerView.setOnClickListener(null);
        locationServicesContainerView = null;
        emailContainerView.setOnClickListener(null);
        emailContainerView = null;
        termsContainerView.setOnClickListener(null);
        termsContainerView = null;
        privacyContainerView.setOnClickListener(null);
        privacyContainerView = null;
        mileagesContainerView.setOnClickListener(null);
        mileagesContainerView = null;
        periodicReportsContainerView.setOnClickListener(null);
        periodicReportsContainerView = null;
        beaconsContainerView.setOnClickListener(null);
        beaconsContainerView = null;
        likeContainerView.setOnClickListener(null);
        likeContainerView = null;
        helpContainerView.setOnClickListener(null);
        helpContainerView = null;
        blogContainerView.setOnClickListener(null);
        blogContainerView = null;
        rateAppContainerView.setOnClickListener(null);
        rateAppContainerView = null;
        feedbackContainerView.setOnClickListener(null);
        feedbackContainerView = null;
        referralContainerView.setOnClickListener(null);
        referralContainerView = null;
    }

    /**
     * Clickable views saved by the constructor, kept only so unbind can detach their listeners.
     */
    private View teamContainerView;
    private View accountContainerView;
    private View locationServicesContainerView;
    private View emailContainerView;
    private View termsContainerView;
    private View privacyContainerView;
    private View mileagesContainerView;
    private View periodicReportsContainerView;
    private View beaconsContainerView;
    private View likeContainerView;
    private View helpContainerView;
    private View blogContainerView;
    private View rateAppContainerView;
    private View feedbackContainerView;
    private View referralContainerView;
}
