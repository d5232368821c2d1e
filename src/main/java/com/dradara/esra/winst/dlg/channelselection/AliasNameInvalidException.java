/*
 * Alias-name error for an invalid alias, built from a fixed title key and message key in the
 * measurement resource bundle.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.util.KBResourceBundle;

import java.awt.Container;

/**
 * AliasNameInvalidException: This exception is issued if the alias
 * name set is invalid.
 */
public class AliasNameInvalidException extends AliasNameException
{
    public AliasNameInvalidException()
    {
        super(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Error_during_renaming_the_alias!"),
              KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Invalid_alias_name."));
    }

    /**
     * Also records parent, which showMessage() then uses as the dialog owner instead of null.
     */
    public AliasNameInvalidException(Container parent)
    {
        super(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Error_during_renaming_the_alias!"),
                KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Invalid_alias_name."),
                parent);
    }
    
    
}
