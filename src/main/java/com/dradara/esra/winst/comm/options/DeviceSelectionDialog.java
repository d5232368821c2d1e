/*
 * Shows the device options page in a dialog of its own, reusing the panel from the shared
 * DevicePanelHandler and adding OK and Cancel buttons. The static show builds and displays a new
 * dialog on each call. OK and Enter go to onConfirm, which may ask for confirmation, then applies
 * and closes the handler before disposing the dialog. Cancel, Escape and closing the window go to
 * onCancel, which resets the handler so the edits are dropped. The closeIsRunning flag keeps the
 * window listener from running onCancel again once one of these paths has started.
 */
package com.dradara.esra.winst.comm.options;

import static com.dradara.util.ui.ResolutionHandler.calcSizeForResolution;

import com.dradara.brick.WinSTHelpService;
import com.dradara.brick.framework.ExitAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class DeviceSelectionDialog

{
    private JDialog dialog;
    /**
     * Set when a close path starts; while it is true the window listener ignores closing and
     * closed events.
     */
    private boolean closeIsRunning = false;
    private Window owner;

    private DeviceSelectionDialog(Window window)
    {
        owner = window;
        buildDialog();
        // The dialog is made visible only after buildDialog has packed and positioned it.
        dialog.setVisible(true);
    }

    public static void show(Window window)
    {
        new DeviceSelectionDialog(window);
    }

    private void buildDialog()
    {
        dialog = FrameWork.getInstance().createDialog(true, owner);
        JPanel buttonPanel = new JPanel();
        JPanel leftDummy = new JPanel();
        final JButton okButton = new JButton();
        final JButton cancelButton = new JButton();

        dialog.setTitle(KBResourceBundle.getBundle(
                "com/dradara/esra/winst/WinstResourceBundle").getString("Device_selection"));
        dialog.addWindowListener(new WindowAdapter()
        {
            // dispose in closeDialog fires windowClosed; the flag turns that event into a no-op
            // after OK or Cancel.
            public void windowClosed(WindowEvent e)
            {
                if (!closeIsRunning)
                {
                    onCancel(null);
                }
            }

            // Closing through the window frame acts like Cancel.
            public void windowClosing(final WindowEvent evt)
            {
                if (!closeIsRunning)
                {
                    onCancel(null);
                }
            }
        });

        buttonPanel.setLayout(new GridBagLayout());
        okButton.setFont(new Font("Dialog", Font.PLAIN, calcSizeForResolution(12)));
        okButton.setText(KBResourceBundle.getBundle(
                "com/dradara/esra/winst/WinstResourceBundle").getString("OK"));
        okButton.setPreferredSize(new Dimension(calcSizeForResolution(73),
                calcSizeForResolution(27)));
        okButton.setMaximumSize(new Dimension(calcSizeForResolution(73),
                calcSizeForResolution(27)));
        okButton.setMinimumSize(new Dimension(calcSizeForResolution(73),
                calcSizeForResolution(27)));
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent evt)
            {
                onConfirm(evt);
            }
        });

        // Escape and Enter are bound for the whole focused window, so they work whichever
        // component has focus; Enter passes no event to onConfirm.
        dialog.getRootPane().registerKeyboardAction(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                onCancel(null);
            }
        }, "command", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        dialog.getRootPane().registerKeyboardAction(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                onConfirm(null);
            }
        }, "command", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(okButton, c);

        cancelButton.setFont(new Font("Dialog", Font.PLAIN, calcSizeForResolution(12)));
        cancelButton.setText(KBResourceBundle.getBundle(
                "com/dradara/esra/winst/WinstResourceBundle").getString("Cancel"));
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent evt)
            {
                onCancel(evt);
            }
        });

        c = new GridBagConstraints();
        c.gridx = 2;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(5, 5, 5, 5);
        buttonPanel.add(cancelButton, c);

        // The empty panel in column 0 takes all extra width (weightx 1.0), pushing the OK and
        // Cancel buttons in columns 1 and 2 to the right edge.
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0D;
        buttonPanel.add(leftDummy, c);

        dialog.getContentPane().add(
                buttonPanel, "South");

        Toolkit.getDefaultToolkit().getScreenSize();

        // No key listener is passed; if the handler still holds a panel from an earlier open that
        // was never closed or reset, that same panel is reused.
        dialog.getContentPane().add(
                DevicePanelHandler.getInstance().createPanel(null), "Center");
        dialog.pack();
        dialog.setLocationRelativeTo(FrameWork.getInstance().getMainFrame());
        WinSTHelpService.setHelpIDString(dialog.getContentPane(),
                "int_communicationdevices");
    }

    protected void onConfirm(final ActionEvent event)
    {
        // Set first, so any close event of this dialog raised during confirmation is not handled
        // as a cancel.
        closeIsRunning = true;

        if (DevicePanelHandler.getInstance().hasWarning())
        {
            int result =
                    KBJOptionPane
                            .showConfirmDialog(FrameWork.getInstance().getMainFrame(),
                                    new String(
                                            KBResourceBundle
                                                    .getBundle(
                                                            "com/dradara/esra/winst/WinstResourceBundle")
                                                    .getString(
                                                            "To_apply_the_changes_all_running_services_will_be_closed")),
                                    WinstServices.getResourceBundle().getString("Warning"),
                                    JOptionPane.YES_NO_OPTION,
                                    JOptionPane.QUESTION_MESSAGE);
            // Yes runs the application's ExitAction and then still applies and closes the handler
            // below; No clears the flag and returns, leaving the dialog open with the user's
            // choice intact.
            if (result == JOptionPane.YES_OPTION)
            {
                FrameWork.getInstance().executeAction(FrameWork.getInstance().getAction(ExitAction.class));
            }
            else
            {
                closeIsRunning = false;
                return;
            }
        }

        // apply must come before close: the panel stores every device's settings before close
        // decides whether to activate or reapply a device.
        DevicePanelHandler.getInstance().apply();
        DevicePanelHandler.getInstance().close();
        closeDialog(null);
    }

    protected void onCancel(final ActionEvent event)
    {
        closeIsRunning = true;
        // Discards the panel without storing settings; the handler keeps its previous selection,
        // and the next open rebuilds the panel around the current device.
        DevicePanelHandler.getInstance().reset();
        closeDialog(null);
    }

    protected void closeDialog(final WindowEvent evt)
    {
        if (null != dialog)
        {
            dialog.setVisible(false);
            dialog.dispose();
            WinSTHelpService.removeHelpIDString(dialog);
        }
    }
}
