package com.dradara.openproject.projectimporter;

import com.dradara.util.StringIndividualizer;

import java.util.Vector;

/**
 * The process data in one section of data.
 * 
 */
class ProcessDataSection {
    /** The complete vector of all process data in this section. */
    private Vector procDataInSection = new Vector();
    /** One StringIndividualizer per application, makes process data names unique within an application. */
    private Vector sis = new Vector();

    /**
     * Default
     *
     * @param allPD The data from the project file where process data starts.
     * @param myProject The project file holding all applications.
     */
    public ProcessDataSection (Vector allPD, ProjectFile myProject) {
        // One individualizer per application, aligned by index with the application vector. They
        // must exist before parsing because each line looks one up by its application index.
        Vector applications = myProject.getApplications();
        for (int i = 0; i < applications.size(); i++) {
            sis.add( new StringIndividualizer());
        }
        parseSection (allPD, applications);
    }

    /**
     * Parse the process data vector.
     *
     * @param allPD All the data for process data section.
     * @param applications Vector of all applications within the project file.
     */
    void parseSection ( Vector allPD, Vector applications) {
        for (int i=0; i<allPD.size(); i++) {
            procDataInSection.addElement( parseProcessData( (String) allPD.elementAt(i), applications) );
        }
    }

    /**
     * Parse one line of data from the process data section.
     *
     * @param dataLine one line of data for process data.
     * @param applications Vector of all applications within the project file.
     * @return ProjectProcessData a data element with all details.
     */
    ProjectProcessData parseProcessData (String dataLine, Vector applications) {
        // A line has 9 fields. Fields 0-6 and 8 each end with a comma, so the last field also
        // needs a trailing comma. Field 7 is a fixed 30-character name followed by one separator,
        // so the name may contain commas.
        String[] readData = new String[9];

        for (int i=0; i<9; i++) {
            if (i==7) {
                // If fewer than 31 characters remain here, substring throws
                // StringIndexOutOfBoundsException.
                readData[i]=dataLine.substring(0,30);
                dataLine=dataLine.substring(31);
            }
            else {
                readData[i]=dataLine.substring(0,dataLine.indexOf(","));
                dataLine=dataLine.substring(dataLine.indexOf(",")+1);
            }
            // Padding is trimmed from the name before the uniqueness check below.
            readData[i]=readData[i].trim();
        }
        /* first I create a process data without an application*/

        int applicationIndex = Integer.parseInt(readData[0]) - 1;
        // Constructor order differs from file order: field 8 comes before fields 4 and 5. The name
        // is made unique only within its application.
        ProjectProcessData myProcessData = new ProjectProcessData( ((StringIndividualizer)sis.get(applicationIndex)).getUniqueString(readData[7]),
                                                                            Integer.parseInt( readData[1]),
                                                                            Integer.parseInt( readData[2]),
                                                                            Double.parseDouble( readData[3]),
                                                                            Integer.parseInt( readData[8]),
                                                                            Double.parseDouble( readData[4]),
                                                                            Double.parseDouble( readData[5]),
                                                                            readData[6]);

        /* hear should be add the application information*/
        /* but at this moment I use only the application index*/
        Application myApp=(Application) applications.elementAt(applicationIndex);

        // The link is set in both directions, so each process data knows its application and the
        // application lists it.
        myProcessData.setApplication(myApp);
        myApp.addProcessData(myProcessData);


        return  myProcessData;
    }

    /**
     * Returns process data fir the given index.
     *
     * @param index The index or the process data within the section.
     * @return The process data for this index within the section.
     */
    ProjectProcessData  getProcessData (int index) {
        // The index counts from 0 in line order of the section.
        return ( (ProjectProcessData) procDataInSection.elementAt(index) );

    }
}
