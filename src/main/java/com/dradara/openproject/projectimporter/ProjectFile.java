package com.dradara.openproject.projectimporter;

import java.io.File;
import java.util.Vector;

/**
 * This class represents the entire project file - in the export format.
 * All sections are parsed and all data is read from the complete file.
 * All application data is only available after the ProjectFile object has been created.
 * Also the ESRA project creator will build the project based on information form ProjectFile class.
 *
 */
public class ProjectFile {

    /** the ID section of the project file*/
    private IdentificationSection myID;
    /** the board section of the project file*/
    private BoardSection myBoardSection;
    /** file as object representing the project*/
    private File myFile=null;
    /**
     * Starts as an empty string rather than null, so getComment returns "" for a file without a
     * description.
     */
    private String comment= new String ();
    /**Vector of all boxes represented as Box objects */
    private Vector myBoxes=null;
    /**Vector of all applications within project as Application objects*/
    private Vector myApplications;
    /** Process data group section of the project (PD groups)*/
    private ProcessDataGroupSection procDataGroups;
    /** Basic section of the project*/
    private HSPBasicsSection hspBasic;
    /** Path (file name) of the original project. */
    private String originalPath;
    /**
     * Default
     * @param projectFile the file as object
     * @param origPath the path of the original project
     */
    public ProjectFile(File projectFile, String origPath) {
        // Only the application list is created here. Boxes, sections and the group section stay
        // null until their setters are called.
        myFile=projectFile;
        originalPath = origPath;
        myApplications=new Vector();
   }

    /**
     *
     * @return a String with the path (file name) of the original project.
     */
    public String getOriginalProjectPath() {
        return originalPath;
    }

    /**
     * Adds the new application to the project;
     * @param app the application to be added
     */
    void addApplication (Application app) {
        // Insertion order fixes the application numbers used in process data and group records:
        // number n refers to element n-1.
        myApplications.addElement(app);
    }

    /**
     * Sets the description for the project;
     *
     * @param descr a String with the description (comment) of the project
     */
    void setDescription(String descr) {
        comment=descr;
    }

    /**
     *Sets all boxes - the lowest level object which has a meaningful name
     * The whole names Box,ProjectBoard, Application and Channel should be renamed!
     *
     * @param boxes the vector of boxes
     */
    void  setBoxes(Vector boxes) {
        // Stores the caller's vector itself, not a copy.
        myBoxes=boxes;
    }

    /**
     *Sets the HSP Basic Section for this project
     *
     * @param basics the section
     */
    void setHSPBasicsSection(HSPBasicsSection basics) {
        hspBasic=basics;
    }

    /**
     *
     * @return the HSP Basics Section of this project
     */
    HSPBasicsSection getHSPBasicsSection() {
        return hspBasic;
    }

    /**
     *Sets the identification section of the project
     *
     * @param id the id section
     */
    void setIdentificationSection (IdentificationSection id) {
        myID=id;
    }

    void setServiceModeSection (ServiceModeSection servMode) {
    }

    /**
     *Returns all the boxes of complete project
     * The whole name Box should be renamed!
     *
     * @return the vector of all boxes from project
     */
    Vector getBoxes() {
        return myBoxes;
    }

    void setBoardSection (BoardSection brdSect) {
        myBoardSection=brdSect;
    }

    /**
     * Returns the project section with all information about boards
     *
     * @return the BoardSection object
     */
    BoardSection getBoardSection() {
        return myBoardSection;
    }

    /**
    *Returns all the applications of complete project
    *
    * @return the vector of all applications of the project
    */
    Vector getApplications () {
        // Returns the live vector. The section parsers index into it by application number.
        return myApplications;
    }

 /**
  *This method is used to show the all the parsed data on the screen.
  */
    public void out(){
        // Requires setBoxes and setProcessDataGroupSection to have been called, otherwise the
        // loops dereference null.
        for (int i=0; i<myBoxes.size(); i++) {
            Box myBox=(Box)myBoxes.elementAt(i);
            System.out.println("Box ["+i+"]= "+ myBox.toString());
            for (int j=0; j<myBox.getBoards().size();j++ ) {
                ProjectBoard brd= myBox.getBoards().elementAt(j);
                System.out.println("ProjectBoard ["+j+"]="+
                                    brd.getName()+" position ="+
                                    brd.getPosition()+" node="+brd.getNodeNumber());
            }
        }
        // Each group prints its name followed by its members.
        Vector groupS=procDataGroups.getAllGroups();
        for (int i=0; i<groupS.size(); i++ ) {
           System.out.println("Groups ="+ ( (ProcessDataGroups)groupS.elementAt(i)).toString());
        }
        for (int i=0; i<myApplications.size(); i++ ) {
            Application app=(Application)myApplications.elementAt(i);
            System.out.println("Application ["+i+"]= "+app.getName()+" Descr ="+app.getDescription()+" filename="+app.getMyFileName()+" STN="+app.getSTNNumber());
            Vector prData=app.getAllProcessData();
            for (int k=0; k<prData.size();k++ ) {
                System.out.println("ProcessData ="+ ((ProjectProcessData)prData.elementAt(k)).toString());
            }
            Vector channels=app.getChannels();
            for (int k=0; k<channels.size(); k++ ) {
                System.out.println("Channel ="+ ((ProjectChannel)channels.elementAt(k)).toString());
            }
            // Each request is printed before its data entries, with indices counting from 0.
            for (int k=0; k<app.getRequests().size(); k++ ) {
                ProjectRequest req=(ProjectRequest)app.getRequests().elementAt(k);
                System.out.println("Request["+k+"]="+req.toString());
                for (int j=0; j<req.getData().size(); j++ ) {
                    ProjectRequestData  reqData=(ProjectRequestData)req.getData().elementAt(j);
                    System.out.println("RequestData["+j+"]="+reqData.toString());
                }
            }
            Vector envGrp=app.getEnvGroups();
            for (int k=0; k<envGrp.size(); k++ ) {
                System.out.println("EnvirounmentData groups="+ ((HSPEnvGroup)envGrp.elementAt(k)).toString());
            }
            Vector appEv=app.getEvents();
            System.out.println("appEv ="+ appEv.size());

            for (int k=0; k<appEv.size(); k++ ) {
                System.out.println("Event ="+ appEv.elementAt(k).toString());
            }
        }

    }

    /**
     *Sets the Process data group Section of the project
     *
     * @param groupSection  the section representing groups of process data
     */
    void setProcessDataGroupSection (ProcessDataGroupSection groupSection) {
        // ProcessDataGroupSection calls this itself at the end of its constructor, after parsing.
        procDataGroups=groupSection;
    }

    /**
     *Retuens the Process data group Section of the project
     *
     * @return  the section representing groups of process data
     */
    ProcessDataGroupSection getProcessDataGroupSection() {
        return procDataGroups;
    }
    /**
     *Retuens the File object
     */
    File getProjectFile () {
        // ProjectBuilder uses this for the default project name and for the version date.
        return myFile;
    }


    /**
     * returns the objects for the identification section
     *
     * @return IdentificationSection  the section representing ESRA standard files
     */
    IdentificationSection getIdentificationSection () {
        // Null until setIdentificationSection is called. ProjectBuilder.buildProject needs it.
        return myID;
    }

    String getComment () {
        // Returns whatever setDescription last stored, or the initial empty string.
        return comment;
    }
}
