/*
 * Rewrites a project held as a list of text rows in the inherited projectList, changing it in
 * place. ConvertBoardEvents renames event names on AB01A, HCM and RB04A boards, raises the AB01A
 * and HCM event counts and inserts new event rows. ConvertChannelSection renames analogue and EB03
 * channel rows. ConvertHSPSections repeats the same renames and insertions in the HSP section.
 * ConvertBoardEvents must run before ConvertHSPSections, because it records in the fields below
 * whether a rename happened and which boards gained events; each of the three methods returns
 * projectList itself.
 */
package com.dradara.openproject.projectconverter;

import com.dradara.openproject.ProjectConversionExeption;

import java.util.ArrayList;

public class ProjectConverterFor148 extends ProjectConverter {
    
    /**
     * Set in ConvertBoardEvents only when ERR_EREL, ERR_BOARD_0 or ERR_RB04_SHORT_POP1 is renamed;
     * only then does ConvertHSPSections rewrite the HSP rows, otherwise it just seeks
     * [IDENTIFICATION].
     */
    boolean isCorrected = false;
    
    /**
     * One entry for each AB01A board that received new events, in board order, holding
     * boardCounter minus boardsWith3Row at that moment; ConvertHSPSections compares the entries in
     * turn with its running count of CgtXNum rows. There is room for 30 boards, and unused slots
     * stay 0.
     */
    int[] newAB01Event = new int [30];
    /**
     * True once any AB01A board got the four new events; it guards the AB01 insertion in
     * ConvertHSPSections.
     */
    boolean isAB01EventAdded = false;
    /**
     * Same role as newAB01Event, for the HCM boards that received the six new events.
     */
    int[] newHCMEvent = new int [30];
    boolean isHCMEventAdded = false;
    
    /**
     * Passes both file names on to ProjectConverter; the fields of this class start empty and
     * false.
     */
    public ProjectConverterFor148(String infilename, String outfilename)
    {
        super(infilename, outfilename);
    }
    
    /**
     * Scans the rows after startEventsRow up to the first row containing [APPLICATION]; the row at
     * startEventsRow is only read, never converted. An [APPLICATION] row must follow, or get runs
     * past the end of the list and throws.
     */
    @Override
    public ArrayList ConvertBoardEvents(int startEventsRow)
    {
        // Counts the rows since the last row containing '=', the current row included.
        int row = 0;
        int boardsWith3Row = 0; //How many boards have been written to 3 line
        int boardCounter = 0; //Boards that iterate from the beginning of the document
        int newAB01EventAdd = 0; //Number of elements in newAB01! (Indexing)
        int newHCMEventAdd = 0; //Number of elements in newHCM! (Indexing)
        int ab01aPosition = 0; //Current position in AB01
        int hcmPosition = 0; //Current position in HCM
        int eventCounter = 0;
        //Walk through the board events up to [APPLICATION]
        int myRowCounter = startEventsRow;
        tempString = (String) projectList.get(startEventsRow);
        while (tempString.indexOf("[APPLICATION]") == -1)
        {
            myRowCounter++;
            row++;
            tempString = (String) projectList.get(myRowCounter);
            // Each row containing '=' starts a new board. When it comes four rows after the
            // previous one (three rows between), the previous board counts as a three-row board;
            // e.g. '=' rows at 10 and 14 give row == 4.
            if (tempString.indexOf("=") != -1) {
                if (row == 4)
                    boardsWith3Row ++;
                boardCounter++; 
                row = 0;
            }
            
            if (convertEventsTo1_51)
            {
                if (tempString.indexOf("AB01A=") != -1)
                {
                    // 'AB01A=' is six characters, so the rest of the row is the old event count; a
                    // rest that is not numeric throws NumberFormatException.
                    eventCounter = Integer.parseInt(tempString.substring(6));

                    // The count is written as 19 whatever the old value was; 19 is the 15 events
                    // of an unconverted board plus the four inserted below.
                    projectList.set(myRowCounter, "AB01A=19");
                    ab01aPosition = myRowCounter;
                    // The four event names to rename sit 12 to 15 rows after the AB01A= row.
                    myRowCounter += 12;
                    
                    //change some AB01Broad names
                    for (int i = 0; i < 4; i++)
                    {
                        tempString = (String) projectList.get(myRowCounter);
                        if (tempString.compareTo("ERR_EREL") == 0)
                        {
                            projectList.set(myRowCounter, "ERR_AB01_EREL");
                            isCorrected = true;
                        }
                        if (tempString.compareTo("ERR_SSA_REL") == 0)
                            projectList.set(myRowCounter, "ERR_AB01_SSA_REL");
                        if (tempString.compareTo("ERR_SUPPLY") == 0)
                            projectList.set(myRowCounter, "ERR_AB01_LOOPSUPPLY");
                        if (tempString.compareTo("ERR_SIN_OSC") == 0)
                            projectList.set(myRowCounter, "ERR_AB01_SIN_OSC");
                        myRowCounter++;
                    }
                    
                    //Add 4 new AB01 events
                    if (eventCounter == 15)
                    {
                        projectList.add(ab01aPosition + 16, "ERR_AB01_NO_MAINSUPPLY");
                        projectList.add(ab01aPosition + 16, "ERR_AB01_MAINSUPPLY");
                        projectList.add(ab01aPosition + 16, "ERR_AB01_CAN2_COMM");
                        projectList.add(ab01aPosition + 16, "ERR_AB01_UNUSED_4");
                        // The loop left myRowCounter at ab01aPosition + 16; adding 3 puts it on
                        // the last inserted row (+19), so the while loop resumes at +20 and never
                        // rescans the new rows. projectRow grows by the four inserted rows.
                        myRowCounter = myRowCounter + 3;
                        projectRow = projectRow + 4;
                        eventCounter = 0;
                        // Stores the board's index for ConvertHSPSections; e.g. boardCounter 5
                        // with one three-row board so far stores 4.
                        newAB01Event[newAB01EventAdd] = boardCounter - boardsWith3Row;
                        newAB01EventAdd++;
                        isAB01EventAdded = true;
                    }
                }

                //If we have HCM board
                if (tempString.indexOf("HCM=") != -1)
                {
                    // 'HCM=' is four characters, so the rest is the old count; the 25 written next
                    // is 19 plus the six events inserted below.
                    eventCounter = Integer.parseInt(tempString.substring(4));

                    projectList.set(myRowCounter, "HCM=25");
                    hcmPosition = myRowCounter;
                    // The eight names to rename sit 12 to 19 rows after the HCM= row.
                    myRowCounter += 12;

                    //change some HCMBroad names
                    for (int i = 0; i < 8; i++)
                    {
                        tempString = (String) projectList.get(myRowCounter);
                        if (tempString.compareTo("ERR_BOARD_0") == 0)
                        {
                            projectList.set(myRowCounter, "ERR_SHORT_PWROUT1");
                            isCorrected = true;
                        }
                        if (tempString.compareTo("ERR_BOARD_1") == 0)
                            projectList.set(myRowCounter, "ERR_SHORT_PWROUT2");
                        if (tempString.compareTo("ERR_BOARD_2") == 0)
                            projectList.set(myRowCounter, "ERR_SHORT_PWROUT3");
                        if (tempString.compareTo("ERR_BOARD_3") == 0)
                            projectList.set(myRowCounter, "ERR_SHORT_PWROUT4");
                        if (tempString.compareTo("ERR_BOARD_4") == 0)
                            projectList.set(myRowCounter, "ERR_SHORT_PWROUT5");
                        if (tempString.compareTo("ERR_BOARD_5") == 0)
                            projectList.set(myRowCounter, "ERR_OPEN_PWROUT1");
                        if (tempString.compareTo("ERR_BOARD_6") == 0)
                            projectList.set(myRowCounter, "ERR_OPEN_PWROUT2");
                        if (tempString.compareTo("ERR_BOARD_7") == 0)
                            projectList.set(myRowCounter, "ERR_OPEN_PWROUT3");
                        myRowCounter++;
                    }
                    //Add 6 new HCM events
                    if (eventCounter == 19)
                    {
                        projectList.add(hcmPosition + 20, "ERR_UNDERVOLTAGE");
                        projectList.add(hcmPosition + 20, "ERR_FAULT_RELAIS");
                        projectList.add(hcmPosition + 20, "ERR_CUTOFF_PWROUT2");
                        projectList.add(hcmPosition + 20, "ERR_CUTOFF_PWROUT1");
                        projectList.add(hcmPosition + 20, "ERR_OPEN_PWROUT5");
                        projectList.add(hcmPosition + 20, "ERR_OPEN_PWROUT4");
                        // From hcmPosition + 20, adding 5 leaves the counter on the last inserted
                        // row (+25); projectRow grows by the six rows.
                        myRowCounter = myRowCounter + 5;
                        projectRow = projectRow + 6;
                        eventCounter = 0;
                        newHCMEvent[newHCMEventAdd] = boardCounter - boardsWith3Row ;
                        newHCMEventAdd++;
                        isHCMEventAdded = true;
                    }
                }

                // RB04A boards are only renamed: the eight rows 12 to 19 past myRowCounter, with
                // no count change and no insertion.
                if (tempString.indexOf("RB04A=") != -1)
                {
                    myRowCounter = myRowCounter + 12;

                    //change some RB04Broad names
                    for (int i = 0; i < 8; i++)
                    {
                        tempString = (String) projectList.get(myRowCounter);
                        if (tempString.compareTo("ERR_RB04_SHORT_POP1") == 0)
                        {
                            projectList.set(myRowCounter, "ERR_RB04_SHORT_POB1");
                            isCorrected = true;
                        }
                        if (tempString.compareTo("ERR_RB04_SHORT_POP2") == 0)
                            projectList.set(myRowCounter, "ERR_RB04_SHORT_POB2");
                        if (tempString.compareTo("ERR_RB04_SHORT_POP3") == 0)
                            projectList.set(myRowCounter, "ERR_RB04_SHORT_POB3");
                        if (tempString.compareTo("ERR_RB04_SHORT_POP4") == 0)
                            projectList.set(myRowCounter, "ERR_RB04_SHORT_POB4");
                        if (tempString.compareTo("ERR_RB04_OPEN_POP1") == 0)
                            projectList.set(myRowCounter, "ERR_RB04_OPEN_POB1");
                        if (tempString.compareTo("ERR_RB04_OPEN_POP2") == 0)
                            projectList.set(myRowCounter, "ERR_RB04_OPEN_POB2");
                        if (tempString.compareTo("ERR_RB04_OPEN_POP3") == 0)
                            projectList.set(myRowCounter, "ERR_RB04_OPEN_POB3");
                        if (tempString.compareTo("ERR_RB04_OPEN_POP4") == 0)
                            projectList.set(myRowCounter, "ERR_RB04_OPEN_POB4");
                        myRowCounter++;
                    }
                }
            }
        }
        return projectList;
    }
    
    /**
     * Moves projectRow forward from its current value to the [SERVICEMODE] row, renaming channel
     * rows on the way. If it reaches the last row of the list, or a row containing .HEX-1], it
     * calls ConvertServiceModeSection and stops, and that row is not renamed.
     */
    @Override
    public ArrayList ConvertChannelSection() throws ProjectConversionExeption
    {
        tempString = (String) projectList.get(projectRow);
        // True while the rows being read belong to an EB03 board's channels.
        boolean byEB03BoardChannels = false;
        
        while (tempString.indexOf("[SERVICEMODE]") == -1)
        {
            //for corrupted file without [servicemode scetion]
            if (projectRow == projectList.size() - 1 && tempString.indexOf("[SERVICEMODE]") == -1)
            {   
                ConvertServiceModeSection();
                break;
            }
            projectRow++;
            tempString = (String) projectList.get(projectRow);
            
            if (projectRow == projectList.size() - 1 && tempString.indexOf("[SERVICEMODE]") == -1
                || tempString.indexOf(".HEX-1]") != -1 )
            {
                ConvertServiceModeSection();
                break;
            }
            
            //change analogue chhanel names ASI1...ASI6
            if (convertIOChannelsTo1_51)
            {
                // Only exact matches are renamed, so a row such as AI10 stays as it is.
                if (tempString.compareTo("AI1") == 0)
                    projectList.set(projectRow, "ASI1");
                if (tempString.compareTo("AI2") == 0)
                    projectList.set(projectRow, "ASI2");
                if (tempString.compareTo("AI3") == 0)
                    projectList.set(projectRow, "ASI3");
                if (tempString.compareTo("AI4") == 0)
                    projectList.set(projectRow, "ASI4");
                if (tempString.compareTo("AI5") == 0)
                    projectList.set(projectRow, "ASI5");
                if (tempString.compareTo("AI6") == 0)
                    projectList.set(projectRow, "ASI6");
            }
            
            //EB03
            if (contentesEB03Board)
            {
                // Any row mentioning EB03A or EB03B opens the EB03 range, and the next row
                // containing BOARD= closes it. The close is tested after the open, so a row
                // containing both leaves the range closed.
                if (tempString.indexOf("EB03A") != -1 || tempString.indexOf("EB03B") != -1)
                {
                    byEB03BoardChannels = true;
                }
                
                if (tempString.indexOf("BOARD=") != -1 && byEB03BoardChannels)
                {
                    byEB03BoardChannels = false;
                }
                
                if (byEB03BoardChannels)
                {
                    // The whole row is replaced, not just the substring: any row in the range
                    // containing F01 becomes exactly FO1, and likewise F02 becomes FO2.
                    if (tempString.indexOf("F01") != -1)
                        projectList.set(projectRow, "FO1");
                    if (tempString.indexOf("F02") != -1)
                        projectList.set(projectRow, "FO2");
                }
            }
        }
        return projectList;
    }
    
    /**
     * Reads isCorrected and the two index arrays, so ConvertBoardEvents must have run first. Both
     * branches leave projectRow on the [IDENTIFICATION] row.
     */
    @Override
    public ArrayList ConvertHSPSections()
    {
        if (isCorrected)
        {
            int CgtXNum = 0;
            int board = 0;
            int Ab01Event = 0;
            int HCMEvent = 0;
            int cgtItem = 0;
            int ab01aPosition = 0;

            //go to [HSPCGT]
            tempString = (String) projectList.get(hspCgtPosition);
            // Seeks the [HSPCGT] header from the inherited hspCgtPosition; the scan then starts
            // three rows past that header.
            while (tempString.indexOf("[HSPCGT]") == -1)
            {
                hspCgtPosition++;
                tempString = (String) projectList.get(hspCgtPosition);
            }
            hspCgtPosition = hspCgtPosition + 3;

            tempString = (String) projectList.get(hspCgtPosition);
            while (tempString.indexOf("[IDENTIFICATION]") == -1)
            {
                // Each pass reads the row at hspCgtPosition and steps on by one at the end, so the
                // [IDENTIFICATION] row is itself processed once before the loop stops. The count
                // of CgtXNum rows seen is the one-based number of the current HSP board, which is
                // compared with the indices stored by ConvertBoardEvents.
                tempString = (String) projectList.get(hspCgtPosition);
                // catch CgtXNum for a new board
                if (tempString.indexOf("CgtXNum") != -1)
                    CgtXNum++;

                //rename the AB01 events
                if (tempString.compareTo("ERR_EREL") == 0)
                        projectList.set(hspCgtPosition, "ERR_AB01_EREL");
                if (tempString.compareTo("ERR_SSA_REL") == 0)
                        projectList.set(hspCgtPosition, "ERR_AB01_SSA_REL");
                if (tempString.compareTo("ERR_SUPPLY") == 0)
                        projectList.set(hspCgtPosition, "ERR_AB01_LOOPSUPPLY");
                if (tempString.compareTo("ERR_SIN_OSC") == 0)
                        projectList.set(hspCgtPosition, "ERR_AB01_SIN_OSC");

                //add new event only on a corresponding board
                if (isAB01EventAdded && CgtXNum == newAB01Event[Ab01Event])
                {
                    //Add for AB01
                    try
                    {
                        // 'CgtXNum=' is eight characters, so on the board's own CgtXNum row this
                        // reads its item count, and the row is then set to 16. On any other row
                        // the parse fails and the count from an earlier match is reused; an array
                        // entry of 0 can match only while no CgtXNum row has been seen.
                        cgtItem = Integer.parseInt(tempString.substring(8));
                        projectList.set(hspCgtPosition, "CgtXNum=16");
                    }
                    catch (NumberFormatException ex)
                    {
                        //not a numeric CgtXNum line, keep the previous item count
                    }
                    
                    //insert the new events behind the existing items of the board
                    ab01aPosition = hspCgtPosition + 5 * cgtItem + 1;
                    // The offset counts each existing item as five rows, like the groups added
                    // here, so hspCgtPosition + 5 * cgtItem + 1 is the row after the board's last
                    // item; e.g. a CgtXNum=12 row at 100 gives 161. Every add uses that index, so
                    // each group reads name, CgtItems=4, 0, ----, 0, and the groups come out as
                    // UNUSED_4, CAN2_COMM, MAINSUPPLY, NO_MAINSUPPLY, 20 rows in all.
                    projectList.add(ab01aPosition, "0");
                    projectList.add(ab01aPosition, "----");
                    projectList.add(ab01aPosition, "0");
                    projectList.add(ab01aPosition, "CgtItems=4");
                    projectList.add(ab01aPosition, "ERR_AB01_NO_MAINSUPPLY");
                    
                    // The scan position stays, since the added groups sit behind the board's
                    // existing items and are reached later.
                    projectList.add(ab01aPosition, "0");
                    projectList.add(ab01aPosition, "----");
                    projectList.add(ab01aPosition, "0");
                    projectList.add(ab01aPosition, "CgtItems=4");
                    projectList.add(ab01aPosition, "ERR_AB01_MAINSUPPLY");
                    
                    projectList.add(ab01aPosition, "0");
                    projectList.add(ab01aPosition, "----");
                    projectList.add(ab01aPosition, "0");
                    projectList.add(ab01aPosition, "CgtItems=4");
                    projectList.add(ab01aPosition, "ERR_AB01_CAN2_COMM");
                    
                    projectList.add(ab01aPosition, "0");
                    projectList.add(ab01aPosition, "----");
                    projectList.add(ab01aPosition, "0");
                    projectList.add(ab01aPosition, "CgtItems=4");
                    projectList.add(ab01aPosition, "ERR_AB01_UNUSED_4");
                    
                    // The next match compares against the next recorded AB01 board index.
                    Ab01Event++;
                }
                /*end of HSP for AB01 event*/
                
                if (tempString.compareTo("ERR_BOARD_0") == 0)
                        projectList.set(hspCgtPosition, "ERR_SHORT_PWROUT1");
                if (tempString.compareTo("ERR_BOARD_1") == 0)
                        projectList.set(hspCgtPosition, "ERR_SHORT_PWROUT2");
                if (tempString.compareTo("ERR_BOARD_2") == 0)
                        projectList.set(hspCgtPosition, "ERR_SHORT_PWROUT3");
                if (tempString.compareTo("ERR_BOARD_3") == 0)
                        projectList.set(hspCgtPosition, "ERR_SHORT_PWROUT4");
                if (tempString.compareTo("ERR_BOARD_4") == 0)
                        projectList.set(hspCgtPosition, "ERR_SHORT_PWROUT5");
                if (tempString.compareTo("ERR_BOARD_5") == 0)
                        projectList.set(hspCgtPosition, "ERR_OPEN_PWROUT1");
                if (tempString.compareTo("ERR_BOARD_6") == 0)
                        projectList.set(hspCgtPosition, "ERR_OPEN_PWROUT2");
                if (tempString.compareTo("ERR_BOARD_7") == 0)
                        projectList.set(hspCgtPosition, "ERR_OPEN_PWROUT3");

                //add new event only on a corresponding board
                if (isHCMEventAdded && CgtXNum == newHCMEvent[HCMEvent])
                {
                    //Add for HCM
                    try
                    {
                        // Same parse as for AB01, with 22 written as the new item count.
                        cgtItem = Integer.parseInt(tempString.substring(8));
                        projectList.set(hspCgtPosition, "CgtXNum=22");
                    }
                    catch (NumberFormatException ex)
                    {
                        //not a numeric CgtXNum line, keep the previous item count
                    }
                    
                    // Same offset rule as for AB01, with ab01aPosition reused as the HCM insertion
                    // index; the six groups, 30 rows, come out ordered OPEN_PWROUT4, OPEN_PWROUT5,
                    // CUTOFF_PWROUT1, CUTOFF_PWROUT2, FAULT_RELAIS, UNDERVOLTAGE.
                    ab01aPosition = hspCgtPosition + 5 * cgtItem + 1;
                        
                    projectList.add(ab01aPosition, "0");
                    projectList.add(ab01aPosition, "----");
                    projectList.add(ab01aPosition, "0");
                    projectList.add(ab01aPosition, "CgtItems=4");
                    projectList.add(ab01aPosition, "ERR_UNDERVOLTAGE");

                    // The scan position stays, since the added groups sit behind the board's
                    // existing items and are reached later.
                    projectList.add(ab01aPosition, "0");
                    projectList.add(ab01aPosition, "----");
                    projectList.add(ab01aPosition, "0");
                    projectList.add(ab01aPosition, "CgtItems=4");
                    projectList.add(ab01aPosition, "ERR_FAULT_RELAIS");

                    projectList.add(ab01aPosition, "0");
                    projectList.add(ab01aPosition, "----");
                    projectList.add(ab01aPosition, "0");
                    projectList.add(ab01aPosition, "CgtItems=4");
                    projectList.add(ab01aPosition, "ERR_CUTOFF_PWROUT2");

                    projectList.add(ab01aPosition, "0");
                    projectList.add(ab01aPosition, "----");
                    projectList.add(ab01aPosition, "0");
                    projectList.add(ab01aPosition, "CgtItems=4");
                    projectList.add(ab01aPosition, "ERR_CUTOFF_PWROUT1");

                    projectList.add(ab01aPosition, "0");
                    projectList.add(ab01aPosition, "----");
                    projectList.add(ab01aPosition, "0");
                    projectList.add(ab01aPosition, "CgtItems=4");
                    projectList.add(ab01aPosition, "ERR_OPEN_PWROUT5");

                    projectList.add(ab01aPosition, "0");
                    projectList.add(ab01aPosition, "----");
                    projectList.add(ab01aPosition, "0");
                    projectList.add(ab01aPosition, "CgtItems=4");
                    projectList.add(ab01aPosition, "ERR_OPEN_PWROUT4");

                    // The next match compares against the next recorded HCM board index.
                    HCMEvent++;
                }
                /*end HSP for HCM  events*/

                if (tempString.compareTo("ERR_RB04_SHORT_POP1") == 0)
                        projectList.set(hspCgtPosition, "ERR_RB04_SHORT_POB1");
                if (tempString.compareTo("ERR_RB04_SHORT_POP2") == 0)
                        projectList.set(hspCgtPosition, "ERR_RB04_SHORT_POB2");
                if (tempString.compareTo("ERR_RB04_SHORT_POP3") == 0)
                        projectList.set(hspCgtPosition, "ERR_RB04_SHORT_POB3");
                if (tempString.compareTo("ERR_RB04_SHORT_POP4") == 0)
                        projectList.set(hspCgtPosition, "ERR_RB04_SHORT_POB4");
                if (tempString.compareTo("ERR_RB04_OPEN_POP1") == 0)
                        projectList.set(hspCgtPosition, "ERR_RB04_OPEN_POB1");
                if (tempString.compareTo("ERR_RB04_OPEN_POP2") == 0)
                        projectList.set(hspCgtPosition, "ERR_RB04_OPEN_POB2");
                if (tempString.compareTo("ERR_RB04_OPEN_POP3") == 0)
                        projectList.set(hspCgtPosition, "ERR_RB04_OPEN_POB3");
                if (tempString.compareTo("ERR_RB04_OPEN_POP4") == 0)
                        projectList.set(hspCgtPosition, "ERR_RB04_OPEN_POB4");

                hspCgtPosition++;
            }
            // The loop ends one row past [IDENTIFICATION], so subtracting one leaves projectRow on
            // that header.
            projectRow = hspCgtPosition - 1;
        }
        else //if not corrected just find [IDENTIFICATION] section
        {
            // Without renames the HSP rows stay untouched; the scan starts at projectRow and needs
            // an [IDENTIFICATION] row ahead, or get throws at the end of the list.
            tempString = (String) projectList.get(projectRow);
            while (tempString.indexOf("[IDENTIFICATION]") == -1)
            {
                projectRow++;
                tempString = (String) projectList.get(projectRow);
            }
        }
        return projectList;
    }
}
