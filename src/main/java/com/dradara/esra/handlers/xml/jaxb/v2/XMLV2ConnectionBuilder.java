/*
 * Converts connections between the in-memory Connection model and the JAXB XMLV2Connection
 * element. build copies a connection's identity flags, the ids of its active measured channels,
 * the ids of its channel groups and every descriptor property into a new element tree made through
 * the given ObjectFactory. process goes the other way. It gathers the descriptor properties into a
 * map keyed by lowercased name, then picks a descriptor subclass from the "type" entry and fills
 * it from further entries. Channels and groups travel only as id references, so matching them to
 * objects is left to the caller.
 */
package com.dradara.esra.handlers.xml.jaxb.v2;

import com.dradara.data.Address;
import com.dradara.esra.configurationdata.connection.CanConnectionDescriptor;
import com.dradara.esra.configurationdata.connection.EthernetConnectionDescriptor;
import com.dradara.esra.configurationdata.connection.IxxatConnectionDescriptor;
import com.dradara.esra.configurationdata.connection.KBCANUSBConnectionDescriptor;
import com.dradara.esra.configurationdata.connection.SerialConnectionDescriptor;
import com.dradara.esra.configurationdata.connection.SoftingConnectionDescriptor;
import com.dradara.esra.configurationdata.connection.VectorConnectionDescriptor;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasuredChannelGroup;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.connection.DefaultConnectionDescriptor;
import com.dradara.measurement.configurationdata.connection.NoConnectionDescriptor;
import com.dradara.measurement.configurationdata.connection.VirtualConnectionDescriptor;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.ObjectFactory;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Connection;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ConnectionChannelGroup;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ConnectionChannelGroups;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Descriptor;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2MeasuredChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2MeasuredChannelGroup;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2MeasuredChannels;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Property;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementIDProvider;
import com.dradara.measurement.handlers.xml.jaxb.v2.IXMLConnectionBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XMLV2ConnectionBuilder implements IXMLConnectionBuilder {

  /**
   * Requires a non-null conn with a descriptor and a non-null connCGs list; a null mCGroup only
   * leaves out the measured channel group element.
   */
  @Override
  public XMLV2Connection build(Connection conn,
                               MeasuredChannelGroup mCGroup,
                               List<ChannelGroup> connCGs,
                               MeasurementIDProvider measurementIdProvider,
                               ObjectFactory factory) {

    final XMLV2Connection connection = factory.createXMLV2Connection();
    connection.setId(conn.getId());
    connection.setName(conn.getName());
    connection.setDefault(conn.isDefault());
    connection.setActive(conn.isActive());
    if (mCGroup != null) {
	XMLV2MeasuredChannelGroup measuredChannelGroup = factory.createXMLV2MeasuredChannelGroup();
	measuredChannelGroup.setMeasuredChannelGroupID(mCGroup.getId());
	
	XMLV2MeasuredChannels measuredChannels = factory.createXMLV2MeasuredChannels();
	// Only active measured channels are written, each as the referenced channel's id paired with
	// the measured channel's own id.
	for (MeasuredChannel mch : mCGroup.getActiveMeasuredChannels()) {
	  XMLV2MeasuredChannel measuredChannel = factory.createXMLV2MeasuredChannel();
	  measuredChannel.setChannelRefID(mch.getChannel().getId());
	  measuredChannel.setMeasuredChannelID(mch.getId());
	  measuredChannels.getMeasuredChannel().add(measuredChannel);
	}
	measuredChannelGroup.setMeasuredChannels(measuredChannels);
	connection.setMeasuredChannelGroup(measuredChannelGroup);
    }

    // The channel groups element is always set, so an empty connCGs gives an empty container
    // rather than no element.
    XMLV2ConnectionChannelGroups connectionChannelGroups = factory.createXMLV2ConnectionChannelGroups();
    for (ChannelGroup chg : connCGs) {
      XMLV2ConnectionChannelGroup connectionChannelGroup = factory.createXMLV2ConnectionChannelGroup();
      connectionChannelGroup.setChannelGroupRefID(chg.getId());
      connectionChannelGroups.getConnectionChannelGroup().add(connectionChannelGroup);
    }
    connection.setConnectionChannelGroups(connectionChannelGroups);

    final XMLV2Descriptor descriptor = factory.createXMLV2Descriptor();
    // Property names are written in their original case; process lowercases them on reading, so a
    // stored "ComPort" still matches "comport".
    for (final Map.Entry<String, String> entry : conn.getDescriptor().getProperties()
	.entrySet()) {
	    final XMLV2Property p = new XMLV2Property();
	    p.setName(entry.getKey());
	    p.setValue(entry.getValue());
	    descriptor.getProperty().add(p);
    
    }
    connection.setDescriptor(descriptor);
    return connection;
  }

  /**
   * Parses s as a decimal int and falls back to defaultInt on any failure; "42" gives 42, while
   * null, "" or "12a" end in the catch.
   */
  private int getInt(String s, int defaultInt) {
    try {
      return Integer.parseInt(s);
    } catch (Exception e) {
      return defaultInt;
    }
  }


  @Override
  public Connection process(XMLV2Connection xConn, String name, boolean defaultConnection) {
    Connection connection = null;

    // Names differing only in case share one lowercased key, so the later property overwrites the
    // earlier one.
    Map<String, String> m = new HashMap<>();
    for (final XMLV2Property p : xConn.getDescriptor().getProperty()) {
      m.put(p.getName().toLowerCase(), p.getValue());
    }
    
    // A default connection ignores any stored type and properties, and a missing type also yields
    // the default descriptor. Only keys are lowercased, so the type value must match a case label
    // exactly; "EthernetConnection" would reach the default branch.
    if (defaultConnection || !m.containsKey("type")) {
      connection = new Connection(name, new DefaultConnectionDescriptor());
    } else {
      switch (m.get("type")) {
      case "ethernetConnection":
    	  EthernetConnectionDescriptor ethDesc = new EthernetConnectionDescriptor();
    	  String host = m.get("address");
    	  String port = m.get("port");
    	  // The address is set in both branches; the port is set only when present, and a
    	  // non-numeric port becomes -1.
    	  if (port != null) {
    		  ethDesc.setAddress(new Address(host));
    		  ethDesc.setPort(getInt(port, -1));    		  
    	  } else {
    		  ethDesc.setAddress(new Address(host));
    	  }
    	  connection = new Connection(name, ethDesc);
        break;
      case "noConnection":
        connection = new Connection(name, new NoConnectionDescriptor());
        break;
      case "serialConnection":
        SerialConnectionDescriptor serialDesc = new SerialConnectionDescriptor();
        // Serial port and baud rate are kept as the raw strings, null when absent.
        serialDesc.setPort(m.get("port"));
        serialDesc.setBaudRate(m.get("baudrate"));
        connection = new Connection(name, serialDesc);
        break;
      case "canConnection":
        // A missing or non-numeric cantype becomes -1 and takes the Softing branch unless it
        // equals one of the three checked constants; the parsed value is also stored on the
        // descriptor.
        final int canType = getInt(m.get("cantype"), -1);
        final CanConnectionDescriptor canDesc;
        if (canType == CanConnectionDescriptor.KB_USB) {
	  canDesc = new KBCANUSBConnectionDescriptor();
        } else if (canType == CanConnectionDescriptor.IXXAT) {
          canDesc = new IxxatConnectionDescriptor();
        } else if (canType == CanConnectionDescriptor.VECTOR) {
	  canDesc = new VectorConnectionDescriptor();
        } else {
          canDesc = new SoftingConnectionDescriptor();
        } 
        canDesc.setName(m.get("name"));
        // Missing or unparsable numeric CAN settings become -1 through getInt, while string
        // settings stay null when absent.
        canDesc.setComPort(getInt(m.get("comport"), -1));
        canDesc.setBaudRate(getInt(m.get("baudrate"), -1));
        canDesc.setChannel(getInt(m.get("channel"), -1));
        canDesc.setSerialNum(m.get("serialnum"));
        canDesc.setCanType(canType);
        canDesc.setDriverVersion(m.get("driverversion"));
        connection = new Connection(name, canDesc);
        break;
      case "virtualConnection":
        connection = new Connection(name, new VirtualConnectionDescriptor());
        break;
      default:
        connection = new Connection(name, new DefaultConnectionDescriptor());
        break;
      }
    }
    // Every branch above assigns connection, so the stored id is applied whatever the type.
    connection.setId(xConn.getId());
    return connection;
  }
}
