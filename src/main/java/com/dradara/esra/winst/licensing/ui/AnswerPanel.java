package com.dradara.esra.winst.licensing.ui;

import com.dradara.licensing.LicenseException;
import com.dradara.licensing.LicenseRecord;
import com.dradara.licensing.LicenseRegistry;
import com.dradara.licensing.LicenseService;
import com.dradara.licensing.ui.LicenseKeyPromptPanel;
import com.dradara.licensing.ui.LicenseListPanel;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Panel of the license answer dialog: it lists the installed licenses, where they can be
 * deactivated, and takes a new license key. A key is installed only when the license check
 * accepts it; the licenses take effect at the next start.
 */
public class AnswerPanel extends JPanel {

    private static final String BUNDLE = "com/dradara/esra/winst/licensing/LicensingResourceBundle";

    private final LicenseKeyPromptPanel keyPanel = new LicenseKeyPromptPanel();
    private final LicenseListPanel listPanel = new LicenseListPanel();

    public AnswerPanel(final JDialog dialog) {
        super(new BorderLayout());
        for (LicenseRecord record : LicenseRegistry.getInstance().getRecords()) {
            try {
                listPanel.addLicense(record);
            } catch (LicenseException e) {
                // a record shown already is not shown twice
            }
        }
        JPanel keyRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        keyRow.add(keyPanel);
        JButton add = new JButton(text("Add_license"));
        add.addActionListener(e -> addLicense());
        keyRow.add(add);
        add(keyRow, BorderLayout.NORTH);
        add(listPanel, BorderLayout.CENTER);

        JButton close = new JButton(text("Close"));
        close.addActionListener(e -> {
            listPanel.applyActivationStates();
            dialog.dispose();
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(close);
        add(buttons, BorderLayout.SOUTH);
    }

    private static String text(String key) {
        return KBResourceBundle.getBundle(BUNDLE).getString(key);
    }

    /**
     * Installs the typed key; a refused key is reported and nothing is installed.
     */
    void addLicense() {
        try {
            LicenseRecord record = LicenseService.getInstance().addLicense(keyPanel.getKey());
            listPanel.addLicenseNode(record, true);
        } catch (LicenseException | IOException e) {
            KBJOptionPane.showMessageDialog(this, e.getMessage(), text("License_Answer"), KBJOptionPane.ERROR_MESSAGE);
        }
    }
}
