/*
 * Describes one imported dbc file: its folder name, dbc name and original size as required
 * attributes, and its message folders as child elements in document order.
 */
package com.dradara.dbc.configurationdata.jaxb.gen.v2.dbc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "dbcMessageFolder"
})
public class XMLV2DbcFolder {

    @XmlElement(required = true)
    protected List<XMLV2DbcMessageFolder> dbcMessageFolder;
    @XmlAttribute(name = "folderName", required = true)
    protected String folderName;
    @XmlAttribute(name = "dbcName", required = true)
    protected String dbcName;
    // Primitive int that stays 0 when unmarshalling leaves it unset.
    @XmlAttribute(name = "originalSize", required = true)
    protected int originalSize;

    // Creates the list on first call, so this never returns null. There is no setter, and callers
    // add message folders to the returned live list.
    public List<XMLV2DbcMessageFolder> getDbcMessageFolder() {
        if (dbcMessageFolder == null) {
            dbcMessageFolder = new ArrayList<XMLV2DbcMessageFolder>();
        }
        return this.dbcMessageFolder;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String value) {
        this.folderName = value;
    }

    public String getDbcName() {
        return dbcName;
    }

    public void setDbcName(String value) {
        this.dbcName = value;
    }

    public int getOriginalSize() {
        return originalSize;
    }

    public void setOriginalSize(int value) {
        this.originalSize = value;
    }

}
