/*
 * Alias-name error carrying its own dialog title and message plus an optional parent container.
 * showMessage() overrides the base dialog to use this title and the stored parent, which stays
 * null with the two-argument constructor; showMessageIn() shows the same text over any given
 * container without storing it.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.util.ui.KBErrorDialog;

import java.awt.Container;

public class AliasNameException extends AbstractConfigurationException
{
    String message;
    String title;
    
    Container parent = null;
    
    public AliasNameException(String title, String message)
    {
        super(message);
        this.message = message;
        this.title = title;
    }
    
    public AliasNameException(String title, String message, Container parent)
    {
        super(message);
        this.message = message;
        this.title = title;
        this.parent = parent;
    }
    
    
    @Override
    public void showMessage()
    {
        KBErrorDialog.showMessageDialog(title, message, parent);
    }    
    
    public void showMessageIn(Container parent)
    {
        KBErrorDialog.showMessageDialog(title, message, parent);
    }    
}
