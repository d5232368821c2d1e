/*
 * A menu action for the licence answer task. The constructor places it in the Tools.Licensing
 * create-action group with a localized name, icon, mnemonic and help ID, and create opens an
 * AnswerPanel in a framework dialog. The isRunning flag, checked and set under the object's lock,
 * stops a second create from opening another dialog while one is in progress. The other getters
 * return a localized name and description, a fixed version and a creation date.
 */
package com.dradara.esra.winst.licensing;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.licensing.ui.AnswerPanel;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBSwingExecutor;
import com.dradara.util.ui.ResolutionHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class AnswerCreateAction extends CreateAction {

	private boolean isRunning = false;
	
  /**
   * 
   * Constructs a <code>CreateAction</code> object for the license answer task.
   */

  public AnswerCreateAction() {
    // The group path joins the localized Tools and Licensing labels with dots and ends in
    // DefaultCreateActionGroup.
    super(0, KBResourceBundle.getBundle("com/dradara/esra/winst/licensing/LicensingResourceBundle").getString("Tools") + "." + KBResourceBundle.getBundle("com/dradara/esra/winst/licensing/LicensingResourceBundle").getString("Licensing") + ".DefaultCreateActionGroup", false, null);

    putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/licensing/LicensingResourceBundle").getString("Answer..."));
    putValue(Action.SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif"))));
    // The mnemonic text from the bundle is parsed as a key stroke, and only its key code is kept.
    int mnemonicKeyCode = KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/licensing/LicensingResourceBundle").getString("Answer.Mnemonic")).getKeyCode();
    putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKeyCode));
    setHelpIDString("lic_licenseanswer");
  }

  /**
   * Invoked when an action occurs.
   */
  @Override
  public void create() {

	 // The test and the set happen together under the lock, so two quick calls cannot both pass
	 // the check.
	 synchronized (this) {
      if (isRunning) {
        return;
      }
      isRunning = true;
    }

    // Building and showing the dialog is handed to KBSwingExecutor rather than done on the calling
    // thread.
    KBSwingExecutor.execute(() -> {
    	final JDialog answerDialog = FrameWork.getInstance().createDialog(true);
    	answerDialog.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/licensing/LicensingResourceBundle").getString("License_Answer"));
    	final AnswerPanel answerPanel = new AnswerPanel(answerDialog);
    	answerDialog.getContentPane().add(answerPanel);
    	answerDialog.pack();
    	answerDialog.setResizable(false);
    	answerDialog.setLocationRelativeTo(answerDialog.getParent());
    	answerDialog.setVisible(true);
    	// isRunning is cleared only after setVisible(true) returns, so create calls made before
    	// then are ignored.
    	isRunning = false;
    });
  }

  /**
   * @return the name of this module
   */

  public String getName() {
    return KBResourceBundle.getBundle("com/dradara/esra/winst/licensing/LicensingResourceBundle").getString("License_Answer_Processor");
  }

  /**
   * @return a version number of this module
   */

  public String getVersion() {
    return "2.0.0";
  }

  /**
   * @return a small description what that action is used for
   */

  public String getDescription() {
    return KBResourceBundle.getBundle("com/dradara/esra/winst/licensing/LicensingResourceBundle").getString("Handles_licensing_answer_issues.");
  }

  /**
   * @return the date when this module was created
   */

  public Date getCreationDate() {
    try {
      // Parses a fixed string; a ParseException yields null.
      return new SimpleDateFormat("MM/dd/yyyy").parse("11/12/2003");
    } catch (ParseException e) {
      return null;
    }
  }

}
