/*
 * Parses the channel groups of a project file, attaching ProjectChannels to their boards and to
 * the applications that use them. Each group names a board, found through a wrap-around search
 * over the board section. The board name is followed by item blocks whose lines give a channel's
 * name, identifier and hex-coded code string. parseChannelData reads net variable number, mode,
 * factor, offset, unit and application mask from fixed offsets in that code. The project's board
 * section and application list must be in place before construction.
 */
package com.dradara.openproject.projectimporter;

import java.util.Vector;

public class ChannelSection {

    private Vector boards;
    //optimization, used only if board in the same order as channel...
    private int found = -1;

    public ChannelSection(Vector channelData, ProjectFile myProject) {
        boards = myProject.getBoardSection().getBoards();
        parseSection(channelData, myProject.getApplications());

    }

    void parseSection(Vector sectionData, Vector allApps) {
        for (int i = 0; i < sectionData.size(); i++) {
          //we have an section
          Vector groupData = (Vector) sectionData.elementAt(i);
          parseChannelGroup (groupData, allApps);
        }
    }

    void parseChannelGroup (Vector groupData, Vector applications){
        Vector channels2Board = new Vector ();
        String itemData = null;
        //first a Channel group [<NumOfItems1>,<NumOfItems2>]
        int vectorIndex = 0;
        itemData = (String) groupData.elementAt (vectorIndex);
        // The item count is parsed from all text after the first comma, so that text must be
        // digits only.
        int numOfItemInSection = Integer.parseInt (itemData.substring (itemData.indexOf(",") + 1));
        vectorIndex++;
        //next line is board name
        String nameOfBoard = (String) groupData.elementAt (vectorIndex);
        // The search resumes after the previous match and wraps around to the first board. It
        // returns null when no board has this name.
        ProjectBoard myBoard = findBoard (nameOfBoard);
        // When no board has this name, the whole group is skipped and its channels are not parsed.
        if (myBoard == null)
          return;
        vectorIndex++;
        for (int i = 0; i < numOfItemInSection; i++) {
        itemData = (String) groupData.elementAt(vectorIndex); // <NumOfChannelLines>
        // The first character of the item header is skipped, e.g. "<3" means the next three lines
        // belong to this channel.
        int channelEntryNumber = Integer.parseInt(itemData.substring(1)); //minus <
        vectorIndex++;
        Vector chEntry = new Vector();
        for (int k = 0; k < channelEntryNumber; k++) {
          chEntry.addElement(groupData.elementAt(vectorIndex));
          vectorIndex++;
        }
        ProjectChannel myChannel = parseChannelData (chEntry, applications, myBoard);
        if (myChannel != null)
          channels2Board.addElement(myChannel);
      }
      // Replaces the board's channel list with this group's, so if two groups name the same board,
      // the later group's channels win.
      myBoard.setChannels(channels2Board);
    }

    ProjectChannel parseChannelData(Vector chData, Vector applications, ProjectBoard myBrd) {
        String name = ((String)chData.elementAt(0)).trim();
        String id = convertIdentifier (((String)chData.elementAt(1)).trim());
        String code = (String)chData.elementAt(2);
        // The code is hex bytes of two digits, each followed by one separator character; the byte
        // at offset 3 is the net variable number, and a zero there or a blank name yields null,
        // which the caller drops.
        if (name.length()==0 || Integer.parseInt(code.substring(3, 5), 16)==0)
            // not imported channel
            return null;
        ProjectChannel retVal = new ProjectChannel(name, id, myBrd);
        int one = 1;
        retVal.setNetVarNum (Integer.parseInt(code.substring(3, 5),16));
        retVal.setCMode(Integer.parseInt(code.substring(6, 8),16));
        retVal.setFactor(decodeFactorOffset (code.substring(45)));
        retVal.setOffset(decodeFactorOffset (code.substring(63)));
        retVal.setUnit(decodeUnit (code.substring(81)));
        // Bits 0 to 7 of the first byte select applications by index: "05" adds the channel to
        // applications 0 and 2, so the list must hold an entry for every set bit.
        for (int i = 0; i < 8; i++) {
            if ((Integer.parseInt(code.substring(0, 2),16) & one) == one) {
                Application myApp = (Application)applications.elementAt (i);
                myApp.addChannel (retVal);
            }
            one = one << 1;
            }
            return retVal;
    }
    
    private double decodeFactorOffset (String factor){
      // The first byte is the exponent e and the next five are a mantissa m in 0..1; the result is
      // (m + 1) * 2^(e - 129), or 0 when e is 0. For example e = 0x81 with the fifth byte 0x40 and
      // the others 0 gives (0.5 + 1) * 2^0 = 1.5.
      int e = Integer.parseInt(factor.substring(0, 2),16);
      int val = 0;
      int sign = 1;
      factor = factor.substring(3);
      double retVal = 0;
      for (int pos=0; pos<5; pos++){
        String hexByte = factor.substring(0, 2);
        factor = factor.substring(3);
        val = Integer.parseInt(hexByte,16);
        if (pos==4){
          if ((val & 0x80)==0x80){
            sign = -1;
            val &= 0x7F;
            }
              else
                sign = 1;
          retVal += val;
          // The fifth byte is scaled least, so it is the most significant; its top bit only sets
          // the sign, so 0xC0 gives the same magnitude as 0x40 but negative.
          retVal *= Math.pow(2,-7);
        }
        else{
          retVal += val;
          retVal *= Math.pow(2,-8);
        }
      }
      if (e<=255 && e>0)
        retVal = (retVal + 1) * Math.pow(2, (e - 129));
      else 
        retVal = 0.0;
      if (sign==-1)
          return -1*retVal;
          return retVal;
    }
    
     private String decodeUnit (String unit){
          int len = 0;
          String decoded = new String();
          // A length byte N is followed by N hex bytes, and each is turned into one char of the
          // result; length 0 gives an empty string.
          len = Integer.parseInt(unit.substring(0, 2),16);
          unit = unit.substring(3);
          for (int pos=0; pos<len; pos++){
            String hexByte = unit.substring(0, 2);
            unit = unit.substring(3);
            decoded += String.valueOf((char)Integer.parseInt(hexByte,16));
          }
          return decoded;
    }

    /**
     * With four boards and found at 2, the indexes checked are 3, 0, 1, 2; found changes only on a
     * match, and an empty board list returns null.
     */
    private ProjectBoard findBoard (String groupName){
         for (int j=1; j<=boards.size(); j++){
            int i = (found + j) % boards.size();
            ProjectBoard brd = (ProjectBoard) boards.elementAt(i);
            String boardName = brd.getName();
            if (boardName.compareTo(groupName)==0){
                found = i;
            return brd;
            }
          }
          return null;
      }
    
    /**
     * Replaces every '-' with '_', e.g. "A-1" becomes "A_1".
     */
    private String convertIdentifier (String id){
      char [] charID = id.toCharArray();
      for (int i=0; i<charID.length;i++)
        if (charID[i]=='-')
          charID[i]='_';
      return new String (charID);
    }
}
