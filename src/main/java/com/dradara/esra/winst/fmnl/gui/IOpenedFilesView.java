/*
 * Callback asking a view to refresh its list of opened files.
 */
package com.dradara.esra.winst.fmnl.gui;

interface IOpenedFilesView {

    void refreshOpenedFiles();
}
