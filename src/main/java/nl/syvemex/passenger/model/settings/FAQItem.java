package nl.syvemex.passenger.model.settings;

import java.io.Serializable;

/**
 * One question of the help page ("faq" and "troubleshooting" arrays); expanded is only the row's
 * state on screen.
 */
public class FAQItem implements Serializable {
    private int id;
    private String question;
    private String answer;
    private transient boolean expanded;

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
