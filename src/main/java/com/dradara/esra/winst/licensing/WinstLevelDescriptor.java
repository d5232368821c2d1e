package com.dradara.esra.winst.licensing;

import com.dradara.licensing.LevelDescriptor;
import com.dradara.util.ILogView;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;

import java.util.List;
import java.util.concurrent.Callable;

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

    /**
     * Adds what the factory builds to the actions of the plug-in. A function that cannot be built
     * is reported and left out, so the other functions and the start of WinST go on.
     */
    protected static void add(List<Object> actions, String function, Callable<?> factory) {
        try {
            Object built = factory.call();
            if (built != null) {
                actions.add(built);
            }
        } catch (Exception | LinkageError e) {
            LogViewTransmitter.create().println(System.currentTimeMillis(), ILogView.ERROR,
                    "The function " + function + " is not available", String.valueOf(e));
            System.err.println("The function " + function + " is not available: " + e);
        }
    }

    /**
     * @return true if the highest license in force is an operator license that expires
     */
    protected static boolean isTemporaryOperatorLicense() {
        return Boolean.TRUE.equals(OperatorLicenseState.getInstance().isTemporaryOperatorLicense());
    }
}
