package com.dradara.esra.winst.dlg.xml;

import com.dradara.crypto.Encryption;
import com.dradara.data.XMLHandler.KBDOMParser;
import com.dradara.esra.winst.ServiceMode;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.channelselection.AliasNameException;
import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.channelselection.ChannelAlias;
import com.dradara.esra.winst.dlg.channelselection.ChannelLeafNode;
import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTreeNode;
import com.dradara.esra.winst.dlg.channelselection.ProjectMismatchException;
import com.dradara.esra.winst.dlg.expression.Expression;
import com.dradara.esra.winst.dlg.expression.ExpressionChannel;
import com.dradara.util.DigestManager;
import com.dradara.util.InvalidDigestException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.io.KBByteArray;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;
import com.dradara.util.io.ZipKBByteArrayInputStream;
import com.dradara.util.io.ZipKBByteArrayOutputStream;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.PushbackInputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

/**
 * Consolidated class that takes care of creating and   parsing the XML configuration.
 * respectively to/from the {@link MeasurementConfiguration} data object.
 * <p/>
 * The XML configuration uses an external storage,  handled by IO operations on the DOM
 * tree. Having XML sources registered, each represents a node in the XML file, all their
 * operations are redirected as IO operations to/from the file.
 * <p/>
 * To add new nodes in the XML file, API consumers have to implement the
 * {@link com.dradara.esra.winst.dlg.xml.XmlSerializable} interface and register them
 * through the
 * {@link MeasurementConfigurationXmlHandler#registerDataSource(String, XmlSerializable) registerSource}
 * method. Several implementations are located in the same package with the XML Handler.
 *
 */
public class MeasurementConfigurationXmlHandler implements IXMLConfigurationHandler {

  //Implements singleton pattern for the class
  private static IXMLConfigurationHandler instance = new MeasurementConfigurationXmlHandler();

  /**
   * This set is used as a list, but the add method is O(n). Therefore, the set is used
   * and converted to a List when the client requests getChannelList.
   */
  protected HashSet<Channel> channels = new HashSet<Channel>();

  //Importer/Exporter handlers, initialized in the constructor
  private HashMap elementHandlers = new HashMap();

  private Document document = null;
  private MeasurementConfiguration configuration;
  private String comment;
  private String configFileName = "";
  private TYPE type;

  protected MeasurementConfigurationXmlHandler() {
    //Instantiate all file handlers. For each handler a key is established and registered.
    registerDataSource("measurementConfiguration", new MeasurementConfigurationXml());
    registerDataSource("channels", new ChannelsXml());
    registerDataSource("dataSources", new DataSourcesXml());
    registerDataSource("displaySettings", new DisplaySettingsXml());
    registerDataSource("channelSelectionSettings", new ChannelSelectionSettingsXml());
    registerDataSource("channelSelectionAdvancedSettings", new AdvancedSettingsXml());
    registerDataSource("expressions", new ExpressionTreeXml());
    registerDataSource("measuredDataInfo", new MeasuredDataXml());
    registerDataSource("services", new ServicesXmlWriter());
    registerDataSource("boards", new BoardsXMLHandler());
  }

  public static IXMLConfigurationHandler getInstance() {
    return instance;
  }

  @Override
  public String getConfigFileName() {
    return configFileName;
  }

  public static void reset() {
    // Replaces the singleton; references obtained earlier keep the old handler and its state.
    instance = new MeasurementConfigurationXmlHandler();
  }

  private static final String SCHEMA_ELEMENT_TAG = "xs:element";

  /**
   * This set is used as a list, but the add method is O(n). Therefore, the set is used
   * and converted to a List when the client requests getChannelList.
   *
   * @param ch        - the output channel to be collected.
   * @param chElement - the DOM element to present the channel in the file.
   */
  @Override
  public void writeExtraChannelAttributes(Channel ch, Element chElement) {
    // Channels are collected here while a configuration is saved; the set is replaced at the start
    // of every load and write.
    if (!channels.contains(ch)) {
      channels.add(ch);
    }
  }

  @Override
  public boolean isChannelIncluded(Channel ch) {
    return channels.contains(ch);
  }

  @Override
  public boolean isNodeNumberValid(int chId) {
    // Linear scan: an id is valid only when it equals hashCode() of a channel collected while
    // saving.
    for (Channel ch : channels) {
      if (ch.hashCode() == chId) {
        return true;
      }
    }
    return false;
  }

  @Override
  public LinkedList<Channel> getChannelList() {
    // Returns a copy; its order follows the HashSet and is not stable between runs.
    LinkedList<Channel> ret = new LinkedList<Channel>();
    ret.addAll(channels);
    return ret;
  }

  /**
   * Returns the map from measured channels to their alias names before conversion.
   *
   * @return HashMap with the channel/old alias pairs.
   */
  @Override
  public HashMap getChannelAliasMap() {
    // The live map, filled while aliases are resolved during a load and emptied by clear().
    return oldAliases;
  }

  /**
   * Returns the alias name of the channel.
   *
   * @param ch @see Channel.
   * @return the alias name.
   */
  @Override
  public String getAliasName(Channel ch) {
    return ch.getAliasName();
  }

  @Override
  public Document getDocument() {
    return document;
  }

  @Override
  public MeasurementConfiguration getMeasurementConfiguration() {
    return configuration;
  }

  @Override
  public String getSourceFileName() {
    return comment;
  }

  @Override
  public TYPE getFileType() {
    return type;
  }

  /**
   * Registers an xml data source. Data sources are identified by their nodes name in the
   * file.
   *
   * @param elementKey target node in the file.
   * @param handler    object to be called for read/write on the target node..
   */
  @Override
  public final void registerDataSource(String elementKey, XmlSerializable handler) {
    // Declared final because the constructor calls it, so a subclass cannot change what happens
    // during construction.
    elementHandlers.put(elementKey, handler);
  }

  /**
   * Unregisters the xml data source, if it can be removed using the given key.
   *
   * @param key data source identification key (usually root element identifier from xml).
   */
  @Override
  public void unregisterDataSource(String key) {
    elementHandlers.remove(key);
  }

  /**
   * Read the MeasurementConfiguration comment from xml.
   *
   * @param stream of the measure file.
   * @throws Exception
   */
  private void parseCommentStream(InputStream stream) throws Exception {
    try {
      KBDOMParser parser = new KBDOMParser();
      parser.setSchemaLocation(getSchemaLocation());
      parser.setFeature("http://apache.org/xml/features/validation/schema", false);
      parser.setFeature("http://apache.org/xml/features/validation/schema-full-checking", false);
      parser.setFeature("http://xml.org/sax/features/validation", false);
      parser.setFeature("http://xml.org/sax/features/namespaces", false);
      parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      parser.parse(new InputSource(stream));
      Element e = XMLValueParser.findChildElement(parser.getDocument(), "measurementConfiguration");
      if (e != null) {
        comment = MeasurementConfigurationXml.buildCommentFromElement(e);
      }
      else {
        comment = "";
      }
    }
    catch (SAXNotRecognizedException ex) {
      throw new IOException(ex.getMessage());
    }
    catch (SAXNotSupportedException ex) {
      throw new IOException(ex.getMessage());
    }
    finally {
      try {
        if (stream != null) {
          // The stream is closed here whether parsing succeeds or fails, so callers must not reuse
          // it.
          stream.close();
        }
      }
      catch (IOException e) {
        //Do nothing
      }
    }
  }

  /**
   * Reads the comment field from the specified measurement file.
   *
   * @param file The measurement configuration file.
   * @return The string containing the comment field.
   */
  @Override
  public String readXmlFile(File file)
          throws FileNotFoundException, IOException {
    InputStream stream = null;
    try {
      stream = DigestManager.readDigest(file, false);
      parseCommentStream(stream);
    }
    catch (Exception e) {
      throw new IOException(e.getMessage());
    }
    // If the file has no measurementConfiguration element, an empty comment is returned.
    return comment;
  }


  @Override
  public String readXmlFileDecoded(File file)
          throws FileNotFoundException, IOException {
    KBByteArrayOutputStream tmp = null;
    try {
      tmp = new KBByteArrayOutputStream();
      Encryption.decrypt(new FileInputStream(file), tmp);
      // The whole file is decrypted into memory before its comment is parsed.
      parseCommentStream(new PushbackInputStream(new KBByteArrayInputStream(tmp.getBuffer())));
    }
    catch (Exception e) {
      throw new IOException(e.getMessage());
    }
    return comment;
  }

  public static String readVersion(File file, TYPE type)
          throws FileNotFoundException, IOException {
    String version = "";
    InputStream stream = null;
    KBByteArrayOutputStream tmp = null;
    try {
      if (type == TYPE.XMC || type == TYPE.XMD) {
        stream = DigestManager.readDigest(file, false);
      }
      else if (type == TYPE.EMC) {
        // The whole file is decrypted into an in-memory buffer, so files longer than
        // Integer.MAX_VALUE bytes are refused.
        if (file.length() > Integer.MAX_VALUE) {
          throw new IOException("File is too big!");
        }
        tmp = new KBByteArrayOutputStream();
        Encryption.decrypt(new FileInputStream(file), tmp);
        stream = new PushbackInputStream(new KBByteArrayInputStream(tmp.getBuffer()));
      }
      KBDOMParser parser = new KBDOMParser();
      parser.setFeature("http://apache.org/xml/features/validation/schema", false);
      parser.setFeature("http://apache.org/xml/features/validation/schema-full-checking", false);
      parser.setFeature("http://xml.org/sax/features/validation", false);
      parser.setFeature("http://xml.org/sax/features/namespaces", false);
      parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      parser.parse(new InputSource(stream));
      Element e = XMLValueParser.findChildElement(parser.getDocument(), "measurementConfiguration");
      if (e != null) {
        // A missing versionInfo attribute gives an empty string; without the root element "" is
        // returned as well.
        version = e.getAttribute("versionInfo");
      }
    }
    catch (SAXNotRecognizedException e) {
      throw new IOException(e.getMessage());
    }
    catch (SAXException e) {
      throw new IOException(e.getMessage());
    }
    catch (Exception e) {
      throw new IOException(e.getMessage());
    }
    finally {
      try {
        if (stream != null) {
          stream.close();
        }
        if (tmp != null) {
          tmp.close();
        }
      }
      catch (IOException e) {//Do nothing
      }
    }
    return version;
  }

  public static String readVersionFromStream(ZipKBByteArrayInputStream stream, TYPE type)
          throws FileNotFoundException, IOException {
    String version = "";
    try {
      if (type == TYPE.XMC || type == TYPE.XMD) {
        stream = DigestManager.removeDigest(stream);
      }
      byte[] data = new byte[4096];
      int readSize = stream.read(data, 0, data.length);
      // Only the first 4096 bytes are searched, so versionInfo must appear within them. An empty
      // stream makes readSize -1, and the resulting exception is reported as an IOException.
      String header = new String(data, 0, readSize);
      int startIndex = header.indexOf("versionInfo=\"");
      int endIndex = header.indexOf("\"", startIndex + "versionInfo=\"".length());
      version = header.substring(startIndex + "versionInfo=\"".length(), endIndex);
    }
    catch (Exception e1) {
      throw new IOException(e1.getMessage());
    }
    finally {
      try {
        if (stream != null) {
          stream.close();
        }
      }
      catch (IOException e) {//Do nothing
      }
    }
    return version;
  }

  /**
   * Reads the measurement configuration from the input file.
   *
   * @param file The measurement configuration file to import data from.
   * @throws com.dradara.esra.winst.dlg.channelselection.ProjectMismatchException if the
   *                                                                                  configuration cannot be opened in the current service mode
   */
  @Override
  public MeasurementConfiguration loadMeasurementConfiguration(File file, TYPE type, boolean checkDigest)
          throws FileNotFoundException, IOException,
          AbstractConfigurationException, InvalidDigestException {

    MeasurementConfiguration config = null;
    InputStream stream = null;
    KBByteArrayOutputStream kBTmp = null;

    try {
      configFileName = file.getName();
      // Only XMC and XMD carry a digest; EMC files are read through decryption instead.
      if (checkDigest && (type == TYPE.XMC || type == TYPE.XMD)) {
        InputStream fileStream = new FileInputStream(file);
        try {
          DigestManager.checkDigest(fileStream);
        }
        finally {
          fileStream.close();
        }
      }

      String s = readVersion(file, type);
      if (s == null) {
        throw new AbstractConfigurationException("Version info cannot be read.");
      }
      else {
        // These older versions are converted by the XSL stylesheet into the current format before
        // parsing; any other version is parsed as it is.
        if ("1.0.01".equals(s) || "1.0".equals(s) || "1.1".equals(s)) {
          InputStream in = new KBByteArrayInputStream(transformFile(file,
                  "MeasurementConfiguration_1.00_1.01.xsl", "MeasurementConfiguration_1.00.xsd"));
          config = parseConfiguration(in, type, file.getPath(), true);
          return config;
        }

        if (type == TYPE.EMC) {
          kBTmp = new KBByteArrayOutputStream();
          Encryption.decrypt(new FileInputStream(file), kBTmp);
          stream = new PushbackInputStream(new KBByteArrayInputStream(kBTmp.getBuffer()));
        }
        else {
          stream = DigestManager.readDigest(file, false);
        }

        config = parseConfiguration(stream, type, file.getPath(), true);
        return config;
      }
    }
    catch (FileNotFoundException e1) {
      throw new AbstractConfigurationException(e1.getMessage());
    }
    catch (IOException e1) {
      throw new AbstractConfigurationException(e1.getMessage());
    }
    finally {
      try {
        if (stream != null) {
          stream.close();
        }
        if (kBTmp != null) {
          kBTmp.close();
        }
      }
      catch (IOException e) {//do nothing
      }
    }
  }

  /**
   * Reads the measurement configuration from the input file.
   *
   * @param in The input stream  configuration file to import data from.
   * @throws com.dradara.esra.winst.dlg.channelselection.ProjectMismatchException if the
   *                                                                                  configuration cannot be opened in the current service mode
   */
  @Override
  public MeasurementConfiguration loadMeasurementConfigurationFromZip(ZipKBByteArrayInputStream in, TYPE type,
                                                                     boolean checkDigest, String configFileName, boolean clear)
          throws FileNotFoundException, IOException,
          AbstractConfigurationException, InvalidDigestException {

    try {
      if (checkDigest && (type == TYPE.XMC || type == TYPE.XMD)) {
        DigestManager.checkDigest(in);
      }
      in.seekToBegin();
      String s = readVersionFromStream(in, type);
      if (s == null) {
        throw new AbstractConfigurationException("Version info cannot be read.");
      }
      else {
        in.seekToBegin();
        this.configFileName = configFileName;
        if (s.equals("1.0.01") || s.equals("1.0") || s.equals("1.1")) {
          KBByteArray tmp = transformStream(in,
                  "MeasurementConfiguration_1.00_1.01.xsl", "MeasurementConfiguration_1.00.xsd");
          ZipKBByteArrayInputStream convertIn = new ZipKBByteArrayInputStream(tmp);
          return parseConfiguration(convertIn, type, configFileName, clear);
        }
        if (type == TYPE.XMC || type == TYPE.XMD) {
          in = DigestManager.removeDigest(in);
        }
        return parseConfiguration(in, type, configFileName, clear);
      }
    }
    catch (FileNotFoundException e1) {
      throw new AbstractConfigurationException(e1.getMessage());
    }
    catch (IOException e1) {
      throw new AbstractConfigurationException(e1.getMessage());
    }
  }

  private MeasurementConfiguration parseConfiguration(InputStream in, TYPE type, String configFileName, boolean clear)
          throws FileNotFoundException, IOException, AbstractConfigurationException {
    // Per-load state is reset so channels and aliases from an earlier load do not carry over.
    this.type = type;
    oldAliases = new HashMap();
    channels = new HashSet<Channel>();
    try {
      KBDOMParser parser = new KBDOMParser();
      parser.setSchemaLocation(getSchemaLocation());
      parser.setFeature("http://apache.org/xml/features/validation/schema", false);
      parser.setFeature("http://apache.org/xml/features/validation/schema-full-checking", false);
      parser.setFeature("http://xml.org/sax/features/validation", false);
      parser.setFeature("http://xml.org/sax/features/namespaces", false);
      parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      parser.parse(new InputSource(in));
      loadMeasurementConfigurationFromNode(parser.getDocument(), type);
    }
    catch (SAXNotRecognizedException e1) {
      throw new IOException(e1.getMessage());
    }
    catch (SAXException e1) {
      throw new IOException(e1.getMessage());
    }
    catch (AbstractConfigurationException e1) {
      throw e1;
    }
    catch (Exception e1) {
      e1.printStackTrace();
      throw new IOException(e1.getMessage());
    }
    finally {
      try {
        if (in != null) {
          in.close();
        }
      }
      catch (IOException e) { //do nothing
      }
    }
    if (configuration != null && configFileName != null) {
      configuration.setConfigFileName(configFileName);
    }
    // A configuration that requires ESRA mode is rejected in any other service mode.
    if (WinstServices.getServiceMode() == ServiceMode.ESRA || !configuration.requiresEsraMode()) {
      // Taken before clear(), which sets the configuration field to null.
      MeasurementConfiguration ret = configuration;
      if (clear) {
        clear();
      }
      return ret;
    }
    else {
      throw new ProjectMismatchException(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("The_configuration_cannot_be_opened_in_DCU_service_mode"),
              ProjectMismatchException.TYPE.DIFFERENT_SERVICE_MODE);
    }
  }

  private KBByteArray transformFile(File file, String stylesheet, String schema)
          throws FileNotFoundException, IOException, AbstractConfigurationException, InvalidDigestException {
    KBByteArrayOutputStream tmpOut = new KBByteArrayOutputStream();
    InputStream in = null;
    try {
      in = DigestManager.readDigest(file, false);
      TransformerFactory factory = TransformerFactory.newInstance();
      // The stylesheet is looked up in the directory given by xsl.dir, joined with a backslash.
      factory.newTransformer(new StreamSource(new FileInputStream(getStyleSheetLocation() + "\\" + stylesheet)))
              .transform(createTransformSource(in), new StreamResult(tmpOut));
    }
    catch (TransformerConfigurationException e1) {
      throw new AbstractConfigurationException("Cannot convert configuration file.");
    }
    catch (TransformerException e1) {
      throw new AbstractConfigurationException("Cannot convert configuration file.");
    }
    finally {
      try {
        if (in != null) {
          in.close();
        }
      }
      catch (IOException e) {
        // Do nothing
      }
    }
    return tmpOut.getBuffer();
  }

  private KBByteArray transformStream(ZipKBByteArrayInputStream in, String stylesheet, String schema)
          throws FileNotFoundException, IOException, AbstractConfigurationException, InvalidDigestException {
    ZipKBByteArrayOutputStream tmpOut = new ZipKBByteArrayOutputStream();
    try {
      in = DigestManager.removeDigest(in);
      TransformerFactory.newInstance().
              newTransformer(new StreamSource(new FileInputStream(getStyleSheetLocation() + "\\" + stylesheet))).
              transform(createTransformSource(in), new StreamResult(tmpOut));
    }
    catch (TransformerConfigurationException e1) {
      throw new AbstractConfigurationException("Cannot convert configuration file.");
    }
    catch (TransformerException e1) {
      throw new AbstractConfigurationException("Cannot convert configuration file.");
    }
    finally {
      try {
        if (in != null) {
          in.close();
        }
      }
      catch (IOException e) { // Do nothing
      }
    }
    tmpOut.close();
    return tmpOut.getBuffer();
  }

  private static SAXSource createTransformSource(InputStream in) throws TransformerConfigurationException {
    try {
      SAXParserFactory spf = SAXParserFactory.newInstance();
      // The reader is namespace aware because the XSL transformation works on namespaced names;
      // external entities and external DTDs are not loaded.
      spf.setNamespaceAware(true);
      XMLReader reader = spf.newSAXParser().getXMLReader();
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      return new SAXSource(reader, new InputSource(in));
    }
    catch (ParserConfigurationException e) {
      throw new TransformerConfigurationException(e);
    }
    catch (SAXException e) {
      throw new TransformerConfigurationException(e);
    }
  }


  @Override
  public MeasurementConfiguration loadMeasurementConfigurationFromNode(Node node, TYPE type)
          throws FileNotFoundException, IOException, AbstractConfigurationException {

    // A fresh configuration exists before any handler loads into it, and alias conflicts are
    // resolved only after all sections are read, so the channel tree and aliases are complete by
    // then.
    configuration = MeasurementConfiguration.newInstance();
    ConfigNodeReader reader = new ConfigNodeReader(node);

    // The root section is read without its children; the other sections are walked in depth.
    // Top-level elements not named here are not visited.
    reader.readChild("measurementConfiguration", false);
    reader.readChild("boards", true);
    reader.readChild("channels", true);
    reader.readChild("services", true);
    reader.readChild("displaySettings", true);
    reader.readChild("channelSelectionSettings", true);
    reader.readChild("channelSelectionAdvancedSettings", true);
    reader.readChild("measuredDataInfo", true);
    resolveAliasConflicts(configuration);
    return configuration;
  }

  private void copyLines(BufferedReader in, PrintWriter print) throws IOException {
    for (String line = in.readLine(); line != null; line = in.readLine()) {
      print.println(line);
    }
    print.close();
  }

  private class ConfigNodeReader {

    private transient Node node;

    public ConfigNodeReader(Node node) {
      this.node = node;
    }

    public void readChild(String childNode, boolean deepRead) throws AbstractConfigurationException {
      readNode(XMLValueParser.findChildElement(node, childNode), deepRead);
    }
  }

  /**
   * Any element whose name is a registered key is loaded by its handler, at whatever depth the
   * walk reaches. With deepRead the children are walked even after a handler loaded the element,
   * so registered elements nested inside are loaded too.
   */
  private void readNode(Node node, boolean deepRead) throws AbstractConfigurationException {
    if (node != null) {
      if (node instanceof Element) {
        XmlSerializable handler = (XmlSerializable) elementHandlers.get(node.getNodeName());
        if (handler != null) {
          handler.load((Element) node);
        }
      }
      if (deepRead) {
        NodeList list = node.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
          readNode(list.item(i), true);
        }
      }
    }
  }

  /**
   * Creates an XML element with all information to be saved in the measurement configuration
   * file.
   *
   * @throws java.io.FileNotFoundException
   * @throws java.io.IOException
   */
  @Override
  public Element createMeasurementElement(MeasurementConfiguration configuration, TYPE type)
          throws FileNotFoundException, IOException {
    return createMeasurementElement(configuration, null, type, new DocumentImpl());
  }

  /**
   * Creates an XML element with all information to be saved in the measurement configuration
   * file.
   *
   * @throws java.io.FileNotFoundException
   * @throws java.io.IOException
   */
  @Override
  public Element createMeasurementElement(MeasurementConfiguration configuration, String comment, TYPE type, Document doc)
          throws FileNotFoundException, IOException {

    this.comment = comment;
    this.type = type;
    Node rootNode = null;

    try {

      this.configuration = configuration;
      // Assigned before the schema walk so getDocument() returns this document while handlers
      // save; the write methods also use it for the serializer's OutputFormat.
      this.document = doc;
      // The comment is set on the configuration being saved.
      this.configuration.setComment(comment);

      DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
      domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      domFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      DocumentBuilder builder = domFactory.newDocumentBuilder();
      org.w3c.dom.Document xmlSchema;
      xmlSchema = builder.parse(new InputSource(new FileInputStream(new File(getSchemaLocation()))));

      Node root = xmlSchema.getDocumentElement();
      if (root != null) {
        NodeList list = root.getChildNodes();
        root = null;
        // Only the first top-level xs:element of the schema becomes the output root; without one,
        // null is returned.
        for (int i = 0; i < list.getLength() && root == null; i++) {
          if (isSchemaElement(list.item(i))) {
            root = list.item(i);
          }
        }
        if (root != null) {
          rootNode = copyNode(root, null);
        }
      }
    }
    catch (ParserConfigurationException e) {
      throw new IOException(e.getMessage());
    }
    catch (SAXNotRecognizedException e) {
      throw new IOException(e.getMessage());
    }
    catch (SAXException e) {
      throw new IOException(e.getMessage());
    }
    return (Element) rootNode;
  }


  /**
   * Writes the measurement configuration to the output stream.
   *
   * @param configuration Configuration to save.
   * @param out           Stream to write the configuration to.
   * @param comment       String with the user comment to be saved in the file.
   */
  @Override
  public void writeMeasurementToZip(MeasurementConfiguration configuration, ZipKBByteArrayOutputStream out, String comment, TYPE type)
          throws FileNotFoundException, IOException {

    this.type = type;
    oldAliases = new HashMap();
    channels = new HashSet<Channel>();
    this.comment = comment;
    Element rootNode = createMeasurementElement(configuration, comment, type, new DocumentImpl());
    ZipKBByteArrayOutputStream usedOS = out;
    // XMC and XMD are serialized into a separate buffer first, because their content is passed
    // through the digest step into out afterwards; other types are serialized straight into out.
    if (type == TYPE.XMC || type == TYPE.XMD) {
      usedOS = new ZipKBByteArrayOutputStream();
    }
    XMLSerializer serializer = new XMLSerializer(usedOS, new OutputFormat(document, "UTF-8", true));
    serializer.asDOMSerializer();
    serializer.serialize(rootNode);
    serializer = null;
    document = null;
    System.gc();
    if (type == TYPE.XMC || type == TYPE.XMD) {
      usedOS.close();
      ZipKBByteArrayOutputStream bOut = new ZipKBByteArrayOutputStream();
      // copyLines writes each line again with println, so line ends become the platform separator
      // before the digest is written.
      copyLines(new BufferedReader(new InputStreamReader(new ZipKBByteArrayInputStream(usedOS.getBuffer()), "UTF-8")),
              new PrintWriter(new BufferedWriter(new OutputStreamWriter(bOut, "UTF-8"))));
      usedOS = null;
      DigestManager.writeDigest(new ZipKBByteArrayInputStream(bOut.getBuffer()),out);
    }
    clear();
  }

  @Override
  public void clear() {
    // comment and type are left unchanged.
    configuration = null;
    channels.clear();
    oldAliases.clear();
    document = null;
  }

  /**
   * Writes the measurement configuration to a file.
   *
   * @param configuration Configuration to save.
   * @param file          File to which the measurement configuration will be saved.
   * @param comment       Comment to write in the file.
   */
  @Override
  public void writeMeasurementToFile(MeasurementConfiguration configuration, File file, String comment, TYPE type)
          throws FileNotFoundException, IOException {

    this.type = type;
    oldAliases = new HashMap();
    channels = new HashSet<Channel>();
    KBByteArrayOutputStream tmpOut = new KBByteArrayOutputStream();
    Element rootNode = createMeasurementElement(configuration, comment, type, new DocumentImpl());
    XMLSerializer serializer = new XMLSerializer(tmpOut, new OutputFormat(document, "UTF-8", true));
    serializer.asDOMSerializer();
    serializer.serialize(rootNode);
    KBByteArrayInputStream tmpIn = new KBByteArrayInputStream(tmpOut.getBuffer());
    switch (type) {
      case XMC:
      case XMD:
        // copyLines closes the writer, so the file is complete before writeDigest reads it.
        copyLines(new BufferedReader(new InputStreamReader(tmpIn, "UTF-8")),
                new PrintWriter(file, "UTF-8"));
        DigestManager.writeDigest(file);
        break;
      case EMC:
        Encryption.encrypt(tmpIn, new FileOutputStream(file), comment, configuration.getName(), configuration.getDescription());
        break;
      // Types other than XMC, XMD and EMC write nothing to the file.
      default:
        break;
    }
    tmpIn.close();
    clear();
    // Set again after clear() so getSourceFileName() returns the comment that was written.
    this.comment = comment;
  }

  /**
   * Mirrors the schema into the output. An xs:element whose name attribute is a registered key
   * becomes the element returned by that handler's save(). An xs:element with no handler, or whose
   * handler returns null, is dropped with its whole subtree. Any other node, such as a type or
   * sequence wrapper, creates nothing itself but hands its children to the nearest created
   * ancestor, so the output nesting follows the xs:element nesting of the schema.
   */
  private Node copyNode(Node node, Node parent) {
    boolean nodeIsElement = isSchemaElement(node);
    Node createdNode = null;

    if (nodeIsElement) {
      XmlSerializable handler = (XmlSerializable) elementHandlers.get(((Element) node).getAttribute("name"));
      if (handler != null) {
        createdNode = handler.save();
      }
    }
    if (!nodeIsElement || createdNode != null) {
      NodeList list = node.getChildNodes();
      for (int i = 0; i < list.getLength(); i++) {
        Object o = list.item(i);
        Node child = copyNode((Node) o, (createdNode == null ? parent : createdNode));
        if (child != null) {
          if (createdNode == null) {
            if (parent != null) {
              parent.appendChild(child);
            }
          }
          else {
            createdNode.appendChild(child);
          }
        }
      }
    }
    return createdNode;
  }

  /**
   * The tag must read "xs:element" (case ignored); a schema written with another namespace prefix
   * yields no elements.
   */
  private boolean isSchemaElement(Object node) {
    if (node instanceof Element && ((Element) node).getTagName() != null &&
            ((Element) node).getTagName().equalsIgnoreCase(SCHEMA_ELEMENT_TAG)) {
      return true;
    }
    return false;
  }

  private String getStyleSheetLocation() {
    return System.getProperty("xsl.dir");
  }

  @Override
  public String getSchemaLocation() {
    // If xsd.dir is not set, the path begins with "null/".
    return System.getProperty("xsd.dir") + "/MeasurementConfiguration_1.02.xsd";
  }

  //******************************************/
  //****** ALIAS CONVERTION FUNCTIONS ********/
  //******************************************/

  /**
   * HashMap for storing the old aliases.
   */
  private HashMap<Channel, String> oldAliases = new HashMap<Channel, String>();

  /**
   * Rename the invalid alias names of the channels. If a Channel has an invalid alias
   * name, a new alias name is created for it and the channel is registered again under
   * the new alias. Occurrences of the old alias names in expression channels are
   * replaced with the new ones.
   *
   * @param config The configuration in which conflicts are to be resolved.
   */
  private void resolveAliasConflicts(MeasurementConfiguration config) {

    if (config != null && config.getTreeModel() != null && config.getChannelAlias() != null) {

      ChannelAlias channelAlias = config.getChannelAlias();
      Enumeration e = ((MeasurementTreeNode) config.getTreeModel().getRoot()).breadthFirstEnumeration();
      HashMap oldToNew = new HashMap();
      String oldAlias = "";

      // Search for old alias names and replace them with new correct ones
      while (e.hasMoreElements()) {
        Object o = e.nextElement();
        if (o instanceof ChannelLeafNode) {
          Channel channel = (Channel) ((ChannelLeafNode) o).getUserObject();
          // Taken before any rename, so oldAliases keeps the alias as it was read from the file.
          oldAlias = channel.getAliasName();
          if (!channelAlias.isValidAlias(channel.getAliasName())) {
            String newAlias = channelAlias.createAliasFromName(channel.getAliasName());
            // Keyed by the invalid old alias; if two channels share one old alias, only the last
            // new alias stays here.
            oldToNew.put(channel.getAliasName(), newAlias);
            // The channel leaves the alias registry while it still has its old alias, and is
            // registered again only after the new alias is set.
            channelAlias.removeChannel(channel);
            channel.setAliasNameRaw(newAlias);
            try {
              channelAlias.registerChannelWithAlias(channel);
            }
            catch (AliasNameException exc) {
              exc.printStackTrace();
            }
            config.getTreeModel().reinsertNode(channel.getContainer());
          }

          // Only measured channels are recorded in oldAliases.
          if (channel.isMeasured()) {
            oldAliases.put(channel, oldAlias);
          }
        }
      }

      //Search and replace occurrences in all expression channels
      e = ((MeasurementTreeNode) config.getTreeModel().getRoot()).breadthFirstEnumeration();
      while (e.hasMoreElements()) {
        Object o = e.nextElement();
        if (o instanceof ChannelLeafNode && ((ChannelLeafNode) o).getUserObject() instanceof ExpressionChannel) {
          ExpressionChannel expChannel = (ExpressionChannel) ((ChannelLeafNode) o).getUserObject();
          String expText = expChannel.getExpression().getExpressionText();
          //find and replace matches in expression which do not need to have identical  case
          for (Iterator keys = oldToNew.keySet().iterator(); keys.hasNext(); ) {
            o = keys.next();
            expText = replace(expText, o.toString(), oldToNew.get(o).toString());
          }
          expChannel.setExpression(new Expression(expText));
        }
      }
    }
  }

  /**
   * Tries to find and replace occurrences of a string with another string in a text.
   *
   * @param text The text in which the string must be replaced.
   * @param from The string to be replaced.
   * @param to   The string with which 'from' must be replaced.
   * @return The new text in which all occurrences have been replaced.
   */
  private String replace(String text, String from, String to) {
    // Matching ignores case, so when from and to differ only in case the text is returned as it
    // stands.
    if (from.equalsIgnoreCase(to)) {
      return text;
    }
    // Only whole identifiers are replaced, ignoring case. A match counts only when the character
    // on each side is neither a letter, a digit nor '_', or is the start or end of the text.
    // Example: replacing "a" with "x" in "a+ab*A" gives "x+ab*x"; "ab" is kept because 'b' follows
    // the match.
    int index = text.toUpperCase(Locale.ENGLISH).indexOf(from.toUpperCase(Locale.ENGLISH));
    int start = 0;
    boolean replace = false;
    String temp = "";
    while (index != -1) {
      replace = false;
      if (index > 0) {
        char c = text.charAt(index - 1);
        if (!Character.isLetterOrDigit(c) && c != '_') {
          replace = true;
        }
      }
      else {
        replace = true;
      }
      start = index;
      // index now points past the match, so a rejected match is skipped by the next search.
      index += from.length();
      if (replace) {
        replace = false;
        if (index < text.length()) {
          char c = text.charAt(index);
          if (!Character.isLetterOrDigit(c) && c != '_') {
            replace = true;
          }
        }
        else {
          replace = true;
        }
        if (replace) {
          int end = start + from.length();
          temp = (start > 0 ? text.substring(0, start) : "") + to;
          text = temp + text.substring(end);
          // The search resumes after the inserted text, so a replacement that itself contains from
          // is not matched again and the loop ends.
          index = temp.length();
        }
      }
      index = text.toUpperCase(Locale.ENGLISH).indexOf(from.toUpperCase(Locale.ENGLISH), index);
    }
    return text;
  }
}
