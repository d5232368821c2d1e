/*
 * Sizable part that also reports horizontal and vertical scale factors.
 */
package com.dradara.esra.winst.dlg.printpdf;

interface ScaledSizable extends Sizable{
    float getScaleX();
    float getScaleY();
}
