/*
 * Help menu action that shows the WinST help through WinSTHelpService when it is executed. Its
 * name, icon and mnemonic are read from resource bundles. It also supplies version and
 * creation-date values and a helper that converts a path into backslash form.
 */
package com.dradara.esra.winst.view;

import com.dradara.brick.WinSTHelpService;
import com.dradara.brick.framework.CreateAction;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class HelpCreateAction
        extends CreateAction
{

    /**
     * Swaps every '/' for '\' and then drops the first character, whatever it is, so the input
     * should start with a separator. For example, "/docs/help.html" becomes "docs\help.html" and
     * "docs/a" becomes "ocs\a". A null input gives "", and results of length 0 or 1 are returned
     * untrimmed, so "/" becomes "\".
     */
    public String toWindowsPath(
                String wrongPath)
    	{
        if (
                wrongPath == null)
            return ""; // don't crash

            String temp = wrongPath.replace(
                        '/',
                        '\\'); // '/' -> '\'

            if (
                        temp.length() <= 1)
                return temp; // don't crash

                temp = temp.substring(
                            1); // remove the leading separator

                return temp;
            }

      public HelpCreateAction(
            )
        {
        // No checker is passed. The group id comes from the Brick bundle's "Help" label plus
        // ".ProjectActionGroup", while the name comes from the Winst bundle.
        super(
                    KBResourceBundle.getBundle("com/dradara/brick/BrickResourceBundle").getString("Help") + ".ProjectActionGroup", null);
        putValue(
                    Action.NAME,
                    KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("WinST_Help"));
        putValue(
                    Action.SMALL_ICON,
                    ResolutionHandler.resizeIcon(
                                new ImageIcon(
                                            this.getClass().getResource(
                                                        
                                                        "/com/dradara/brick/graphics/toolbarButtons/help16.gif"))));
        // mnemonic for accessibility
        KeyStroke mnemonicKey =
                    KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("WinST_Help.Mnemonic"));
        // The "WinST_Help.Mnemonic" entry must parse as a KeyStroke, since its key code is read
        // without a null check.
        int mnemonic = mnemonicKey.getKeyCode();
        putValue(
                    MNEMONIC_KEY,
                    new Integer(
                                mnemonic));

        }

    @Override
    public void execute(
                ActionEvent actionEvent)
    	{
        // The action event is passed on unchanged to WinSTHelpService.show.
        WinSTHelpService.show(
                    actionEvent);
                }

    public String getVersion()
    	{
        return "1.0.0 Beta";
                }

    public Date getCreationDate()
        {
        try
            {
            // Fixed creation date parsed from a constant; null is returned only if parsing fails.
            return new SimpleDateFormat(
                        "MM/dd/yyyy").parse(
                        "10/18/2000");
            }
        catch (ParseException e)
            {
            return null;
            }
        }
    }
