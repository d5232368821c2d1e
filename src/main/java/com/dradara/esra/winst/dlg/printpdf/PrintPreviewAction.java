/*
 * Swing action that writes the display window's printing properties into a temporary PDF and shows
 * it in a PdfPanel owned by the given parent window. Unlike PrintAction, showPreview runs on the
 * caller's thread. Through actionPerformed it runs on the thread that fired the action, and from
 * PageSetupAction it runs on that action's worker thread. It uses the same prepare answers and
 * page-setup fallback as printing. actionPerformed sets isRunning and showPreview clears it on
 * each of its returns.
 */
package com.dradara.esra.winst.dlg.printpdf;

import com.dradara.esra.winst.dlg.channelselection.MeasurementFileState;
import com.dradara.esra.winst.dlg.visualization.DisplayWindowTransmitter;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.pdfprint.PdfPanel;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class PrintPreviewAction extends AbstractAction{
  private DisplayWindowTransmitter myTransmitter = null;
  private volatile boolean isRunning = false;
  private AbstractAction pageSetup = null;
  private Window parentDialog = null;
  
  /**
   * This method must be called from outer because of circular references.
   */
  public void setPageSetup(AbstractAction pageSetup) {
    this.pageSetup = pageSetup;
  }

  public PrintPreviewAction(DisplayWindowTransmitter transmitter, Window parent) {
    this.myTransmitter = transmitter;
    this.parentDialog = parent;
    this.putValue(
      Action.NAME,
      KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Print_Preview")
    );
    this.putValue(
      Action.SHORT_DESCRIPTION,
      KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Print_Preview")
    );
    
    this.putValue(
      Action.SMALL_ICON,
      ResolutionHandler.resizeIcon( new ImageIcon(
        getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Preview16.GIF")
      ))
    );
    String keyStrokeString = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstHotKeyResourceBundle").getString("print_preview_hotkey");
    this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(keyStrokeString));
  }

  public void actionPerformed(ActionEvent arg0) {
    if(isRunning) {
      return;
    }
    isRunning = true;
    
    showPreview(true);
  }
  
  /**
   * Trims the string, keeps characters at code point 127 or below unchanged and maps Latin-1
   * accented letters to a plain base letter. Any other character above 127 becomes "_", and null
   * gives "". For example, "Größe" becomes "GroSSe": ö (246) falls in 242–248 and gives "o", and ß
   * (223) gives "SS".
   */
  private String toAsciiString(String baseStr) {
  	String result = "";
  	if (baseStr != null) {
	  baseStr = baseStr.trim();
	  for (int i = 0; i < baseStr.length(); i++) {
		 // The loop steps by char but reads codePointAt. A character outside the Basic
		 // Multilingual Plane is therefore seen at both of its surrogate positions, and each
		 // position adds "_".
		 if (baseStr.codePointAt(i) > 127) {
			// SPECIAL HANDLING FOR UMLAUTS
			if (baseStr.codePointAt(i) >= 192 && baseStr.codePointAt(i) <= 198) result += "A";
			else if (baseStr.codePointAt(i) >= 224 && baseStr.codePointAt(i) <= 230) result += "a";
			else if (baseStr.codePointAt(i) >= 200 && baseStr.codePointAt(i) <= 203) result += "E";
			else if (baseStr.codePointAt(i) >= 232 && baseStr.codePointAt(i) <= 235) result += "e";
			else if (baseStr.codePointAt(i) >= 204 && baseStr.codePointAt(i) <= 207) result += "I";
			else if (baseStr.codePointAt(i) >= 236 && baseStr.codePointAt(i) <= 239) result += "i";
			else if (baseStr.codePointAt(i) >= 210 && baseStr.codePointAt(i) <= 216) result += "O";
			else if (baseStr.codePointAt(i) >= 242 && baseStr.codePointAt(i) <= 248) result += "o";
			else if (baseStr.codePointAt(i) >= 217 && baseStr.codePointAt(i) <= 220) result += "U";
			else if (baseStr.codePointAt(i) >= 249 && baseStr.codePointAt(i) <= 252) result += "u";
			else if (baseStr.codePointAt(i) == 223) result += "SS";
			else if (baseStr.codePointAt(i) == 199) result += "C";
			else if (baseStr.codePointAt(i) == 208) result += "D";
			else if (baseStr.codePointAt(i) == 209) result += "N";
			else if (baseStr.codePointAt(i) == 221) result += "Y";
			else if (baseStr.codePointAt(i) == 222) result += "P";
			else if (baseStr.codePointAt(i) == 231) result += "c";
			else if (baseStr.codePointAt(i) == 240) result += "d";
			else if (baseStr.codePointAt(i) == 241) result += "n";
			else if (baseStr.codePointAt(i) == 253) result += "y";
			else if (baseStr.codePointAt(i) == 254) result += "p";
			else if (baseStr.codePointAt(i) == 255) result += "y";
			else result += "_";
		 } else {
			 // A one-character substring keeps the ASCII character exactly as it was.
			 result += baseStr.substring(i, i + 1);
		 }
	  }
  	}
  	return result;
  }

  public void showPreview(boolean init) {
    try {
      PrintingUserProperties pup = myTransmitter.getProperties().getPrintingUserProperties();
      // With init true, the properties are refreshed from the display window or created. Unlike
      // PrintAction, the result is not stored back in the display properties, so it only serves
      // this preview.
      if(init) {
        if(pup == null) {
          pup = new PrintingUserProperties(myTransmitter);
        }
        else {
          pup.update(myTransmitter.getProperties());
        }
      }
      
      FileOutputStream fout = null;
      
      String fileName = "default";
      try {
        fileName = toAsciiString(pup.getFooterText(2));
      } catch (IndexOutOfBoundsException e){}
      
      File tempFile = null;
      // If creating or opening the first temp file throws, a second file with prefix "st03a" and
      // suffix "pdf" is tried. The suffix has no dot, so the name simply ends in "pdf". An
      // IOException from this second attempt reaches the outer catch.
      try {
        fileName = "PrintPreviewAction_"+Integer.toString(hashCode())+"_preview";
        new File(fileName);
        tempFile = File.createTempFile("st03a_pp_", ".pdf");
        tempFile.deleteOnExit();
        fout = new FileOutputStream(tempFile);
      }catch (Exception e){
        tempFile = File.createTempFile("st03a", "pdf");
        tempFile.deleteOnExit();
        fout = new FileOutputStream(tempFile);
      }
      PrintPageBase pageTemplate = PrintPageBase.create(myTransmitter, pup);
      // Same answer handling as printing: 2 returns without output, 0 writes the page, and any
      // other value closes the stream and opens page setup.
      int answer = pageTemplate.prepare(pup);
      if(answer == 2)
      {
        isRunning = false;
        fout.close();
        return;
      }
      if(answer != 0) {
        isRunning = false;
        fout.close();
        // pageSetup must have been set through setPageSetup before this point because it is
        // dereferenced here.
        pageSetup.actionPerformed(null);
        return;
      }
      // The stream is closed in finally before the panel is created, so all written bytes are in
      // the file when it is shown.
      try {
        pageTemplate.write(fout);
      } finally {
        fout.close();
      }
      
      String pathOfCurrentSavedFile = MeasurementFileState.getInstance().getSavedFileName();
      // The panel receives the parent window and the path of the currently saved measurement file
      // from MeasurementFileState. The content it shows is the temporary file.
      PdfPanel PDFPanel = new PdfPanel(parentDialog, pathOfCurrentSavedFile);
      
      PDFPanel.showPdf(tempFile);
      
      fout.close();
    }
    catch(IOException | IllegalStateException ioe) {
      System.err.println(ioe.getMessage());
    }
    isRunning = false;
  }
  public static void main(String[] args) {
  }
}
