/*
 * For each board with a matching project board, collects the BSW configs of the slaves listed by
 * its application into an FMNMasterFeature and adds it to the board. The feature is created
 * lazily, so a board whose only slave is itself gets none.
 */
package com.dradara.openproject.projectimporter;

import com.dradara.data.Board;
import com.dradara.data.FMNMasterFeature;

import java.util.Vector;

public class FMNMasterBuilder  {

  void buildFMNMasters(Vector boards, Vector projectBoards) {
    for (int i=0; i<boards.size(); i++) {
      Board selectedBoard=(Board)boards.elementAt(i);
      ProjectBoard prjBrd = BSWConfigBuilder.findProjectBoard(selectedBoard, projectBoards);
      if (prjBrd != null) {
        Application app = prjBrd.getApplicationOnBoard();
        FMNMasterFeature fmnFeature = null;

        if (app != null) {
          Vector slaves = app.getSlaves();
          if ( (slaves != null)&&(slaves.size() != 0) ) {
            for (int k=0; k<slaves.size(); k++) {
              // A board listed among its own slaves is skipped.
              if (!slaves.elementAt(k).equals(prjBrd)) {
                if (fmnFeature == null) fmnFeature = new FMNMasterFeature();
                fmnFeature.addFMNSlave(BSWConfigBuilder.findBoard( (ProjectBoard)slaves.elementAt(k), boards).getBSWConfig());
              }
            }
          }
        }
        if (fmnFeature != null) {
          selectedBoard.getBSWConfig().addFeature(fmnFeature);
        }
      }
    }
  }
  
}
