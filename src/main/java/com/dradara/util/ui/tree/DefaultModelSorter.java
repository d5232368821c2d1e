/*
 * Comparator that reports every pair as equal, so it imposes no ordering; serializable.
 */
package com.dradara.util.ui.tree;

import java.io.Serializable;
import java.util.Comparator;

public class DefaultModelSorter implements Comparator, Serializable {
  static final long serialVersionUID = 110;
  public int compare(Object o1, Object o2) {
    return 0;
  }

}
