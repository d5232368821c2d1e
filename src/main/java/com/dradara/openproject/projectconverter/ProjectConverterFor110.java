/*
 * ConvertFindVersion picks this converter for files with none of [HSPBASICS], [PROCESSDATA] or
 * [SERVICEMODE], and it adds the missing sections to the line list. When the channel walk ends
 * without a service-mode section, ConvertServiceModeSection inserts one with three empty lines,
 * then runs the process-data and identification steps. ConvertIdentificationAndHEXSections builds
 * an [IDENTIFICATION] block from the HEX file names in the application section and, when no HEX
 * data was embedded, appends each named HEX file read from disk.
 */
package com.dradara.openproject.projectconverter;

import com.dradara.openproject.ProjectConversionExeption;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class ProjectConverterFor110 extends ProjectConverterFor124
{

    public ProjectConverterFor110(String infilename, String outfilename) {
        super(infilename,outfilename);
    }

    /**
     * With embedded HEX the cursor rests on the '.HEX-1]' line, so the section goes before it;
     * otherwise the cursor is on the last row and the section goes after it. Either way projectRow
     * ends on the third empty line.
     */
    public ArrayList ConvertServiceModeSection() throws ProjectConversionExeption {
        if (tempString.indexOf("[SERVICEMODE]")!= -1) {
            // The existing section is kept; the sections after it are converted below.
        }
        else {
            if (withHEX)
            {
                    projectList.add(projectRow,"[SERVICEMODE]");
                    projectList.add(projectRow+1,"");
                    projectList.add(projectRow+2,"");
                    projectList.add(projectRow+3,"");
                    projectRow = projectRow + 3;
            }
            else {
                projectList.add(projectRow+1,"[SERVICEMODE]");
                projectList.add(projectRow+2,"");
                projectList.add(projectRow+3,"");
                projectList.add(projectRow+4,"");

                projectRow = projectRow + 4;
            }
        }

      // Both calls dispatch on the runtime class, so the identification step of this class runs
      // after the process-data step.
      ConvertProcessDataSections();
      ConvertIdentificationAndHEXSections();
      return projectList;
    }
    /**
     * Inserts [IDENTIFICATION] before the last line, or with embedded HEX before the line
     * preceding the HEX header. For example listSize 100, header read at index 79 (rowWithHEX 80)
     * and 4 inserted lines give 104-100+80-2 = 82, while the header now sits at 83.
     */
    public ArrayList ConvertIdentificationAndHEXSections() throws ProjectConversionExeption {
        int projectAppl = projectRowAppl;
        int rowApplParagraphs = 0;
        int i = 0;
        int indexFileNameRow = 0;
        String STNNumber;
        String fileName[] = new String [30];
        String locationOfHEXFile [] = new String[30];

        if (withHEX == false)
            projectRow = projectList.size()-1;
        else projectRow = projectList.size()-listSize+rowWithHEX -2;

        projectList.add(projectRow,"[IDENTIFICATION]");
        projectRow = projectRow+1;

        // Re-walks the application section with the paragraph counting of isHexNameSet; each line
        // after a fifth ';' line is one HEX file name, numbered by i.
        tempString = (String)projectList.get(projectAppl);
        while (tempString.indexOf("[CHANNEL]") == -1 )
        {
            projectAppl++;
            tempString = (String)projectList.get(projectAppl);
            if (tempString.indexOf("=")!= -1) {
                boolean isLabel =  ((tempString.substring(0, tempString.indexOf("=")).length() <= 10) ? true : false);
                if (isLabel)
                    rowApplParagraphs = 0;
            }
            if (tempString.startsWith(";")) {
                rowApplParagraphs++;
                if (rowApplParagraphs == 5) {
                    projectAppl++;
                    fileName[i] = (String)projectList.get(projectAppl);
                    if (fileName[i].compareTo("") == 0)
                        hexFileDefined = false;
                    // The first name also emits the fixed header keys and SysSTN, taken from the
                    // text before '/' in the line after the name, or empty when there is no '/'.
                    if (i == 0) {
                        projectList.add(projectRow,"CustomerDwld=1");
                        projectRow = projectRow+1;

                        projectList.add(projectRow,"HexFilesIntegrated=1");
                        projectRow = projectRow+1;

                        projectList.add(projectRow,"BaseSet=1");
                        projectRow = projectRow+1;

                        tempString = (String)projectList.get(projectAppl + 1);
                        if (tempString.indexOf("/") == -1)
                            STNNumber = "";
                        else
                            STNNumber = tempString.substring(0,tempString.indexOf("/"));
                        projectList.add(projectRow,"SysSTN="+STNNumber);
                        projectRow = projectRow+1;
                        projectList.add(projectRow,"SysVer=1.0");
                        projectRow = projectRow+1;
                        indexFileNameRow = projectRow;
                    }
                        // Names go at indexFileNameRow+i and versions at projectRow-i, which keeps
                        // keys grouped: two names give HexFileName01, HexFileName02, HexFileVer01,
                        // HexFileVer02, HexLocation01, HexLocation02.
                        if (fileName[i].compareTo("") == 0) {
                            projectList.add(indexFileNameRow+i,"HexFileName0"+(i+1)+"=");
                            projectRow = projectRow+1;

                            projectList.add(projectRow-i,"HexFileVer0"+(i+1)+"=");
                            projectRow = projectRow+1;

                            projectList.add(projectRow,"HexLocation0"+(i+1)+"=");
                            projectRow = projectRow+1;
                            i++;
                        }
                        else {
                            projectList.add(indexFileNameRow+i,"HexFileName0"+(i+1)+"="+fileName[i]+".HEX");
                            projectRow = projectRow+1;

                            projectList.add(projectRow-i,"HexFileVer0"+(i+1)+"=");
                            projectRow = projectRow+1;

                            // Cuts InFileName at its last dot. For example, C:\p\a.prj and X give
                            // C:\p\a\X.HEX. A name without a dot makes substring throw.
                            locationOfHEXFile[i] = InFileName.substring(0,InFileName.lastIndexOf(".")) + "\\" + fileName[i]+".HEX";

                            projectList.add(projectRow,"HexLocation0"+(i+1)+"="+locationOfHEXFile[i]);
                            projectRow = projectRow+1;
                            i++;
                        }
                }
            }
        }

        tempString = (String)projectList.get(projectRow);

        // Disk files are loaded only when every name was set and no HEX data was embedded; each is
        // appended with a blank line and a [name.HEX-n] header, read with the platform default
        // encoding. A missing file clears findHexFile and returns, keeping files already appended,
        // while another read error silently ends that file's lines.
        for (int j = 0; ((j<i) && (hexFileDefined) && (withHEX == false)); j++)
        {
            BufferedReader rf = null;
            String line = "";
            try {
                rf = new BufferedReader(new FileReader(locationOfHEXFile[j]));
                projectList.add("");
                projectList.add("["+fileName[j]+".HEX"+"-"+(j+1)+"]");
                while ((line = rf.readLine()) != null) {
                    projectList.add(line);
                }
                findHexFile = true;
            }
            catch (FileNotFoundException e){
                findHexFile = false;
                return projectList;
            }
            catch (IOException e){}
            finally {
                try {
                    if (rf != null)
                        rf.close();
                } catch (IOException e) {}
            }
        }
      return projectList;
    }

}
