package com.dradara.openproject;

import com.dradara.data.Project;
import com.dradara.data.XMLHandler.EsraXMLProjectReader;
import com.dradara.data.XMLHandler.ProjectExcetion;
import com.dradara.data.XMLHandler.XMLReaderException;
import com.dradara.project.ProjectFileManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 
 * Catalog of board information read from the ESRACatalog xml files.
 * 
 */
public class ESRACatalog {
    /**
     * Maps board name to the Project read for it; a name is read again only while it has no entry.
     */
    private HashMap boardProjects = new HashMap();
    private String path = null;

    /**
     * Read xml data of board from EEC
     * 
     * @param name
     *            of board
     * @param projectFileManager
     * @throws XMLReaderException
     */
    public void addBoard(final String name, final ProjectFileManager projectFileManager) throws XMLReaderException {

        // A board already in the catalog is not read again, so repeated calls for one name do no
        // file work.
        if (!boardProjects.containsKey(name)) {
            EsraXMLProjectReader reader = new EsraXMLProjectReader(projectFileManager);
            try {
                // The file at <xml.dir>/ESRACatalog/<name>.xml is opened twice because readXML
                // takes two input streams; xml.dir comes from the system properties.
                boardProjects.put(
                        name,
                        reader.readXML(new FileInputStream(System.getProperty("xml.dir") + "/ESRACatalog/" + name
                                + ".xml"),
                                new FileInputStream(System.getProperty("xml.dir") + "/ESRACatalog/" + name + ".xml"),
                                EsraXMLProjectReader.DONT_CHECK_XML, false));
            } catch (IOException e) {
                e.printStackTrace();
                throw new XMLReaderException(e.getMessage());
            } catch (ProjectExcetion e) {
                // On ProjectExcetion the board gets no entry, so getBoardInfo returns null for it
                // and a later addBoard reads the file again.
                e.printStackTrace();
            }
        }
    }

    /**
     * get board information from catalog
     * 
     * @param name
     *            of board
     * @return project
     */
    public Project getBoardInfo(final String name) {

        // Returns null for a name never added or whose read failed.
        return (Project) boardProjects.get(name);
    }
}
