package com.dradara.esra.winst.licensing;

import com.dradara.licensing.LevelDescriptor;
import com.dradara.util.KBResourceBundle;

/**
 * A plug-in of WinST that a license grants: its create() builds the actions of the plug-in for the
 * granted ESRA and DCU levels, and the framework registers what it returns.
 */
public abstract class WinstLevelDescriptor extends LevelDescriptor {

    private final int id;

    /**
     * Key of the plug-in name in the licensing resource bundle.
     */
    private final String nameKey;

    protected WinstLevelDescriptor(int id, String nameKey, int esraLevel, int dcuLevel) {
        super(esraLevel, dcuLevel);
        this.id = id;
        this.nameKey = nameKey;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public String getId() {
        return Integer.toString(id);
    }

    @Override
    public String getDisplayName() {
        return KBResourceBundle.getBundle("com/dradara/esra/winst/licensing/LicensingResourceBundle").getString(nameKey);
    }
}
