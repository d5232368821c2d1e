/*
 * Rewrites the box, board, process-data, HSP and identification/HEX parts of a project held as
 * rows in the inherited projectList, moving through it with the shared cursor projectRow and the
 * scratch string tempString. ConvertBoardSection stores where each board's event rows start in
 * numberOfBoardEvent and counts those boards in numberOfBoard, and ConvertHSPSections reads those
 * rows back by index, so the board step must run first. ConvertProcessDataSections ends by
 * inserting the HSP sections in front of [IDENTIFICATION]. The HEX step fills name, version and
 * location rows per application and can append each HEX file's contents.
 */
package com.dradara.openproject.projectconverter;

import com.dradara.openproject.ProjectConversionExeption;
import com.dradara.util.IntMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class ProjectConverterFor138 extends ProjectConverterFor148 {

    public ProjectConverterFor138(String infilename, String outfilename) {
        super(infilename, outfilename);

    }

    // Array to save the board event line positions.
    public int numberOfBoardEvent[] = new int[30];
    // Number of the boards listed in the Board section.
    public int numberOfBoard = 0;


    /**
     * Convert the [BOX] Section.
     */
    @Override
    public ArrayList ConvertBoxSection() {

        // row counts the lines since the last header; each box is padded to three value lines, a
        // box with one line getting '' then '1' and a box with two getting '1'.
        int row = 0;
        int k = 0;
        int y = 0;
        int numberOfBox = 0;
        String boardName = new String();

        tempString = (String) projectList.get(projectRow);

        while (tempString.indexOf("[BOARD]") == -1) {

            if (tempString.indexOf("=") != -1) {

                // Each header keeps its key and gets the value 3, e.g. 'BOX1=7' becomes 'BOX1=3'.
                boardName = tempString.substring(0, tempString.indexOf("=") + 1) + "3";
                projectList.set(projectRow, boardName);

                // first time there's no need to do something.
                if (numberOfBox == 0) {

                    // The first box's own lines are checked only when the second header is
                    // reached.
                    numberOfBox++;

                } else if (row != 3) {

                    // now seek how many lines has fallen out between the last
                    // BOX section
                    // different than 3. There are - 1 and 2 lines - some parameters
                    // must be added to be able
                    // to corectly convert to project version >= 148.

                    if (row == 1) {

                        // Padding is inserted at projectRow, in front of the current header, so it
                        // closes the previous box; projectRow is raised to stay on the header.
                        projectList.add(projectRow, "");
                        projectRow++;
                        row++;
                    }

                    if (row == 2) {

                        projectList.add(projectRow, "1");
                        projectRow++;
                    }
                }
                row = 0;

            } else {

                row++;
            }

            projectRow++;
            tempString = (String) projectList.get(projectRow);
        }

        // Here row has counted every line after the last header up to [BOARD], so a complete box
        // counts 4, not 3; padding goes in front of the final counted line, at projectRow - 1.
        if (row != 4) {

            if (row == 2) {

                projectList.add((projectRow - 1), "");
                projectRow++;
                row++;
            }

            if (row == 3) {

                projectList.add((projectRow - 1), "1");
                projectRow++;
            }
        }

        return projectList;
    }


    /**
     * Convert the [BOARD] Section.
     */
    @Override
    public ArrayList ConvertBoardSection() {

        // Each header's value is set only when the next header, or the end, shows how many lines
        // follow it.
        int row = 0;
        int copy = 0;
        int boardNameIndex = -1;
        String boardNameOld = new String();
        String boardNameNew = new String();

        tempString = (String) projectList.get(projectRow);

        // processor board names starting with "BC" are renamed to start with "BCL".

        while (tempString.indexOf("[APPLICATION]") == -1) {

            if (tempString.indexOf("=") != -1) {

                // For example 'BC12=...' becomes 'BCL12=...'; names already starting with 'BCL'
                // are left alone.
                if (tempString.startsWith("BC") && !tempString.startsWith("BCL")) {

                    tempString = tempString.substring(2);
                    tempString = "BCL" + tempString;

                    projectList.set(projectRow, tempString);
                }

                if (tempString.indexOf("CB02A") != -1 || tempString.indexOf("CB07A") != -1
                        || tempString.indexOf("CB08A") != -1 || tempString.indexOf("CB09A") != -1) {

                    projectList.set((projectRow + 3), "28");
                }

                if (tempString.indexOf("CB05A") != -1) {

                    projectList.set((projectRow + 3), "29");
                }

                if (copy == 0) {

                    boardNameOld = tempString.substring(0, tempString.indexOf("=") + 1);


                    // save the position of the board.
                    boardNameIndex = projectRow;
                    copy++;

                } else {
                    // we must copy now the Board section to the old position (index),
                    // but with the number of the Events.

                    // if the number of the events is > 3 we must save the position
                    // in the Boardevent array.
                    if (row > 3) {

                        // With more than three lines below a header, the lines past the first
                        // three are events; a header at index h with five lines below becomes
                        // 'NAME=5' and its events start at h + 4.
                        numberOfBoard++;
                        // here where the event line starts is saved ( empiric 1+3).
                        numberOfBoardEvent[numberOfBoard - 1] = boardNameIndex + 4;
                    }
                    // The previous header gets its line count as value, and the current header's
                    // key is kept for the next round.
                    boardNameNew = boardNameOld + row;

                    boardNameOld = tempString.substring(0, tempString.indexOf("=") + 1);

                    projectList.set(boardNameIndex, boardNameNew);

                    // save it for further copy in the NumberOfEvent section.
                    boardNameIndex = projectRow;
                    copy++;
                }
                row = 0;

            } else  {

                row++;
            }

            projectRow++;
            tempString = (String) projectList.get(projectRow);

        }
        // Here row has counted every line up to [APPLICATION], one more than the header's value,
        // so one is taken off; the event test uses 4 in place of 3 for the same reason.
        boardNameNew = boardNameOld + (row - 1);

        projectList.set(boardNameIndex, boardNameNew);

        if (row > 4) {

            numberOfBoard++;
            // here where the event line starts is saved ( empiric +4).
            numberOfBoardEvent[numberOfBoard - 1] = boardNameIndex + 4;
        }
        return projectList;
    }

    /**
     * Convert the [PROCESSDATA] Section.
     */
    @Override
    public ArrayList ConvertProcessDataSections() {

        // Rows are handled in runs sharing the first field; within a run the rows whose third
        // field is 3 are kept and their second fields summed, and when the run ends with every row
        // at 3 and a sum of at most 21, each kept row's third field becomes 4.
        int nameLength = 0;
        boolean firstProcessData = true;
        int processDataSizeSumme = 0;
        boolean accessAtributeIsThree = true;
        String processDataSize = "";
        IntMap processDataInList = new IntMap(true);
        int saveTheAccessAtributePosition = 0;
        String applOldOrderNumber = "";

        tempString = (String) projectList.get(projectRow);

        while (tempString.indexOf("[PROCESSDATAGROUP]") == -1) {

            if (tempString.indexOf(",") != -1) {

                // Fields used: first is the order number, second the size, third the access
                // attribute; any row with a comma needs at least three commas for these cuts.
                String applNewOrderNumber = tempString.substring(0, tempString.indexOf(","));

                String accessAtribute = tempString.substring(tempString.indexOf(",") + 1);

                processDataSize = accessAtribute.substring(0, accessAtribute.indexOf(","));

                accessAtribute = accessAtribute.substring(accessAtribute.indexOf(",") + 1);

                accessAtribute = accessAtribute.substring(0, accessAtribute.indexOf(","));

                if (firstProcessData) { //first time, the first PD

                    applOldOrderNumber = tempString.substring(0, tempString.indexOf(","));

                    if (Integer.parseInt(accessAtribute) == 3) {

                        processDataInList.put(saveTheAccessAtributePosition, projectRow);
                        saveTheAccessAtributePosition++;
                        processDataSizeSumme = Integer.parseInt(processDataSize);

                    } else {

                        accessAtributeIsThree = false;
                    }

                    firstProcessData = false;

                } else if (applOldOrderNumber.compareTo(applNewOrderNumber) == 0) { //same application order number as before

                    if (Integer.parseInt(accessAtribute) == 3) {

                        processDataInList.put(saveTheAccessAtributePosition, projectRow);
                        processDataSizeSumme = processDataSizeSumme + (Integer.parseInt(processDataSize));
                        saveTheAccessAtributePosition++;

                    } else {

                        accessAtributeIsThree = false;
                    }
                } else { //next packet behind with bigger aplicatin order number.

                    applOldOrderNumber = applNewOrderNumber;

                    // Example: '2,8,3,...' and '2,10,3,...' sum to 18, so when a row with another
                    // order number arrives both become '2,8,4,...' and '2,10,4,...'; a sum of 22
                    // leaves them unchanged.
                    if (processDataSizeSumme <= 21 && accessAtributeIsThree == true) {

                        for (int k = 0; k < saveTheAccessAtributePosition; k++) {

                            // The first two fields are kept, '4,' follows, and the two cuts below
                            // drop the old third field before the rest is appended.
                            String helpProcessData = (String) projectList.get(processDataInList.get(k));
                            String newProcessData = helpProcessData.substring(0, helpProcessData.indexOf(",") + 1);
                            helpProcessData = helpProcessData.substring(helpProcessData.indexOf(",") + 1);

                            newProcessData = newProcessData + helpProcessData.substring(0,
                                    helpProcessData.indexOf(",") + 1) + "4,";
                            helpProcessData = helpProcessData.substring(helpProcessData.indexOf(",") + 1);
                            helpProcessData = helpProcessData.substring(helpProcessData.indexOf(",") + 1);

                            newProcessData = newProcessData + helpProcessData;

                            projectList.set(processDataInList.get(k), newProcessData);
                        }
                    }

                    processDataSizeSumme = 0;
                    saveTheAccessAtributePosition = 0;

                    // The row that opens the new run is handled like the very first row.
                    if (Integer.parseInt(accessAtribute) == 3) {

                        accessAtributeIsThree = true;
                        processDataInList.put(saveTheAccessAtributePosition, projectRow);
                        processDataSizeSumme = processDataSizeSumme + (Integer.parseInt(processDataSize));
                        saveTheAccessAtributePosition++;

                    } else {

                        accessAtributeIsThree = false;
                    }
                }
            } else { //found an application name

                // A line without a comma also ends the run. The same checks apply as above, and the
                // slot count and sum are kept.
                if (processDataSizeSumme <= 21 && accessAtributeIsThree == true) {

                    for (int k = 0; k < saveTheAccessAtributePosition; k++) {

                        String helpProcessData = (String) projectList.get(processDataInList.get(k));
                        String newProcessData = helpProcessData.substring(0, helpProcessData.indexOf(",") + 1);
                        helpProcessData = helpProcessData.substring(helpProcessData.indexOf(",") + 1);

                        newProcessData = newProcessData + helpProcessData.substring(0,
                                helpProcessData.indexOf(",") + 1) + "4,";

                        helpProcessData = helpProcessData.substring(helpProcessData.indexOf(",") + 1);
                        helpProcessData = helpProcessData.substring(helpProcessData.indexOf(",") + 1);

                        newProcessData = newProcessData + helpProcessData;

                        projectList.set(processDataInList.get(k), newProcessData);
                    }
                }
            }
            // Every row here, with or without commas, is padded: the text after the seventh comma
            // counts as the name, spaces are added until it would reach 30 characters, then ',1,'
            // is appended; 'a,b,c,d,e,f,g,SPEED' gets 25 spaces.
            String name = new String(tempString);

            for (int i = 0; i < 7; i++) {

                name = name.substring(name.indexOf(",") + 1);
            }  //get the name without number
            nameLength = name.length(); //get the
            // length
            // of
            // name

            // fill it with empty characters
            for (int j = 0; j < 30 - nameLength; j++) {

                tempString = tempString + " ";
            }

            projectList.set(projectRow, (tempString + "," + "1" + ","));
            projectRow++;
            tempString = (String) projectList.get(projectRow);
        }
        // The row just before [PROCESSDATAGROUP] was padded and given ',1,' like the rest; it is
        // reset to an empty string.
        projectList.set((projectRow - 1), "");

        // Move forward to the [IDENTIFICATION] line.
        while (tempString.indexOf("[IDENTIFICATION]") == -1) {

            projectRow++;
            tempString = (String) projectList.get(projectRow);
        }

        // Starting to processing the HSPBASICS, HSPEV,HSPEVG and HSPCGT
        // Sections.
        ConvertHSPSections();

        return projectList;
    }

    /**
     * Convert the [HSPBASICS], [HSPEV], [HSPEVG], [HSPCGT], Section.
     */
    @Override
    public ArrayList ConvertHSPSections() {

        // Rows are inserted at projectRow, which advances after each; with numberOfAppl 2 the
        // basics hold 'ImplArray=2', '0', '0'.
        int numberOfEvent = 0;
        int numberOfApplicatioError = 0;
        int eventSectionIndex = 0;
        int hspcgtRow = 0;

        // All data for HSPBASICS.
        projectList.add(projectRow, "[HSPBASICS]");
        projectRow++;

        projectList.add(projectRow, "Formats=2");         //format 2
        projectRow++;

        projectList.add(projectRow, "1");
        projectRow++;

        projectList.add(projectRow, "1");
        projectRow++;

        projectList.add(projectRow, "ImplArray=" + numberOfAppl);
        projectRow++;

        for (int i = 1; i <= numberOfAppl; i++) {

            projectList.add(projectRow, "0");
            projectRow++;
        }

        projectList.add(projectRow, "");
        projectRow++;

        // All data for HSPEV
        projectList.add(projectRow, "[HSPEV]");
        projectRow++;

        projectList.add(projectRow, "EvNum=" + "0");
        projectRow++;

        projectList.add(projectRow, "");
        projectRow++;

        // All data for HSPEVG
        projectList.add(projectRow, "[HSPEVG]");
        projectRow++;

        projectList.add(projectRow, "EvgNum=" + "0");
        projectRow++;

        projectList.add(projectRow, "");
        projectRow++;

        // All data for HSPCGT
        projectList.add(projectRow, "[HSPCGT]");
        projectRow++;

        projectList.add(projectRow, "CgtBoardNum=" + numberOfBoard);
        projectRow++;

        projectList.add(projectRow, "CgtAppNum=" + numberOfAppl);
        projectRow++;


        // Write the event lines of every board that has saved event positions.
        for (int i = 0; i < numberOfBoard; i++) {

            // Board rows are read through the indexes saved by ConvertBoardSection, so they stay
            // valid only while every insert here lands after those rows.
            tempString = (String) projectList.get(numberOfBoardEvent[i]);

            //the first position can be easy copied without calculus.
            if (i == 0) {

                eventSectionIndex = projectRow;

            } else {

                // after the first one, every found event section can be copied if we make one new line in between.
                projectRow++;
                eventSectionIndex = projectRow;
            }

            // Write a part of the data from the HSPCGTBOARDS,( here .. the
            // IOEVENTS )
            while ((tempString.indexOf("=") == -1) && (tempString.indexOf("[APPLICATION]") == -1)) {

                // Each event becomes five rows: 'CgtItems=4', the text, '1' if it starts with '*'
                // else '0', '----' and '0'; '*E1' and 'E2' give 'CgtXNum=2' and ten such rows.
                numberOfEvent++;
                projectList.add(projectRow, "CgtItems=4");
                projectRow++;
                projectList.add(projectRow, tempString);
                projectRow++;

                if (tempString.startsWith("*") == false) {

                    projectList.add(projectRow, "0");
                    projectRow++;
                } else {
                    projectList.add(projectRow, "1");
                    projectRow++;
                }
                projectList.add(projectRow, "----");
                projectRow++;
                projectList.add(projectRow, "0");
                projectRow++;

                hspcgtRow++;
                tempString = (String) projectList.get(numberOfBoardEvent[i] + hspcgtRow);
            }

            // The last board's scan runs up to [APPLICATION] and so takes the final line before it
            // as an event; it is left out of the count and its five rows are removed.
            if (tempString.indexOf("[APPLICATION]") != -1) {

                // Inserted at eventSectionIndex, in front of the item rows, which shifts them down
                // by one.
                projectList.add(eventSectionIndex, "CgtXNum=" + (numberOfEvent - 1));

                // delete these 5 lines. So the event section will appear only one time.
                for (int x = 0; x < 5; x++) {

                    projectRow--;
                    projectList.remove(projectRow);
                }
                projectList.add((projectRow + 1), "");

                hspcgtRow = 0;

            } else {

                projectList.add(eventSectionIndex, "CgtXNum=" + numberOfEvent);
                numberOfEvent = 0;
                hspcgtRow = 0;
            }
        }

        for (int i = 0; i < numberOfAppl; i++) {

            // Each application's rows, from numberOfParagraphPosition[i] up to the next ';' line,
            // are written in the same five-row form.
            tempString = (String) projectList.get(numberOfParagraphPosition[i]);

            projectRow++;
            eventSectionIndex = projectRow;

            while (tempString.startsWith(";") == false) {

                numberOfApplicatioError++;
                projectList.add(projectRow, "CgtItems=4");
                projectRow++;

                projectList.add(projectRow, (tempString));
                projectRow++;

                if (tempString.startsWith("*") == false) {

                    projectList.add(projectRow, "0");
                    projectRow++;
                } else {

                    projectList.add(projectRow, "1");
                    projectRow++;
                }

                projectList.add(projectRow, "----");
                projectRow++;

                projectList.add(projectRow, "0");
                projectRow++;
                hspcgtRow++;
                tempString = (String) projectList.get(numberOfParagraphPosition[i] + hspcgtRow);
            }

            if (numberOfApplicatioError != 0) {

                projectList.add(eventSectionIndex, "CgtXNum=" + numberOfApplicatioError);
            } else {

                // With no rows found nothing was inserted, so the step taken at the start of this
                // application is undone.
                projectRow--;
            }
            numberOfApplicatioError = 0;
            hspcgtRow = 0;
        }

        tempString = (String) projectList.get(projectRow);

        // An empty row goes after the row at projectRow to close [HSPCGT].
        projectList.add((projectRow + 1), "");

        return projectList;
    }


    /**
     * Convert the [IDENTIFICATION] and [HEXFILINTEG] Section.
     */
    @Override
    public ArrayList ConvertIdentificationAndHEXSections() throws ProjectConversionExeption {

        //New position of the current row.
        int projectAppl = projectRowAppl;

        // At each application's fifth ';' line the next row is taken as its HEX file name; i
        // counts the applications found.
        int rowApplParagraphs = 0;
        int i = 0;
        int indexFileNameRow = 0;
        boolean baselineVersion = false;
        String hexLocalizationPath = "";
        String[] fileName = new String[30];
        String[] locationOfHEXFile = new String[30]; // Array for file names and file locations.
        String HEXFileVersion = "";


        tempString = (String) projectList.get(projectAppl);

        while ((tempString.indexOf("[CHANNEL]") == -1)) {

            projectAppl++;
            tempString = (String) projectList.get(projectAppl);

            if (tempString.indexOf("=") != -1) {
                // Only keys of at most 10 characters restart the ';' count.
                if (tempString.substring(0, tempString.indexOf("=")).length() <= 10) {

                    rowApplParagraphs = 0;
                }
            }

            if ((tempString.startsWith(";"))) {

                rowApplParagraphs++;

                if (rowApplParagraphs == 5) {

                    projectAppl++;
                    fileName[i] = (String) projectList.get(projectAppl);

                    // One empty name clears hexFileDefined for the whole run, which later stops
                    // every HEX file from being read.
                    if (fileName[i].compareTo("") == 0) {
                        hexFileDefined = false;
                    } else {
                        fileName[i] = fileName[i] + ".HEX";
                    }

                    if (i == 0) {

                        // For the first application only: two rows are inserted, the next row's
                        // value becomes 1, the two after it become SysSTN and SysVer, and
                        // indexFileNameRow marks the first file-name row.
                        projectList.add(projectRow, "CustomerDwld=1");
                        projectRow++;

                        projectList.add(projectRow, "HexFilesIntegrated=1");
                        projectRow++;

                        tempString = (String) projectList.get(projectRow);
                        projectList.set(projectRow, (tempString.substring(0, tempString.indexOf("=")
                                + 1) + 1));

                        projectRow++;

                        tempString = (String) projectList.get(projectAppl + 1);
                        String STNNumber;
                        // SysSTN takes the text before the first '/' of the row after the file
                        // name, e.g. 'A12/3' gives 'A12', or is empty without a '/'.
                        if (tempString.indexOf("/") == -1) {
                            STNNumber = "";
                        } else {
                            STNNumber = tempString.substring(0, tempString.indexOf("/"));
                        }
                        projectList.set(projectRow, "SysSTN=" + STNNumber);
                        projectRow++;
                        projectList.set(projectRow, "SysVer=1.0");
                        projectRow++;
                        indexFileNameRow = projectRow;
                        tempString = (String) projectList.get(projectRow);
                    }

                    // File rows form three blocks of numberOfAppl rows: names, then versions, then
                    // locations; with two applications the second one's rows are base + 1, base +
                    // 3 and base + 5.
                    projectList.set((indexFileNameRow + i),
                            "HexFileName0" + (i + 1) + "=" + fileName[i]);

                    projectRow++;

                    HEXFileVersion = (String) projectList.get(indexFileNameRow + i + numberOfAppl);
                    // An existing HexFileVer row is kept; otherwise it gets an empty value such as
                    // 'HexFileVer01='.
                    if (HEXFileVersion.indexOf("HexFileVer") == -1) {
                        projectList.set(indexFileNameRow + i + numberOfAppl, "HexFileVer0" +
                                (i + 1) + "=");
                    }
                    projectRow++;


                    // The default location is the input name up to its last ".", then "\" and the
                    // file name, e.g. "proj.prj" gives "proj\APP.HEX". InFileName must contain a
                    // ".".
                    locationOfHEXFile[i] = InFileName.substring(0, InFileName.lastIndexOf("."))
                            + "\\" + fileName[i];

                    hexLocalizationPath = (String) projectList.get(indexFileNameRow + 2 * numberOfAppl + i);

                    // A stored location is kept only when it names a .HEX path that exists on
                    // disk; otherwise the default is written.
                    if (hexLocalizationPath.indexOf(".HEX") != -1) {

                        hexLocalizationPath = hexLocalizationPath.substring(hexLocalizationPath.indexOf("=") + 1);
                        File hexFile = new File(hexLocalizationPath);

                        if (hexFile.exists() == true) {
                            locationOfHEXFile[i] = hexLocalizationPath;
                        } else {
                            projectList.set((indexFileNameRow + 2 * numberOfAppl + i), "HexLocation0"
                                    + (i + 1) + "=" + locationOfHEXFile[i]);
                        }
                    } else {
                        projectList.set((indexFileNameRow + 2 * numberOfAppl + i), "HexLocation0" +
                                (i + 1) + "=" + locationOfHEXFile[i]);
                    }

                    projectRow++;

                    i++;
                }
            }
        }

        // The test does not depend on j, so either every file is read or the loop ends at once.
        for (int j = 0; j < i; j++) {

            if (hexFileDefined && !withHEX) {

                BufferedReader rf = null;
                try {
                    try {

                        // Each file goes at the end of the list after an empty row and a header of
                        // its name plus number, e.g. '[APP.HEX1]'.
                        rf = new BufferedReader(new FileReader(locationOfHEXFile[j]));

                        projectList.add("");
                        projectList.add("[" + fileName[j] + (j + 1) + "]");

                        String line = "";

                        while ((line = rf.readLine()) != null) {

                            projectList.add(line);
                        }

                        findHexFile = true;

                    } catch (FileNotFoundException e) {

                        // a missing HEX file stops the integration of the remaining files.
                        findHexFile = false;
                        return projectList;

                    } catch (IOException e) {

                    }
                } finally {
                    try {
                        if (rf != null) {
                            // rf stays null when the file could not be opened, so close runs only
                            // on an opened reader.
                            rf.close();
                        }
                    } catch (IOException e) {
                    }
                }
            } else {
                break;
            }
        }
        return projectList;
    }

}
