package com.st.ipmodeconfigmanager.xmlManager.ipmode;

/**
 * One possible value of a list parameter and its comment.
 */
public class PossibleValue {

    private final String value;
    private final String comment;

    public PossibleValue(String value, String comment) {
        this.value = value;
        this.comment = comment;
    }

    public String getValue() {
        return value;
    }

    public String getComment() {
        return comment;
    }
}
