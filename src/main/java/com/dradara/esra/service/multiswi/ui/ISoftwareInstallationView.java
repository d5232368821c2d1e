/*
 * View contract: show an error message, refresh the display, close.
 */
package com.dradara.esra.service.multiswi.ui;

public interface ISoftwareInstallationView {
    void showErrorMessage(String s);
    void updateUI();
    void close();
}
