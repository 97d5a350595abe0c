/*
 * Reports how an operation ended: either success, or failure with its exception.
 */
package nl.syvemex.passenger.model.tracking;

public interface GenericCallback {
    void onSuccess();

    void onFailure(Exception exception);
}
