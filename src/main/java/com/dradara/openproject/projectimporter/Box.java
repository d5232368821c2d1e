package com.dradara.openproject.projectimporter;

import java.util.Vector;

/**
 * A box (rack) of the project file with the boards placed in it.
 */
public class Box {
  private String name;
  /**
   * Style 2 marks a box without a rack, whose boards form hardware segments of their own.
   */
  private int style;
  private int size;
  private Vector<ProjectBoard> boards = new Vector<ProjectBoard>();

  public Box (String name, int style, int size) {
    this.name = name;
    this.style = style;
    this.size = size;
  }

  public void addBoard (ProjectBoard board) {
    boards.addElement(board);
  }

  public Vector<ProjectBoard> getBoards () {
    return boards;
  }

  public int getStyle () {
    return style;
  }

  public int getSize () {
    return size;
  }
}
