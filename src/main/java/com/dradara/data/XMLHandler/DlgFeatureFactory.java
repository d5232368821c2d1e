/*
 * Builds a DlgFeature from a "dlgFeature" element. Each "triggerCondition" child becomes a Trigger
 * carrying a sequence number, a read permission, display texts and a configured-log count. Its
 * "loggedChannel" children are parsed into LoggedChannel objects by addChannels. Triggers and
 * channels are added in document order, and a channel that fails to parse is skipped with a
 * printed stack trace.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.BSWConfigFeature;
import com.dradara.data.DlgFeature;
import com.dradara.data.LoggedChannel;
import com.dradara.data.Permission;
import com.dradara.data.Trigger;
import com.dradara.project.ProjectFileManager;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DlgFeatureFactory extends FeatureFactory {

    static final String featureElement = "dlgFeature";

    private static final String triggerElement = "triggerCondition";

    private static final String channelElement = "loggedChannel";

    /**
     * Accepts only a node named "dlgFeature"; any other name raises IllegalArgumentException
     * naming both the expected and the received element. projectFileManager is not used.
     */
    @Override
    public BSWConfigFeature buildFeature(Node node, ProjectFileManager projectFileManager){
        if(node.getNodeName().equals(featureElement)){
            DlgFeature dlg = new DlgFeature();
            NodeList kids = node.getChildNodes();
            // Sequence number handed to each constructed Trigger, starting at 1. Other child nodes
            // between triggers do not advance it, so the third triggerCondition gets 3.
            int counter = 1;
            for(int i = 0; i < kids.getLength(); i++){
                Node trg = kids.item(i);
                if(trg.getNodeName().equals(triggerElement)){
                    try{
                        int id = Integer.parseInt(trg.getAttributes().getNamedItem("id").getNodeValue());
                        // Kept when readPermission is absent or is not valid hexadecimal.
                        long readPermission = 15; // default read permission
                        // explicit read permission, hexadecimal
                        if (trg.getAttributes().getNamedItem("readPermission") != null){
                            try{
                                // Parsed in base 16, so "1F" yields 31; a malformed value is
                                // silently ignored and the default stays.
                                readPermission = Integer.parseInt( trg.getAttributes().getNamedItem("readPermission").getNodeValue(), 16 );
                            } catch (NumberFormatException nfe){};
                        }

                        Trigger trigger = new Trigger(id, counter++, new Permission(readPermission, 12));
                        Node tmp;
                        tmp = trg.getAttributes().getNamedItem("description");
                        // displayName is required; description falls back to an empty string when
                        // absent.
                        trigger.init(trg.getAttributes().getNamedItem("displayName").getNodeValue(),
                                tmp == null?"":tmp.getNodeValue());
                        tmp = trg.getAttributes().getNamedItem("configuredLogs");
                        // -1 marks an absent configuredLogs attribute.
                        trigger.setConfiguredLogs((tmp == null) ? -1 : Integer.valueOf(tmp.getNodeValue()));
                        addChannels(trigger, trg);
                        dlg.add(trigger);
                    }catch(org.w3c.dom.DOMException e){
                        e.printStackTrace();
                    }
                }
            }
            return dlg;
        }else{
            throw new IllegalArgumentException("Feature could not be created because \"" + featureElement +"\" was expected but \"" + node.getNodeName() + "\" was received.");
        }
    }

    /**
     * Adds the logged channels defined under the trigger node to the trigger
     * @param trigger trigger to fill
     * @param trg trigger XML node
     */
    private void addChannels(Trigger trigger, Node trg){
        NodeList kids = trg.getChildNodes();
        for(int i = 0; i < kids.getLength(); i++){
            Node ch = kids.item(i);
            if(ch.getNodeName().equals(channelElement)){
                try{
                    LoggedChannel channel = new LoggedChannel();
                    channel.init(ch.getAttributes().getNamedItem("name").getNodeValue(),
                                 ch.getAttributes().getNamedItem("type").getNodeValue());
                    Node tmp = ch.getAttributes().getNamedItem("factor");
                    // Missing factor and offset default to the identity transformation 1 and 0, so
                    // factor "0.5" with no offset gives (0.5, 0).
                    double factor = (tmp == null)?1:Double.parseDouble(tmp.getNodeValue());
                    tmp = ch.getAttributes().getNamedItem("offset");
                    double offset = (tmp == null)?0:Double.parseDouble(tmp.getNodeValue());
                    channel.setLinearTransformation(factor, offset);
                    tmp = ch.getAttributes().getNamedItem("unit");
                    // The unit is set only when the attribute is present.
                    if(tmp != null)channel.setUnit(tmp.getNodeValue());
                    trigger.add(channel);
                }catch(DOMException e){
                    e.printStackTrace();
                }catch(NumberFormatException e){
                    e.printStackTrace();
                }catch(NullPointerException e){
                    e.printStackTrace();
                }
            }
        }
    }
}
