package com.st.configurator.exchange;

/**
 * A file of the pack that the .pdsc does not list: its source on disk and its target inside the pack.
 */
public class UiPackFile {

    private final String source;
    private final String target;

    /**
     * Instantiates a new pack file.
     *
     * @param source the file on disk
     * @param target its path inside the pack
     */
    public UiPackFile(String source, String target) {
        this.source = source;
        this.target = target;
    }

    public String getSource() {
        return source;
    }

    public String getTarget() {
        return target;
    }
}
