/*
 * Swing panel, shown inside a dialog, that collects an output folder, a file postfix and list and
 * decimal separators before a data recording is saved. The constructor fills the separator combos
 * from the regional information. It restores the last folder for the given function from
 * StandardDialog's path storage, and the last postfix from Settings. OK, or Enter in either text
 * field, runs confirm(), which stores the folder and postfix and hands them to
 * IFinishDR.saveDataRecording. Cancel, or Escape on any control, runs cancel(), which calls
 * IFinishDR.onCancelled. The Browse button only refills the folder field.
 */
package com.dradara.esra.winst.data.transfer;

import com.dradara.brick.WinSTHelpService;
import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.ui.STStandardDialog;
import com.dradara.esra.winst.ui.STStandardDialog.Function;
import com.dradara.util.Settings;
import com.dradara.util.platforms.windows.regionalinformation.RegionalInformation;
import com.dradara.util.standarddialog.StandardDialog;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FinishDRPanel extends javax.swing.JPanel
{
   /**
    * Receives the outcome of the panel. It is null only when the private constructor was used, and
    * then confirm() and cancel() do nothing.
    */
   private IFinishDR ifdr;
   /**
    * Persists the postfix under the key "TextDataRecordingPostFix", which the constructor reads
    * back as the initial field text.
    */
   private Settings settings;
   /**
    * Folder handed to saveDataRecording. confirm() replaces it only when the folder field is
    * non-empty; otherwise it keeps the folder restored in the constructor.
    */
   private java.io.File textDataRecordFolder = null;
   /**
    * Trimmed postfix from the last confirm(), or "" when the field was blank.
    */
   private String postFix = "";
   /**
    * Key for the last-path storage, also passed to STStandardDialog when browsing.
    */
   private Function function;
   
    /**
     * Creates new form FinishDRPanel
     */
    public FinishDRPanel(IFinishDR ifdr, javax.swing.JDialog parent, DRPanelHelp help, Function function)
    {
        this.ifdr = ifdr;
        this.function = function;
        settings = new Settings();
        initComponents();

        // DRPanelHelp.toString() returns the help ID string, not the enum constant name, so the
        // content pane is tagged with an ID such as "int_snapshot".
        WinSTHelpService.setHelpIDString(parent.getContentPane(), help.toString());      
        
        // The checking document is installed before the stored postfix is set below, so the
        // restored value is filtered as well; a stored value containing a forbidden character
        // inserts nothing and beeps.
        jPostFixtextField.setDocument(new PrefixInputChecker());
        // Index 0 is "," and index 1 is ";"; a regional separator other than these is appended as
        // index 2 and selected there.
        listSeparatorCombo.addItem(",");
        listSeparatorCombo.addItem(";");
        
        // Example: a regional list separator of "|" is added as a third item and selected. A null
        // or empty value leaves "," selected, because the first item added to an empty combo
        // becomes the selection.
        String listSeparator = RegionalInformation.getListSeparator();
        if (",".equals(listSeparator))
        {
        	listSeparatorCombo.setSelectedIndex(0);
        }
        else if (";".equals(listSeparator))
        {
        	listSeparatorCombo.setSelectedIndex(1);
        }
        else if ((listSeparator != null) && (listSeparator.length() > 0))
        {
        	listSeparatorCombo.addItem(listSeparator);
        	listSeparatorCombo.setSelectedIndex(2);
        }

        
        decimalSeparatorCombo.addItem(",");
        decimalSeparatorCombo.addItem(".");
        
        // Unlike the list separator, an unknown decimal separator is appended only when it is
        // exactly one character long; otherwise "," stays selected.
        String decimalSeparator = RegionalInformation.getDecimalSeparator();
        if (",".equals(decimalSeparator))
        {
        	decimalSeparatorCombo.setSelectedIndex(0);
        }
        else if (".".equals(decimalSeparator))
        {
        	decimalSeparatorCombo.setSelectedIndex(1);
        }
        else if ((decimalSeparator != null) && (decimalSeparator.length() > 0) && (decimalSeparator.length() == 1))
        {
        	decimalSeparatorCombo.addItem(decimalSeparator);
        	decimalSeparatorCombo.setSelectedIndex(2);
        }

        //recover last path where directory was selected
        String folder = StandardDialog.getLastPathStorage().getPath(function.getName()); 
        // With no stored path, "C:\\" is both shown and written back into storage for this
        // function, so later opens and the browse dialog start from there too.
        if (folder == null || folder.equals("")) 
        { 
            folder = "C:\\"; 
            StandardDialog.getLastPathStorage().setPath(function.getName(), folder); 
        } 
        textFieldFolder.setText( folder); 
        
        jPostFixtextField.setText(settings.getUserAndMachineSpecificValue("TextDataRecordingPostFix", ""));

        // Fallback folder that confirm() passes on when the user leaves the folder field empty.
        textDataRecordFolder = new java.io.File(folder);        
        
        //add key listener to detect ENTER and ESC on panel
        jPostFixtextField.addKeyListener(new java.awt.event.KeyAdapter()
        {
            // Enter confirms and Escape cancels while typing the postfix; the two key checks are
            // independent.
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                if(evt.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    confirm();
                }
                
                if(evt.getKeyCode() == KeyEvent.VK_ESCAPE)
                {	
                	cancel();                    
                }
            }
        });
         
        //add key listener to detect ENTER and ESC on panel
        textFieldFolder.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                if(evt.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    confirm();
                }
                
                if(evt.getKeyCode() == KeyEvent.VK_ESCAPE)
                {	
                	cancel();                    
                }
            }
        });
        
        //add key listener to detect ESC on panel
        buttonOk.addKeyListener(new KeyAdapter()
        {
            // Buttons react only to Escape here; OK and Cancel clicks go through the action
            // listeners set in initComponents.
            public void keyPressed(KeyEvent evt)
            {
                if(evt.getKeyCode() == KeyEvent.VK_ESCAPE)
                {	
                	cancel();                    
                }
            }
        });
        
        //add key listener to detect ESC on panel
        buttonCancel.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                if(evt.getKeyCode() == KeyEvent.VK_ESCAPE)
                {
                	cancel();
                }
            }
        });
        
        //add key listener to detect ESC on panel
        buttonBrowse.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent evt)
            {
                if(evt.getKeyCode() == KeyEvent.VK_ESCAPE)
                {
                	cancel();
                }
            }
        });
        
        //set focus to postfix text field
        LayoutFocusTraversalPolicy focusPolicy = new LayoutFocusTraversalPolicy() 
        { 
            // Both the initial and the default component are the postfix field, so the dialog
            // opens with the cursor there.
            public Component getInitialComponent(Window window) { return jPostFixtextField; } 
            public Component getDefaultComponent(Container focusCycleRoot) { return jPostFixtextField; } 
        }; 
        // The policy is installed on the parent dialog, not on this panel, because the dialog
        // decides initial focus when it is shown.
        parent.setFocusTraversalPolicy(focusPolicy);
        //set focus in panel
        jPostFixtextField.selectAll();
    }
    
	/**
	 * Used only by main. It sets no callback, help ID, key listeners, separator items or folder
	 * text, so OK and Cancel do nothing.
	 */
	private FinishDRPanel(Function function)
	{
		settings = new Settings();
        this.function = function;
		initComponents();
	}
    

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        // GridBag grid: column 0 holds labels, column 1 fields and column 2 the Browse button.
        // Rows are 0 folder, 1 postfix, 2 list separator and 3 decimal separator, with the button
        // bar at row 7. Sizes are scaled through ResolutionHandler.calcSizeForResolution.
        java.awt.GridBagConstraints gridBagConstraints;

        jPanel4 = new javax.swing.JPanel();
        jPostFixtextField = new javax.swing.JTextField();
        textFieldFolder = new javax.swing.JTextField();
        buttonBrowse = new javax.swing.JButton();
        listSeparatorCombo = new javax.swing.JComboBox<Object>();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        buttonOk = new javax.swing.JButton();
        buttonCancel = new javax.swing.JButton();
        jPostfixLabel = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        decimalSeparatorCombo = new javax.swing.JComboBox<Object>();

        setLayout(new java.awt.GridBagLayout());

        jPostFixtextField.setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(200), ResolutionHandler.calcSizeForResolution(21)));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 2);
        add(jPostFixtextField, gridBagConstraints);

        textFieldFolder.setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(200), ResolutionHandler.calcSizeForResolution(21)));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 5, 2);
        add(textFieldFolder, gridBagConstraints);

        buttonBrowse.setText(com.dradara.util.KBResourceBundle.getBundle( "com/dradara/esra/winst/WinstResourceBundle")
                                .getString("Browse"));
        buttonBrowse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onBrowseClicked(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(10, 2, 5, 10);
        add(buttonBrowse, gridBagConstraints);

        // Only the list separator combo is editable, so the user can type any separator there; the
        // decimal separator must be picked from its items.
        listSeparatorCombo.setEditable(true);
        listSeparatorCombo.setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(42), ResolutionHandler.calcSizeForResolution(21)));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 2);
        add(listSeparatorCombo, gridBagConstraints);

        jLabel1.setText(com.dradara.util.KBResourceBundle.getBundle( "com/dradara/esra/winst/WinstResourceBundle")
                                .getString("Output_folder:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 0, 10);
        add(jLabel1, gridBagConstraints);

        jLabel2.setText(com.dradara.util.KBResourceBundle.getBundle( "com/dradara/esra/winst/WinstResourceBundle")
                                .getString("ListSeparator_string:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        add(jLabel2, gridBagConstraints);

        // OK and Cancel sit at the right edge with 10 px gaps.
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 10, 10));

        buttonOk.setText(com.dradara.util.KBResourceBundle.getBundle( "com/dradara/esra/winst/WinstResourceBundle")
                                 .getString("OK"));
        buttonOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onOkClicked(evt);
            }
        });

        jPanel1.add(buttonOk);

        buttonCancel.setText(com.dradara.util.KBResourceBundle.getBundle( "com/dradara/esra/winst/WinstResourceBundle")
                                     .getString("Cancel"));
        buttonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCancelClicked(evt);
            }
        });

        jPanel1.add(buttonCancel);

        // Rows 4 to 6 hold no components and GridBagLayout gives them no height, so the button bar
        // sits directly below the decimal separator row.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        add(jPanel1, gridBagConstraints);

        jPostfixLabel.setText(com.dradara.util.KBResourceBundle.getBundle( "com/dradara/esra/winst/WinstResourceBundle")
                                .getString("Postfix:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        add(jPostfixLabel, gridBagConstraints);

        jLabel3.setText(com.dradara.util.KBResourceBundle.getBundle( "com/dradara/esra/winst/WinstResourceBundle")
                                .getString("Decimal_Separator:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        add(jLabel3, gridBagConstraints);

        decimalSeparatorCombo.setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(42), ResolutionHandler.calcSizeForResolution(21)));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 2);
        add(decimalSeparatorCombo, gridBagConstraints);

    }//GEN-END:initComponents

    private void onCancelClicked(java.awt.event.ActionEvent evt)//GEN-FIRST:event_onCancelClicked
    {//GEN-HEADEREND:event_onCancelClicked
        cancel();
    }//GEN-LAST:event_onCancelClicked

    private void onOkClicked(java.awt.event.ActionEvent evt)//GEN-FIRST:event_onOkClicked
    {//GEN-HEADEREND:event_onOkClicked
       confirm();
    }//GEN-LAST:event_onOkClicked

    private void onBrowseClicked(java.awt.event.ActionEvent evt)//GEN-FIRST:event_onBrowseClicked
    {//GEN-HEADEREND:event_onBrowseClicked
       // The path dialog runs on a new thread named "DirectoryBrowser" instead of the event
       // thread. Its result is written into the folder field from that thread.
       new Thread("DirectoryBrowser")
        {
            public void run()
            {
                
                StandardDialog dlg = new STStandardDialog(FinishDRPanel.this, function);
                dlg.title = com.dradara.util.KBResourceBundle.getBundle( "com/dradara/esra/winst/WinstResourceBundle")
                                .getString("Save_record_data_");
                String path = dlg.showDialogForPath();
                // An empty result leaves the folder field unchanged.
                if (path.length() > 0)
                {
                    textFieldFolder.setText(path);
                }                
            }
        }.start();   
    }//GEN-LAST:event_onBrowseClicked
    
    public void onListSeparatorChanged(String newSeparator)
    {
    }    
    
    /**
     * Returns the selected item, or the text typed into the editable combo.
     */
    public String getListSeparator()
    {
    	return (String)listSeparatorCombo.getSelectedItem();
    }
    
    public String getDecimalSeparator()
    {
    	return (String)decimalSeparatorCombo.getSelectedItem();
    }
    
    /**
     * Returns the folder text only when it names an existing directory. A typed path to a file or
     * to a folder that does not exist gives null.
     */
    public String getOutputFolder()
    {
        if (new File(textFieldFolder.getText()).isDirectory())
            return textFieldFolder.getText();
        else
            return null;
    }
    
    private void cancel()
    {	        
        if(ifdr != null)
        {
            ifdr.onCancelled();
        }
    }
 
    /**
     * Reads the folder and postfix fields, updates the stored folder and postfix, and passes both
     * to the callback.
     */
    private void confirm()
    {
        if(ifdr != null)
        {
            String path = textFieldFolder.getText();
            if(path.length() > 0)
            {
                // A path that is not an existing directory is still passed on to
                // saveDataRecording, but only an existing directory is remembered in the path
                // storage.
                textDataRecordFolder = new File(path);
                if (textDataRecordFolder.isDirectory())
                	StandardDialog.getLastPathStorage().setPath(function.getName(), path); 
            }
            
            postFix = jPostFixtextField.getText();
            // Example: "  run1 " is trimmed to "run1", stored and passed on. A blank "   " passes
            // "" and leaves the stored setting unchanged, so the next open restores the earlier
            // postfix.
            if (postFix != null && postFix.trim().length() > 0)
            {
            	postFix = postFix.trim();
                settings.setUserAndMachineSpecificValue("TextDataRecordingPostFix", postFix);
            }
            else
            {
            	postFix = "";
            }

            ifdr.saveDataRecording(textDataRecordFolder, postFix);                    
        }
    }    
        
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton buttonBrowse;
    private javax.swing.JButton buttonCancel;
    private javax.swing.JButton buttonOk;
    private javax.swing.JComboBox decimalSeparatorCombo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JTextField jPostFixtextField;
    private javax.swing.JLabel jPostfixLabel;
    private javax.swing.JComboBox listSeparatorCombo;
    private javax.swing.JTextField textFieldFolder;
    // End of variables declaration//GEN-END:variables
	
	public static void main(String[] args)
	{
		// Standalone preview of the layout through the private constructor; the buttons have no
		// effect there.
		JFrame frame = new JFrame();
		frame.getContentPane().add(new FinishDRPanel(Function.DATA_RECORDING));
		frame.pack();
		frame.setVisible(true);
	} 
    
    
    /**
     * Document for the postfix field. It rejects a whole insertion, such as a paste of "a/b", if
     * any one character is forbidden, and beeps instead of inserting.
     */
    public class PrefixInputChecker extends PlainDocument
    {
        public void insertString(int off, String s, AttributeSet attr) throws BadLocationException
        {
            // A null insertion is ignored without a beep.
            if (s == null)
            {
                return;
            }
            try
            {
                // Invalid characters are signalled by NumberFormatException, which is caught just
                // below; nothing is inserted in that case.
                checkValidText(s);
                super.insertString(off, s, attr);
            }
            catch (NumberFormatException e)
            {
                // The beep is taken from the main frame of the FrameWork instance, so that frame
                // must exist when a rejected character is typed.
                FrameWork.getInstance().getMainFrame().getToolkit().beep();
            }
        }
        
        private void checkValidText(String s) throws NumberFormatException
        {
            char[] chararray = s.toCharArray();
            for (int i = 0; i < chararray.length; i++) 
            {
                if(!isValidFileNameChar(chararray[i]))
                {
                    throw new NumberFormatException();
                }
            }
        }
        
        boolean isValidFileNameChar(char a)
        {
            // Rejects \ / : * " < > and |; every other character, including spaces, passes.
            return (('\\' != a) && ('/' != a) && (':' != a) && ('*' != a) && ('"' != a) && ('<' != a) && ('>' != a) && ('|' != a));
        }        
    }
    
  	
	/**
	 * The help IDs defined for the Help Panel
	 */ 
	public enum DRPanelHelp
	{
		/**
		 * Each constant carries the help ID string returned by toString() and registered on the
		 * dialog.
		 */
		SYSTEM_INFO("ser_systeminformationexport"),
		SNAPSHOT_AND_DATA_REC("int_snapshot");

		String helpId; 
		DRPanelHelp(String helpId)
		{
			this.helpId = helpId;
		}

		public String toString()
		{
			return helpId;
		}
	}	
}
