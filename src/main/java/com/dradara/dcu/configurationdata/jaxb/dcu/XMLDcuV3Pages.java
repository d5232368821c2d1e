/*
 * JAXB wrapper listing the dcuV3Page elements.
 */
package com.dradara.dcu.configurationdata.jaxb.dcu;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "dcuV3Page"
})
public class XMLDcuV3Pages {

    protected List<XMLDcuV3Page> dcuV3Page;

    public List<XMLDcuV3Page> getDcuV3Page() {
        // Created on first access, so callers always get a live, non-null list to fill; there is
        // no setter.
        if (dcuV3Page == null) {
            dcuV3Page = new ArrayList<>();
        }
        return this.dcuV3Page;
    }

}
