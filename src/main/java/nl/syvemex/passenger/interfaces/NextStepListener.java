/*
 * A callback that receives a single Next_Step object from the trip model package.
 */
package nl.syvemex.passenger.interfaces;

import nl.syvemex.passenger.model.trip.Next_Step;

public interface NextStepListener {
    void onNextStep(Next_Step nextStep);
}
