package com.st.configurator.exchange;

/**
 * One possible value of a list parameter: the value and the comment shown for it.
 */
public class UiPossibleValue {

    private final String value;
    private final String comment;

    public UiPossibleValue(String value, String comment) {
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
