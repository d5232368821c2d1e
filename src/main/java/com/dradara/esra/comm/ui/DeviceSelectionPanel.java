package com.dradara.esra.comm.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Lets the user pick one of the registered option devices; the settings panel of the device
 * picked is shown below the list.
 */
public abstract class DeviceSelectionPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /** The enabled devices to choose from. */
    protected final JComboBox<Object> devicesComboBox = new JComboBox<Object>(new DefaultComboBoxModel<Object>());

    /** Every registered device and its settings panel (null when it has none). */
    protected final Map<IOptionsDevice, AbstractPropertiesPanel> optionDevices = new LinkedHashMap<IOptionsDevice, AbstractPropertiesPanel>();

    private final JPanel propertiesArea = new JPanel(new BorderLayout());

    public DeviceSelectionPanel() {
        super(new BorderLayout());
        devicesComboBox.setRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value instanceof IOptionsDevice) {
                    IOptionsDevice device = (IOptionsDevice) value;
                    setText(device.getName());
                    URL icon = device.getIconResourcePath() == null ? null : DeviceSelectionPanel.class.getResource(device.getIconResourcePath());
                    setIcon(icon == null ? null : new ImageIcon(icon));
                }
                return this;
            }
        });
        devicesComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    showProperties();
                }
            }
        });
        add(devicesComboBox, BorderLayout.NORTH);
        add(propertiesArea, BorderLayout.CENTER);
    }

    /**
     * Adds the device with its settings panel, whose settings are stored with the others'; it is
     * offered when {@link #isDeviceEnabled(IOptionsDevice)}.
     */
    public synchronized void registerOptionsDevice(IOptionsDevice optDevice) {
        optionDevices.put(optDevice, optDevice.createPropertiesPanel());
        if (isDeviceEnabled(optDevice)) {
            devicesComboBox.addItem(optDevice);
        }
    }

    protected boolean isDeviceEnabled(IOptionsDevice optDevice) {
        return optDevice.isEnabled();
    }

    /**
     * @param optDevice the device to show; null selects none
     */
    public void setSelectedDevice(IOptionsDevice optDevice) {
        devicesComboBox.setSelectedItem(optDevice);
        showProperties();
    }

    private void showProperties() {
        propertiesArea.removeAll();
        Object selected = devicesComboBox.getSelectedItem();
        if (selected instanceof IOptionsDevice) {
            IOptionsDevice device = (IOptionsDevice) selected;
            AbstractPropertiesPanel panel = optionDevices.get(device);
            if (panel == null) {
                panel = device.createPropertiesPanel();
                optionDevices.put(device, panel);
            }
            if (panel != null) {
                panel.beforeDisplay();
                propertiesArea.add(panel, BorderLayout.CENTER);
            }
        }
        propertiesArea.revalidate();
        propertiesArea.repaint();
    }
}
