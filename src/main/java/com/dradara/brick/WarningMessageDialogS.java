/*
 * Shows a modal yes/no warning and reports which answer was chosen. The static showWarning builds
 * a fresh panel, whose constructor creates its own dialog and lays out the icon, message, buttons
 * and a details text area. showDialog then fills in the text, wires Escape and window closing, and
 * blocks on setVisible until the dialog is hidden. Only the Yes button or the Enter key set the
 * result to YES_OPTION; No, Escape and closing the window leave the initial NO_OPTION. When detail
 * text is given, the dialog opens collapsed, and the Details button moves the text area in and
 * out, with isErrorAreaVisible and scrollPaneHeight carrying the layout state between toggles.
 */
package com.dradara.brick;

import com.dradara.brick.framework.FrameWork;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**<pre>
 * Displays a warning dialog with yes/no options. 
 *</pre>
 * 
 */
public class WarningMessageDialogS extends javax.swing.JPanel {
    
    /**
     * Each panel owns one dialog, and every close path disposes it, which is why showWarning
     * creates a new panel, and with it a new dialog, for every call.
     */
    final JDialog dialog = FrameWork.getInstance().createDialog(true);
    
    /**
     * True while the details scroll pane is part of the layout; toggleErrorArea reads it to pick
     * the collapse or expand branch and then flips it.
     */
    boolean isErrorAreaVisible;
    /**
     * Height of the scroll pane captured on collapse and reused as its preferred height on the
     * next expand; it stays 0 until the first collapse, which showDialog performs before the
     * dialog appears whenever details exist.
     */
    int scrollPaneHeight = 0;
    
    /**
     * Changed only by onYesClicked, so every other way of closing the dialog returns NO_OPTION.
     */
    private int result = JOptionPane.NO_OPTION;
    
    /** Constructor */
    private WarningMessageDialogS() {
        initComponents();
        // Enter anywhere in the window answers Yes, matching the default button set below.
        registerKeyboardAction(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
            		onYesClicked(null);
                }
            }, "command",
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
            JComponent.WHEN_IN_FOCUSED_WINDOW);
        noButton.setDefaultCapable(true);
        yesButton.setDefaultCapable(true);
        detailsButton.setDefaultCapable(true);
        // Makes Yes the button the root pane activates on Enter.
        dialog.getRootPane().setDefaultButton(yesButton);
    }
    
    /**
     * Initializes the GUI.
     */
    private void initComponents() {
        //<editor-fold defaultstate="collapsed" desc=" Generated Code ">
        messagePanel = new JPanel();
        iconLabel = new JLabel();
        buttonPanel = new JPanel();
        jPanel1 = new JPanel();
        yesButton = new JButton();
        noButton = new JButton();
        detailsButton = new JButton();
        messageLabel = new JLabel();
        errorScrollPane = new JScrollPane();
        errorArea = new JTextArea();

        // Outer layout keeps the message panel at NORTH and the details scroll pane at CENTER with
        // a 10 pixel gap; showDialog and toggleErrorArea rearrange these two regions later.
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setLayout(new BorderLayout(0, 10));

        messagePanel.setLayout(new BorderLayout(10, 10));

        iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        iconLabel.setIcon(ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/brick/graphics/largeImages/Question32.gif"))));
        iconLabel.setVerticalTextPosition(SwingConstants.TOP);
        messagePanel.add(iconLabel, BorderLayout.WEST);

        buttonPanel.setLayout(new GridBagLayout());

        // The empty jPanel1 in the default cell takes all extra width through weightx 1, which
        // pushes Details (column 1), Yes (column 2) and No (column 3) to the right edge.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.weightx = 1.0D;
        buttonPanel.add(jPanel1, gridBagConstraints);

        yesButton.setText(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Yes"));
        yesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onYesClicked(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        buttonPanel.add(yesButton, gridBagConstraints);

        noButton.setText(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("No"));
        noButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onNoClicked(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        buttonPanel.add(noButton, gridBagConstraints);

        detailsButton.setText(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Details_>>"));
        detailsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onDetailsClicked(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        buttonPanel.add(detailsButton, gridBagConstraints);

        messagePanel.add(buttonPanel, BorderLayout.SOUTH);

        // Placeholder text; showDialog replaces it before the dialog is shown.
        messageLabel.setText("jLabel1");
        messagePanel.add(messageLabel, BorderLayout.CENTER);

        add(messagePanel, BorderLayout.NORTH);

        errorScrollPane.setMinimumSize(new Dimension(ResolutionHandler.calcSizeForResolution(200), ResolutionHandler.calcSizeForResolution(150)));
        // This preferred size, scaled for the screen resolution, decides the height that the first
        // collapse in showDialog records as scrollPaneHeight.
        errorScrollPane.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(300), ResolutionHandler.calcSizeForResolution(200)));
        // Read-only and disabled, so the text cannot be changed; reusing the normal foreground as
        // the disabled color keeps it from being drawn greyed out.
        errorArea.setEditable(false);
        errorArea.setDisabledTextColor(errorArea.getForeground());
        errorArea.setEnabled(false);
        errorScrollPane.setViewportView(errorArea);

        add(errorScrollPane, BorderLayout.CENTER);

    }//</editor-fold>
    
    private JPanel buttonPanel;
    private JButton detailsButton;
    private JTextArea errorArea;
    private JScrollPane errorScrollPane;
    private JLabel iconLabel;
    private JPanel jPanel1;
    private JLabel messageLabel;
    private JPanel messagePanel;
    private JButton noButton;
    private JButton yesButton;
    
    private void onYesClicked(ActionEvent evt) {
    	// Set before hiding the modal dialog, so the value is in place when setVisible returns in
    	// showDialog and showWarning reads it.
    	result = JOptionPane.YES_OPTION;
    	dialog.setVisible(false);
        dialog.dispose();
    }
    
    private void onDetailsClicked(ActionEvent evt) {
        toggleErrorArea();
    }
    
    private void onNoClicked(ActionEvent evt) {
        // Leaves result untouched, so showWarning returns NO_OPTION.
        dialog.setVisible(false);
        dialog.dispose();
    }
    
    /**
     * Toggles between details and undetailed message.
     */
    private void toggleErrorArea() {
        if (isErrorAreaVisible) {
            // Collapse branch: record the pane's current height, drop the pane, and move the
            // message panel to CENTER so it fills the panel alone.
            scrollPaneHeight = errorScrollPane.getHeight();
            remove(errorScrollPane);
            remove(messagePanel);
            add(messagePanel, BorderLayout.CENTER);
            // Pinning the preferred size to the current size keeps the message panel from changing
            // when pack shrinks the dialog around it.
            messagePanel.setPreferredSize(messagePanel.getSize());
            detailsButton.setText(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Details_>>"));
            isErrorAreaVisible = false;
            dialog.pack();
            updateUI();
            // Focus goes back to Details so the keyboard user can toggle again at once.
            detailsButton.requestFocus();
        }
        else {
            isErrorAreaVisible = true;
            // Expand branch: put the message panel back at NORTH and the scroll pane at CENTER.
            remove(messagePanel);
            add(messagePanel, BorderLayout.NORTH);
            add(errorScrollPane, BorderLayout.CENTER);
            errorScrollPane.setViewportView(errorArea);
            detailsButton.setText(KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Details_<<"));
            messagePanel.setPreferredSize(messagePanel.getSize());
            // The pane gets the message panel's width and the last recorded height; for example, a
            // message panel 420 pixels wide and a recorded height of 200 give a 420 by 200 pane
            // before pack.
            errorScrollPane.setPreferredSize(new Dimension(messagePanel.getWidth(), scrollPaneHeight));
            dialog.pack();
            updateUI();
            detailsButton.requestFocus();
        }
    }
    
    /**
     * Shows the error dialog with exceptions detailed info.
     */
    public static int showWarning(String title, String message, Component parent, String detail) {
    	WarningMessageDialogS d = new WarningMessageDialogS();
    	// showDialog blocks on the modal setVisible call until the dialog is hidden, so result
    	// holds the user's answer by the time it is read here.
    	d.showDialog(title, message, parent, detail);
    	return d.result;
    }
    
    /**
     * Shows the error dialog without exceptions detailed info.
     */
    public static int showWarning(String title, String message, Component parent) {
        // A null detail hides the Details button and the text area.
        return showWarning(title, message, parent, null);
    }
    
    /**
     * Executes showDialog() in the event dispatch thread.
     */
    private void showDialogSafely(
        final String title,
        final String message,
        final Component parent,
        final String details){
        // On the event dispatch thread the dialog is shown at once; from any other thread it is
        // queued with invokeLater, and this method returns before the dialog appears.
        if(SwingUtilities.isEventDispatchThread()){
            showDialog(title, message, parent, details);
        }else{
            Runnable runMe = new Runnable() {
                public void run(){
                    showDialog(title, message, parent, details);
                }
            };
            SwingUtilities.invokeLater(runMe);
        }
    }
    
    /**
     * Shows the error dialog. <b>This method must be called in the event dispatch thread!<br>
     * Otherwise use the showDialogSafely() methode instead!</b>
     */
    private void showDialog(
        String title,
        String message,
        Component parent,
        String details){
        dialog.setModal(true);
        // With no parent, the main frame is used; if that lookup throws NullPointerException, the
        // parent stays null and setLocationRelativeTo centers the dialog on the screen.
        if(parent == null){
            try{
                parent = FrameWork.getInstance().getMainFrame();
            }
            catch (NullPointerException e){
                parent = null;
            }
        }
        // A missing message or title falls back to the same localized text.
        if(message == null){
            message = KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Error_message_");
        }
        if(title == null){
            title = KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Error_message_");
        }
        messageLabel.setText(message);
        if(details == null){
            // Without details, the Details button is hidden, the size is fixed, and the layout is
            // rebuilt with only the message panel at CENTER.
            isErrorAreaVisible = false;
            detailsButton.setVisible(false);
            dialog.setResizable(false);
            remove(errorScrollPane);
            remove(messagePanel);
            add(messagePanel, BorderLayout.CENTER);
        }
        else{
            // The flag is set to true while the pane is still in the layout, so the toggle after
            // pack takes the collapse branch.
            isErrorAreaVisible = true;
            dialog.setResizable(true);
            errorArea.setText(details);
        }
        // Closing the window hides and disposes it without touching result, giving NO_OPTION;
        // Escape below does the same.
        dialog.addWindowListener(
            new WindowAdapter(){
                public void windowClosing(WindowEvent evt){
                    dialog.setVisible(false);
                    dialog.dispose();
                }
            });
        dialog.getRootPane().registerKeyboardAction(
            new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    dialog.setVisible(false);
                    dialog.dispose();
                }
            },
            "command",
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            JComponent.WHEN_IN_FOCUSED_WINDOW);
        dialog.setTitle(title);
        // The panel must be added and packed before the toggle below, so the scroll pane has a
        // real laid-out height for toggleErrorArea to record.
        dialog.getContentPane().add(this);
        dialog.pack();
        validate();
        if(details != null){
            // Collapses the details and records scrollPaneHeight, so the dialog opens with the
            // details hidden and Details restores them at that height.
            toggleErrorArea();
        }
        dialog.setLocationRelativeTo(parent);
        // Blocks here until one of the close paths hides the modal dialog.
        dialog.setVisible(true);
    }
    
}
