/*
 * Declares the services a builder uses while turning configuration data into nodes and back:
 * creating nodes by tag name, giving objects numeric IDs, mapping IDs back to objects, typed
 * lookups by ID and listing a node's children. releaseIDMap drops the ID bookkeeping once it is no
 * longer needed.
 */
package com.dradara.measurement.handlers.xml;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.connection.IConnection;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

import java.util.List;

/**
 * Interface that defines functions used by the build method to access
 * a existing {@link com.dradara.measurement.configurationdata.MeasurementConfigurationData}
 */
public interface IBuilderHelper {

    public INode createNode(String tagName);

    public int getID(Object object);

    public void registerID(int id, Object object);

    public void registerObject(int id, Object object);

    public Object getObject(int id);

    public void releaseIDMap();

    public IChannel getChannel(Integer id);

    public ChannelGroup getChannelGroup(Integer id);

    public IConnection getConnection(Integer id);

    public IDataSource getDataSource(Integer id);

    public List<INode> getChildNodes(INode node);
}
