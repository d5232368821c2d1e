package com.dradara.measurement.handlers.xml.jaxb.v2;

import com.dradara.measurement.configurationdata.jaxb.gen.v2.ObjectFactory;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2PrintingAttribute;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2PrintingUserProperties;
import com.dradara.measurement.handlers.chart.pdf.PrintingUserProperties;

/**
 * This is a builder that copies printing user properties into their XML structure and vice versa.
 * See also those classes:
 * 		PrintingUserProperties
 */
public class XMLV2PrintingUserPropertiesBuilder {
    
    /**
     * Build a Java class version of the printing user properties XML.
     * 
     * @param pup   the PrintingUserProperties
     * @return      XMLV2PrintingUserProperties
     */
	public XMLV2PrintingUserProperties build(PrintingUserProperties pup, ObjectFactory factory){

        // Builds one attribute per property key, carrying the key, description and value.
        XMLV2PrintingUserProperties printingUserProperties = factory.createXMLV2PrintingUserProperties();
		
        //set data
        for(String key : pup.getProperties().keySet()){
        	XMLV2PrintingAttribute attribute = factory.createXMLV2PrintingAttribute();
        	attribute.setKey(key);        
        	// Every map value must be a PrintingProperty, or this cast throws ClassCastException.
        	PrintingUserProperties.PrintingProperty printingProperty = pup.getProperties().get(key);        	
        	attribute.setDescription(printingProperty.getDescription());
        	attribute.setValue(printingProperty.getValue());
        	
        	printingUserProperties.getPrintingAttribute().add(attribute);
        }
        
        return printingUserProperties;
	}
	
	/**
	 * Process a JAXB data structure of the printing user properties into a PrintingUserProperties.
	 * 
	 * @param xmlPrintingProperties
	 * @return				  PrintingUserProperties
	 */
	public PrintingUserProperties process(XMLV2PrintingUserProperties xmlPrintingProperties){
       
        PrintingUserProperties pup = new PrintingUserProperties();
        
        
        for (XMLV2PrintingAttribute attribute : xmlPrintingProperties.getPrintingAttribute()){
        	// A key already known keeps its description and takes only the stored value. An
        	// unknown key is added with both value and description. If a key is repeated in the
        	// XML, the last value wins.
        	PrintingUserProperties.PrintingProperty pp = pup.findByKey(attribute.getKey());
        	if (pp == null){
        		pup.addProperty(attribute.getKey(), attribute.getValue(), attribute.getDescription());
        	}else{
        		pp.setValue(attribute.getValue());
        	}
        }
        
        
        // If at least one item is loaded in initialized
        if (!xmlPrintingProperties.getPrintingAttribute().isEmpty() ){
        	// Marked initialized only when the XML held at least one attribute. An empty list
        	// leaves the default state.
        	pup.setInitialized(true);
        }
        
        return pup;
	}
}
