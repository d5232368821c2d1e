package com.dradara.esra.winst.dlg.xml;

import java.awt.Color;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Klasse, die XML-Strings parsed
 */
public class XMLValueParser{

  /**
	 * Methode, um ein Element mit dem gesuchten Namen unterhalb eines Knotens zu finden
	 *
	 * @param root Knoten, unter dem gesucht wird
	 * @param elementKey gesuchter Elementname
	 *
	 * @return  Das gefundene Element oder null
	 */
	public static Element findChildElement(Node root, String elementKey)
	{
		Element result=null;

		// Ungültiger Knoten ( nicht parsebar )
		if ((root == null) || (elementKey == null) || (elementKey.length() <= 0))
			return result;

		// durch die ChildNodes parsen
		NodeList list=root.getChildNodes();
		for (int i=0; i<list.getLength() && result==null; i++)
		{
			Node node=list.item(i);
			if (node instanceof Element && elementKey.compareTo(node.getNodeName())==0)
				result=(Element)node;
		}

		// Nicht gefunden => Childs durchsuchen
		if (result == null)
		{
			for (int i=0; i<list.getLength() && result==null; i++)
			{
				Node node=list.item(i);
				if (node.hasChildNodes())
					result=findChildElement(node, elementKey);
			}

		}

		return result;
	}

 /**
	* Konvertiert einen String in einen boolean
	*/
 public static boolean getBoolean(String booleanString){
	return Boolean.valueOf(booleanString).booleanValue();
 }

 /**
	* Konvertiert einen String in einen Color
	*/
 public static Color getColor(String colorString){
	return Color.decode(colorString);
 }

 /**
	* Konvertiert einen String in einen Integer
	*/
 public static Integer getInteger(String integerString){
		Integer result = null;
		try{
			result = Integer.valueOf(integerString);
		}catch(NumberFormatException e){
			 //nothing to do
		}
	return result;
 }

 /**
	* Konvertiert einen String in einen Double
	*/
 public static Double getDouble(String doubleString){
		Double result = null;
		try{
			result = Double.valueOf(doubleString);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
	return result;
 }

 /**
	* Konvertiert einen String in ein Long
	*/
 public static Long getLong(String longString){
		Long result=null;
		try{
			result = Long.valueOf(longString);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
	return result;
 }

 /**
	*	Konvertiert einen String in einen Short
	*/
 public static Short getShort(String shortString){
		Short result=null;
		try{
			result = Short.valueOf(shortString);
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
	return result;
 }
}
