/*
 * Looks up and records a path for each key.
 */
package com.dradara.util.standarddialog;

public interface ILastPathStorage {
	public String getPath(String key);

	public void setPath(String key, String path);
}
