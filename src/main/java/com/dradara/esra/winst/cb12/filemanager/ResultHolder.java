/*
 * Mutable holder for a single int result, starting at 0.
 */
package com.dradara.esra.winst.cb12.filemanager;

class ResultHolder {
    int returnValue = 0;
}
