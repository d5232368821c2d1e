/*
 * Base for a printable PDF part bound to one display window and its display properties. Subclasses
 * build the content in createPlot and a background grid in createGrid; addGrid lays that grid into
 * a template only when the display properties enable it. The owner must set width and height
 * before drawing, since subclasses size their templates from them.
 */
package com.dradara.esra.winst.dlg.printpdf;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;

abstract class PrintComponent implements ScaledSizable{
    
    /**
     * No setter is present, so getScaleX and getScaleY report 1.
     */
    private float scaleX=1.0f;
    private float scaleY=1.0f;

    protected final float unitScale=1.0f;
    
    protected DisplayWindowProperties dwp;
    protected DisplayProperties dp;
    protected float width,height;
    
    public PrintComponent(DisplayWindowProperties dwp,DisplayProperties dp){
        this.dwp=dwp;
        this.dp=dp;
        
    }
    
    abstract PdfTemplate createPlot(PdfContentByte cb,BaseFont bf);
    
    @Override
    public float getScaleX(){
        return scaleX;
    }
    @Override
    public float getScaleY(){
        return scaleY;
    }
    
    @Override
    public void setWidth(float size){
        this.width=size;
    }

    @Override
    public void setHeight(float size){
        this.height=size;
    }
    
    /**
     * Adds a T-shaped mark: a stem defaultFontSize tall rising from the point, capped by a bar
     * defaultFontSize/1.33 wide. It sets line width 1 on the target, and the caller must stroke.
     */
    public void drawTick(float newX,float newY,AbstractPrintPlot plotTemplate,PdfContentByte draw){
        draw.setLineWidth(1f);
        draw.moveTo(newX,newY);
        draw.lineTo(newX,newY + plotTemplate.defaultFontSize);
        draw.moveTo(newX-plotTemplate.defaultFontSize/2.66f,newY + plotTemplate.defaultFontSize);
        draw.lineTo(newX+plotTemplate.defaultFontSize/2.66f,newY + plotTemplate.defaultFontSize );
    }
    
    protected void addGrid(PdfTemplate draw,PdfContentByte cb,BaseFont bf){
        //grid deeltje
        if (dp.isGridEnabled()){
            PdfTemplate gridTemplate = createGrid(cb,bf);
            // Identity transform at the origin, so the grid fills the template at full size
            // beneath anything drawn after it.
            draw.addTemplate(gridTemplate,1f,0f,0f,1f,0f,0f);
        }
    }
    
    abstract PdfTemplate createGrid(PdfContentByte cb,BaseFont bf);
    
}
