package com.dradara.esra.winst.licensing;

import com.dradara.licensing.password.AccessLevelPassword;
import com.dradara.licensing.password.PasswordConfigReaderWriter;

import java.io.IOException;
import java.util.List;

import javax.swing.JDialog;
import javax.xml.bind.JAXBException;

/**
 * Connects the password change panel with the password configuration file and its dialog.
 */
public class PasswordChangeView {

    private final JDialog dialog;

    private final PasswordConfigReaderWriter readerWriter = new PasswordConfigReaderWriter();

    public PasswordChangeView(JDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * @return the access levels and their passwords from the password configuration file
     */
    public List<AccessLevelPassword> getAccessLevels() throws IOException, JAXBException {
        return readerWriter.readAccessLevels();
    }

    /**
     * Writes the access levels into the password configuration file and closes the dialog.
     */
    public void saveAccessLevels(List<AccessLevelPassword> accessLevels) throws IOException {
        readerWriter.writePasswords(accessLevels);
        dialog.dispose();
    }

    /**
     * Closes the dialog without saving.
     */
    public void cancel() {
        dialog.dispose();
    }
}
