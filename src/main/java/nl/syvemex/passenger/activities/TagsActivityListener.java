/*
 * Keeps a fixed reference to a PSTagsActivity in a MyAutoLabelUI label click listener.
 */
package nl.syvemex.passenger.activities;

import nl.syvemex.passenger.ui.MyAutoLabelUI;

public final class TagsActivityListener implements MyAutoLabelUI.LabelClickListener {
    public final PSTagsActivity activity;

    public TagsActivityListener(PSTagsActivity activity) {
        this.activity = activity;
    }
}
