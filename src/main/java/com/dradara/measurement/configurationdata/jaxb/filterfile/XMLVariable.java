/*
 * Anonymous-type element class that inherits every attribute from XMLSimpleVariable and adds none
 * of its own.
 */
package com.dradara.measurement.configurationdata.jaxb.filterfile;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLVariable extends XMLSimpleVariable {

}
