/*
 * Lets the user enter an Ethernet connection as one "address:port" text field. Each key release
 * and mouse click or press revalidates the text with AddressValidator, colouring it red and
 * disabling the OK button while it is invalid. getAddress and getPort parse the text when valid
 * and otherwise fall back to the old address and port captured in the constructor, which isChanged
 * compares against.
 */
package com.dradara.esra.ui.mcp.tabs.connections;

import com.dradara.esra.comm.ethernet.AddressValidator;
import com.dradara.esra.comm.ethernet.EthernetDevice;
import com.dradara.esra.configurationdata.connection.EthernetConnectionDescriptor;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.ui.mcp.tabs.connections.AbstractDescriptorPanel;
import com.dradara.measurement.ui.mcp.tabs.connections.IOkButtonView;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

public class EthernetDevicePanel extends AbstractDescriptorPanel implements KeyListener,
                                                                         MouseListener
{
  /**
   * Only used to size the text field: its preferred size is taken with this text and then pinned,
   * so the field keeps that width whatever text it later holds.
   */
  private static final String INITIAL_STRING     = "255.255.255.255:123456";
  
  public static final String  DEFAULT_IP_ADDRESS = "192.168.0.110:51002";
  
  Color                       defaultForeGroundColor;
  
  /**
   * Address and port as they were when the panel opened; these are reported back while the text is
   * invalid.
   */
  String                      oldAddress         = "";
  
  int                         oldPort            = 51002;
  
  private String              address;
  
  private IOkButtonView       buttonView;
  
  private javax.swing.JLabel  addressLabel;
  
  private javax.swing.JPanel  addressPanel;
  
  protected javax.swing.JTextField addressTextField;
  
  private javax.swing.JLabel  createConnectionLabel;
  
  private javax.swing.JPanel  jPanel1;
  
  public EthernetDevicePanel(IOkButtonView buttonView, IConnectionDescriptor descriptor)
  {
    super(buttonView, descriptor);
    this.buttonView = buttonView;
    initComponents();
    EthernetConnectionDescriptor ethernetDescriptor = null;
    if (descriptor instanceof EthernetConnectionDescriptor)
    {
      ethernetDescriptor = (EthernetConnectionDescriptor) descriptor;
    }
    
    addressTextField.setText(INITIAL_STRING);
    addressTextField.setPreferredSize(addressTextField.getPreferredSize());
    
    // Edit mode needs a descriptor with non-empty address text. Otherwise the panel creates a new
    // connection with an empty old address, old port 0 and the default text, so isChanged is true
    // as soon as the text is valid.
    if (ethernetDescriptor != null
        && ethernetDescriptor.getAddress() != null
        && !(ethernetDescriptor.getAddress() == null)
        && !(ethernetDescriptor.getAddress().getAddressText() == null)
        && !ethernetDescriptor.getAddress().getAddressText().equals(""))
    {
      oldAddress = ethernetDescriptor.getAddress().getAddressText();
      oldPort = ethernetDescriptor.getPort();
      address = ethernetDescriptor.getAddress().getAddressText();
      addressTextField.setText(ethernetDescriptor.getAddress().getAddressText() + ":"
          + ethernetDescriptor.getPort());
    }
    else
    {
      oldAddress = "";
      oldPort = 0;
      createConnectionLabel.setText(ResourceBundle
          .getBundle("com/dradara/esra/ui/mcp/tabs/TabsResourceBundle")
          .getString("Create_new_connection"));
      addressTextField.setText(DEFAULT_IP_ADDRESS);
    }
    addressTextField.addKeyListener(this);
    addressTextField.addMouseListener(this);
    // Captured before the first changeColor call, which restores this colour for valid text.
    defaultForeGroundColor = addressTextField.getForeground();
    changeColor(checkText());
  }
  
  public boolean isChanged()
  {
    // Example: with invalid text both getters return the old values, so this is false; changing
    // only the port to a valid new one makes it true.
    return !getAddress().equals(oldAddress) || getPort() != oldPort;
  }
  
  public String getAddress()
  {
    if (checkText())
    {
      // Keeps the part before the first colon, e.g. the address part of DEFAULT_IP_ADDRESS, and
      // stores it in the address field as a side effect.
      address = addressTextField.getText().split(":")[0];
      return address;
    }
    return oldAddress;
  }
  
  /**
   * Puts the bare value in the field without a port, so if that text is valid getPort falls back
   * to the project port.
   */
  protected void setAddress(String address)
  {
    this.address = address;
    addressTextField.setText(address);
  }
  
  /**
   * Restores only the old address text, without its port, and does not revalidate, so colour and
   * OK state refresh on the next key or mouse event.
   */
  protected void revertOldAddress()
  {
    addressTextField.setText(oldAddress);
  }
  
  public int getPort()
  {
    if (checkText())
    {
      String tmp[] = addressTextField.getText().split(":");
      // Text without a colon takes the project port from EthernetDevice; "host:51002" gives 51002.
      return tmp.length == 2 ? Integer.valueOf(tmp[1]) : EthernetDevice.get().getProjectPort();
    }
    return oldPort;
  }
  
  private boolean checkText()
  {
    return AddressValidator.isValidAddress(addressTextField.getText());
  }
  
  private void changeColor(boolean valid)
  {
    if (valid)
    {
      addressTextField.setForeground(defaultForeGroundColor);
    }
    else
    {
      addressTextField.setForeground(Color.RED);
    }
    if (buttonView != null)
    {
      buttonView.setOKButtonEnabled(valid);
    }
  }
  
  /**
   * Lays out the header label in row 0, the address label and field in row 1, and an empty panel
   * in row 2 whose weights take all spare space, keeping the content at the top left.
   */
  private void initComponents()
  {
    createConnectionLabel = new javax.swing.JLabel();
    addressPanel = new javax.swing.JPanel();
    addressLabel = new javax.swing.JLabel();
    addressTextField = new javax.swing.JTextField();
    jPanel1 = new javax.swing.JPanel();
    GridBagConstraints gridBagConstraints;
    
    setLayout(new java.awt.GridBagLayout());
    
    java.util.ResourceBundle bundle =
        java.util.ResourceBundle
            .getBundle("com/dradara/esra/ui/mcp/tabs/TabsResourceBundle");
    // Edit text by default; the constructor swaps in the create text for a new connection.
    createConnectionLabel.setText(bundle.getString("Edit_connection"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(5, 2, 0, 0);
    add(createConnectionLabel, gridBagConstraints);
    
    addressPanel.setLayout(new java.awt.GridBagLayout());
    
    addressLabel.setText(bundle.getString("IP_address:"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    addressPanel.add(addressLabel, gridBagConstraints);
    
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
    addressPanel.add(addressTextField, gridBagConstraints);
    
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    add(addressPanel, gridBagConstraints);
    
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    add(jPanel1, gridBagConstraints);
    
  }
  
  @Override
  public void keyTyped(KeyEvent e)
  {
  }
  
  @Override
  public void keyPressed(KeyEvent e)
  {
  }
  
  @Override
  public void keyReleased(KeyEvent e)
  {
    // Validates on release, when the typed character is already in the field.
    changeColor(checkText());
  }
  
  @Override
  public void mouseClicked(MouseEvent e)
  {
    changeColor(checkText());
  }
  
  @Override
  public void mousePressed(MouseEvent e)
  {
    changeColor(checkText());
  }
  
  @Override
  public void mouseReleased(MouseEvent e)
  {
  }
  
  @Override
  public void mouseEntered(MouseEvent e)
  {
  }
  
  @Override
  public void mouseExited(MouseEvent e)
  {
  }
}
