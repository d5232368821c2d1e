package com.dradara.esra.comm.ui;

import com.dradara.data.Address;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.ethernet.EthernetDevice;
import com.dradara.util.Settings;

/**
 * Option entry of the Ethernet connection to one unit. The unit's address, port and name are kept
 * in the settings; activating aims the {@link EthernetDevice} at the unit and selects it.
 */
public abstract class EthernetOptionDevice extends AbstractOptionsDevice {

    private static final Settings SETTINGS = new Settings(EthernetOptionDevice.class);

    private static final String ADDRESS_KEY = "address";
    private static final String PORT_KEY = "port";
    private static final String UNIT_NAME_KEY = "unitName";

    /** The settings panel while it is shown. */
    protected IEthernetOptionDeviceView view;

    /** Name of the unit the connection goes to. */
    public static void setUnitName(String unitName) {
        SETTINGS.setUserAndMachineSpecificValue(UNIT_NAME_KEY, unitName == null ? "" : unitName);
    }

    public static String getUnitName() {
        return SETTINGS.getUserAndMachineSpecificValue(UNIT_NAME_KEY, "");
    }

    /** @return the stored address of the unit, unresolved; null when none is stored */
    public Address getAddress() {
        String text = SETTINGS.getUserAndMachineSpecificValue(ADDRESS_KEY, "");
        return text.isEmpty() ? null : new Address(text, false);
    }

    /** @return the stored UDP port of the unit */
    public int getPort() {
        try {
            return Integer.parseInt(SETTINGS.getUserAndMachineSpecificValue(PORT_KEY, String.valueOf(EthernetDevice.DEFAULT_PORT)));
        } catch (NumberFormatException e) {
            return EthernetDevice.DEFAULT_PORT;
        }
    }

    /**
     * Stores what the view holds; a change marks the settings changed.
     */
    @Override
    public void storeSettings() {
        if (view != null && view.isChanged()) {
            SETTINGS.setUserAndMachineSpecificValue(ADDRESS_KEY, view.getAddress());
            SETTINGS.setUserAndMachineSpecificValue(PORT_KEY, String.valueOf(view.getPort()));
            setUnitName(view.getUnitName());
            setSettingsChanged(true);
        }
    }

    @Override
    public void activateDevice() {
        Address address = getAddress();
        EthernetDevice.get().setTarget(address == null ? null : new Address(address.getAddressText()), getPort(), getUnitName());
        EsraComm.get().setDevice(EthernetDevice.get(), true);
    }

    @Override
    public boolean isOwnDevice(IDevice device) {
        return device == EthernetDevice.get();
    }

    @Override
    public String getName() {
        return "Ethernet";
    }

    @Override
    public String[] getParentNodePath() {
        return new String[] { "Ethernet" };
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getIconResourcePath() {
        return "/com/dradara/brick/graphics/toolbarButtons/Ethernet.gif";
    }

    @Override
    public void destroy() {
        view = null;
    }
}
