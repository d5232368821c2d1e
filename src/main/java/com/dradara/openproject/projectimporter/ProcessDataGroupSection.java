package com.dradara.openproject.projectimporter;

import java.util.Vector;

public class ProcessDataGroupSection {
    /** All groups within the project file */
    private Vector myGroups = new Vector();

    /**
     * Starts to read the Section data.
     *
     * @param dataInFile all the data from Section of the file.
     * @param myProject the reference to the project file. Needed!
     */
    public ProcessDataGroupSection (Vector dataInFile, ProjectFile myProject) {
        // Parsing runs before registration, so the project file only ever holds a fully populated
        // section.
        parseSection(dataInFile, myProject);
        myProject.setProcessDataGroupSection(this);
    }

    /**
     * Goes through the model file data. Separates groups from each other.
     * Sends it to the further read.
     *
     * @param sectionData the complete data from the Section section.
     * @param myProject A reference to the project file. Needed!
     */
    void parseSection ( Vector sectionData, ProjectFile myProject) {
        int i,groupItemSize;
        Vector memberOfGroup;

        // Layout: a count N, then the group name, then N member records, so each group takes N+2
        // elements. Example: "2","Brakes","1,3","2,5" is one group with two members.
        int vectorIndex=0;
        /* goes dataInFile one group by one group*/
        while (vectorIndex!=sectionData.size() ) {
        /* go through one group */

            /* reads the size of the current group - up to the group name */
            groupItemSize= Integer.parseInt( (String) sectionData.elementAt(vectorIndex++));
            memberOfGroup = new Vector();
            /* add all records of one group to memberOfGroup*/
        for (i=0; i< (groupItemSize+1); i++) {
            // A count larger than the remaining data makes elementAt throw
            // ArrayIndexOutOfBoundsException.
            memberOfGroup.addElement(sectionData.elementAt(vectorIndex++));
        }
            parseGroups(memberOfGroup,myProject);
    }
    }

    /**
     * Loads the group as it details about process data members.
     *
     * @param group the complete, currently read group.
     * @param myProject A reference to the project file. Needed!
     */
    void parseGroups  (Vector group,  ProjectFile myProject) {

        /*gets the group name*/
        ProcessDataGroups prGrp=new ProcessDataGroups( (String) group.elementAt(0) );
        /*adds all the process data to the group*/

        for (int i=1; i< group.size(); i++) {
            // A member record is "application,processData", both numbered from 1. Example: "2,5"
            // is the fifth process data of the second application.
            String item=(String) group.elementAt(i);
            /*reads to which process data group belongs*/
            int processData=Integer.parseInt(item.substring(item.indexOf(",")+1));
            /*reads to which application process data group belongs*/

            int application= Integer.parseInt(item.substring(0,item.indexOf(",")));
            // A record for an application past the end of the list is skipped. So is one whose
            // process data lookup returns null.
            if (myProject.getApplications().size()>(application-1)) {
                ProjectProcessData prcData=((Application)myProject.getApplications().elementAt(application-1) ).getProcessData (processData-1);
                if (prcData !=null)
                    prGrp.addProcessData(prcData);
            }


        }
        // The group is added even when none of its records resolved to process data.
        myGroups.addElement(prGrp);
    }

    /**
     *Returns the vector af all groups.
     *
     * @return the complete vector of all process data groups all within the project.
     */
    Vector getAllGroups() {
        return myGroups;
    }
}
