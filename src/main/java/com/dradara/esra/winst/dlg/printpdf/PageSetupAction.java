/*
 * Swing action that opens the page-setup dialog on a background thread. It lets the user edit the
 * printing properties of one display window. Depending on the button the dialog reports, it stores
 * those properties and may then hand off to the preview or print action it was given. The volatile
 * isRunning flag makes repeated triggers return at once while a dialog is open, and every normal
 * exit path of the worker thread clears it.
 */
package com.dradara.esra.winst.dlg.printpdf;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.dlg.visualization.DisplayWindowTransmitter;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDialog;

public class PageSetupAction extends AbstractAction{
  private DisplayWindowTransmitter myTransmitter = null;
  private volatile boolean isRunning = false;
  PrintPreviewAction pV = null;
  PrintAction pA = null;
  
  public PageSetupAction(DisplayWindowTransmitter transmitter, PrintAction printAction, PrintPreviewAction printPreviewAction) {
    this.myTransmitter = transmitter;
    this.pA = printAction;
    this.pV = printPreviewAction;
    this.putValue(Action.NAME, KBResourceBundle.getBundle("com.dradara.esra.winst.dlg.printpdf.PrintPdfResourceBundle").getString("Page_Setup"));
    this.putValue(Action.SHORT_DESCRIPTION, KBResourceBundle.getBundle("com.dradara.esra.winst.dlg.printpdf.PrintPdfResourceBundle").getString("Page_Setup"));
    this.putValue(
        Action.SMALL_ICON,
        ResolutionHandler.resizeIcon(
            new ImageIcon(
              getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Empty16.gif")
            )
        )
    );
  }

  public void actionPerformed(ActionEvent e) {
    if(isRunning) {
      return;
    }
    isRunning = true;
    // The dialog work runs on a new thread, so actionPerformed returns immediately. The switch
    // below runs only after setVisible returns.
    Thread t = new Thread() {
      public void run() {
        
        JDialog myDialog = FrameWork.getInstance().createDialog(true, myTransmitter.getPanel().getParentWindow());
        PrintingUserProperties pup = myTransmitter.getProperties().getPrintingUserProperties();
        // An existing instance is the one held by the display properties, so update() already
        // changes the stored object. Only a freshly created instance depends on the explicit store
        // in the cases below.
        if(pup == null) {
          pup = new PrintingUserProperties(myTransmitter);
        }
        else {
          pup.update(myTransmitter.getProperties());
        }
        PrintingUserPropertiesPanel pupPanel = new PrintingUserPropertiesPanel(myDialog, pup);
        myDialog.setTitle(KBResourceBundle.getBundle("com.dradara.esra.winst.dlg.printpdf.PrintPdfResourceBundle").getString("Page_Setup"));
        myDialog.getContentPane().add(pupPanel);
        myDialog.pack();
        myDialog.setLocationRelativeTo(myTransmitter.getPanel().getParentWindow());
        myDialog.setVisible(true);
        // 0: nothing to store, 1: store only, 2: store and preview, otherwise store and print
        switch(pupPanel.getLastAction()) {
          case 0:
            break;
          case 1:
            myTransmitter.getProperties().setPrintingUserProperties(pup);
            break;
          default:
            myTransmitter.getProperties().setPrintingUserProperties(pup);
            if(pupPanel.getLastAction()==2) {
              // Passing false makes the preview use the properties stored just above instead of
              // rebuilding them. showPreview runs on this worker thread, so isRunning stays set
              // until the preview has been built.
              pV.showPreview(false);
              isRunning = false;
            }
            else {
              // print(false) starts its own thread and returns, so this action is free again while
              // printing continues.
              pA.print(false);
              isRunning = false;
              return;
            }
        }
        isRunning = false;
      }
    };
    t.start();
  }
}
