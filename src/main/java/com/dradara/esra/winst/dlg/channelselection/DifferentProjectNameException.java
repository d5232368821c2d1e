/*
 * Represents the configuration error raised when a configuration file does not match the open
 * project. Each constructor builds a message: a fixed localized text, a localized pattern with a
 * project name, or a caller-given message. showMessage displays that message in an error dialog
 * over the framework's main frame.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.brick.framework.FrameWork;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;

import java.text.MessageFormat;

public class DifferentProjectNameException extends AbstractConfigurationException {

    public DifferentProjectNameException() {
        super(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("The_configured_file_does_not_belong_to_the_opened_project!"));
    }

    public DifferentProjectNameException(String projectName, boolean opened) {
        // Places projectName into the localized pattern through MessageFormat.
        super(MessageFormat.format(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("This_configuration_belongs_to_<esraSource.getProjectName()>_project"),projectName));
    }

    public DifferentProjectNameException(String message) {
        super(message);
    }

    @Override
    public void showMessage() {
        // Uses the bundle's "Error during file open" text as the dialog title and this exception's
        // message as the body.
        KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Error_during_file_open"), getMessage(), FrameWork.getInstance().getMainFrame());
    }
}
