/*
 * Parses the box lines of a project file into Box objects and stores the resulting list on the
 * project through setBoxes.
 */
package com.dradara.openproject.projectimporter;

import java.util.Vector;

public class BoxSection {

  public BoxSection (Vector fileContent, ProjectFile project) {
    project.setBoxes(parse (fileContent));
  }

  protected Vector parse(Vector data2Parse) {
    Vector boxes = new Vector ();
    Vector boxData = null;
    String name = null;
    int style = 0;
    int size = 0;
    for (int i=0; i<data2Parse.size(); i++){

      boxData = (Vector) data2Parse.elementAt(i);
      // Null entries are skipped, so later boxes move down one index, which changes the box that a
      // rack number selects in BoardSection.
      if (boxData==null)
        continue;
      name = null;
      style = 0;
      size = 0;
      // Fields are read by position as size, name and style; missing ones keep 0 or null, and any
      // extra ones are ignored.
      for (int k=0; k<boxData.size(); k++){
        switch (k) {
          case 0:
            size = Integer.parseInt((String)boxData.elementAt(k));
            break;
          case 1:
            name = (String)boxData.elementAt(k);
            break;
          case 2:
            style = Integer.parseInt((String)boxData.elementAt(k));
            break;
          default:
            break;
        }
      }
      boxes.addElement (new Box (name, style, size));
    }
    return boxes;
  } 
}
