package nl.syvemex.passenger.interfaces;

/**
 * Answer of a dialog ("yes" or "no" ...); it can be passed wherever a StringSelectionListener is
 * taken.
 */
public interface DialogResultListener extends StringSelectionListener {
    void onResult(String data);

    @Override
    default void onStringSelected(String value) {
        onResult(value);
    }
}
