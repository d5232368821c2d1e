/*
 * Alias-name error for an alias that is already in use, with title and message text both taken
 * from the measurement resource bundle.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.util.KBResourceBundle;

import java.awt.Container;

/**
 * AliasExistsException: This exception is issued if the alias name
 * set already exists.
 */
public class AliasExistsException extends AliasNameException
{

    public AliasExistsException()
    {
        super(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Error_during_renaming_the_alias!"),
              KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("This_alias_name_is_already_exist._Choose_an_another_alias_name!"));
    }
    
    /**
     * Same texts as the no-argument form; parent is stored and becomes the owner when
     * showMessage() displays the dialog.
     */
    public AliasExistsException(Container parent)
    {
        super(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Error_during_renaming_the_alias!"),
              KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("This_alias_name_is_already_exist._Choose_an_another_alias_name!"), 
              parent);
    }
    
    
}
