/*
 * DOM-backed builder helper: creates Element nodes wrapped in XMLNode, hands out numeric IDs to
 * objects, maps IDs back to objects and lists element children. setDocument must be called before
 * createNode, which needs the document to create elements. The inherited ID maps stay usable until
 * releaseIDMap is called.
 */
package com.dradara.measurement.handlers.xml;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.connection.IConnection;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XMLBuilderHelper extends AbstractBuilderHelper {

    private Document document;

    public XMLBuilderHelper(int initialId) {
        super(initialId);
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    @Override
    public INode createNode(String name) {
        Element element = document.createElement(name);
        return new XMLNode(element, this);
    }

    @Override
    public void releaseIDMap() {
        // Both maps become null, so any later getID, registerID, registerObject or getObject call
        // throws NullPointerException; release only when building or processing is finished.
        object2Id.clear();
        object2Id = null;
        id2Object.clear();
        id2Object = null;
    }

    @Override
    public IChannel getChannel(Integer id) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ChannelGroup getChannelGroup(Integer id) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IConnection getConnection(Integer id) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public IDataSource getDataSource(Integer id) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getID(Object object) {

        // A known object gets its stored ID back, and a new one takes the counter, which then
        // advances: with initialId 5 the first new object gets 6 and the next gets 7. HashMap keys
        // use equals and hashCode, so equal objects share one ID.
        if (object2Id.get(object) != null) {

            return object2Id.get(object);
        }
        else {
            object2Id.put(object, id);
            return id++;
        }
    }

    @Override
    public void registerID(int id, Object object) {
        // Records the given ID for the object without moving the counter.
        object2Id.put(object, id);
    }

    @Override
    public List<INode> getChildNodes(INode node) {

        // The node must be an XMLNode or the cast throws ClassCastException. Only Element children
        // are kept, so text and comment nodes are dropped; a null element gives an empty list.
        Element element = ((XMLNode) node).getElement();
        List<INode> nodeList = new ArrayList<>();
        if (element != null) {
            for (int i = 0; i < element.getChildNodes().getLength(); i++) {
                if (element.getChildNodes().item(i) instanceof Element) {
                    nodeList.add(new XMLNode((Element) element.getChildNodes().item(i), this));
                }
            }
        }
        return nodeList;
    }

    @Override
    public void registerObject(int id, Object object) {
        id2Object.put(id, object);
    }

    @Override
    public Object getObject(int id) {
        return id2Object.get(id);
    }
}
