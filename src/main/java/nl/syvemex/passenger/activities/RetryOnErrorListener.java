/*
 * Reopens PSRouteDetailsActivity with the same route string and closes the current instance when
 * the map drawing reports "error". Any other response is ignored.
 */
package nl.syvemex.passenger.activities;

import android.content.Intent;

import nl.syvemex.passenger.interfaces.StringSelectionListener;

class RetryOnErrorListener implements StringSelectionListener {
    private final PSRouteDetailsActivity activity;

    RetryOnErrorListener(PSRouteDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStringSelected(String response){
        if (response.contentEquals("error")) {
            Intent intent = new Intent(this.activity, PSRouteDetailsActivity.class);
            intent.putExtra("route", activity.routeString);
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }
}
