/*
 * Holds one place search reply parsed by Gson: its status, the token for the next page, and the
 * matched places.
 */
package nl.syvemex.passenger.model.planning;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlacesSearchResponse {
    @Expose
    @SerializedName("next_page_token")
    private String nextPageToken;
    @Expose
    private List<Result> candidates = new ArrayList<>();
    @Expose
    private String status;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<Result> getResults() {
        return candidates;
    }

    public String getStatus() {
        return status;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public void setResults(List<Result> candidates) {
        this.candidates = candidates;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
