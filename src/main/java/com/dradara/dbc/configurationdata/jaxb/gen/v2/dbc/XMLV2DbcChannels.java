/*
 * Wraps the list of channel elements for one message folder.
 */
package com.dradara.dbc.configurationdata.jaxb.gen.v2.dbc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "dbcChannel"
})
public class XMLV2DbcChannels {

    protected List<XMLV2DbcChannel> dbcChannel;

    // Creates the list on first access, so this never returns null. Callers add channels by
    // changing the returned live list.
    public List<XMLV2DbcChannel> getDbcChannel() {
        if (dbcChannel == null) {
            dbcChannel = new ArrayList<XMLV2DbcChannel>();
        }
        return this.dbcChannel;
    }

}
