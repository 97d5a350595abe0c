/*
 * A callback named onBackPressed that receives an EditTextBackEvent and a text string.
 */
package nl.syvemex.passenger.interfaces;

import nl.syvemex.passenger.ui.EditTextBackEvent;

public interface EditTextBackListener {
    void onBackPressed(EditTextBackEvent event, String text);
}
