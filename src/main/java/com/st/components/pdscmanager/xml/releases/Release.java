package com.st.components.pdscmanager.xml.releases;

/**
 * One <release>: version, date and text.
 */
public class Release {

    private String version = "";
    private String date = "";
    private String text = "";

    public Release() {
    }

    public Release(String version, String date, String text) {
        this.version = version;
        this.date = date;
        this.text = text;
    }

    /** Copy constructor: lists are copied, so the two objects share no list. */
    public Release(Release other) {
        version = other.version;
        date = other.date;
        text = other.text;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDate() {
        return date;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
