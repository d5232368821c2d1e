package com.dradara.project;

import com.dradara.data.BSWConfig;
import com.dradara.data.Project;
import com.dradara.data.custom.Event;
import com.dradara.data.custom.ProjectElements;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.MlsString;

import java.util.List;
import com.dradara.util.ILogView;

/**
 * This class is able to assign the custom comments to
 * a given project.
 */
class UserEvenCommentParser {

  /**
   * This takes a project and assigns event comments
   * on the project if project contains the events with the same name for the same node.
   * @param p the project
   * @param pe the custom project elements holding the event comments
   * @return false if any comment could not be assigned
   */
  public static boolean parse(Project p, ProjectElements pe) {
    boolean ret =true;
    // A null project or null comment list assigns nothing and returns true.
    if (p != null && pe !=null && pe.getEventComments() != null &&
        pe.getEventComments().getEvent() != null) {
      for (Event cEvent : pe.getEventComments().getEvent()) {
        try {
          // The node id must parse as an int. A null or non-numeric id is logged, counted as a
          // failure, and the next event is processed.
          BSWConfig bswConfig = p.getBSWConfigByBaseNodeNumber(Integer.parseInt(cEvent.getBswConfigID()));
          if (bswConfig != null) {
            List<com.dradara.data.Event> pEvents = bswConfig.getEvents();
            if (pEvents != null) {
              boolean found = false;
              for (com.dradara.data.Event pEvent : pEvents) {
                // Names are compared ignoring case against the original name. Every matching event
                // gets the comment, not only the first.
                if(cEvent.getName().equalsIgnoreCase(pEvent.getOrigName())) {
                  found = true;
                  pEvent.setComment(new MlsString(pEvent.getCommentXPath(), cEvent.getComment()));
                }
              }
              if (!found) {
                // A failure only lowers the result, so the remaining comments are still assigned.
                ret = false;
                LogViewTransmitter.create().println(ILogView.DEVELOPER,
                    "The current project does not contain event: " + cEvent.getName() + 
                    " on node " + cEvent.getBswConfigID());
              }
            } else {
              ret = false;
              LogViewTransmitter.create().println(ILogView.DEVELOPER,
                  "The current project contained board does not have events.");
            }
          } else {
            ret = false;
            LogViewTransmitter.create().println(ILogView.DEVELOPER,
                "The current project does not contains bswconfig for node number: " + cEvent.getBswConfigID());
          }
        } catch (NumberFormatException nfe) {
          ret = false;
          LogViewTransmitter.create().println(ILogView.DEVELOPER,
              "Invalid node number (" + cEvent.getBswConfigID() + ") was defined in the custom project definition.");
        }
      }
    }
    return ret;
  }
}
