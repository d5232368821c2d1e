package com.dradara.esra.winst.dlg.xml;

import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.util.InvalidDigestException;
import com.dradara.util.io.ZipKBByteArrayInputStream;
import com.dradara.util.io.ZipKBByteArrayOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Interne Schnittstelle eines Parser für eine XML Konfiguration
 */
public interface IXMLConfigurationHandler
{

    public enum TYPE {
      XMC, XMD, EMC, EMD
    };

    /**
     * Liefert den Dateinamen der gerade geladenen Konfigurationsdatei
     */
    public String getConfigFileName();


    /**
     * Methode, die zusätzliche Eigenschaften des Channels in das Element schreibt.
     */
    public void writeExtraChannelAttributes(Channel channel, Element currentNode);


    /**
     * Methode, die prüft, ob ein Channel für dieses XML gesetzt ist
     */
    public boolean isChannelIncluded(Channel channel);


    /**
     * Methode, die prüft, ob eine Knotennummer erlaubt ist
     */
    public boolean isNodeNumberValid(int node);


    /**
     * Methode, um die Liste der Channels zurückzuliefern
     */
    public LinkedList<Channel> getChannelList();


    /**
     * Liefert eine Map mit den Aliasnamen
     */
    public HashMap getChannelAliasMap();


    /**
     * Methode, um zur Laufzeit eventuelle Sonderlocken bei AliasNames zu berücksichtigen
     */
    public String getAliasName(Channel channel);


    /**
     * Methode, um das DOM-Document zurückzuliefern, das gerade in Bearbeitung ist
     */
    public Document getDocument();

    /**
     * Methode, um die bei Laden aufgebaute MeasurementConfiguration zurückzuliefern
     */
    public MeasurementConfiguration getMeasurementConfiguration();


    /**
     * Methode, um den Dateinamen zurückzuliefern
     */
    public String getSourceFileName();


    /**
     * Methode, um den Dateityp zurückzuliefern
     */
    public IXMLConfigurationHandler.TYPE getFileType();


    /**
     * Methode, um eine Datenquelle zu registrieren.
     */
    public void registerDataSource(String dataSourceName, XmlSerializable someSource);


    /**
     * Methode, um die Registrierung einer Datenquelle aufzuheben.
     */
    public void unregisterDataSource(String dataSourceName);


    /**
     * Methode, um eine XML-Datei einzulesen und als String zurückzuliefern.
     */
    public String readXmlFile(File file) throws FileNotFoundException, IOException;


    /**
     * Methode, um eine XML-Datei einzulesen und als String zurückzuliefern.
     */
    public String readXmlFileDecoded(File file) throws FileNotFoundException, IOException;


    /**
     * Methode, um eine Konfiguration zu laden.
     */
    public MeasurementConfiguration loadMeasurementConfiguration(File file, TYPE fileType, boolean checkVersion)
        throws FileNotFoundException, IOException, AbstractConfigurationException, InvalidDigestException;


    /**
     * Methode, um eine Konfiguration aus einem ZIP-File zu laden.
     *
     * @param nameInZip Name der zu ladenen XML-Datei im ZIP-File
     */
    public MeasurementConfiguration loadMeasurementConfigurationFromZip(ZipKBByteArrayInputStream in,
        TYPE fileType, boolean checkVersion, String nameInZip, boolean decode)
        throws FileNotFoundException, IOException, AbstractConfigurationException, InvalidDigestException;


    /**
     * Methode, um das Root-Element in ein Measurement zu laden.
     */
    public MeasurementConfiguration loadMeasurementConfigurationFromNode(Node measurementRoot,
        TYPE fileType)
        throws FileNotFoundException, IOException, AbstractConfigurationException;


    /**
     * Methode, um ein Element aus einem Measurement zu erzeugen.
     */
    public Element createMeasurementElement(MeasurementConfiguration configuration,
        TYPE fileType) throws FileNotFoundException, IOException;


    /**
     * Methode, um ein Element aus einem Measurement im übergebenen Document zu erzeugen.
     */
    public Element createMeasurementElement(MeasurementConfiguration configuration, String description,
        TYPE fileType, Document xmlDocument) throws FileNotFoundException, IOException;


    /**
     * Methode, um eine Konfiguration in ein Zip zu schreiben
     */
    public void writeMeasurementToZip(MeasurementConfiguration configuration,
        ZipKBByteArrayOutputStream out, String nameInZip, TYPE fileType)
        throws FileNotFoundException, IOException;


    /**
     * Methode, um eine Konfiguration in ein File zu schreiben
     */
    public void writeMeasurementToFile(MeasurementConfiguration configuration,
        File file, String description, TYPE fileType)
        throws FileNotFoundException, IOException;


    /**
     * Methode, um den Pfad auf eine XSD zurückzuliefern
     */
    public String getSchemaLocation();


    /**
     * clear metods clears the object data as cleanly as possible
     */
    public void clear();
}
