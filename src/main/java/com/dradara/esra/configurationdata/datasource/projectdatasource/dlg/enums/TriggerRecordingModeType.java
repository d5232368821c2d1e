/*
 * Trigger recording modes (level, rising edge, falling edge, both), each with a numeric id, a
 * resource key and an icon; getName looks up localized text for the key and parse maps an id back
 * to a constant.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Image;

import javax.swing.ImageIcon;

public enum TriggerRecordingModeType
{
    LEVEL_SENSITIVE(0, "Level_sensitive", "/com/dradara/esra/configurationdata/datasource/projectdatasource/dlg/pic/level.gif"),
    RAISING_EDGE_SENSITIVE(1, "Raising_edge_sensitive", "/com/dradara/esra/configurationdata/datasource/projectdatasource/dlg/pic/raise.gif"),
    FALLING_EDGE_SENSITIVE(2, "Falling_edge_sensitive", "/com/dradara/esra/configurationdata/datasource/projectdatasource/dlg/pic/fall.gif"),
    RAISING_AND_FALLING_EDGE_SENSITIVE(3, "Raising_and_falling_edge_sensitive", "/com/dradara/esra/configurationdata/datasource/projectdatasource/dlg/pic/raise_fall.gif");

    private int id;
    private String name;
    private ImageIcon icon;

    private TriggerRecordingModeType(int id, String name, String iconPath)
    {
        this.id = id;
        this.name = name;
        // The icon is loaded and rescaled once, when the enum class initializes, so each constant
        // keeps one shared instance.
        this.icon = ResolutionHandler.resizeIcon(new javax.swing.ImageIcon(getClass().getResource(iconPath)));
        @SuppressWarnings("unused")
		Image img = this.icon.getImage();
    }

    public int getID()
    {
        return id;
    }

    public String getName()
    {
        // name holds a key, not display text: each call looks up, for example, "Level_sensitive"
        // in the trigger resource bundle and returns the localized string.
        return KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/tabs/properties/dlgtrigger/DlgTriggerResourceBundle").getString(name);
    }

    public ImageIcon getIcon()
    {
        return icon;
    }
    
    public static TriggerRecordingModeType parse(int id) throws IllegalArgumentException
    {
        for(TriggerRecordingModeType type : values())
        {
            if (type.id == id)
            	return type;
        }
        // An id outside 0 to 3 throws IllegalArgumentException with the id as its message.
        throw new IllegalArgumentException(""+id);
    }
}
