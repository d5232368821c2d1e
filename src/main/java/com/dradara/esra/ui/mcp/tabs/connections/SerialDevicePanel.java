package com.dradara.esra.ui.mcp.tabs.connections;

import com.dradara.esra.configurationdata.connection.SerialConnectionDescriptor;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.ui.mcp.tabs.connections.AbstractDescriptorPanel;
import com.dradara.measurement.ui.mcp.tabs.connections.IOkButtonView;
import com.dradara.util.KBResourceBundle;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Edit panel of a serial connection: the port and its baud rate, "Auto" or one of the offered
 * rates. The chosen rate is written to the descriptor at once, so the OK action has nothing left
 * to take over.
 */
public class SerialDevicePanel extends AbstractDescriptorPanel
{
  private static final String TABS_RESOURCE_BUNDLE = "com/dradara/esra/ui/mcp/tabs/TabsResourceBundle";

  private final JComboBox<String> baudrateComboBox = new JComboBox<>();

  public SerialDevicePanel(IOkButtonView buttonView, IConnectionDescriptor descriptor)
  {
    super(buttonView, descriptor);
    initComponents();
  }

  private void initComponents()
  {
    setLayout(new java.awt.GridBagLayout());
    KBResourceBundle bundle = KBResourceBundle.getBundle(TABS_RESOURCE_BUNDLE);
    if (!(descriptor instanceof SerialConnectionDescriptor))
    {
      return;
    }
    final SerialConnectionDescriptor serialDescriptor = (SerialConnectionDescriptor) descriptor;

    baudrateComboBox.addItem(serialDescriptor.getAutoBuadrateMLSKey());
    for (String rate : serialDescriptor.getBAUDRATES())
    {
      baudrateComboBox.addItem(rate);
    }
    // The "Auto" key is shown by its localized text.
    baudrateComboBox.setRenderer(new DefaultListCellRenderer()
    {
      @Override
      public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
      {
        Object text = serialDescriptor.getAutoBuadrateMLSKey().equals(value) ? bundle.getString(serialDescriptor.getAutoBuadrateMLSKey()) : value;
        return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
      }
    });
    if (serialDescriptor.getBaudrate() == null)
    {
      serialDescriptor.initValues();
    }
    baudrateComboBox.setSelectedItem(serialDescriptor.getBaudrate());
    baudrateComboBox.addActionListener(e -> serialDescriptor.setBaudRate((String) baudrateComboBox.getSelectedItem()));

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(5, 5, 5, 5);
    add(new JLabel(bundle.getString("Serial")), gbc);
    gbc.gridx = 1;
    add(new JLabel(serialDescriptor.getPort()), gbc);
    gbc.gridx = 0;
    gbc.gridy = 1;
    add(new JLabel(bundle.getString("Baudrate")), gbc);
    gbc.gridx = 1;
    add(baudrateComboBox, gbc);

    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    add(new JPanel(), gbc);
  }
}
