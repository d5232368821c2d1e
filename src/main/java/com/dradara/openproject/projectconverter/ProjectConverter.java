/*
 * Reads a line-based project file, picks a converter class from the section headers and board
 * names it finds, then walks the sections in order and writes the lines back out.
 * ConvertFindVersion loads every line into projectList and copies its findings into the chosen
 * instance. ConvertFindSection then moves the shared cursor projectRow from header to header,
 * calling one Convert method per section, and ConvertInFile writes the list to OutFileName. The
 * section methods here only skip ahead to the next header; overrides, as in
 * ProjectConverterFor110, insert lines into the same list. getProjectStatus and isHexNameSet read
 * the list after the walk, starting from the recorded application row.
 */
package com.dradara.openproject.projectconverter;

import com.dradara.openproject.ProjectConversionExeption;
import com.dradara.project.FilteredInputStreamReader;
import com.dradara.util.CharConvert;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.OEMMap;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilePermission;
import java.io.FileWriter;
import java.io.IOException;
import java.security.AccessControlException;
import java.security.AccessController;
import java.util.ArrayList;

public class ProjectConverter {
    String OutFileName = new String();
    String InFileName = new String();

    /**
     * Holds one String per input line; every Convert method reads and changes this same list by
     * index.
     */
    protected ArrayList projectList;
    /**
     * Shared cursor into projectList: each section method starts at this row and leaves it on the
     * next section header it finds.
     */
    protected int projectRow = 0;
    protected int numberOfParagraph = 0;
    /**
     * Row just after the fourth ';' line of each counted application, one slot per application; a
     * 31st application would run past the 30 slots.
     */
    protected int [] numberOfParagraphPosition = new int [30];
    /**
     * Index of the [APPLICATION] header, set by ConvertFindSection and used as the start of later
     * walks of the application section.
     */
    protected int projectRowAppl;
    protected int hspCgtPosition;
    protected int numberOfAppl = 0;
    protected boolean applEmpty = true;
    /**
     * True when the input held a line containing '.HEX-', after which every remaining line was
     * read into the list as well.
     */
    protected boolean withHEX = false;
    protected boolean findHexFile;
    protected boolean hexFileDefined = true;
    /**
     * One-based position of the first '.HEX-' line as read, that is its list index plus one;
     * hspCgtPosition counts the [HSPCGT] line the same way.
     */
    protected int rowWithHEX = 0;
    /**
     * Line count as read, before any section method inserts lines; the current size minus this
     * gives how many lines were inserted.
     */
    protected int listSize = 0;
    protected boolean convertEventsTo1_51 = false;
    protected boolean convertIOChannelsTo1_51 = false;
    protected boolean contentesEB03Board = false;
    protected boolean isVesion1_51;
    /**
     * Line under the cursor; being a field, the header a section method stops on is what the next
     * check in ConvertFindSection sees.
     */
    String tempString;

    public ProjectConverter(String infilename, String outfilename) {
        InFileName = infilename;
        OutFileName = outfilename;
    }

    /**
     * Returns the first line only when the list holds at least two lines; a one-line or unloaded
     * list gives null.
     */
    public String getFirtLine(){
        String line = null;

        if (projectList != null && projectList.size() > 1) {
            if (projectList.get(0) != null) {
                line = projectList.get(0).toString();
            }
        }
        return line;
    }

    /**
     * Advances projectRow to the first row at or after it that contains [BOX]; with no such row
     * ArrayList.get throws IndexOutOfBoundsException. ConvertBoxSection, ConvertBoardSection,
     * ConvertProcessDataSections and ConvertHSPSections work the same way for their own next
     * header.
     */
    public ArrayList ConvertHeader() {
        tempString = (String)projectList.get(projectRow);
        while (tempString.indexOf("[BOX]") == -1){
            projectRow = projectRow + 1;
            tempString = (String)projectList.get(projectRow);
        }
        return projectList;
    }

    public ArrayList ConvertBoxSection() {
        tempString = (String)projectList.get(projectRow);
        while (tempString.indexOf("[BOARD]") == -1){
            projectRow = projectRow+ 1;
            tempString = (String)projectList.get(projectRow);
        }
        return projectList;
    }

    public ArrayList ConvertBoardSection() {
        tempString = (String)projectList.get(projectRow);
        while (tempString.indexOf("[APPLICATION]") == -1){
            projectRow = projectRow+ 1;
            tempString = (String)projectList.get(projectRow);
        }
        return projectList;
    }

    /**
     * Does nothing here; ConvertFindSection passes it the row of the [BOARD] header when board
     * events are flagged.
     */
    public ArrayList ConvertBoardEvents(int startEventsRow) {
        return projectList;
    }

    /**
     * Scans from projectRow to [CHANNEL] or the last row, counting ';' lines since the last label
     * line. When the fourth ';' line is followed by a line without ';', that next row is stored as
     * one application. For example LBL=1, then ;a ;b ;c ;d, then FILE stores the row of FILE and
     * makes numberOfAppl 1.
     */
    public ArrayList ConvertApplicationSection() throws ProjectConversionExeption {
        tempString = (String)projectList.get(projectRow);
        while ((projectRow != projectList.size()-1) && (tempString.indexOf("[CHANNEL]") == -1))
        {
            if (tempString.indexOf("=")!= -1)
            {
                // a label is at most 10 characters long
                boolean isLabel =  ((tempString.substring(0, tempString.indexOf("=")).length() <= 10) ? true : false);
                if (isLabel)
                    numberOfParagraph = 0;
            }

            if (tempString.startsWith(";"))
            {
                applEmpty = false;
                numberOfParagraph = numberOfParagraph + 1;
                if (numberOfParagraph == 4)
                    if (((String)projectList.get(projectRow+1)).indexOf(";") == -1)
                    {
                        numberOfAppl = numberOfAppl + 1;
                        numberOfParagraphPosition[numberOfAppl-1] = projectRow+1;
                    }
            }
            projectRow = projectRow + 1;
            tempString = (String)projectList.get(projectRow);
        }
        // applEmpty is still true only when no line starting with ';' was seen.
        if (applEmpty == true){
            throw new ProjectConversionExeption(KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("This_file_is_incomplete!"));
        }
      return projectList;
    }
    /**
     * Moves forward to [SERVICEMODE]. If the last row or a line containing '.HEX-1]' comes first,
     * ConvertServiceModeSection is called on that row and the walk stops, so an override can
     * insert the section at the cursor.
     */
    public ArrayList ConvertChannelSection() throws ProjectConversionExeption {
        tempString = (String)projectList.get(projectRow);
      while (tempString.indexOf("[SERVICEMODE]") == -1)
      {
          if ((projectRow == projectList.size()-1) && (tempString.indexOf("[SERVICEMODE]") == -1)){
            ConvertServiceModeSection();
            break;
          }
          else
          {
            projectRow = projectRow+ 1;
            tempString = (String)projectList.get(projectRow);

            if ((projectRow == projectList.size()-1) && (tempString.indexOf("[SERVICEMODE]") == -1))
            {
                ConvertServiceModeSection();
                break;
            }
            else
            {
                if (tempString.indexOf(".HEX-1]") != -1)
                {
                    ConvertServiceModeSection();
                    break;
                }
            }
          }
      }
      return projectList;
    }
    /**
     * Moves forward until [PROCESSDATA] or [IDENTIFICATION]. Reaching the last row without
     * [PROCESSDATA], or stopping on [IDENTIFICATION], hands over to ConvertProcessDataSections, so
     * that step still runs for a file without a process-data section.
     */
    public ArrayList ConvertServiceModeSection() throws ProjectConversionExeption {
        tempString = (String)projectList.get(projectRow);
        while ((tempString.indexOf("[PROCESSDATA]") == -1) && (tempString.indexOf("[IDENTIFICATION]") == -1)){
            projectRow = projectRow + 1;
            tempString = (String)projectList.get(projectRow);
            if ((projectRow == projectList.size()-1) && (tempString.indexOf("[PROCESSDATA]") == -1)){
                ConvertProcessDataSections();
                break;
            }
        }
        if (tempString.indexOf("[IDENTIFICATION]") != -1 )
            ConvertProcessDataSections();

      return projectList;
    }
    public ArrayList ConvertProcessDataSections() {
      tempString = (String)projectList.get(projectRow);
      while (tempString.indexOf("[HSPBASICS]") == -1){
          projectRow = projectRow + 1;
          tempString = (String)projectList.get(projectRow);
      }
      return projectList;
    }
    public ArrayList ConvertHSPSections() {
      tempString = (String)projectList.get(projectRow);
      while (tempString.indexOf("[IDENTIFICATION]") == -1){
          projectRow = projectRow + 1;
          tempString = (String)projectList.get(projectRow);
      }
      return projectList;
    }
    /**
     * Parks the cursor on the last row, so the increment at the end of the ConvertFindSection pass
     * takes it past the end and the walk stops.
     */
    public ArrayList ConvertIdentificationAndHEXSections() throws ProjectConversionExeption {
        tempString = (String)projectList.get(projectRow);
        while (projectRow != projectList.size()-1) {
            projectRow = projectRow+ 1;
            tempString = (String)projectList.get(projectRow);
        }
      return projectList;
    }

    /**
     * Reads the file through the OEM character conversion, rejecting it when the first line is
     * null, lacks SERVICE TERMINAL, or any line exceeds 256 characters. Between [BOARD] and
     * [APPLICATION] it flags certain board names by substring. The class is then chosen by
     * checking [HSPBASICS], then [PROCESSDATA], then [SERVICEMODE], falling back to
     * ProjectConverterFor110.
     */
    public static ProjectConverter ConvertFindVersion(String infilename, String outfilename) throws ProjectConversionExeption {
      boolean inBoardSection = false;
      boolean convertEventsTo1x51 = false;
      boolean convertIOChannelsName = false;
      boolean tempwithHEX = false;
      boolean findHexFile = false;
      boolean contentesEB03Board = false;
      int hspCgtPosition = 0;
      int rowNumberWithHEX = 0;
      int projectListSize = 0;
      ProjectConverter actualProject;
      boolean isVesion1x51 = false;
      ArrayList projectList = new ArrayList();
      String line;
      int processData = 0;
      int serviceMode = 0;
      int hspBasics = 0;
      FilteredInputStreamReader rf = null;
      try {
          rf = new FilteredInputStreamReader(new FileInputStream(infilename),new CharConvert(new OEMMap()));
          String projectString;
          line = rf.readLine();

          if (line == null || (line.length() > 256) || (line.indexOf("SERVICE TERMINAL") == -1) ){
              throw new ProjectConversionExeption(KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("This_is_not_a_project_file!"));
          }
          projectList.add(line);
          while ((line = rf.readLine()) != null){
            if (line.length() > 256)
                throw new ProjectConversionExeption(KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("This_is_not_a_project_file!"));
            projectList.add(line);
            projectString = line;
              if (projectString.indexOf("[BOARD]") != -1)
                  inBoardSection = true;
              if (projectString.indexOf("[APPLICATION]") != -1)
                  inBoardSection = false;

              if (inBoardSection) {
                  if ((projectString.indexOf("AB01A") != -1) || (projectString.indexOf("HCM") != -1) || (projectString.indexOf("RB04A") != -1)) {
                      convertEventsTo1x51 = true;
                  }

                  if (projectString.indexOf("RB03A") != -1)
                      convertIOChannelsName = true;

                  if ((projectString.indexOf("EB03A") != -1) || (projectString.indexOf("EB03B") != -1))
                      contentesEB03Board = true;

              }
              // List.indexOf compares whole elements with equals, so these flags need a line that
              // is exactly the header, unlike the substring checks on board lines.
              if (projectList.indexOf("[SERVICEMODE]") != -1)
                  serviceMode = 1;
              if (projectList.indexOf("[PROCESSDATA]") != -1)
                  processData = 1;
              if (projectList.indexOf("[HSPBASICS]") != -1)
                  hspBasics = 1;
              if (projectString.compareTo("[HSPCGT]") == 0)
                  hspCgtPosition = projectList.size();
              // The '.HEX-' line itself is still converted and stored; from here the inner loop
              // reads until readLineWithoutConversion returns null.
              if (projectString.indexOf(".HEX-") != -1) {
                  tempwithHEX = true;
                  findHexFile = true;
                  // size() right after adding this line equals its index plus one.
                  rowNumberWithHEX = projectList.size();
                  isVesion1x51 = ((convertEventsTo1x51 || convertIOChannelsName) ? true : false);
                  if (isVesion1x51 == false && hspBasics == 1)
                      isVesion1x51 = true;
                  // the embedded HEX data is taken over without character conversion
                  while ((line = rf.readLineWithoutConversion()) != null) {
                      projectList.add(line);
                  }
              }
          }
          rf.close();
      }
      catch (FileNotFoundException e){
          try {
              if (!new File(infilename).exists()) {
                  throw new ProjectConversionExeption(KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("This_file_could_be_found_in_the_specified_directory._Please_check_the_directory_path_and_the_file_name!"));
              }
              AccessController.getContext().checkPermission(new FilePermission(infilename, "read"));
              throw new ProjectConversionExeption(KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("This_file_could_be_found_in_the_specified_directory._Please_check_the_directory_path_and_the_file_name!"));
          }
          catch (AccessControlException aE) {
              throw new ProjectConversionExeption(KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("Access_denied!"));
          }
          catch (Exception oE) {
              throw new ProjectConversionExeption(KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("This_file_could_be_found_in_the_specified_directory._Please_check_the_directory_path_and_the_file_name!"));
          }
      }
      catch (IOException e) {
          throw new ProjectConversionExeption(e.getMessage());
      }
      finally {
          try {
              if (rf != null) {
                  rf.close();
              }
          } catch (IOException e) {}
      }
      // For example, [HSPBASICS] with an RB03A board line gives ProjectConverterFor148 marked not
      // 1.51, while [HSPBASICS] with none of the flagged boards keeps a plain ProjectConverter
      // marked 1.51.
      if (hspBasics == 1) {
          if (convertEventsTo1x51 || convertIOChannelsName || contentesEB03Board){
              actualProject = new ProjectConverterFor148(infilename,outfilename);
              isVesion1x51 = false;
          }
          else {
              actualProject = new ProjectConverter(infilename,outfilename);
              isVesion1x51 = true;
          }
      }
      else {
          if (processData == 1){
              actualProject = new ProjectConverterFor138(infilename,outfilename);
          }
          else {
              if (serviceMode == 1){
                  actualProject = new ProjectConverterFor124(infilename,outfilename);
              }
              else {
                  actualProject = new ProjectConverterFor110(infilename,outfilename);
              }
          }
          isVesion1x51 = false;
      }

      // Copies the scan results into the chosen instance; its section methods and getProjectStatus
      // read these fields rather than rescanning.
      projectListSize = projectList.size();
      actualProject.projectList = projectList;
      actualProject.listSize = projectListSize;
      actualProject.withHEX = tempwithHEX;
      actualProject.findHexFile = findHexFile;
      actualProject.convertEventsTo1_51 = convertEventsTo1x51;
      actualProject.convertIOChannelsTo1_51 = convertIOChannelsName;
      actualProject.rowWithHEX = rowNumberWithHEX;
      actualProject.isVesion1_51 = isVesion1x51;
      actualProject.hspCgtPosition = hspCgtPosition;
      actualProject.contentesEB03Board = contentesEB03Board;
      return actualProject;
     }
    /**
     * Requires [SERVICE TERMINAL V3.3] in the first line. Because each section method leaves
     * tempString on the next header, the checks below chain within one pass: after ConvertHeader
     * stops on [BOX] the [BOX] check matches at once, and so on down to [IDENTIFICATION].
     */
    public ArrayList ConvertFindSection() throws ProjectConversionExeption{
        int firstRowInBoardSection = 0;
        tempString = (String)projectList.get(0);
        if (tempString.indexOf("[SERVICE TERMINAL V3.3]") == -1){
            throw new ProjectConversionExeption(KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("This_project-file_is_to_old!"));
        }
        projectRow = 0;
        while (projectRow < projectList.size()) {
            tempString = (String)projectList.get(projectRow);
            if (tempString.indexOf("[SERVICE TERMINAL V3.3]") != -1){
                projectRow = projectRow+ 1;
                ConvertHeader();
            }
            if (tempString.indexOf("[BOX]")!= -1){
                projectRow = projectRow+ 1;
                ConvertBoxSection();
            }
            if (tempString.indexOf("[BOARD]")!= -1){
                projectRow = projectRow+ 1;
                // Keeps the row of the [BOARD] header itself for ConvertBoardEvents.
                firstRowInBoardSection = projectRow-1;
                ConvertBoardSection();
            }
            if (tempString.indexOf("[APPLICATION]")!= -1){
                if (convertEventsTo1_51)
                    ConvertBoardEvents(firstRowInBoardSection);
                // Records the [APPLICATION] header row before stepping past it; later walks of the
                // application section start here.
                projectRowAppl = projectRow;
                projectRow = projectRow+ 1;
                ConvertApplicationSection();
            }
            if (tempString.indexOf("[CHANNEL]") != -1){
                projectRow = projectRow+ 1;
                ConvertChannelSection();
            }
            if (tempString.indexOf("[SERVICEMODE]") != -1){
                projectRow = projectRow+ 1;
                ConvertServiceModeSection();
            }
            if (tempString.indexOf("[PROCESSDATA]") != -1){
                projectRow = projectRow+ 1;
                ConvertProcessDataSections();
            }
            if (tempString.indexOf("[HSPBASICS]") != -1){
                projectRow = projectRow+ 1;
                ConvertHSPSections();
            }
            if (tempString.indexOf("[IDENTIFICATION]") != -1){
                projectRow = projectRow+ 1;
                ConvertIdentificationAndHEXSections();
            }

            // Once ConvertIdentificationAndHEXSections has parked the cursor on the last row, this
            // step ends the loop.
            projectRow = projectRow+ 1;
        }

        return projectList;
    }

    /**
     * Returns 1 when an application has an empty HEX file name. Otherwise 0 or 4 when a HEX file
     * was found and 2 or 3 when not, by isVesion1_51; with event or IO-channel conversion flagged,
     * the not-found case becomes 0 with embedded HEX and 3 without. For example: name set, no file
     * found, flag false, events flagged and no embedded HEX gives 2, then 3.
     */
    public int getProjectStatus() {
        int projectStatus;
        boolean isHexDefined = isHexNameSet(projectRowAppl);
        if (isHexDefined) {
            if (findHexFile) {
                if (isVesion1_51 == false)
                    projectStatus =  0;
                else
                    projectStatus =  4;
            }
            else {
                if (isVesion1_51 == false)
                    projectStatus =  2;
                else
                    projectStatus =  3;
                if (convertEventsTo1_51 || convertIOChannelsTo1_51) {
                    if (withHEX)
                        projectStatus =  0;
                }
                if (convertEventsTo1_51 || convertIOChannelsTo1_51) {
                    if (withHEX == false)
                        projectStatus =  3;
                }
            }
        }
        else
            projectStatus =  1;
        return projectStatus;
    }
    /**
     * Walks from applIndex to [CHANNEL], counting ';' lines since the last label; the line after
     * the fifth is the HEX file name, and an empty one clears hexFileDefined and stops the walk.
     * The field is never set back to true, so once cleared every later call returns false.
     */
    public boolean isHexNameSet(int applIndex) {
        int rowApplParagraphs = 0;
        tempString = (String)projectList.get(applIndex);
        while (tempString.indexOf("[CHANNEL]") == -1 )
        {
            applIndex++;
            tempString = (String)projectList.get(applIndex);
            if (tempString.indexOf("=")!= -1) {
                boolean isLabel =  ((tempString.substring(0, tempString.indexOf("=")).length() <= 10) ? true : false);
                if (isLabel)
                    rowApplParagraphs = 0;
            }
            if (tempString.startsWith(";")) {
                rowApplParagraphs = rowApplParagraphs + 1;
                if (rowApplParagraphs == 5) {
                    applIndex++;
                    String fileName = (String)projectList.get(applIndex);
                    tempString = fileName;
                    if (fileName.compareTo("") == 0)
                    {
                        hexFileDefined = false;
                        break;
                    }
                }
            }
        }
        return hexFileDefined;
    }

    /**
     * Writes each list line followed by the platform line separator to OutFileName, replacing any
     * existing file; an output path that cannot be opened reports the not-found message.
     */
    public void ConvertInFile() throws ProjectConversionExeption{
        BufferedWriter wf = null;
        try {
            wf = new BufferedWriter(new FileWriter(OutFileName));
            for (int j = 0; j< projectList.size();j++)
            {
                wf.write((String)projectList.get(j));
                wf.newLine();
            }
           wf.close();
        }
       catch (FileNotFoundException e){
           throw new ProjectConversionExeption(KBResourceBundle.getBundle("com/dradara/openproject/OpenProjectResourceBundle").getString("This_file_could_not_be_found_in_the_specified_directory._Please_check_the_directory_path!"));
       }
       catch (IOException e) {
           throw new ProjectConversionExeption(e.getMessage());
       }
       finally {
           try {
               if (wf != null) {
                   wf.close();
               }
           } catch (IOException e) {}
       }
    }
}
