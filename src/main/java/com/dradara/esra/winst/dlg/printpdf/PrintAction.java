/*
 * Swing action that, on a background thread, renders the display window's printing properties into
 * a temporary PDF and passes it to PrintPdf.main. The page-setup action is wired in through
 * setPageSetup after construction. When the page template's prepare call returns a value other
 * than 0 or 2, that page-setup action is opened instead of printing. actionPerformed sets
 * isRunning and the worker clears it when it finishes, so triggers arriving in between are
 * ignored.
 */
package com.dradara.esra.winst.dlg.printpdf;

import com.dradara.esra.winst.dlg.visualization.DisplayWindowTransmitter;
import com.dradara.util.KBResourceBundle;
import com.dradara.measurement.handlers.chart.pdf.PrintPdf;
import com.dradara.util.platforms.windows.registryhandler.RegistryHandler;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class PrintAction extends AbstractAction{

  private DisplayWindowTransmitter myTransmitter = null;
  private volatile boolean isRunning = false;
  private AbstractAction pageSetup = null;
  
  /**
   * This method must be called from outer because of circular references.
   */
  public void setPageSetup(AbstractAction pageSetup) {
    this.pageSetup = pageSetup;
  }
  
  public PrintAction(DisplayWindowTransmitter transmitter) {
    this.myTransmitter = transmitter;
    
    this.putValue(
      Action.NAME,
      KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Print")
    );
    this.putValue(
      Action.SHORT_DESCRIPTION,
      KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Print")
    );
    
    // The mnemonic resource must parse as a KeyStroke string, such as "P" giving KeyEvent.VK_P.
    // KeyStroke.getKeyStroke returns null for text it cannot parse, and getKeyCode is called on
    // the result.
    String mnemon = KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Print.Mnemon");
    KeyStroke ks = KeyStroke.getKeyStroke(mnemon);
    int mnemonicKeyCode = ks.getKeyCode();
    this.putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKeyCode));
    
    this.putValue(
      Action.SMALL_ICON,
      ResolutionHandler.resizeIcon( new ImageIcon(
        getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Print16.GIF")
      ) )
    );
    String keyStrokeString = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstHotKeyResourceBundle").getString("print_hotkey");
    this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(keyStrokeString));
  }

  public void actionPerformed(ActionEvent arg0) {
    if(isRunning) {
      return;
    }
    isRunning = true;
    
    print(true);
  }

  /**
   * With init true, the properties are refreshed from the display window, or created if none
   * exist, and stored before printing. PageSetupAction passes false because it has already stored
   * the edited instance. print does not set isRunning itself, but its worker clears it.
   */
  public void print(final boolean init) {
    Thread t = new Thread() {
      public void run() {
        try {
          PrintingUserProperties pup = myTransmitter.getProperties().getPrintingUserProperties();
          if(init) {
            if(pup == null) {
              pup = new PrintingUserProperties(myTransmitter);
            }
            else {
              pup.update(myTransmitter.getProperties());
            }
            myTransmitter.getProperties().setPrintingUserProperties(pup);
          }
          
          FileOutputStream fout = null;
          
          int tempNumber = new Random().nextInt();
          String fileName = "st03a_" + Integer.toString(tempNumber) + "_" + Integer.toString(hashCode()) + "printing.pdf";
          new File(fileName);
          // createTempFile picks a unique name in the default temp directory. deleteOnExit removes
          // the file when the JVM ends, not when printing finishes.
          File tempFile = File.createTempFile("st03a_", ".pdf");
          tempFile.deleteOnExit();
          fout = new FileOutputStream(tempFile);
          
          PrintPageBase pageTemplate = PrintPageBase.create(myTransmitter, pup);
          int answer = pageTemplate.prepare(pup);
          // prepare's answer selects the path: 2 stops without output, 0 continues to writing, and
          // any other value closes the stream and opens the page-setup action.
          if(answer == 2)
          {
            fout.close();
            isRunning = false;
            return;
          }
          if(answer != 0) {
            fout.close();
            isRunning = false;
            // pageSetup must have been set through setPageSetup before this point because it is
            // dereferenced here. PageSetupAction.actionPerformed never reads its event, so null is
            // accepted.
            pageSetup.actionPerformed(null);
            return;
          }
          
          // The finally block closes the stream even when write or PrintPdf.main throws.
          // IOException and IllegalStateException are then printed by the outer catch.
          try {
            pageTemplate.write(fout);
            PrintPdf.main(tempFile);
          }
          finally {
            fout.close();
          }
          
          Object path = RegistryHandler.readFromRegistry(2,
              "\\Applications\\Acrobat.exe\\shell\\Open\\command",
              "",
              null);
          if(path == null) {
            path = RegistryHandler.readFromRegistry(2,
                "\\Applications\\AcroRd32.exe\\shell\\Read\\command",
                "",
                null);
          }
          
        }
        catch(IOException | IllegalStateException ioe) {
          System.err.println(ioe.getMessage());
        }
        isRunning = false;
      }
    };
    t.start();
  }
  
}
