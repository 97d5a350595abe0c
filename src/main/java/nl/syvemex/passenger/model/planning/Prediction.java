/*
 * Holds one place prediction as read by Gson and derives display text from it: a title and a
 * subtitle, each taken from the first source present among the structured formatting, the term
 * list and the full description.
 */
package nl.syvemex.passenger.model.planning;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

import nl.syvemex.passenger.model.settings.StructuredFormatting;
import nl.syvemex.passenger.model.settings.Terms;

import org.apache.commons.lang3.StringUtils;

public class Prediction implements Serializable {
    @Expose
    public String description;
    @Expose
    public String id;
    @Expose
    public String place_id;
    @Expose
    public String reference;
    @Expose
    public StructuredFormatting structured_formatting;
    @Expose
    public List<Terms> terms;


    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getPlace_id() {
        return place_id;
    }

    public String getReference() {
        return reference;
    }

    /**
     * Falls back from the secondary text to the description and only then to the terms, joining
     * with spaces the terms between the first and the last; with terms A, B, C, D that gives "B
     * C", and with exactly two terms an empty string.
     */
    public String getSubtitle() {

        if (structured_formatting != null && structured_formatting.getSecondary_text() != null)
            return structured_formatting.getSecondary_text();
        else if (description != null)
            return description;
        else if (terms != null && terms.size() > 1)
            return StringUtils.join(terms.subList(1, terms.size() - 1).stream().map(terms1 -> terms1.getValue()).collect(Collectors.toList()), " ");
        else return null;
    }

    public List<Terms> getTerms() {
        return terms;
    }

    /**
     * Unlike getSubtitle, prefers the first term over the description when the main text is
     * missing, so terms A, B with no formatting give A.
     */
    public String getTitle() {
        if (structured_formatting != null && structured_formatting.getMain_text() != null)
            return structured_formatting.getMain_text();
        else if (terms != null && terms.size() > 0)
            return terms.get(0).getValue();
        else if (description != null)
            return description;
        else return null;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }


    public void setTerms(List<Terms> terms) {
        this.terms = terms;
    }
}
