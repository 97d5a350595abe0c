/*
 * Shows an upgrade button and hands each press to the host activity, which must implement
 * UpgradeListener. onAttach takes the activity as the listener or throws, the bound button calls
 * onUpgradeButtonPressed, and onDetach drops the listener so later presses are ignored.
 */
package nl.syvemex.passenger.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import nl.syvemex.passenger.R;

/**
 * Placeholder for adding drivers that lets the hosting activity handle an upgrade.
 */
public class AddDriversTeamsIntro extends Fragment {

    /**
     * Host-side callback; the fragment calls onUpgrade for each press it forwards.
     */
    public interface UpgradeListener {
        void onUpgrade();
    }

    @BindView(R.id.upgrade_button)
    public Button upgradeButton;

    private View rootView;
    private UpgradeListener listener;

    public static AddDriversTeamsIntro newInstance() {
        final AddDriversTeamsIntro fragment = new AddDriversTeamsIntro();
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof UpgradeListener) {
            listener = (UpgradeListener) context;
        } else {
            // Attaching to a host that does not implement UpgradeListener fails immediately with a
            // RuntimeException.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.add_drivers_teams_placeholder, container, false);
        ButterKnife.bind(this, rootView);
        this.rootView = rootView;
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @OnClick(R.id.upgrade_button)
    public void onUpgradeButtonPressed() {
        // The listener is null after onDetach, so a press arriving then is dropped instead of
        // throwing.
        if (listener != null) {
            listener.onUpgrade();
        }
    }

}
