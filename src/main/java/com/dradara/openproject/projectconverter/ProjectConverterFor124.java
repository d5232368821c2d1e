/*
 * Builds the [PROCESSDATA] and [PROCESSDATAGROUP] sections by reading the application rows from
 * projectRowAppl and inserting new rows at projectRow in the shared projectList. After each group
 * name, the rows between the third ';' line and the next ';' line are rebuilt as nine comma-joined
 * fields and counted per group. Those counts and names then drive the group section, and the
 * inherited HSP conversion runs last on the same list.
 */
package com.dradara.openproject.projectconverter;

import java.util.ArrayList;

public class ProjectConverterFor124 extends ProjectConverterFor138 {

    public ProjectConverterFor124(String infilename, String outfilename) {
        super(infilename, outfilename);

    }

    @Override
    public ArrayList ConvertProcessDataSections() {

        int rowApplParagraphs = 0;
        int applOrderNumber = 0;
        int numberOfProcessData = 0;
        int x = 0;
        int nameSize = 0;
        // Per-group row counts and names, both indexed by x; x grows by one for each data block
        // read.
        int numberOfGroup[] = new int[10];
        // New position of the current row.
        int projectAppl = projectRowAppl;

        // Array for all group data.
        String processLine[] = new String[9];
        String processDataGroupName[] = new String[15];

        // check if is written the string.
        if (tempString.indexOf("[PROCESSDATA]") == -1) {

            // Reached only when no [PROCESSDATA] header exists yet; otherwise applOrderNumber
            // stays 0 and only the bare group header is written below.
            projectList.add(projectRow, "[PROCESSDATA]");
            projectRow++;
            tempString = (String) projectList.get(projectAppl);

            while (tempString.indexOf("[CHANNEL]") == -1) {// Get the group name

                projectAppl++;
                tempString = (String) projectList.get(projectAppl);

                if (tempString.indexOf("=") != -1) {
                    processDataGroupName[x] = tempString.substring(0, tempString.indexOf("="));
                    // Each 'key=' line restarts the ';' count, so the last such line before a data
                    // block names that group.
                    rowApplParagraphs = 0;
                }

                if (tempString.startsWith(";")) { //here are process data group lines.

                    // Data rows begin after the third ';' line since the last '=' line; the count
                    // cannot reach 3 again until another '=' line resets it.
                    if ((++rowApplParagraphs) == 3) {

                        projectAppl++;
                        tempString = (String) projectList.get(projectAppl);

                        applOrderNumber++;

                        while (tempString.startsWith(";") == false) {// And here process data are listed

                            // Example: 'NAME:A,B,C,D' gives name 'NAME', then 'A', 'B', 'C' and
                            // the remainder 'D'; in the first group the joined row is
                            // '1,A,4,0,B,C,D,' plus 'NAME' padded to 30 characters plus ',1,'.
                            while (tempString.indexOf(",") != -1) {// Parse the parameter
                                String processPart = tempString.substring(0, tempString.indexOf(","));
                                tempString = tempString.substring(tempString.indexOf(",") + 1);

                                if (processPart.indexOf(":") != -1) {

                                    processLine[7] = processPart.substring(0, processPart.indexOf(":"));
                                    processPart = processPart.substring(processPart.indexOf(":") + 1);
                                    processLine[1] = processPart + ",";
                                } // Calculate the size of the Name of the process data.

                                nameSize = processLine[7].length();

                                for (int j = 0; j < (30 - nameSize); j++) {

                                    processLine[7] = processLine[7] + " ";
                                }// Fill the remain size of the name with ' ' character

                                // Get the needed parameters.
                                processLine[4] = tempString.substring(0, tempString.indexOf(",")) +
                                        ",";
                                tempString = tempString.substring(tempString.indexOf(",") + 1);
                                    
                                processLine[5] = tempString.substring(0, tempString.indexOf(",")) +
                                        ",";
                                tempString = tempString.substring(tempString.indexOf(",") + 1);
                                    
                                processLine[6] = tempString + ","; // Fill the Array line.
                                
                                processLine[0] = applOrderNumber + ",";
                                processLine[2] = "4,";
                                processLine[3] = "0,";
                                processLine[8] = ",1,";
                            }
                            tempString = "";

                            for (int k = 0; k < 9; k++) {

                                tempString = tempString + processLine[k];
                            } // Add new line to the list.
                            projectList.add(projectRow, tempString);
                            projectAppl++;
                            tempString = (String) projectList.get(projectAppl);
                            numberOfProcessData++;
                            projectRow++;
                        }
                        numberOfGroup[x] = numberOfProcessData;
                        x++;
                        numberOfProcessData = 0;
                        // The outer loop next reads the row after the closing ';' line and never
                        // tests that line itself, so it is counted here.
                        rowApplParagraphs++;
                    }
                }
            } // And at the end add the Process data group list.
            // Reset so the group section below starts from the first group's count and name.
            x = 0;
        }

        projectList.add(projectRow, "");
        projectRow++;

        projectList.add(projectRow, "[PROCESSDATAGROUP]");
        projectRow++;

        // For groups A and B with 2 and 1 rows this writes '2', 'Process data for A', '1,1',
        // '1,2', '1', 'Process data for B', '2,1'.
        for (int y = 0; y < applOrderNumber; y++) {

            projectList.add(projectRow, (numberOfGroup[x] + ""));
            projectRow++;
            projectList.add(projectRow, ("Process data for " + processDataGroupName[x]));
            projectRow++;

            for (int i = 0; i < numberOfGroup[x]; i++) {

                projectList.add(projectRow, ((x + 1) + "," + (i + 1)));
                projectRow++;
            }
            x++;
        }// If there are no group the [PROCESSDATAGROUP] header is written too, without any data

        tempString = (String) projectList.get(projectRow);

        projectList.add(projectRow, "");
        projectRow++;

        // starting to processing the HSPBASICS, HSPEV,HSPEVG and HSPCGT Sections.
        ConvertHSPSections();

        return projectList;
    }


}
