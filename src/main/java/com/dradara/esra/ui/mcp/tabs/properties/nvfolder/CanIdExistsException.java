package com.dradara.esra.ui.mcp.tabs.properties.nvfolder;

/**
 * The CAN ID is already used in other netvar folders
 */
public class CanIdExistsException extends Exception {

    /**
     * Passes the text through as the exception message.
     */
    public CanIdExistsException(final String text) {

        super(text);
    }
}
