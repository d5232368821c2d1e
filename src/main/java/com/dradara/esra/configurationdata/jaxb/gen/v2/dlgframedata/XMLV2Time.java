/*
 * Maps the time element of a frame info, using only the parser attributes inherited from
 * XMLV2ParserInfo.
 */
package com.dradara.esra.configurationdata.jaxb.gen.v2.dlgframedata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class XMLV2Time extends XMLV2ParserInfo {
}
