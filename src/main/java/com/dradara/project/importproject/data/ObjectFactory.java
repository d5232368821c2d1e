package com.dradara.project.importproject.data;

import com.dradara.data.ApplicationFile;
import com.dradara.data.S3bAppFile;
import com.dradara.project.exception.ProjectException;

import java.io.File;
import java.io.IOException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.SchemaOutputResolver;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the package. An ObjectFactory allows you to
 * programatically construct new instances of the Java representation for XML
 * content. The Java representation of XML content can consist of schema derived
 * interfaces and classes representing the binding of schema type definitions,
 * element declarations and model groups. Factory methods for each of these are
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ApplicationWithInfo object. This constructor can be used to
	 * represent an anonymous complex type definition.
	 * 
	 */
	public static ApplicationWithInfo createApplicationWithInfo(ApplicationFile value) throws IOException, ProjectException {
		// The constructor reads the application file and its info, so IO and project errors
		// surface here.
		return new ApplicationWithInfo(value);
	}

	/**
	 * Create a new ApplicationWithoutInfo object. This constructor can be used
	 * to represent an anonymous complex type definition.
	 * @param value 
	 * 
	 * @throws ProjectException
	 * @throws IOException
	 * 
	 */
	static ApplicationWithoutInfo createApplicationWithoutInfo(S3bAppFile value) throws IOException, ProjectException {
		// Package-private and limited to S3bAppFile; BCL15A files are wrapped directly by
		// Application.setApplicationFile.
		return new ApplicationWithoutInfo(value);
	}

	/**
	 * Create a new SimpleFilterFile object. This constructor can be used to
	 * represent an anonymous complex type definition.
	 * 
	 */
	public static SimpleFilterFile createSimpleFilterFile(com.dradara.data.FilterFile value) {
		return new SimpleFilterFile(value);
	}

	/**
	 * Create a new ApplicationWithoutInfo object. This constructor can be used
	 * to represent an anonymous complex type definition.
	 * 
	 */
	public static ApplicationWithoutInfo createApplicationWithoutInfo() {
		// All attributes stay null, and getAppFile needs at least applicationFilePath before it
		// can build the file.
		return new ApplicationWithoutInfo();
	}

	/**
	 * Create a new Application object. This constructor can be used to
	 * represent an anonymous complex type definition.
	 * 
	 */
	public static Application createApplication() {
		return new Application();
	}

	/**
	 * Create a new ApplicationWithInfo object. This constructor can be used to
	 * represent an anonymous complex type definition.
	 * 
	 */
	public static ApplicationWithInfo createApplicationWithInfo() {
		// applicationFilePath stays null and must be set before getAppFile is called.
		return new ApplicationWithInfo();
	}

	/**
	 * Create a new PRZ object. This constructor can be used to represent an
	 * anonymous complex type definition.
	 * 
	 */
	public static PRZ createPRZ() {
		return new PRZ();
	}

	/**
	 * Create a new BSWConfigImportDescriptor object. This constructor can be
	 * used to represent an anonymous complex type definition.
	 * 
	 */
	public static BSWConfigImportDescriptor createBSWConfigImportDescriptor() {
		return new BSWConfigImportDescriptor();
	}

	/**
	 * Create a new SimpleFilterFile object. This constructor can be used to
	 * represent an anonymous complex type definition.
	 * 
	 */
	public static SimpleFilterFile createSimpleFilterFile() {
		return new SimpleFilterFile();
	}

	/**
	 * Create a new FilterFile object. This constructor can be used to represent
	 * an anonymous complex type definition.
	 * 
	 */
	public static FilterFile createFilterFile() {
		return new FilterFile();
	}

	/**
	 * Create a new MPZ object. This constructor can be used to represent an
	 * anonymous complex type definition.
	 * 
	 */
	public static MPZ createMPZ() {
		return new MPZ();
	}

	/**
	 * Create a new Project object. This constructor can be used to represent an
	 * anonymous complex type definition.
	 * 
	 */
	public static Project createProject() {
		return new Project();
	}

	/**
	 * Create a new Makeprzconfig object. This constructor can be used to
	 * represent an anonymous complex type definition.
	 * 
	 */
	public static Makeprzconfig createMakeprzconfig() {
		return new Makeprzconfig();
	}

	/**
	 * Create an instance of {@link AdditionalFile }
	 * 
	 */
	public AdditionalFile createProjectAdditionalFile() {
		// These are instance methods, unlike the static ones above, so a factory object is needed
		// to call them.
		return new AdditionalFile();
	}

	/**
	 * Create an instance of {@link ConfigurationFile }
	 * 
	 */
	public ConfigurationFile createProjectConfigurationFile() {
		return new ConfigurationFile();
	}

	/**
	 * Generates the XML schema for the Makeprzconfig model and writes it to a fixed local file.
	 */
	public static void main(String[] args) throws IOException, JAXBException {
		JAXBContext jaxbContext = JAXBContext.newInstance(Makeprzconfig.class);
		jaxbContext.generateSchema(new SchemaOutputResolver() {

			@Override
			public Result createOutput(String namespaceURI, String suggestedFileName) throws IOException {
				
				// Every output the generator asks for goes to this one path, so several namespaces
				// would overwrite one another.
				File file = new File("c:\\Users\\developer\\Documents\\DSW\\MakePRZ\\V1\\src-xsd\\makeprzconfig.xsd");
				StreamResult result = new StreamResult(file);
				// JAXB requires the returned Result to carry a system ID.
				result.setSystemId(file.toURI().toURL().toString());
				return result;
			}
		});
	}

}
