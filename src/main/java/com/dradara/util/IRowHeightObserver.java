/*
 * Receives a row height value through its single setter.
 */
package com.dradara.util;

public interface IRowHeightObserver {
	 public void setRowHeight(int rowHeight);
}
