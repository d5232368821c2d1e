/*
 * Singleton that reads and writes DLG configurations. Such a file has a dlgConfiguration root with
 * a project STN attribute and one triggerConfiguration child per trigger ID, and each child wraps
 * a measurement configuration that MeasurementConfigurationXmlHandler builds or parses. Every
 * public operation registers a new TriggerDataSourceXml under "dlgDataSource" for the length of
 * the call and unregisters it in a finally block. Measured configurations are loaded and saved
 * through the XML measured-data file handler. Digest checks go through verifyDigest, whose
 * failures are handled more leniently at feature id 4 and above.
 */
package com.dradara.esra.winst.dlg.xml;

import com.dradara.brick.framework.FrameWork;
import com.dradara.data.XMLHandler.KBDOMParser;
import com.dradara.esra.winst.dlg.DataLogBrowserCreateAction;
import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.channelselection.DlgConfiguration;
import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.esra.winst.dlg.filehandler.MeasurementFileHandlerFactory;
import com.dradara.esra.winst.dlg.filehandler.MeasurementFileType;
import com.dradara.util.DigestManager;
import com.dradara.util.InvalidDigestException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.SimpleProgressAdaptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Iterator;

import javax.swing.JOptionPane;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;

/**
 * Handler, um eine Dlg-Konfiguration zu lesen und zu schreiben
 */
public class DlgConfigurationXMLHandler
{
	/**
	 * Selectors for verifyDigest: the first checks the file with DigestManager, the second with
	 * the measured-data file handler.
	 */
	public static final int VERIFY_DLG_DIGEST=1,
		VERIFY_MEASURED_DIGEST=2;

	private static final String DLG_CONFIGURATION_TAG="dlgConfiguration",
							TRIGGER_CONFIGURATION_TAG="triggerConfiguration";

	private static final String PROJECT_STN_NUMBER_ATTR = "projectStnNumber",
								TRIGGER_ID_ATTR="triggerId";

	//Einzige Instanz
	private static DlgConfigurationXMLHandler instance = null;

	private DlgConfigurationXMLHandler(){}

	public static DlgConfigurationXMLHandler getInstance(){
		// Creates the single instance on the first call and returns that same instance afterwards.
		if (instance == null) instance = new DlgConfigurationXMLHandler();
		return instance;
	}

	/**
	 * Methode, um die Konfiguration eines Dlgs zu erhalten
	 */
	public DlgConfiguration loadDlgConfiguration(File file, boolean checkDigest)
		throws FileNotFoundException, IOException, AbstractConfigurationException, InvalidDigestException
	{
		TriggerDataSourceXml triggerSource=new TriggerDataSourceXml();

		// The digest is checked before the content is read; when checkDigest is false, this step
		// is skipped.
		if (checkDigest){
		    // Prüfsummen-Check
		    verifyDigest(file, DlgConfigurationXMLHandler.VERIFY_DLG_DIGEST);
		}

		//Verwendet ein Inputfile ohne die Berücksichtigung des digests
		InputStream in=DigestManager.readDigest(file,false);
		// The data source has to be registered before any measurement configuration is parsed
		// below; the finally block removes it again.
		MeasurementConfigurationXmlHandler.getInstance().registerDataSource("dlgDataSource", triggerSource);

		DlgConfiguration config = null;
		try{
			// Parser erzeugen
			KBDOMParser parser = new KBDOMParser();
			// The schema path comes from the xsd.dir system property (see getSchemaLocation).
			parser.setSchemaLocation(getSchemaLocation());
			// Turns on schema validation, full schema checking, DTD/SAX validation and namespace
			// processing, so documents that do not match the schema fail with a SAXException.
			parser.setFeature( "http://apache.org/xml/features/validation/schema", true );
			parser.setFeature( "http://apache.org/xml/features/validation/schema-full-checking", true );
			parser.setFeature( "http://xml.org/sax/features/validation", true );
			parser.setFeature( "http://xml.org/sax/features/namespaces", true );
			// keine DOCTYPE-Deklarationen (externe Entities) zulassen
			parser.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );

			// Parse document
			parser.parse(new InputSource(in));
			// findChildElement searches the direct children first and then the subtrees. If no
			// dlgConfiguration element exists, rootNode is null, and the NullPointerException on
			// the next line reaches the caller as an IOException through the generic catch.
			Element rootNode=XMLValueParser.findChildElement(parser.getDocument(), DLG_CONFIGURATION_TAG);

			String projectStnNumber = rootNode.getAttribute(PROJECT_STN_NUMBER_ATTR);
			config = new DlgConfiguration(projectStnNumber);

			// Root-Element gefunden => Kinder-Element auslesen
			NodeList list = rootNode.getChildNodes();
			// Only direct children with the triggerConfiguration tag are read; text nodes and
			// other elements are skipped.
			for (int i=0; i<list.getLength(); i++)
			{
				Node node = list.item(i);
				if (node instanceof Element &&
					TRIGGER_CONFIGURATION_TAG.equals(((Element)node).getTagName()))
				{
					int triggerId = XMLValueParser.getInteger(((Element)node).getAttribute(TRIGGER_ID_ATTR));
					// Each nested measurementConfiguration is parsed as an XMC type.
					MeasurementConfiguration mc = MeasurementConfigurationXmlHandler.getInstance().loadMeasurementConfigurationFromNode(
							XMLValueParser.findChildElement(((Element)node), "measurementConfiguration"), IXMLConfigurationHandler.TYPE.XMC);

					// The transmitter receives each configuration in turn, so after the loop it
					// holds the configuration of the last trigger in document order.
					MeasurementTransmitter.getInstance().setConfiguration(mc);

					config.setConfiguration(triggerId, mc);
				}
			}
		}catch(SAXNotRecognizedException e){
			throw new IOException(e.getMessage());
		}catch(SAXException e){
			throw new IOException(e.getMessage());
		}catch(AbstractConfigurationException e){
			// Configuration errors are passed on unchanged. The catch clauses around it turn every
			// other failure into an IOException that keeps only the message.
			throw e;
		}catch(Exception e){
			throw new IOException(e.getMessage());
		}finally{
			// Übertragungsmodus auf DLG setzen
			MeasurementTransmitter.getInstance().setMode(MeasurementTransmitter.MeasurementTransmitterMode.MODE_DLG);
			MeasurementConfigurationXmlHandler.getInstance().unregisterDataSource("dlgDataSource");
			try{
				// Errors while closing the input are ignored so that they do not replace an
				// exception already in flight.
				in.close();
			}catch(IOException e){}
		}
		return config;
	}


	/**
	 * Methode, um eine DlgConfiguration in xml aufzuzeichnen
	 */
	public void saveDlgConfiguration(DlgConfiguration config, File file, String comment)
		throws FileNotFoundException, IOException
	{

		//die DataSource registrieren
		TriggerDataSourceXml triggerSource=new TriggerDataSourceXml();
		MeasurementConfigurationXmlHandler.getInstance().registerDataSource("dlgDataSource", triggerSource);

		try
		{
			//Aufzeichungsobjekt erzeugen
			DocumentImpl activeDocument = new DocumentImpl();
			Element root = activeDocument.createElement(DLG_CONFIGURATION_TAG);
			root.setAttribute(PROJECT_STN_NUMBER_ATTR, config.getProjectStnNumber());

			// The triggerConfiguration elements are written in the order that getTriggerIds
			// returns the IDs.
			Iterator iterator = config.getTriggerIds();
			while (iterator.hasNext())
			{
				Integer triggerId = (Integer) iterator.next();
				Element triggerNode = activeDocument.createElement(TRIGGER_CONFIGURATION_TAG);
				// The literal has the same value as TRIGGER_ID_ATTR, which load reads.
				triggerNode.setAttribute("triggerId", triggerId.toString());

				//Hinzufügen
				Element mc = MeasurementConfigurationXmlHandler.getInstance().createMeasurementElement(
					config.getConfigurationById(triggerId.intValue()), comment, IXMLConfigurationHandler.TYPE.XMC, activeDocument);
				triggerNode.appendChild(mc);
				root.appendChild(triggerNode);
			}

			//Jetzt Serialisieren, in ein temporäres File
			File tempFile = File.createTempFile(
				"ST03A", KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("XMLConfiguration"));
			// The document is first serialized to a temporary file whose suffix comes from the
			// resource bundle.
			FileOutputStream out = new FileOutputStream(tempFile);

			// The output format is UTF-8 with indentation turned on.
			XMLSerializer serializer = new XMLSerializer(
				out, new OutputFormat(activeDocument, "UTF-8", true));
			serializer.asDOMSerializer();
			serializer.serialize(root);
			// The stream is closed before the temporary file is read back below.
			out.close();

			//Rekodieren
			BufferedReader in =
				new BufferedReader(new InputStreamReader(new FileInputStream(tempFile), "UTF-8"));
			// The content is copied line by line into the target. println ends each line with the
			// platform line separator, so the line endings of the final file follow the platform.
			try{
				PrintWriter print=new PrintWriter(file, "UTF-8");
				try{
					String line;
					while (null != (line=in.readLine()))
						print.println(line);
				}finally{
					print.close();
				}
				// PrintWriter does not throw on write errors, so checkError is the only way a
				// failed write turns into an IOException here.
				if (print.checkError())
					throw new IOException("Error writing " + file.getPath());
			}finally{
				// The temporary file is closed and deleted whether or not the copy succeeded. The
				// digest after this block is written only once the target file is complete.
				in.close();
				tempFile.delete();
			}

			//Prüfsumme schreiben
			DigestManager.writeDigest(file);
		}
		finally
		{
			//die Datasource unregistern
			MeasurementConfigurationXmlHandler.getInstance().unregisterDataSource("dlgDataSource");
		}
	}

	/**
	 *	Methode, um eine MessConfig in xml aufzuzeichnen
	*/
	public void saveMeasurementConfiguration(MeasurementConfiguration config, File file, String comment) throws FileNotFoundException, IOException, AbstractConfigurationException
	{
		//die DataSource registrieren
		TriggerDataSourceXml triggerSource=new TriggerDataSourceXml();
		MeasurementConfigurationXmlHandler.getInstance().registerDataSource("dlgDataSource", triggerSource);

		try{
		    // Saving is delegated to the measured-data file handler, with the main frame as parent
		    // and a SimpleProgressAdaptor as progress sink.
		    MeasurementFileHandlerFactory.getInstance().
			    createHandler(MeasurementFileType.XML_MEASURED_DATA).saveConfiguration(config, file, comment, FrameWork.getInstance().getMainFrame(), new SimpleProgressAdaptor());
		}finally{
			//die Datasource unregistern
			MeasurementConfigurationXmlHandler.getInstance().unregisterDataSource("dlgDataSource");
		}
	}


	/**
	 * Methode, um eine gemessene Konfiguration einzulesen
	 */
	public void loadMeasurementConfiguration(File file, String someDescription) throws FileNotFoundException, IOException, AbstractConfigurationException, InvalidDigestException
	{
	    //die DataSource registrieren
	    TriggerDataSourceXml triggerSource=new TriggerDataSourceXml();
	    MeasurementConfigurationXmlHandler.getInstance().registerDataSource("dlgDataSource", triggerSource);

	    try{
		// Prüfsummen-Check
		verifyDigest(file, DlgConfigurationXMLHandler.VERIFY_MEASURED_DIGEST);

		// ab Feature-Id 4 ohne Prüfung des Digests laden
		boolean isCheckDigest=true;
		// At feature id 4 and above, the loader itself skips the digest check; verifyDigest above
		// already handles digest failures leniently at that level.
		if (DataLogBrowserCreateAction.getFeatureId() >= 4L){
			isCheckDigest=false;
		}

		//ESRA laden
		MeasurementFileHandlerFactory.getInstance().createHandler(MeasurementFileType.XML_MEASURED_DATA).loadConfiguration(file, isCheckDigest, someDescription, null);

	    }catch(Throwable t){
		// Every failure, including digest and configuration errors, reaches the caller as an
		// IOException that keeps only the message.
		throw new IOException(t.getMessage());
	    }finally{
		//die Datasource unregistern
		MeasurementTransmitter.getInstance().setMode(MeasurementTransmitter.MeasurementTransmitterMode.MODE_DLG);
		MeasurementConfigurationXmlHandler.getInstance().unregisterDataSource("dlgDataSource");
	    }
	}


	/**
	 * Methode, um den dlgSchema zu erhalten
	 */
	private String getSchemaLocation()
	{
		// The system property xsd.dir must be set; the path is built by plain string
		// concatenation.
		return System.getProperty("xsd.dir") + "/DlgConfiguration.xsd";
	}


	/**
	 * Picks the check by fileType and ignores any other value. Below feature id 4, every failure
	 * reaches the caller: I/O and digest errors unchanged, anything else as an IOException. At 4
	 * or above, I/O errors and other throwables are ignored, and an invalid digest only shows a
	 * warning dialog before loading continues.
	 */
	private void verifyDigest(File someFile, int fileType) throws IOException, InvalidDigestException
	{
	    //Prüfsummen-Check; Fehler werden ab Feature-Id 4 nicht weitergeworfen
	    boolean ok;
	    try{
		if (fileType == VERIFY_DLG_DIGEST){
		    ok = DigestManager.checkDigest(someFile);
		    if (!ok)
			throw new InvalidDigestException(
			    KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Invalid_digest"));
		}else if (fileType == VERIFY_MEASURED_DIGEST){
		    ok = MeasurementFileHandlerFactory.getInstance().createHandler
			(MeasurementFileType.XML_MEASURED_DATA).checkDigest(someFile);
		    if (!ok)
			throw new InvalidDigestException(
			    KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Invalid_digest"));
		}//else do nothing
	    }catch (IOException ioe){
			// At feature id 4 and above, an I/O error during the check is ignored.
			if (DataLogBrowserCreateAction.getFeatureId() >= 4L){
				//=> nicht prüfen
			}else{
				//=> Exception weiterwerfen
				throw ioe;
			}
	    }catch (InvalidDigestException inde){
			// At feature id 4 and above, an invalid digest produces a warning dialog instead of an
			// exception.
			if (DataLogBrowserCreateAction.getFeatureId() >= 4L){
				//=> Warnung anzeigen
				KBJOptionPane.showMessageDialog(
					FrameWork.getInstance().getMainFrame(),
					KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").
					getString("Users_with_lower_access_right_will_not_be_able_to_open_this_file_unless_it_is_saved.\nError:_")
					+ inde.getMessage(),
					KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").
					getString("Warning"),
					JOptionPane.WARNING_MESSAGE);
			}else{
				//=> Exception weiterwerfen
				throw inde;
			}

	    }catch(Throwable t){
			// Any other throwable is ignored at feature id 4 and above; below that it becomes an
			// IOException.
			if (DataLogBrowserCreateAction.getFeatureId() >= 4L){
				//=> Exception essen
			}else{
				//=> Exception weiterwerfen
				throw new IOException(t.getMessage());
			}
	    }
  }
}
