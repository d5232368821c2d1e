/*
 * Shows a wait dialog with a message, an optional image and a Cancel button, and records whether
 * the button was pressed so the code doing the work can check isCanceled. The layout and the
 * message and button updates are handed to KBSwingExecutor rather than run on the calling thread.
 * Clicking Cancel only sets a flag; stopping the work is up to whoever polls the flag. The
 * preferred size is widened so that a long title fits.
 */
package com.dradara.util.ui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.UIManager;

/** A cancelable version of PleaseWaitDialog
 * @see PleaseWaitDialog
 * @see KBSwingExecutor
 */
public class CancelablePleaseWaitDialog extends PleaseWaitDialog {


    /**
     * Created on the first init call and reused by later ones.
     */
    JButton cancelButton=null;
    /**
     * Set to true by the Cancel button's listener; nothing shown sets it back to false.
     */
    private boolean canceled;

    /** Creates a new CancelablePleaseWaitDialog
     * @param parent
     * @param title
     */
    public CancelablePleaseWaitDialog(java.awt.Frame parent, String title) {
        super(parent, title);
        
    }


    /** Returns true if the user hit the cancel button; otherwise false.
     * @return
     */    
    public boolean isCanceled(){
        return canceled;
    }
    
    /** Sets the message label
     * @param text
     */    
    @Override
    public void setMessage(final String text) {
        // The new text is applied inside the task, so callers on any thread go through the same
        // executor.
        KBSwingExecutor.execute(new Runnable() {

            public void run() {
                message.setText(text);
            }
        });
    }

    /** Sets the cancel button status
     * @param enabled
     */    
    public void setCancelButtonStatus(final boolean enabled) {
        KBSwingExecutor.execute(new Runnable() {

            public void run() {
                cancelButton.setEnabled(enabled);
            }
        });
    }

    @Override
    protected void init(){
         // Rebuilds the content pane from scratch, so it is removeAll first and then message,
         // image and button in a single column.
         KBSwingExecutor.executeWithWait(new Runnable() {

            public void run() {
                Container c = getContentPane();
                c.removeAll();
                c.setLayout(new GridBagLayout());
                GridBagConstraints gridBagConstraints = new GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = 0;
                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                gridBagConstraints.anchor = GridBagConstraints.CENTER;
                gridBagConstraints.weightx = 1.0;
                gridBagConstraints.insets = new Insets(16, 8, 8, 8);
                c.add(message, gridBagConstraints);
                // The same constraints object is reused for later components because GridBagLayout
                // copies the constraints when a component is added.
                gridBagConstraints.insets = new Insets(8, 8, 8, 8);
                gridBagConstraints.gridy = 1;
                if (image != null) {
                    gridBagConstraints.gridy = 1;
                    gridBagConstraints.fill = GridBagConstraints.NONE;
                    gridBagConstraints.anchor = GridBagConstraints.CENTER;
                    gridBagConstraints.insets = new Insets(8, 8, 8, 8);
                    c.add(image, gridBagConstraints);
                }
                // The button goes in row 2 when an image occupies row 1, otherwise it takes row 1.
                gridBagConstraints.gridy = (image != null) ? 2 : 1;
                gridBagConstraints.fill = GridBagConstraints.NONE;
                gridBagConstraints.weightx = 0.0;
                gridBagConstraints.insets = new Insets(8, 8, 16, 8);
                if (cancelButton == null) {
                    cancelButton = new JButton("Cancel");
                }
                cancelButton.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        canceled = true;
                    }
                });
                c.add(cancelButton, gridBagConstraints);
                // Window.pack asks this dialog for its preferred size, so the title-width rule
                // below applies here.
                pack();
            }
        });
         
    }

    @Override
    public Dimension getPreferredSize() {
        
        Dimension retVal = super.getPreferredSize();
        String title = super.getTitle();
        // widen the dialog so that the title fits
        if(title!=null){
            
            Font defaultFont = UIManager.getDefaults().getFont("Label.font");
            // The title is measured with the default label font, and the 110 pixels added leave
            // room for the other parts of the title bar.
            int titleStringWidth = javax.swing.SwingUtilities.computeStringWidth(new JLabel().getFontMetrics(defaultFont), title);
            titleStringWidth +=110;
                    
            // Example: a 200-pixel title gives 310, so a dialog 300 wide (300+10 <= 310) is
            // widened to 310, while one 301 wide is kept.
            if(retVal.getWidth()+10 <= titleStringWidth)
                retVal = new Dimension(titleStringWidth,(int)retVal.getHeight());
        }
        
        return retVal;
    }

    /** Main method used for testing
     * @param args
     */    
    public static void main(String[] args) {
        final CancelablePleaseWaitDialog pwd = new CancelablePleaseWaitDialog(new javax.swing.JFrame(), "Please wait asfasasdasd asd asd asd asd asd a");
        pwd.setMessage("Preparation in progress...");
        pwd.show();
        // Disables Cancel while the demo messages are shown.
        pwd.setCancelButtonStatus(false);
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
        }
        pwd.setMessage("Message 2");
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
        }
        pwd.setVisible(false);
        pwd.dispose();
        System.out.println("X");
    }
    
}
