/*
 * Reads and writes a project's custom elements as XML through one shared JAXB handler bound to the
 * com.dradara.data.custom package. Reading parses the file into ProjectElements and passes them to
 * the group builders, the user event parser, or both, depending on the requested content. Writing
 * delegates to ProjectElementsBuilder.
 */
package com.dradara.project;

import com.dradara.data.Project;
import com.dradara.data.XMLHandler.XMLReaderException;
import com.dradara.data.XMLHandler.XMLWriterException;
import com.dradara.data.custom.ProjectElements;
import com.dradara.data.jaxbXMLHandler.CustomJaxbXmlHandler;
import com.dradara.openproject.WarningHandler;
import com.dradara.openproject.projectimporter.CustomGroupBuilder;
import com.dradara.openproject.projectimporter.ProjectElementsBuilder;
import com.dradara.util.io.VirtualFile;

import java.io.BufferedInputStream;
import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * Handler that manages reading and writing custom project elements 
 */
public class CustomProjectElementsHandler {
	private static CustomProjectElementsHandler myObject = null; // Singleton object

	private JAXBContext jcontext;
	private CustomJaxbXmlHandler xmlHandler;
	
	public static enum CONTENT { ALL, IO_PD, EVENT } // possible content to be read
	
	private CustomProjectElementsHandler() {
		// If the JAXB context cannot be built, the error goes to WarningHandler and both fields
		// stay null.
		try {
			jcontext = JAXBContext.newInstance("com.dradara.data.custom");
			xmlHandler = new CustomJaxbXmlHandler(jcontext);
		} catch (JAXBException ex) {
			WarningHandler.get().addMessage(ex);
		}
	}
	
	public static CustomProjectElementsHandler get() {
		if (myObject == null) {
			myObject = new CustomProjectElementsHandler();
		}
		return myObject;
	}
	
	/**
	 * Read custom project elements from file
	 * @throws XMLReaderException
	 */
	public boolean readProjectElements(VirtualFile customFile, Project project, CONTENT content) throws XMLReaderException {
		boolean ret = true;
		ProjectElements elements = xmlHandler.toObj(new BufferedInputStream(customFile.getInputStream()));
		CustomGroupBuilder cgb = new CustomGroupBuilder(elements);
		if (content == CONTENT.ALL || content == CONTENT.IO_PD) {
			// Both builders run even when the first one fails, and either failure makes the result
			// false.
			boolean ioWarning = !cgb.buildIOChannelGroups(project);
			boolean pdWarning = !cgb.buildPDGroups(project);
			if (ioWarning || pdWarning) {
				ret = false;
			}
		}
		if (content == CONTENT.ALL || content == CONTENT.EVENT) {
			// parse is called before ret is tested, so events are still read after an IO or PD
			// failure; for example, ALL with a failed IO build and good events returns false.
			ret = UserEvenCommentParser.parse(project, elements) && ret;
		}
		return ret;
	}

	/**
	 * Write custom project elements to file
	 * @throws XMLWriterException
	 */
	public void writeProjectElements(Project project, File file) throws XMLWriterException {
		new ProjectElementsBuilder(xmlHandler, project, file);
	}
}
