package nl.syvemex.passenger.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import nl.syvemex.passenger.PSApplicationClass;
import nl.syvemex.passenger.R;
import nl.syvemex.passenger.activities.PSSignInFlowActivity;
import nl.syvemex.passenger.model.PSUser;

/**
 * The MFA step of the sign-in flow: the code the server sent is submitted with the credentials the
 * activity holds, then the flow goes on as after any sign-in.
 */
public class PSMFAFragment extends Fragment {

    private EditText enterCodeField;
    private RelativeLayout loader;

    public EditText getEnterCodeField() {
        return enterCodeField;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mfa, container, false);
        enterCodeField = view.findViewById(R.id.mfa_code_field);
        loader = view.findViewById(R.id.loader_container);
        PSSignInFlowActivity activity = (PSSignInFlowActivity) getActivity();
        // A code saved before a configuration change is put back.
        if (activity.mfaCode != null) {
            enterCodeField.setText(activity.mfaCode);
        }
        view.findViewById(R.id.mfa_submit_button).setOnClickListener(v -> submit());
        return view;
    }

    private void submit() {
        PSSignInFlowActivity activity = (PSSignInFlowActivity) getActivity();
        String code = enterCodeField.getText().toString().trim();
        if (code.isEmpty()) return;
        activity.mfaCode = code;
        loader.setVisibility(View.VISIBLE);
        PSUser.mfaSubmit(activity, activity.accessToken, activity.email, activity.password, code,
                PSApplicationClass.getInstance().pendingDeepLink, loader, (response, error, errorTitle) -> {
                    if (!isAdded()) return;
                    // Success reaches here with an empty error string; a failure's dialog is shown
                    // by PSUser.resolveLoginResponse.
                    if (error == null && (errorTitle == null || errorTitle.isEmpty())) {
                        // 1 is the e-mail path, 2 the social one (an access token was used).
                        activity.proceedAfterSignin(loader, activity.accessToken == null ? 1 : 2);
                    } else {
                        loader.setVisibility(View.GONE);
                    }
                });
    }
}
