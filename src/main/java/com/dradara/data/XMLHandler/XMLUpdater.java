/*
 * Patches an existing project DOM tree in place from a Project model, acting as a Visitor whose
 * methods are called as the model accepts it, and then writes the tree out as UTF-8 text. Most
 * visit methods do nothing; the active ones replace catalogInfo and version elements, place
 * hexFile, filterFile and s3bFile elements, set an event priority and set schema attributes on the
 * root. State is shared between visits: visitBSWConfig must find the swConfig element before the
 * application, data set and hcm2 visits use it, and visitApplicationFeature must find the
 * applicationFeature element before visitFilterFile and visitAppFile use it. For XML projects
 * every catalog name given during this updater's life is recorded, so a repeated name gets a
 * numbered suffix. writeXML serializes the tree, rewrites every line to end in CR LF and can put a
 * digest line before the XML.
 */
package com.dradara.data.XMLHandler;

import com.dradara.data.ADIPDFeature;
import com.dradara.data.ApplicationFeature;
import com.dradara.data.ApplicationFile;
import com.dradara.data.BSWConfig;
import com.dradara.data.BackPlane;
import com.dradara.data.BitFieldFormat;
import com.dradara.data.Board;
import com.dradara.data.BoardEventFeature;
import com.dradara.data.BoardSignal;
import com.dradara.data.BoardSignalGroup;
import com.dradara.data.CatalogInfo;
import com.dradara.data.Channel;
import com.dradara.data.ChannelAccess;
import com.dradara.data.Connector;
import com.dradara.data.DlgFeature;
import com.dradara.data.EEPFeature;
import com.dradara.data.EEPUserArea;
import com.dradara.data.EHLEntry;
import com.dradara.data.EHLFeature;
import com.dradara.data.EHLGroup;
import com.dradara.data.Event;
import com.dradara.data.ExpressionFormat;
import com.dradara.data.FMNFeature;
import com.dradara.data.FMNMasterFeature;
import com.dradara.data.FilterFile;
import com.dradara.data.HardwareSegment;
import com.dradara.data.Hcm2Feature;
import com.dradara.data.IOChannel;
import com.dradara.data.IOFeature;
import com.dradara.data.IOSAD01AFeature;
import com.dradara.data.IOSEB03Feature;
import com.dradara.data.IOSMB03AFeature;
import com.dradara.data.IOSMB03BFeature;
import com.dradara.data.InternalBSWError;
import com.dradara.data.InternalBSWErrorFeature;
import com.dradara.data.IpsFeature;
import com.dradara.data.LoggedChannel;
import com.dradara.data.MONPDFeature;
import com.dradara.data.MasterTableTransmission;
import com.dradara.data.MeasData;
import com.dradara.data.NetVar;
import com.dradara.data.NetVarAccess;
import com.dradara.data.Permission;
import com.dradara.data.Pin;
import com.dradara.data.ProcessData;
import com.dradara.data.Project;
import com.dradara.data.Project.ProjectType;
import com.dradara.data.RBCMasterFeature;
import com.dradara.data.RBCSlaveFeature;
import com.dradara.data.RTCConfig;
import com.dradara.data.RTCFeature;
import com.dradara.data.Rack;
import com.dradara.data.Request;
import com.dradara.data.RequestData;
import com.dradara.data.SMProperties;
import com.dradara.data.StateFormat;
import com.dradara.data.Trigger;
import com.dradara.data.Variable;
import com.dradara.data.VariableView;
import com.dradara.data.Version;
import com.dradara.data.Visitor;
import com.dradara.project.IProcessListener;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.MlsString;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;
import com.dradara.util.xml.SchemaHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import com.dradara.util.ILogView;

/**
 * 
 * Class for updating an existing DOM tree with data from a Project tree.
 */
public class XMLUpdater implements Visitor {

    /**
     * Root of the tree being patched; visitBSWConfig searches its direct children and visitProject
     * sets attributes on it.
     */
    private Element projectElement;

    /**
     * Null until visitBSWConfig finds a swConfig with the matching baseNodeNumber;
     * visitApplicationFeature, visitDataSetS3BFFile and visitHcm2Feature read its children without
     * a null check, so a match must come first.
     */
    private Element swConfigElement;

    /**
     * Set by visitApplicationFeature and read without a null check by visitFilterFile and
     * visitAppFile, so those need an earlier application feature visit.
     */
    private Element applicationFeatureElement;

    /**
     * Every new element is created from this document, because DOM only lets a node be inserted
     * into the document that created it.
     */
    private Document doc;

    /**
     * Selects behaviour: XML_PROJECT turns on catalog name deduplication and embedded hex lines,
     * and only the two compact types write filter files.
     */
    private ProjectType projectType;
    
    /**
     * Catalog names already written during this updater's lifetime, filled only for XML_PROJECT;
     * it is never cleared, so a second updateDOMTree on the same instance treats names from the
     * first run as taken.
     */
    private List<String> catalogInfoNames = new ArrayList<String>();

    /**
     * Consulted by visitProject to stamp the current schema version on the root.
     */
    private SchemaHandler schemaHandler = null;
    
    /**
     * Creates a new XMLUpdater for updating the existing DOM tree rooted at the
     * given projectElement.
     * 
     * @param projectElement
     *            root node of the DOM tree
     * @param projectType
     *            Type of the edited project
     * @param schemaHandler
     *            SchemaHandler for reading the current schema version.
     */
    public XMLUpdater(final Element projectElement, final ProjectType projectType, final SchemaHandler schemaHandler) {
        this.projectElement = projectElement;
        this.projectType = projectType;
        // Taken from the root element so new nodes belong to the same document as the tree they
        // are inserted into.
        this.doc = projectElement.getOwnerDocument();
		this.schemaHandler = schemaHandler;
    }

    /**
     * Updates the DOM tree that was given in the constructor of this updater
     * with the new data of the given project.</br> Examples of updating the
     * whole tree or/and altering only a special element are given below:<br>
     * &nbsp;&nbsp;&nbsp;&nbsp;To update the whole tree simply call this method
     * with the topmost Project node.<br>
     * &nbsp;&nbsp;&nbsp;&nbsp;To update only a certain element and all of its
     * sub-elements, you must create an appropriate context object (e.g. a
     * project-element) that contains the element to update. You then must pass
     * the created project-context to this method.
     * 
     * @param project
     *            tree containing the elements that will be updated.
     */
    public void updateDOMTree(final Project project) {
        // Which visit methods run, and in what order, is decided by the project's accept; the
        // shared element fields depend on that order.
        project.accept(this);
    }
   
        
    /**
     * Writes DOM tree that has been updated by previous calls of
     * {@link #updateDOMTree(Project)} to the given output stream.
     * 
     * @param updateOutputStream
     *            the output stream to write to.
     * @param generateDigest
     *            whether a digest line is written before the XML content.
     * @param listener
     *            listener notified about the progress, may be null.
     * 
     * @throws XMLWriterException
     *             if writing the XML stream fails.
     */
	public void writeXML(final OutputStream updateOutputStream, final boolean generateDigest, final IProcessListener listener) throws XMLWriterException {
		// Progress runs from 0 to 100: the first half is spent on the line rewriting pass and the
		// second half on writing to the caller's stream.
		if (listener != null) {
			listener.start();
			listener.setStepCount(100);
		}

		// Two in-memory buffers: out holds the raw serializer output and out2 the same text with
		// every line ended by CR LF.
		KBByteArrayOutputStream out = new KBByteArrayOutputStream();
		KBByteArrayOutputStream out2 = new KBByteArrayOutputStream();
		try {
			// The output format uses UTF-8 with indenting turned on, so the serializer splits the
			// tree into many lines.
			XMLSerializer serializer = new XMLSerializer(out, new OutputFormat(doc, "UTF-8", true));
			serializer.asDOMSerializer();
			serializer.serialize(doc.getDocumentElement());

			// The serialized document is first rewritten line by line into out2, every line ended by
			// CR LF (the terminator DigestVerifier expects after the digest line), so the digest and
			// the final file see identical content.
			BufferedReader in = new BufferedReader(new InputStreamReader(new KBByteArrayInputStream(out.getBuffer()), "UTF-8"));
			PrintWriter print = new PrintWriter(new OutputStreamWriter(out2, "UTF-8"), true);
			String line;

			// Progress compares characters read, without line terminators, against the buffer's
			// byte count, so the ratio can stay below 1; for 1000 bytes and 480 characters read so
			// far the step is round(0.48 * 50) = 24, and Math.min caps it at 50.
			long size = out.getBuffer().getSize();
			long counter = 0;
			// readLine accepts LF, CR or CR LF and strips it, so whatever the serializer wrote is
			// replaced by CR LF.
			while (null != (line = in.readLine())) {
				counter += line.length();
				if (listener != null) {
					listener.setStep((int) Math.min(Math.round((counter / (double) size) * 50), 50));
				}
				print.print(line + "\r\n");
			}

			// PrintWriter does not throw on write failures; checkError flushes and reports them,
			// and the IOException raised here is turned into an XMLWriterException by the catch.
			if (print.checkError()) {
				print.close();
				in.close();
				throw new IOException("Write error");
			}

			print.close();
			in.close();
			
			// The digest line, when requested, is written before the XML so it is the first line
			// of the output. It is computed over out2, which is exactly the byte sequence written
			// after it: every line of out2 already ends with the CR LF written after each line, so
			// reading and printing it again reproduces it byte for byte.
			print = new PrintWriter(new OutputStreamWriter(updateOutputStream, "UTF-8"), true);
			// Closing this writer later also closes updateOutputStream, so the caller's stream is
			// not usable after writeXML returns.
			String digestString;
			//check if digest needs to be computed	
			if (generateDigest) {
				// The digest covers exactly the bytes of out2, which are then copied unchanged to
				// the caller's stream below it.
				digestString = XMLWriter.countDigest(new KBByteArrayInputStream(out2.getBuffer()));
			    print.print(digestString + "\r\n");
			}
			//write string from buffer2 to the file
			in = new BufferedReader(new InputStreamReader(new KBByteArrayInputStream(out2.getBuffer()), "UTF-8"));
			// Second pass: the progress offset of 50 maps this copy onto steps 50 to 100.
			size = out2.getBuffer().getSize();
			counter = 0;
			
			while (null != (line = in.readLine())) {
				print.print(line + "\r\n");
				counter += line.length();
				if (listener != null) {
					listener.setStep(50 + (int) Math.min(Math.round((counter / (double) size) * 50), 50));
				}
			}

			// Same error check as the first pass, now on the caller's stream.
			if (print.checkError()) {
				print.close();
				in.close();
				throw new IOException("Write error");
			}
			
			print.close();
			in.close();
		} catch (IOException e) {
			// Every IOException, including a failed UTF-8 lookup, becomes an XMLWriterException
			// whose message is two localized bundle strings joined together.
			throw new XMLWriterException(KBResourceBundle.getBundle("com/dradara/data/XMLHandler/XMLHandlerResourceBundle").getString(
					"I/O_error_during_writing_XML_file.")
					+ KBResourceBundle.getBundle("com/dradara/data/XMLHandler/XMLHandlerResourceBundle").getString(
							"Please_remove_write_protection_or_save_to_another_path_or_name."));
		} finally {
			// Runs on success and on failure alike, so a listener always ends at step 100 with
			// finish called.
			if (listener != null) {
				listener.setStep(100);
				listener.finish();
			}
			// Failures to close the in-memory buffers are only logged for developers and do not
			// change the result.
			if (out != null) {
				try {
					out.close();
				} catch (IOException ex) {
					LogViewTransmitter.create().println(ILogView.DEVELOPER, "SaveProject",
							"ByteStream 'out' could not be closed");
				}
			}
			if (out2 != null) {
				try {
					out2.close();
				} catch (IOException ex) {
					LogViewTransmitter.create().println(ILogView.DEVELOPER, "SaveProject",
							"ByteStream 'out2' could not be closed");
				}
			}

		}
	}


    /**
     * @see com.dradara.data.Visitor#visitADIPDFeature(com.dradara.data.ADIPDFeature)
     */
    public void visitADIPDFeature(ADIPDFeature adiPDFeat) {}

    /**
     * @see com.dradara.data.Visitor#visitApplicationFeature(com.dradara.data.ApplicationFeature)
     */
    public void visitApplicationFeature(ApplicationFeature appFeat) {
        // Looks in every child named features or featuresMpc for an applicationFeature; the break
        // stops only the inner search, so each matching features node is processed.
        NodeList nodeList = swConfigElement.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node featuresNode = nodeList.item(i);
            if (featuresNode.getNodeName().equals("features") 
            		|| featuresNode.getNodeName().equals("featuresMpc")) {
                NodeList featuresList = featuresNode.getChildNodes();
                for (int j = 0; j < featuresList.getLength(); j++) {
                    Node childNode = featuresList.item(j);
                    if (childNode.getNodeName().equals("applicationFeature")) {
                        // Kept for visitFilterFile and visitAppFile, which insert next to this
                        // element's children.
                        applicationFeatureElement = (Element) childNode;
                        Element catalogInfoElement = doc.createElement("catalogInfo");
                        // In XML projects a name already written is replaced by a unique one, and
                        // the model's CatalogInfo is replaced too, so the model and the tree carry
                        // the same name.
                        String catalogName = appFeat.getCatalogInfo().getOrigName();
                        if (projectType == ProjectType.XML_PROJECT) {
                        	if (catalogInfoNames.contains(catalogName)) {
                        		catalogName = createUniqueCatalogInfoName(catalogName);
        						appFeat.setCatalogInfo(new CatalogInfo(new MlsString(null, catalogName), 
        													   		   new MlsString(null, appFeat.getCatalogInfo().getSTNNumber()),
        													   		   new MlsString(null, appFeat.getCatalogInfo().getDescription())));
        					}
        					catalogInfoNames.add(catalogName);
        				}
        				// Attributes are read back from the catalog info, which may have just been
        				// replaced, so a renamed catalog writes its new name.
        				catalogInfoElement.setAttribute("name", appFeat.getCatalogInfo().getOrigName());
                        catalogInfoElement.setAttribute("stnNumber", appFeat.getCatalogInfo()
                                .getOrigSTNNumber());
                        catalogInfoElement.setAttribute("description", appFeat.getCatalogInfo()
                                .getOrigDescription());
                        Element versionElement = doc.createElement("version");
                        versionElement.setAttribute("number", appFeat.getVersion().getVersionNumber());
                        // The date attribute is optional; a date of the 5th of March 2021 would be
                        // written as 2021-03-05.
                        if (null != appFeat.getVersion().getDate()) {
                            versionElement.setAttribute("date", new SimpleDateFormat("yyyy-MM-dd")
                                    .format(appFeat.getVersion().getDate()));
                        }
                        // getElementsByTagName searches every descendant in document order, so
                        // item(0) is the first catalogInfo anywhere below; replaceChild throws
                        // DOMException unless it is a direct child of applicationFeature.
                        Element oldCatalog = (Element) applicationFeatureElement.getElementsByTagName(
                                "catalogInfo").item(0);
                        Element oldVersion = (Element) applicationFeatureElement.getElementsByTagName(
                                "version").item(0);
                        applicationFeatureElement.replaceChild(catalogInfoElement, oldCatalog);
                        applicationFeatureElement.replaceChild(versionElement, oldVersion);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Splits off a trailing numeric suffix and counts up from it; for "Cat_3" with "Cat" and
     * "Cat_3" taken it tries "Cat", then "Cat_3", and returns "Cat_4".
     */
    private String createUniqueCatalogInfoName(final String origCatalogName) {
        String name = origCatalogName;
        int index = 0, startIndex = 0;
        // Only an underscore after the first character counts; in "A_x" or "Cat_" the suffix does
        // not parse, the name is left whole and counting starts at 0, so "Cat" taken gives
        // "Cat_0".
        if ((index  = name.lastIndexOf("_")) > 0 && index < name.length()) {
        	try {
        		startIndex = Integer.parseInt(name.substring(index + 1, name.length()));
        		name = name.substring(0, index);
        	} catch (NumberFormatException e) {
        		startIndex = 0;
        	}
        }
        String newName = name;
        int i = startIndex;
        // At most 100 candidates are tried; if every one is taken, the last candidate is returned
        // even though it is already in the list.
        while (i < startIndex + 100 && catalogInfoNames.contains(newName)) {
        	newName = name + "_" + i;
        	i++;
		}
        name = newName;
        return name;
	}


	/**
     * @see com.dradara.data.Visitor#visitBSWConfig(com.dradara.data.BSWConfig)
     */
    public void visitBSWConfig(BSWConfig bsw) {
        // Only the first direct swConfig child whose baseNodeNumber equals the model's is used; if
        // none matches, swConfigElement keeps its earlier value.
        NodeList nodeList = projectElement.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node childNode = nodeList.item(i);
            if (childNode.getNodeName().equals("swConfig")) {
                // getAttribute returns an empty string for a missing attribute, so a swConfig
                // without a numeric baseNodeNumber makes parseInt throw NumberFormatException.
                int baseNodeNumber = Integer.parseInt(((Element) childNode).getAttribute("baseNodeNumber"));
                if (bsw.getBaseNodeNumber() == baseNodeNumber) {
                    swConfigElement = (Element) childNode;
                    CatalogInfo ci = bsw.getCatalogInfo();
                    Element catalogInfoElement = doc.createElement("catalogInfo");
                    // Unlike the feature catalogs, this one uses the plain name and stnNumber
                    // getters and is not deduplicated; description is written only when non-empty.
                    catalogInfoElement.setAttribute("name", ci.getName());
                    catalogInfoElement.setAttribute("stnNumber", ci.getSTNNumber());
                    if (ci.getDescription().length() > 0) {
                        catalogInfoElement.setAttribute("description", ci.getDescription());
                    }
                    
                    // The first catalogInfo descendant must be a direct child of swConfig for
                    // replaceChild to succeed.
                    Element oldCatalog = (Element) swConfigElement.getElementsByTagName(
                            "catalogInfo").item(0);
                    swConfigElement.replaceChild(catalogInfoElement, oldCatalog);
                    return;
                }
            }
        }
    }

    /**
     * @see com.dradara.data.Visitor#visitBackPlane(com.dradara.data.BackPlane)
     */
    public void visitBackPlane(BackPlane bp) {}

    /**
     * @see com.dradara.data.Visitor#visitBitFieldFormat(com.dradara.data.BitFieldFormat)
     */
    public void visitBitFieldFormat(BitFieldFormat format) {}

    /**
     * @see com.dradara.data.Visitor#visitBoard(com.dradara.data.Board)
     */
    public void visitBoard(Board b) {}

    /**
     * @see com.dradara.data.Visitor#visitBoardEventFeature(com.dradara.data.BoardEventFeature)
     */
    public void visitBoardEventFeature(BoardEventFeature beFeat) {}

    /**
     * @see com.dradara.data.Visitor#visitBoardSignal(com.dradara.data.BoardSignal)
     */
    public void visitBoardSignal(BoardSignal bs) {}

    /**
     * @see com.dradara.data.Visitor#visitBoardSignalGroup(com.dradara.data.BoardSignalGroup)
     */
    public void visitBoardSignalGroup(BoardSignalGroup bsg) {}

    /**
     * @see com.dradara.data.Visitor#visitCatalogInfo(com.dradara.data.CatalogInfo)
     */
    public void visitCatalogInfo(CatalogInfo ci) {}

    /**
     * @see com.dradara.data.Visitor#visitDataSetCatalogInfo(com.dradara.data.CatalogInfo)
     */
    public void visitDataSetCatalogInfo(CatalogInfo ci) {}

    /**
     * @see com.dradara.data.Visitor#visitInitialFwCatalogInfo(com.dradara.data.CatalogInfo)
     */
    public void visitInitialFwCatalogInfo(CatalogInfo ci) {}

    /**
     * @see com.dradara.data.Visitor#visitChannel(com.dradara.data.Channel)
     */
    public void visitChannel(Channel c) {}

    /**
     * @see com.dradara.data.Visitor#visitChannelAccess(com.dradara.data.ChannelAccess)
     */
    public void visitChannelAccess(ChannelAccess ca) {}

    /**
     * @see com.dradara.data.Visitor#visitConnector(com.dradara.data.Connector)
     */
    public void visitConnector(Connector c) {}

    /**
     * @see com.dradara.data.Visitor#visitDlgFeature(com.dradara.data.DlgFeature)
     */
    public void visitDlgFeature(DlgFeature dlgFeature) {}

    /**
     * @see com.dradara.data.Visitor#visitEEPFeature(com.dradara.data.EEPFeature)
     */
    public void visitEEPFeature(EEPFeature eepFeat) {}

    /**
     * @see com.dradara.data.Visitor#visitEEPUserArea(com.dradara.data.EEPUserArea)
     */
    public void visitEEPUserArea(EEPUserArea area) {}

    /**
     * @see com.dradara.data.Visitor#visitEHLEntry(com.dradara.data.EHLEntry)
     */
    public void visitEHLEntry(EHLEntry entry) {}

    /**
     * @see com.dradara.data.Visitor#visitEHLFeature(com.dradara.data.EHLFeature)
     */
    public void visitEHLFeature(EHLFeature ehlFeat) {}

    /**
     * @see com.dradara.data.Visitor#visitEHLGroup(com.dradara.data.EHLGroup)
     */
    public void visitEHLGroup(EHLGroup group) {}

    /**
     * @see com.dradara.data.Visitor#visitEvent(com.dradara.data.Event)
     */
    public void visitEvent(Event evt) {

        // Unused events are skipped, so their elements keep whatever priority they had.
        if (!(evt.isUsed()))
            return;

        // The model keeps its own reference to the DOM element, so no searching is needed; only
        // the priority attribute is rewritten, as a decimal string.
        Element e = (Element) evt.getXmlElement();

        try {
            e.setAttribute("priority", Integer.toString(evt.getPriority()));
        } catch (DOMException exc) {
            // A DOMException, for example on a read-only node, is printed and ignored, so the
            // remaining visits still run.
            exc.printStackTrace();
        }
    }

    /**
     * @see com.dradara.data.Visitor#visitExpressionFormat(com.dradara.data.ExpressionFormat)
     */
    public void visitExpressionFormat(ExpressionFormat ef) {}

    /**
     * @see com.dradara.data.Visitor#visitFMNMasterFeature(com.dradara.data.FMNMasterFeature)
     */
    public void visitFMNMasterFeature(FMNMasterFeature fmnFeat) {}

    /**
     * @see com.dradara.data.Visitor#visitHardwareSegment(com.dradara.data.HardwareSegment)
     */
    public void visitHardwareSegment(HardwareSegment hs) {}

    /**
     * @see com.dradara.data.Visitor#visitFilterFile(com.dradara.data.FilterFile)
     */
    public void visitFilterFile(FilterFile f) {
        	// Filter files are written only for the two compact project types; all others leave
        	// the tree unchanged.
        	if (projectType != ProjectType.COMPACT_PROJECT && projectType != ProjectType.ENCRYPTED_COMPACT_PROJECT) {
        		return;
        	}
        // A filter is written when it has channels or a file; the new element carries only the
        // filterName attribute.
        if(f.getChannels() != null || f.getFile() != null) {
        		Element filterFileElement = doc.createElement("filterFile");
        		filterFileElement.setAttribute("filterName", f.getFilterName());
        		Element oldFilterFile = null;
        		// Child lists include whitespace text nodes, which is why the anchor searches
        		// below accept only Element nodes.
        		NodeList list = applicationFeatureElement.getChildNodes();
        		for (int i = 0; i < list.getLength(); i++) {
        			if (list.item(i).getNodeName().equals("filterFile")) {
        				oldFilterFile = (Element) list.item(i);
        				break;
        			}
        		}
        		Element afterVersionNode = null;
        		Element afterHexFileNode = null;
        		boolean foundVersionNode = false;
        		boolean foundHexFileNode = false;
        		// Finds the first element after hexFile; when hexFile is the last element, nothing
        		// is found and the version search below is skipped, so the filter is appended.
        		for (int i = 0; i < list.getLength(); i++) {
        			if (list.item(i) instanceof Element) {
        				if (foundHexFileNode && list.item(i) instanceof Element) {
        					afterHexFileNode = (Element) list.item(i);
        					break;
        				} else if (list.item(i).getNodeName().equals("hexFile")) {
        					foundHexFileNode = true;
        				}
        			}
        		}
        		// Only when there is no hexFile at all does placement fall back to the element
        		// after version.
        		if (afterHexFileNode == null && !foundHexFileNode) {
        			for (int i = 0; i < list.getLength(); i++) {
        				if (foundVersionNode && list.item(i) instanceof Element) {
        					afterVersionNode = (Element) list.item(i);
        					break;
        				} else if(list.item(i) instanceof Element && list.item(i).getNodeName().equals("version")) {
        					foundVersionNode = true;
        				}
        			}
        		}
        		// Order of preference: replace an existing filterFile, insert after hexFile,
        		// insert after version, else append; for children version, hexFile, channels the
        		// filter goes before channels.
        		if (oldFilterFile != null) {
        			applicationFeatureElement.replaceChild(filterFileElement, oldFilterFile);
        		} else if (afterHexFileNode != null) {
        			applicationFeatureElement.insertBefore(filterFileElement, afterHexFileNode);
        		} else if (afterVersionNode != null) {
        			applicationFeatureElement.insertBefore(filterFileElement, afterVersionNode);
        		} else {
        			applicationFeatureElement.appendChild(filterFileElement);
        		}
        	}
    }
    
    /**
     * @see com.dradara.data.Visitor#visitAppFile(com.dradara.data.ApplicationFile)
     */
    public void visitAppFile(final ApplicationFile f) {
		// Only a file with content is written; otherwise any existing hexFile is left as it is.
		if(existsAppFile(f)) {
			Element hexFileElement = doc.createElement("hexFile");
			hexFileElement.setAttribute("applicationName", f.getName());
			// The type attribute is optional and is written only when the file has a type with an
			// id.
			if (f.getType() != null && f.getType().getId() != null) {
			    hexFileElement.setAttribute("type", f.getType().getId());
			}
			// Only XML projects embed the hex data, one hexLine element per line in iterator
			// order.
			if (projectType == ProjectType.XML_PROJECT) {
				Iterator it = null;
				try {
					it = f.getAppLines().iterator();
				}
				catch (IOException ex) {
					// If the lines cannot be read, the method returns before touching the tree, so
					// the old hexFile stays.
					LogViewTransmitter.create().println(ILogView.CUSTOMER, "Cannot write hexlines into the project!");
					return;
				}
				while(it.hasNext()){
					Element child = doc.createElement("hexLine");
					// The placeholder text given at creation is overwritten by setData on the next
					// line.
					Text text = doc.createTextNode("text");
					text.setData((String)it.next());
					child.appendChild(text);
					hexFileElement.appendChild(child);
				}
			}
			Element oldHexFile = null;
			Element afterHexFile = null;
			NodeList list = applicationFeatureElement.getChildNodes();
			// Looks for an existing hexFile to replace and, separately, for the first element
			// after version as the insertion point.
			for (int i = 0; i < list.getLength(); i++) {
				if (list.item(i).getNodeName().equals("hexFile")) {
					oldHexFile = (Element) list.item(i);
					break;
				}
			}
			boolean beforeHexFileElement = false;
			for (int i = 0; i < list.getLength(); i++) {
				if (list.item(i) instanceof Element) {
					if (beforeHexFileElement) {
						afterHexFile = (Element) list.item(i);
						break;
					} else if (list.item(i).getNodeName().equals("version")) {
						beforeHexFileElement = true;
					}
				}
			}
			// Preference: replace the existing hexFile, else insert right after version, else
			// append when there is no version or it is the last element.
			if (oldHexFile != null) {
				applicationFeatureElement.replaceChild(hexFileElement, oldHexFile);
			} else if (afterHexFile != null) {
				applicationFeatureElement.insertBefore(hexFileElement, afterHexFile);
			} else {
				applicationFeatureElement.appendChild(hexFileElement);
			}
		}
	}
    
    /**
     * Visits only the first featuresMpc, its first hcm2Feature and that feature's first dataSet;
     * if any is missing the tree is left unchanged.
     */
    public void visitDataSetS3BFFile(ApplicationFile f) {
    	// The element is created in every case, but it receives a fileName and is inserted only
    	// when the file has content.
    	Element s3bFileElement = doc.createElement("s3bFile");
    	if (existsAppFile(f)) {
    		s3bFileElement.setAttribute("fileName", f.getName());
    	}
    	Element olds3bFile = null;
    	NodeList swconfChilds = null;
    	Node datasetNode = null;
    	Node versionNode = null;
    	
    	swconfChilds = swConfigElement.getChildNodes();
    	for (int i = 0; i < swconfChilds.getLength(); i++) {
			if (swconfChilds.item(i).getNodeName().equals("featuresMpc")) {
				Node mpcNode = swconfChilds.item(i);
				NodeList featChilds = mpcNode.getChildNodes();
				for (int j = 0; j < featChilds.getLength(); j++) {
					if (featChilds.item(j).getNodeName().equals("hcm2Feature")) {
						Node hcmNode = featChilds.item(j);
						NodeList hcmChilds = hcmNode.getChildNodes();
						for (int k = 0; k < hcmChilds.getLength(); k++) {
							if (hcmChilds.item(k).getNodeName().equals("dataSet")) {
								datasetNode = hcmChilds.item(k);
								NodeList datasetChilds = datasetNode.getChildNodes();
								for (int l = 0; l < datasetChilds.getLength(); l++) {
									// The search inside dataSet stops at the first s3bFile, so a
									// version appearing after it is not recorded.
									if (datasetChilds.item(l).getNodeName().equals("version")) {
										versionNode = datasetChilds.item(l);
									}
									if (datasetChilds.item(l).getNodeName().equals("s3bFile")) {
										olds3bFile = (Element) datasetChilds.item(l);
										break;
									}
								}
								break;
							}
						}
						break;
					}
				}
				break;
			}
    	}
    	// Three outcomes: no content with an old s3bFile removes it, content with an old one
    	// replaces it, content without one is inserted before version; content with neither an old
    	// s3bFile nor a version changes nothing.
    	if (datasetNode != null) {
    		if (!existsAppFile(f) && olds3bFile != null) {
    			((Element) datasetNode).removeChild(olds3bFile);
    		} else if (existsAppFile(f) && olds3bFile != null) {
    			((Element) datasetNode).replaceChild(s3bFileElement, olds3bFile);
    		} else if (existsAppFile(f) && versionNode != null){
    			((Element) datasetNode).insertBefore(s3bFileElement, versionNode);
    		}
    	}
    }

	/**
	 * A file counts as present only when it is non-null and has content, which is how both s3bFile
	 * and hexFile handling decide.
	 */
	private static boolean existsAppFile(final ApplicationFile f) {
		return f != null && f.getContent() != null;
	}

    /**
     * @see com.dradara.data.Visitor#visitIOChannel(com.dradara.data.IOChannel)
     */
    public void visitIOChannel(IOChannel c) {}

    /**
     * @see com.dradara.data.Visitor#visitIOFeature(com.dradara.data.IOFeature)
     */
    public void visitIOFeature(IOFeature ioFeat) {}

    /**
     * @see com.dradara.data.Visitor#visitIOSAD01Feature(com.dradara.data.IOSAD01AFeature)
     */
    public void visitIOSAD01Feature(IOSAD01AFeature iosFeat) {}

    /**
     * @see com.dradara.data.Visitor#visitIOSEB03Feature(com.dradara.data.IOSEB03Feature)
     */
    public void visitIOSEB03Feature(IOSEB03Feature iosFeat) {}

    /**
     * @see com.dradara.data.Visitor#visitIOSMB03AFeature(com.dradara.data.IOSMB03AFeature)
     */
    public void visitIOSMB03AFeature(IOSMB03AFeature iosFeat) {}

    /**
     * @see com.dradara.data.Visitor#visitIOSMB03BFeature(com.dradara.data.IOSMB03BFeature)
     */
    public void visitIOSMB03BFeature(IOSMB03BFeature iosFeat) {}

    /**
     * @see com.dradara.data.Visitor#visitInternalBSWError(com.dradara.data.InternalBSWError)
     */
    public void visitInternalBSWError(InternalBSWError ie) {}

    /**
     * @see com.dradara.data.Visitor#visitInternalBSWErrorFeature(com.dradara.data.InternalBSWErrorFeature)
     */
    public void visitInternalBSWErrorFeature(InternalBSWErrorFeature ieFeat) {}

    /**
     * @see com.dradara.data.Visitor#visitLoggedChannel(com.dradara.data.LoggedChannel)
     */
    public void visitLoggedChannel(LoggedChannel loggedChannel) {}

    /**
     * @see com.dradara.data.Visitor#visitMONPDFeature(com.dradara.data.MONPDFeature)
     */
    public void visitMONPDFeature(MONPDFeature monFeat) {}

    /**
     * @see com.dradara.data.Visitor#visitMasterTableTransmission(com.dradara.data.MasterTableTransmission)
     */
    public void visitMasterTableTransmission(MasterTableTransmission mtt) {}

    /**
     * @see com.dradara.data.Visitor#visitMeasData(com.dradara.data.MeasData)
     */
    public void visitMeasData(MeasData data) {}

    /**
     * @see com.dradara.data.Visitor#visitNetVar(com.dradara.data.NetVar)
     */
    public void visitNetVar(NetVar nv) {}

    /**
     * @see com.dradara.data.Visitor#visitNetVarAccess(com.dradara.data.NetVarAccess)
     */
    public void visitNetVarAccess(NetVarAccess nva) {}

    /**
     * @see com.dradara.data.Visitor#visitPermission(com.dradara.data.Permission)
     */
    public void visitPermission(Permission perm) {}

    /**
     * @see com.dradara.data.Visitor#visitPin(com.dradara.data.Pin)
     */
    public void visitPin(Pin pin) {}

    /**
     * @see com.dradara.data.Visitor#visitProcessData(com.dradara.data.ProcessData)
     */
    public void visitProcessData(ProcessData pd) {}

    /**
     * @see com.dradara.data.Visitor#visitProject(com.dradara.data.Project)
     */
    public void visitProject(Project p) {
    		// The current schema version comes from the handler; if reading it fails, the failure
    		// is logged as severe and the attribute is left as it was.
    		String schemaVersion = null;
    		try {
				schemaVersion = schemaHandler.getVersion();
			} catch (IOException ex) {
				Logger.getLogger(XMLUpdater.class.getName()).log(Level.SEVERE, null, ex);
			}
			if (schemaVersion != null && projectElement != null)
				projectElement.setAttribute("schemaVersion", schemaVersion);
			// set the original schema version if not set already
		if (p.getOriginalSchemaVersion() == null && projectElement != null && p.getSchemaVersion() != null)
    		projectElement.setAttribute("originalSchemaVersion", p.getSchemaVersion());
	
    	// write the i3huProject attribute if not already an i3hu project and project has i3hu files
		if (!p.isI3huProject() && projectElement != null && p.hasI3hu())
			projectElement.setAttribute("i3huProject", "true");
    }

    /**
     * @see com.dradara.data.Visitor#visitRBCMasterFeature(com.dradara.data.RBCMasterFeature)
     */
    public void visitRBCMasterFeature(RBCMasterFeature rbcmFeat) {}

    /**
     * @see com.dradara.data.Visitor#visitRBCSlaveFeature(com.dradara.data.RBCSlaveFeature)
     */
    public void visitRBCSlaveFeature(RBCSlaveFeature rbcsFeat) {}

    /**
     * @see com.dradara.data.Visitor#visitRTCConfig(com.dradara.data.RTCConfig)
     */
    public void visitRTCConfig(RTCConfig rtc) {}

    /**
     * @see com.dradara.data.Visitor#visitRTCFeature(com.dradara.data.RTCFeature)
     */
    public void visitRTCFeature(RTCFeature rtcFeat) {}

    /**
     * @see com.dradara.data.Visitor#visitRack(com.dradara.data.Rack)
     */
    public void visitRack(Rack r) {}

    /**
     * @see com.dradara.data.Visitor#visitRequest(com.dradara.data.Request)
     */
    public void visitRequest(Request r) {}

    /**
     * @see com.dradara.data.Visitor#visitRequestData(com.dradara.data.RequestData)
     */
    public void visitRequestData(RequestData data) {}

    /**
     * @see com.dradara.data.Visitor#visitStateFormat(com.dradara.data.StateFormat)
     */
    public void visitStateFormat(StateFormat format) {}

    /**
     * @see com.dradara.data.Visitor#visitTrigger(com.dradara.data.Trigger)
     */
    public void visitTrigger(Trigger trigger) {}

    /**
     * @see com.dradara.data.Visitor#visitVariable(com.dradara.data.Variable)
     */
    public void visitVariable(Variable v) {}

    /**
     * @see com.dradara.data.Visitor#visitVariableView(com.dradara.data.VariableView)
     */
    public void visitVariableView(VariableView vv) {}

    /**
     * @see com.dradara.data.Visitor#visitVersion(com.dradara.data.Version)
     */
    public void visitVersion(Version v) {}

    /**
     * @see com.dradara.data.Visitor#visitDataSetVersion(com.dradara.data.Version)
     */
    public void visitDataSetVersion(Version v) {}

    /**
     * @see com.dradara.data.Visitor#visitInitialFwVersion(com.dradara.data.Version)
     */
    public void visitInitialFwVersion(Version v) {}

    /**
     * @see com.dradara.data.Visitor#visitSMproperties(com.dradara.data.SMProperties)
     */
    public void visitSMproperties(SMProperties smProps) {}
	
    /**
     * Like most visit methods here, FMN features leave the tree unchanged.
     */
    public void visitFMNFeature(FMNFeature fmnFeature) {}
	
    /**
     * @see com.dradara.data.Visitor#visitHcm2Feature(com.dradara.data.Hcm2Feature)
     */
    public void visitHcm2Feature(Hcm2Feature hcm2Feat) {
        // Finds each featuresMpc child of swConfig and, in it, the first hcm2Feature; dataSet and
        // initialFirmware are taken from that feature's direct children.
        NodeList nodeList = swConfigElement.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node featuresNode = nodeList.item(i);
            if (featuresNode.getNodeName().equals("featuresMpc")) {
                NodeList featuresList = featuresNode.getChildNodes();
                for (int j = 0; j < featuresList.getLength(); j++) {
                    Node childNode = featuresList.item(j);
                    if (childNode.getNodeName().equals("hcm2Feature")) {
                        Element hcm2FeatureElement = (Element) childNode;

                        Element dataSetElement = null;
                        Element initialFwElement = null;
                        NodeList nl = childNode.getChildNodes();
                        // If several dataSet or initialFirmware children exist, the last of each
                        // is kept.
                        for (int k = 0; k < nl.getLength(); k++) {
                            if (nl.item(k).getNodeName().equals("dataSet")) {
                                dataSetElement = (Element) nl.item(k);
                            } else if (nl.item(k).getNodeName().equals("initialFirmware")) {
                                initialFwElement = (Element) nl.item(k);
                            }
                        }
                        
                        // Without a data set file the first s3bFile in dataSet is removed; a
                        // missing dataSet element makes this throw NullPointerException.
                        if (hcm2Feat.getDataSetFile() == null) {
                        	NodeList datasetChilds = dataSetElement.getChildNodes();
                        	for (int l = 0; l < datasetChilds.getLength(); l++) {
								if (datasetChilds.item(l).getNodeName().equals("s3bFile")) {
									dataSetElement.removeChild((Element) datasetChilds.item(l));
									break;
								}
							}
                        }

                        // Deduplication runs for the data set catalog first, so when both catalogs
                        // are named "HCM" the data set keeps "HCM" and the initial firmware
                        // becomes "HCM_0".
                        Element dataSetCatalogInfoElement = doc.createElement("catalogInfo");
                        String catalogName = hcm2Feat.getDataSetCatalogInfo().getOrigName();
                        if (projectType == ProjectType.XML_PROJECT) {
                        	if (catalogInfoNames.contains(catalogName)) {
                        		catalogName = createUniqueCatalogInfoName(catalogName);
        						hcm2Feat.setDataSetCatalogInfo(new CatalogInfo(new MlsString(null,
        								catalogName), new MlsString(null, hcm2Feat.getDataSetCatalogInfo().getSTNNumber()), new MlsString(null, hcm2Feat
        								.getDataSetCatalogInfo().getDescription())));
        					}
        					catalogInfoNames.add(catalogName);
        				}
                        // Only name and stnNumber are written for both catalogs, with no
                        // description.
                        dataSetCatalogInfoElement.setAttribute("name", hcm2Feat
                                .getDataSetCatalogInfo().getOrigName());
                        dataSetCatalogInfoElement.setAttribute("stnNumber",
                                hcm2Feat.getDataSetCatalogInfo().getOrigSTNNumber());

                        Element initialFwCatalogInfoElement = doc.createElement("catalogInfo");
                        catalogName = hcm2Feat.getInitialFwCatalogInfo().getOrigName();
                        if (projectType == ProjectType.XML_PROJECT) {
                        	if (catalogInfoNames.contains(catalogName)) {
								catalogName = createUniqueCatalogInfoName(catalogName);
                                hcm2Feat.setInitialFwCatalogInfo(new CatalogInfo(new MlsString(null,
                                        catalogName), new MlsString(null, hcm2Feat.getInitialFwCatalogInfo()
                                        .getSTNNumber()), new MlsString(null, hcm2Feat
                                        .getInitialFwCatalogInfo().getDescription())));
                            }
                            catalogInfoNames.add(catalogName);
                        }
                        initialFwCatalogInfoElement.setAttribute("name", hcm2Feat
                                .getInitialFwCatalogInfo().getOrigName());
                        initialFwCatalogInfoElement.setAttribute("stnNumber",
                                hcm2Feat.getInitialFwCatalogInfo().getOrigSTNNumber());

                        // Both version elements get a number and, when a date is set, a yyyy-MM-dd
                        // date.
                        Element dataSetVersionElement = doc.createElement("version");
                        dataSetVersionElement.setAttribute("number", hcm2Feat
                                .getDataSetVersion().getVersionNumber());
                        Date dsDate = hcm2Feat.getDataSetVersion().getDate();
                        if (null != dsDate) {
                            dataSetVersionElement.setAttribute("date", new SimpleDateFormat("yyyy-MM-dd").format(dsDate));
                        }
                        
                        Element initialFwVersionElement = doc.createElement("version");
                        initialFwVersionElement.setAttribute("number", hcm2Feat
                                .getInitialFwVersion().getVersionNumber());
                        Date ifwDate = hcm2Feat.getInitialFwVersion().getDate();
                        if (null != ifwDate) {
                            initialFwVersionElement.setAttribute("date", new SimpleDateFormat("yyyy-MM-dd").format(ifwDate));
                        }

                        // Document order decides the pairing: item(0) must be the dataSet's
                        // catalogInfo and item(1) the initialFirmware's, so dataSet must come
                        // first and no other catalogInfo may appear before them; versions are
                        // matched the same way.
                        Element oldDataSetCatalog = (Element) hcm2FeatureElement
                                .getElementsByTagName("catalogInfo").item(0);
                        Element oldInitialFwCatalog = (Element) hcm2FeatureElement
                                .getElementsByTagName("catalogInfo").item(1);
                        Element oldDataSetVersion = (Element) hcm2FeatureElement
                                .getElementsByTagName("version").item(0);
                        Element oldInitialFwVersion = (Element) hcm2FeatureElement
                                .getElementsByTagName("version").item(1);

                        // Each replaceChild throws DOMException unless the matched old element is
                        // a direct child of the element it is replaced in.
                        dataSetElement.replaceChild(dataSetCatalogInfoElement, oldDataSetCatalog);
                        initialFwElement.replaceChild(initialFwCatalogInfoElement, oldInitialFwCatalog);
                        dataSetElement.replaceChild(dataSetVersionElement, oldDataSetVersion);
                        initialFwElement.replaceChild(initialFwVersionElement, oldInitialFwVersion);
                        break;
                    }
                }
            }
        }

    }

    /**
     * @see com.dradara.data.Visitor#visitIpsFeature(com.dradara.data.IpsFeature)
     */
    public void visitIpsFeature(IpsFeature feature) { }

}
