/*
 * Receives the width and height a printable part lays out and draws at.
 */
package com.dradara.esra.winst.dlg.printpdf;

interface Sizable {
    void setWidth(float size);
    void setHeight(float size);
}
