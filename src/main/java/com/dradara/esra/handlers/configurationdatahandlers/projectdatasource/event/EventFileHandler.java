/*
 * Persists and restores the event channel configuration of a project data source as an encrypted
 * XML file. Writing marshals an XMLEventFile into memory with JAXB, encrypts it into the
 * data-source folder, and records the file and a loaded flag on the ProjectDataSource. Reading
 * decrypts that recorded file, unmarshals it and rebuilds EventChannel lists on the boards the
 * data source already holds, matched by node number. Those event boards must therefore be present
 * on the data source before read is called.
 */
package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.event;

import com.dradara.crypto.Encryption;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.EventChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.event.XMLBoard;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.event.XMLEvent;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.event.XMLEventFile;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class EventFileHandler{

    /**
     * Name of the event file created in the data-source folder; write uses it and getFileName
     * returns it.
     */
    private String fileName = "eventFile.evf";
    private static final String EVENT_FILE = "eventFile";

    public EventFileHandler(){
    }

    /**
     * Takes the folder and name from the data source itself, so pds must not be null here, unlike
     * in the five-argument form.
     */
    public void write(ProjectDataSource pds, FileManager fileManager, XMLEventFile xmlEventFile) {
        write(pds, fileManager, xmlEventFile, pds.getFolderId(), pds.getName());
    }

    /**
     * Marshals the whole document into memory first, so nothing is written when JAXB produces no
     * bytes. JAXB and I/O failures are logged at SEVERE and not rethrown, so the caller gets no
     * failure signal. pds may be null; the description passed to encryption is then empty and no
     * state is recorded.
     */
    public void write(ProjectDataSource pds, FileManager fileManager, XMLEventFile xmlEventFile, int folderId, String name) {
        try {
            KBByteArrayOutputStream os = new KBByteArrayOutputStream();
            JAXBContext jaxbCtx = JAXBContext.newInstance(XMLEventFile.class.getPackage().getName());
            Marshaller marshaller = jaxbCtx.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.marshal(xmlEventFile, os);

            // An empty buffer skips file creation, yet the loaded flag below is still set.
            if (!os.getBuffer().isEmpty()) {
                File evtTempFile = fileManager.createFile(FileManager.FOLDER_TYPE.DATASOURCE, folderId, fileName);
                if (pds != null) {
                    // The file is registered on the data source before its content is written.
                    pds.setEventFile(evtTempFile);
                }
                FileOutputStream dsArray = new FileOutputStream(evtTempFile);
                Encryption.encrypt(new KBByteArrayInputStream(os.getBuffer()), dsArray, "Comment", name, pds != null ? pds.getDescription() : "", "V2");
            }
            os.close();

            if (pds != null) {
                pds.setEventLoaded(true);
            }
        } catch (JAXBException ex) {
            Logger.getLogger(EventFileHandler.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(EventFileHandler.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
    
    public String getFileName(){
        return fileName;
    }
    
    /**
     * Does nothing when the data source has no event file or the file is missing on disk, and the
     * loaded flag is then left as it was. Decryption goes into memory so the input stream can be
     * closed before parsing.
     */
    public void read(ProjectDataSource pds, boolean eventManuallySelectable) throws IOException, JAXBException, XMLStreamException{
        File file = pds.getEventFile();
        if (file != null && file.exists()) {
            InputStream tempIs = new FileInputStream(file);
            KBByteArrayOutputStream tmp = new KBByteArrayOutputStream();
            try {
                Encryption.decrypt(tempIs, tmp);
            } finally {
                tempIs.close();
            }
        
            JAXBContext jaxbCtx = JAXBContext.newInstance(XMLEventFile.class.getPackage().getName());
            Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();
            XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
            // The parser is configured before the reader is built, so it does not process DTDs or
            // resolve external entities in the decrypted content.
            xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader xsr = xmlInputFactory.createXMLStreamReader(new KBByteArrayInputStream(tmp.getBuffer()));
            XMLEventFile xmlEventFile = unmarshaller.unmarshal(xsr, XMLEventFile.class).getValue();
            Board board;
            // Boards in the file with no matching event board on the data source are skipped. Each
            // matched board gets a fresh list that replaces its previous event channels.
            for(XMLBoard b : xmlEventFile.getBoard()) {
                board = getBoardByNodeNumber(pds.getEventBoards(), b.getNode());
                if (board == null) {
                    continue;
                }
                List<IDSChannel> eventChannels = new ArrayList<>();
                EventChannel eventCh;
                for(XMLEvent xmlEvent : b.getEvent()) {
                    eventCh = new EventChannel(xmlEvent.getName(), pds, board, xmlEvent.getMasterNode(), xmlEvent.getIndex(), xmlEvent.isIsVisible(), eventManuallySelectable);
                    eventChannels.add(eventCh);
                }
                board.getSwConfig().setEventChannels(eventChannels);
            }
            pds.setEventLoaded(true);
        }
    }

    /**
     * Linear scan that keeps the last board whose node number matches, or null when none does; an
     * empty list yields null.
     */
    private Board getBoardByNodeNumber(List<Board> boards, int nodeNumber) {
        Board board = null;
        for (Board b : boards) {
            if (b.getNodeNumber() == nodeNumber) {
                board = b;
            }
        }
        return board;
    }

}
