package com.dradara.data.XMLHandler;

import com.dradara.data.Project;
import com.dradara.project.ProjectFileManager;
import com.dradara.util.LogViewTransmitter;

import java.io.InputStream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import com.dradara.util.ILogView;



/**
 * EsraXMLProjectReader is a class that is allowed to read a complete ESRA.xml
 * file.
 * The reader uses the XMLReader as a extern class and factories that
 * can create Objects out of XML-Document parts.
 * The document reader is an IXMLDocumentHandler like a user who can
 * get the constructed document.
 */
public class EsraXMLProjectReader implements IXMLDocumentHandler
{ 
	/**
	 * Values for the checkXML parameter of readXML.
	 */
	public static boolean CHECK_XML = true;
	public static boolean DONT_CHECK_XML = false;
		
	private XMLReader xmlReader=null;
	private Project project=null;
	private ProjectFileManager projectFileManager;
	
	public EsraXMLProjectReader(ProjectFileManager pmf)
	{ 
		// The reader is given this object as its document handler. The project returned by readXML
		// is the one built in useDocument.
		this.xmlReader = new XMLReader(this);
		this.projectFileManager = pmf;
	}
	
	/**
	 * The user goes into XMLAssistant. It has to be set before any readXML, because
	 * initXMLAssistant calls methods on the user object.
	 */
	public void setUser(IUseXMLHandler user)
	{
		XMLAssistant.create();
		XMLAssistant.setUserObject(user);
	}
	
	public void initXMLAssistant()
	{
		// Announces 11 progress steps. start() and next() then mark the first step, and
		// useDocument advances one more.
		int nrOfSteps = 11;
		
		XMLAssistant.create();
		XMLAssistant.getUserObject().setNumberOfSteps(nrOfSteps);
		XMLAssistant.create();
		XMLAssistant.getUserObject().start();
		XMLAssistant.create();
		XMLAssistant.getUserObject().next();
	}
	
	public void finishXMLAssistant()
	{
		XMLAssistant.create();
		XMLAssistant.getUserObject().finish();
	}
	
	/**
	 * This method calls the ProjectFactory with the Document-Node of the
	 * document that was read by xmlReader.
	 * The ProjectFactory build the project that should be read.
	 */
	public void useDocument(Node documentNode) throws ProjectExcetion
	{
		XMLAssistant.create();
		XMLAssistant.getUserObject().next();
		ProjectFactory pf= new ProjectFactory();
		project=pf.buildProject(documentNode,this.projectFileManager);
		// determine the XML-tree from the document Node and save in project
		Node nn = this.xmlReader.getFirstElement();
		if(nn != null && nn instanceof Element)
			project.setProjectElement((Element) nn);
		else
		{		
			if(nn != null) // show node name with level 2
				LogViewTransmitter.create().println(ILogView.PROGRAMMER,"Node name=" + nn.getNodeName());
			project.setProjectElement(null);
		}
	}
	
	/**
	 * This method is used to read a text document and transform it to an xml-
	 * document.
	 * 
	 * @param xmlInput	Inputstream for standard xml document.
	 * @param featureInput Feature stream
	 * @param checkXML	true means the XML input should be validated with DTD.
	 * @param requireDigest
	 * @return The Project Object read fron document
	 * @throws XMLReaderException	If the Document is not a valid XML-Document or
	 * 				don't match its DTD.
	 * @throws ProjectExcetion		If the XML-Document is ok, but can't be 
	 * 				transformed into a Project Object.
	 */
	public Project readXML(InputStream xmlInput, InputStream featureInput, boolean checkXML, boolean requireDigest) throws XMLReaderException, ProjectExcetion
	{
		// finishXMLAssistant runs in finally, so progress is closed even when reading throws.
		initXMLAssistant();
		try {
			this.xmlReader.readXML(xmlInput, featureInput, checkXML, requireDigest);
		} finally {
			finishXMLAssistant();
		}
		return this.project;
	}
	public Project readXML(String xmlInput, boolean checkXML, boolean requireDigest) throws XMLReaderException, ProjectExcetion
	{
		initXMLAssistant();
		try {
			this.xmlReader.readXML(xmlInput, checkXML, requireDigest);
		} finally {
			finishXMLAssistant();
		}
		return this.project;
	}
	public Project readXML(String xmlInput, boolean checkXML) throws XMLReaderException, ProjectExcetion
	{
		initXMLAssistant();
		try {
			// This overload always requires the digest.
			this.xmlReader.readXML(xmlInput, checkXML, true);
		} finally {
			finishXMLAssistant();
		}
		return this.project;
	}
	public Project readXML(InputStream xmlInput, InputStream featureInput, boolean checkXML) throws XMLReaderException, ProjectExcetion
	{
		initXMLAssistant();
		try {
			this.xmlReader.readXML(xmlInput, featureInput, checkXML, true);
		} finally {
			finishXMLAssistant();
		}
		return this.project;
	}

	/**
	 * This method is used to read a text document and transform it to an xml-
	 * document. A validation is done against DTD.
	 * 
	 * @param xmlInput XML input
	 * @return The Project Object read fron document
	 * @throws XMLReaderException	If the Document is not a valid XML-Document or
	 * 				don't match its DTD.
	 * @throws ProjectExcetion		If the XML-Document is ok, but can't be 
	 * 				transformed into a Project Object.
	 */
	public Project readXML(String xmlInput) throws XMLReaderException, ProjectExcetion
	{
		initXMLAssistant();
		try {
			// Always validates against the DTD and requires the digest.
			this.xmlReader.readXML(xmlInput, true, true);
		} finally {
			finishXMLAssistant();
		}
		return this.project;
	}
	/**
	 * This method is used to read a text document and transform it to an xml-
	 * document.
	 * 
	 * @param xmlInput XML Inputstream
	 * @return The Project Object read from document
	 * @throws XMLReaderException	If the Document is not a valid XML-Document or
	 * 				don't match its DTD.
	 * @throws ProjectExcetion		If the XML-Document is ok, but can't be 
	 * 				transformed into a Project Object.
	 */
	public Project readXML(InputStream xmlInput, InputStream featureInput) throws XMLReaderException, ProjectExcetion
	{
		initXMLAssistant();
		try {
			// Always validates against the DTD and requires the digest.
			this.xmlReader.readXML(xmlInput, featureInput, true, true);
		} finally {
			finishXMLAssistant();
		}
		return this.project;
	}		
}
