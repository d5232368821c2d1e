package com.dradara.util.standarddialog;

/**
 * Implement this interface to read the comment of a file
 * 
 *
 */
public interface ICommentReader {
	/**
	 * Returns the comment of the file at the given path.
	 */
	public String readComment(String path);
}
