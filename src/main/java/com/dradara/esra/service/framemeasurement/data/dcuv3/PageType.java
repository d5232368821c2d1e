package com.dradara.esra.service.framemeasurement.data.dcuv3;

/**
 * The two kinds of DCU V3 pages a channel can be read from. The name is what the configuration
 * files store; the text is the bundle key of the displayed name.
 */
public enum PageType {

    GRAPH("GRAPH_PAGE"),
    PANEL("PANEL_PAGE");

    private final String text;

    private PageType(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
