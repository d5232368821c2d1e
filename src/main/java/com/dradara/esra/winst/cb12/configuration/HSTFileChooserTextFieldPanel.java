/*
 * Shows a file path in a text field with a browse button beside it, and lets the user pick a file
 * in a dialog. Clicking the button runs openFileDialog on the event dispatch thread. It builds the
 * dialog's filter from fileType and fileExtension, and its starting location from initFilePath or
 * the stored "hstPath0" setting. A chosen file's absolute path is written into the text field and
 * saved under that setting, and registered CellEditorListeners then get editingStopped. Set
 * fileType, fileExtension and initFilePath before the button is clicked, because they are read
 * only when the dialog opens.
 */
package com.dradara.esra.winst.cb12.configuration;

import com.dradara.esra.winst.ui.STStandardDialog;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.standarddialog.StandardDialog;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public class HSTFileChooserTextFieldPanel extends javax.swing.JPanel
{

    /**
     * Starting location for the dialog when openFileDialog gets no explicit path; while null, the
     * stored "hstPath0" value is used instead.
     */
    private String initFilePath = null;

    /**
     * Label for the dialog's filter; when null or empty, the resource bundle's "Host_files" text
     * is used.
     */
    public String fileType;
    /**
     * Extension for the dialog's filter, lowercased with Locale.ENGLISH, so "TXT" becomes "txt";
     * null or empty gives "hst", and any value containing "*" shows all files instead of adding a
     * filter.
     */
    public String fileExtension;
        
    /**
     * The "hstPath0" value holds the absolute path of the last selected file and is read as the
     * fallback start location.
     */
    private Settings settings = new Settings("hstPath0");

    /**
     * Creates new form HSTFileChooserTextFieldPanel
     */
    public HSTFileChooserTextFieldPanel() {
        initComponents();
        // Must follow initComponents, because browseButton is only created there.
        browseButton.setAction(new browseAction());
    }
    
    /**
     * Hiding the button leaves no way to pick a file from this panel, since the text field is not
     * focusable and cannot take typed input.
     */
    void updateBrowseVisibility(boolean allowedFromProjectOnly) {
        browseButton.setVisible(!allowedFromProjectOnly);
    }

    /* Browse Action ****************************************************************************************************** */

    public class browseAction extends AbstractAction {
        
        public browseAction() {
            putValue(SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Browse.gif"))));
            putValue(SHORT_DESCRIPTION, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Browse"));
        }
        
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // openFileDialog is passed null, so it picks the start location itself from
            // initFilePath or the stored setting.
            String newPath = settings.getUserAndMachineSpecificValue("hstPath0", "");
            File initialPath = new File(newPath);
            openFileDialog(null);
        }
    }

    /* *************************************************************************************************************** */
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        fileNameTextField = new JTextField();
        browseButton = new JButton();

        // Giving the panel the text field background makes the field and the button read as one
        // control.
        setBackground(UIManager.getDefaults().getColor("TextField.background"));
        setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 16));
        setMinimumSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(16), ResolutionHandler.calcSizeForResolution(16)));
        setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(16), ResolutionHandler.calcSizeForResolution(16)));
        setLayout(new java.awt.GridBagLayout());

        fileNameTextField.setBorder(null);
        fileNameTextField.setDisabledTextColor(UIManager.getDefaults().getColor("TextField.background"));
        fileNameTextField.setFocusable(false);
        fileNameTextField.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, ResolutionHandler.calcSizeForResolution(14)));
        fileNameTextField.setMinimumSize(null);
        // A preferred width of 0 together with weightx 1.0 lets the field take all the width the
        // button does not use.
        fileNameTextField.setPreferredSize(new java.awt.Dimension(0, ResolutionHandler.calcSizeForResolution(14)));
        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(fileNameTextField, gridBagConstraints);

        browseButton.setText("...");
        browseButton.setFocusCycleRoot(true);
        browseButton.setMaximumSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(26), ResolutionHandler.calcSizeForResolution(26)));
        browseButton.setMinimumSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(26), ResolutionHandler.calcSizeForResolution(20)));
        browseButton.setOpaque(false);
        browseButton.setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(26), ResolutionHandler.calcSizeForResolution(20)));
        browseButton.setRequestFocusEnabled(false);
        // Default constraints keep the button at its preferred size, to the right of the field.
        add(browseButton, new GridBagConstraints());

    }// </editor-fold>//GEN-END:initComponents
    
    /**
     * Stops a second dialog from being queued while one is pending or open; it is set before
     * invokeLater and cleared in the task's finally block.
     */
    private boolean browseIsRunning = false;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    public JButton browseButton;
    public JTextField fileNameTextField;
    private ChangeEvent changeEvent;
    // End of variables declaration//GEN-END:variables

    /**
     * Show the file dialog so the user can choose a file. It notifies the
     * CellEditorListeners
     */
    private void openFileDialog(final String path)
    {

        // A repeated click while a dialog is pending returns here and does nothing.
        if (browseIsRunning)
        {
            return;
        }

        browseIsRunning = true;

        // The dialog runs on the event dispatch thread, and the flag above is released only when
        // that task finishes.
        Thread thread = new Thread()
        {
            @Override
            public void run() {
                try
                {
                    File file = null;

                    StandardDialog dlg = new STStandardDialog(HSTFileChooserTextFieldPanel.this, true, STStandardDialog.Function.HST);
                    dlg.title = KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Open_host_file...");

                    // For example, fileExtension "HST" gives "hst", and a null fileType gives the
                    // bundle's "Host_files" label.
                    String fileExt = (fileExtension != null) && (fileExtension.length() > 0) ? fileExtension.toLowerCase(Locale.ENGLISH): "hst";
                    String  fileT = (fileType != null) && (fileType.length() > 0) ? fileType: 
                            KBResourceBundle.getBundle("com/dradara/esra/winst/cb12/cb12ResourceBundle").getString("Host_files");
                    // A value such as "*.*" takes this branch, so fileT and fileExt are not used.
                    if ((fileExtension != null) && (fileExtension.contains("*")))
                    {
                        dlg.setAcceptAllFileFilterUsed(true);
                    } else
                    {
                        dlg.addFilter(fileT, new String[] {fileExt});
                    }
                    // Start location priority: the explicit path first, then initFilePath, then
                    // the stored setting with "" as its default.
                    if (path != null)
                    {
                        dlg.setInitialPath(path);
                    } else
                    {
                        if (initFilePath != null)
                        {
                            dlg.setInitialPath(initFilePath);
                        } else
                        {
                            String newPath = settings.getUserAndMachineSpecificValue("hstPath0", "");
                            
                            dlg.setInitialPath(newPath);
                        }
                    }

                    // A null result means no file was chosen, and then the field, the setting and
                    // the listeners are all left untouched.
                    file = dlg.showDialogForFile();

                    if (file != null)
                    {
                        fileNameTextField.setText(file.getAbsolutePath());
                        
                        // Later dialogs without an explicit path or initFilePath start from this
                        // file.
                        settings.setUserAndMachineSpecificValue("hstPath0", file.getAbsolutePath());
                        
                        // Tells the listeners that the new path in the field is final.
                        stopCellEditing();
                    } 
                }
                finally
                {
                    browseIsRunning = false;
                }
            }
        };
        
        // The Thread object serves only as a Runnable here: run executes on the event dispatch
        // thread, and no separate thread is started.
        SwingUtilities.invokeLater(thread);
    }

    public void setFileNameBackground(Color color)
    {
        this.fileNameTextField.setBackground(color);
    }

    public void setFileNameForeground(Color color)
    {
        this.fileNameTextField.setForeground(color);
    }

    public void setFilePath(String path)
    {
        fileNameTextField.setText(path);
    }

    public String getFilePath()
    {
        return fileNameTextField.getText();
    }

    public void setInitFilePath(String path)
    {
        initFilePath = path;
    }

    /**
     * Listeners are kept in the component's inherited listenerList under the CellEditorListener
     * key.
     */
    public void addCellEditorListener(CellEditorListener l)
    {
        listenerList.add(CellEditorListener.class, l);
    }

    public void removeCellEditorListener(CellEditorListener l)
    {
        listenerList.remove(CellEditorListener.class, l);
    }

    public boolean stopCellEditing()
    {
        // The array holds class and listener pairs. Walking back in steps of two notifies the most
        // recently added listener first: with A and then B added, the array is [CEL, A, CEL, B],
        // so i=2 calls B and then i=0 calls A.
        Object[] listeners = listenerList.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == CellEditorListener.class)
            {
                // One ChangeEvent is created on first need and reused for every later
                // notification.
                if (changeEvent == null)
                {
                    changeEvent = new ChangeEvent(this);
                }
                ((CellEditorListener) listeners[i + 1]).editingStopped(changeEvent);
            }
        }

        // Returns true whether or not any listener was registered.
        return true;
    }

}
