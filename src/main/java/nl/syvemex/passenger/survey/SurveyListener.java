/*
 * Callbacks through which SurveyManager announces that a survey or promotion has appeared or been
 * removed.
 */
package nl.syvemex.passenger.survey;

public interface SurveyListener {

    void onSurveyAvailable(Survey survey);

    void onSurveyRemoved();

    void onPromotionAvailable(Promotion promotion);

    void onPromotionRemoved();

}
