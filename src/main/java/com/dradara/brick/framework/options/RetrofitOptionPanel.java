/*
 * Builds an options panel around the RetrofitManager singleton. Two labels show its version and
 * last update time. One button downloads a file and passes it to update, another imports a .db
 * file the user picks, and a check box mirrors the user-and-machine setting auto.retrofit.update.
 * The constructor only builds the widgets; initialize must be called afterwards to load the check
 * box, attach the key listener and fill the labels, and saveSettings writes the check box back.
 * Both update paths keep the same order: read the version, call update, report the outcome, then
 * reopen the database and refresh the labels through updateInfo.
 */
package com.dradara.brick.framework.options;

import com.dradara.esra.winst.retrofit.RetrofitManager;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.Settings;
import com.dradara.util.graphics.GraphicUtils;
import com.dradara.util.standarddialog.KBFileChooser;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.KBSwingExecutor;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import com.dradara.util.ILogView;

public class RetrofitOptionPanel extends JPanel {
    /**
     * Localized text source used with argument arrays for the version, last-update and
     * outdated-file messages, and for the result and error texts of both update paths.
     */
    KBResourceBundle bundle = KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle");
    /**
     * Settings store holding the auto-update flag that initialize reads and saveSettings writes.
     */
    private Settings settings = new Settings(false);

    /**
     * Creates new form RetrofitOptionPanel
     */
    public RetrofitOptionPanel() {
        initComponents();
    }

    /**
     * Must be called after construction. The check box defaults to checked when no value is
     * stored. The same listener goes on both the check box and the panel, so key events are seen
     * whichever of them has focus.
     */
    public void initialize(KeyListener keyListener) {
        autoCheckCB.setSelected(settings.getUserAndMachineSpecificValue("auto.retrofit.update", true));
        autoCheckCB.addKeyListener(keyListener);
        this.addKeyListener(keyListener);
        updateInfo();
    }

    /**
     * Stores the check box state under the same key initialize reads, so a toggle that is never
     * saved is lost when the panel is rebuilt.
     */
    public void saveSettings() {
        settings.setUserAndMachineSpecificValue("auto.retrofit.update", autoCheckCB.isSelected());
    }

    private void updateInfo() {
        // Version and timestamp are read from RetrofitManager inside the task handed to
        // KBSwingExecutor, so the labels show whatever state the manager has when that task runs.
        KBSwingExecutor.execute(() ->
        {
            versionLabel.setText(bundle.getString("Database_version<0>", new Object[]{RetrofitManager.getInstance().getVersion()}));
            // A zero timestamp means no recorded update and is shown as "-". Any other value is
            // formatted with the date-time-second pattern in whichever zone TimeFormatTransmitter
            // currently selects.
            long lastUpd = RetrofitManager.getInstance().getLastUpdateTime();
            lastUpdateLabel.setText(bundle.getString("Last_update<0>", new Object[]{lastUpd != 0 ?
                            TimeFormatTransmitter.getInstance().format(TimeFormatTransmitter.dateTimeSecondFormat, new Date(lastUpd))
                            : "-"}
                    )
            );
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        mainPanel = new JPanel();
        lastUpdateLabel = new JLabel();
        versionLabel = new JLabel();
        jSeparator1 = new JSeparator();
        onlineUpdateLabel = new JLabel();
        onlineUpdateButton = new JButton();
        fileUpdateLabel = new JLabel();
        fileUpdateButton = new JButton();
        autoCheckCB = new JCheckBox();

        setLayout(new GridBagLayout());

        mainPanel.setLayout(new GridBagLayout());

        lastUpdateLabel.setText("Last update: 2017.11.02. 13:30:32");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(8, 8, 0, 8);
        mainPanel.add(lastUpdateLabel, gridBagConstraints);

        versionLabel.setText("Database version: 1.0");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(8, 8, 0, 8);
        mainPanel.add(versionLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(8, 8, 0, 8);
        mainPanel.add(jSeparator1, gridBagConstraints);

        // This local bundle has the same base name and shadows the bundle field inside this
        // method; the fixed captions set here need no arguments.
        ResourceBundle bundle = ResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle");
        onlineUpdateLabel.setText(bundle.getString("Update_retrofit_database_online"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(8, 8, 0, 8);
        mainPanel.add(onlineUpdateLabel, gridBagConstraints);

        onlineUpdateButton.setText(bundle.getString("Update"));
        onlineUpdateButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onlineUpdate(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        // Giving the button column the horizontal weight keeps the label column at its preferred
        // width and sends spare width to the button cells, where the buttons stay anchored at the
        // left.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(8, 8, 0, 8);
        mainPanel.add(onlineUpdateButton, gridBagConstraints);

        fileUpdateLabel.setText(bundle.getString("Update_retrofit_database_from_file"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(8, 8, 0, 8);
        mainPanel.add(fileUpdateLabel, gridBagConstraints);

        fileUpdateButton.setText(bundle.getString("Browse"));
        fileUpdateButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                importFromFile(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(8, 8, 0, 8);
        mainPanel.add(fileUpdateButton, gridBagConstraints);

        autoCheckCB.setText(bundle.getString("Automatically_check_for_update_upon_ST03A_start"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        // The vertical weight on the last row lets it take spare height, so the rows above stay
        // packed at the top.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        mainPanel.add(autoCheckCB, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // mainPanel stretches horizontally and is anchored top-left, so extra height in the outer
        // panel collects below it.
        add(mainPanel, gridBagConstraints);
    }

    private void onlineUpdate(ActionEvent evt) {
        try {
            // download returns a path that readVersion and update then take as input. An
            // IOException from download, readVersion or update goes to the error dialog below and
            // skips the reopen.
            String file = RetrofitManager.getInstance().download();
            // Its returned version is not used here, but the call still runs before update, so a
            // file whose version cannot be read aborts the update through the outer catch.
            RetrofitManager.getInstance().readVersion(file);
            RetrofitOptionHandler.UpdateResult res;
            // update returning false is reported as no update needed rather than as an error. The
            // false argument means no forcing, unlike the confirmed import path.
            if (RetrofitManager.getInstance().update(file, false)) {
                res = RetrofitOptionHandler.UpdateResult.UPDATED;
                LogViewTransmitter.create().println(ILogView.CUSTOMER, "Board configuration db updated from remote file");
            } else {
                res = RetrofitOptionHandler.UpdateResult.NO_UPDATE_NEEDED;
            }
            KBJOptionPane.showMessageDialog(
                    this,
                    bundle.getString(res.getText()),
                    bundle.getString("Update_result"),
                    1
            );
            // The database is reopened only after the result dialog. A failure here is only
            // logged, and because updateInfo is skipped the labels keep their old text.
            try {
                RetrofitManager.getInstance().open();
                updateInfo();
            } catch (IOException ex) {
                LogViewTransmitter.create().println(ILogView.CUSTOMER, "Cannot open board configuration db: " + ex.getLocalizedMessage());
            }
        } catch (IOException ex) {
            KBErrorDialog.showMessageDialog(
                    bundle.getString("Error"),
                    bundle.getString(RetrofitOptionHandler.UpdateResult.UPDATE_FAILED.getText()),
                    this,
                    ex,
                    true);
        }
    }

    private void importFromFile(ActionEvent evt) {
        KBFileChooser dialog = new KBFileChooser(this, true, "", false);
        dialog.addFilter(bundle.getString("Retrofit_database_file"), new String[]{"db"});
        // When the chooser returns no file, the null check below skips everything and no dialog is
        // shown.
        File f = dialog.showDialogForFile();
        RetrofitOptionHandler.UpdateResult res;
        boolean doUpdate = true;
        boolean force = false;
        try {
            if (f != null) {
                String verion = RetrofitManager.getInstance().readVersion(f.getPath());

                // Confirmation is asked only when a version is installed (not "-") and the file's
                // version is not greater. Versions compare as plain strings, so a file of "1.10"
                // against an installed "1.9" compares '1' with '9' at the third character, gives a
                // negative result and counts as older. Equal versions also ask.
                if (!RetrofitManager.getInstance().getVersion().equals("-")
                        && verion.compareTo(RetrofitManager.getInstance().getVersion()) <= 0) {
                    // The confirm dialog is parented to the enclosing window only when that window
                    // is a Dialog; otherwise null is passed.
                    Window window = GraphicUtils.getWindow(this);
                    Dialog transientDialog = null;
                    if (window instanceof Dialog) {
                        transientDialog = (Dialog) window;
                    }
                    int userChoice = KBJOptionPane.showConfirmDialog(
                            transientDialog,
                            bundle.getString("Import_outdated_retorfit_db_file", new Object[]{verion, RetrofitManager.getInstance().getVersion()}),
                            bundle.getString("Outdated_retrofit_db_file"),
                            0
                    );

                    // A result of 0 forces the update past the version check. Any other result
                    // leaves doUpdate false, and the import ends without a result dialog or
                    // reopen.
                    if (userChoice == 0) {
                        force = true;
                    } else {
                        doUpdate = false;
                    }
                }

                if (doUpdate) {
                    // force is true only after the user accepted an older or equal file. A newer
                    // file, or any file when no version is installed, goes to update without
                    // forcing.
                    if (RetrofitManager.getInstance().update(f.getPath(), force)) {
                        res = RetrofitOptionHandler.UpdateResult.UPDATED;
                        LogViewTransmitter.create().println(ILogView.CUSTOMER, "Board configuration db updated from local file");
                    } else {
                        res = RetrofitOptionHandler.UpdateResult.NO_UPDATE_NEEDED;
                    }
                    KBJOptionPane.showMessageDialog(
                            this,
                            bundle.getString(res.getText()),
                            bundle.getString("Update_result"),
                            1);
                    // Same reopen step as the online path: an open failure is only logged and the
                    // labels are not refreshed.
                    try {
                        RetrofitManager.getInstance().open();
                        updateInfo();
                    } catch (IOException ex) {
                        LogViewTransmitter.create().println(ILogView.CUSTOMER, "Cannot open board configuration db: " + ex.getLocalizedMessage());
                    }
                }
            }

        } catch (IOException ex) {
            KBErrorDialog.showMessageDialog(
                    bundle.getString("Error"),
                    bundle.getString(RetrofitOptionHandler.UpdateResult.UPDATE_FAILED.getText()),
                    this,
                    ex,
                    true);
        }
    }

    /**
     * Widgets created in initComponents; after construction only the check box and the two labels
     * refreshed by updateInfo are touched again.
     */
    private JCheckBox autoCheckCB;
    private JButton fileUpdateButton;
    private JLabel fileUpdateLabel;
    private JSeparator jSeparator1;
    private JLabel lastUpdateLabel;
    private JPanel mainPanel;
    private JButton onlineUpdateButton;
    private JLabel onlineUpdateLabel;
    private JLabel versionLabel;
}
