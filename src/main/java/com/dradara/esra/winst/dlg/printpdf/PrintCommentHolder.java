/*
 * Holds a single shared print comment, split into three header lines, together with a comment file
 * name, and copies them into every registered PrintingUserProperties as center header texts 0 to 2
 * and footer text 2. The instance is created on first use. Listeners added later receive the
 * current lines at once, while a new comment only fills header slots that are still null.
 */
package com.dradara.esra.winst.dlg.printpdf;

import java.util.Vector;

public class PrintCommentHolder {
  private static PrintCommentHolder instance = null;
  private Vector listeners = new Vector();
  private String commentFile;
  private String[] commentLines = null;
  
  private PrintCommentHolder() {}

  public static PrintCommentHolder getInstance() {
    if (instance == null) {
      instance = new PrintCommentHolder();
    }
    return instance;
  }
 
  /*
   * to add the listener to this and synchronize it with its changes
   */
  public void addListener(PrintingUserProperties listener) {
    if (!listeners.contains(listener)) {
      // Header lines are copied only after a comment has been set, but footer text 2 is set even
      // while commentFile is still null.
      if (commentLines != null) {
	listener.setHeaderCenterText(0, commentLines[0]);
	listener.setHeaderCenterText(1, commentLines[1]);
	listener.setHeaderCenterText(2, commentLines[2]);
      }
      listener.setFooterText(2, commentFile);
      listeners.add(listener);
    }
  }
  
  /*
   * to remove the listener so it will not get comment changes
   */
  public void removeListener(PrintingUserProperties listener) {
    listeners.remove(listener);
  }
  
  
  /*
   * splits the comment and passes its lines to listeners that have no header text yet
   */
  public void setComment( String comment) {
    splitComment(comment);
    for (int i = 0; i < listeners.size(); i++) {
      PrintingUserProperties pup = ((PrintingUserProperties)listeners.get(i));
      for (int j = 0; j < 3; j++) {
	// Header texts a listener already has are kept, so a later comment never replaces them.
	if (pup.getHeaderCenterText(j) == null) {
	  pup.setHeaderCenterText(j, commentLines[j]);
	}
      }
    }
  }
  
  public void setCommentFile(String file) {
    commentFile = file;
    for (int i = 0; i < listeners.size(); i++) {
      ((PrintingUserProperties)listeners.get(i)).setFooterText(2, file);
    }
  }
  
  public String[] getCommentLines() {
    return commentLines == null ? null : 
      new String[]{commentLines[0], commentLines[1], commentLines[2]};
  }
  
  private void splitComment(String comment) {
    if (commentLines == null) {
      commentLines = new String[4];
    }
    commentLines[0] = "";
    commentLines[1] = " ";
    commentLines[2] = " ";
    if (comment != null) {
      if (comment.indexOf('\n') != -1) {
	commentLines[0] = comment.substring(0, comment.indexOf('\n') + 1);
	comment = comment.substring(comment.indexOf('\n') + 1);
	if (comment.indexOf('\n') != -1) {
	  commentLines[1] = comment.substring(0, comment.indexOf('\n') + 1);
	  comment = comment.substring(comment.indexOf('\n') + 1);
	  commentLines[2] = comment;
	} else {
	  commentLines[1] = comment;
	}
      } else {
	commentLines[0] = comment;
      }
    }
  }
  


public static void main(String arg[]) {
  getInstance().splitComment("dsgsdgds\nanaa");
}

}
