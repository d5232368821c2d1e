/*
 * Root element dbcDataSource of the document, holding one required dbc folder plus optional folder
 * and data source IDs as attributes. Reading descends from here through the folder into its
 * message folders and their channels.
 */
package com.dradara.dbc.configurationdata.jaxb.gen.v2.dbc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "dbcFolder"
})
@XmlRootElement(name = "dbcDataSource")
public class XMLV2DbcDataSource {

    // Required in the schema, yet the getter returns null until a folder is set or unmarshalled.
    @XmlElement(required = true)
    protected XMLV2DbcFolder dbcFolder;
    // Integer wrappers leave both IDs null when the attributes are absent.
    @XmlAttribute(name = "folderId")
    protected Integer folderId;
    @XmlAttribute(name = "id")
    protected Integer id;

    public XMLV2DbcFolder getDbcFolder() {
        return dbcFolder;
    }

    public void setDbcFolder(XMLV2DbcFolder value) {
        this.dbcFolder = value;
    }

    public Integer getFolderId() {
        return folderId;
    }

    public void setFolderId(Integer value) {
        this.folderId = value;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }

}
