/*
 * Checked exception with no message or cause, thrown when filter text cannot be parsed.
 */
package com.dradara.util.ui.rowfilter;

public class FilterException extends Exception {

}
