package com.dradara.esra.winst.internalerror;

/**
 * Listener of the internal errors read from the boards of the project.
 */
public interface InternalErrorListener {

    /**
     * Called when the shown errors are to be read again.
     */
    void refresh();

    /**
     * Called with the internal errors read from the boards.
     *
     * @param errors the errors by board node
     */
    void checkErrors(ProjectErrorContainer errors);
}
