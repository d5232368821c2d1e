/*
 * Renders the data area of one plot into a PDF template in layers: an optional grid, then each
 * effectively displayed channel, then the textual notes of those channels, then a frame. Time maps
 * linearly from the window's time range onto the width. Values go through each channel's display
 * transformer and the vertical range onto the height. drawSegment turns each sample into path
 * operations for the drawing mode given at construction, and the caller carries a move-cursor flag
 * between samples so that a gap in the data starts a new sub-path. createGrid draws horizontal
 * lines at the plot template's scale points and vertical lines at the time scale's minor points.
 */
package com.dradara.esra.winst.dlg.printpdf;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayTransformer;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.esra.winst.dlg.visualization.TextualNote;
import com.dradara.esra.winst.dlg.visualization.TimeRange;
import com.dradara.esra.winst.dlg.visualization.TimeRangeTransformer;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.TimeData;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class ChannelPlot extends PrintComponent{
    private PrintTimeScale timeScale;
    private AbstractPrintPlot plotTemplate;
    /**
     * Chooses how drawSegment joins samples: 0 crosses, 1 steps, 2 steps with crosses, 3 straight
     * lines, 4 lines with crosses; any other value only moves to the first point of each sub-path.
     */
    private int drawingMode=1;
    
    public ChannelPlot(PrintTimeScale timeScale,AbstractPrintPlot plotTemplate,DisplayWindowProperties dwp, DisplayProperties dp,final int drawingMode){
        super(dwp,dp);
        this.timeScale=timeScale;
        this.plotTemplate=plotTemplate;
        this.drawingMode=drawingMode;
    }
    
    
    @Override
    PdfTemplate createPlot(PdfContentByte cb,BaseFont bf){
    PdfTemplate draw = cb.createTemplate(width,height);
    draw.setLineWidth(0.5f);
    //1.grid
    addGrid(draw,cb,bf);
    //END GRID
    //2.plot
    TimeRange timeRange = dwp.getTimeRange();
    Date fromTime = timeRange.getFromTime();
    Date toTime = timeRange.getToTime();
    final long offsetX=fromTime.getTime();
    // Points per millisecond, with the long span turned into float before the division; e.g. width
    // 500 over a 10 s range gives 0.05, and a zero-length range gives an infinite factor.
    final float transfX=width/(toTime.getTime()-offsetX);

    Vector channelVector = dp.getChannels();
    final float offsetY=(float)dp.getVerticalRange().getLowerValue();
    // No margin is subtracted here, since this component's height is already the drawing height.
    final float transfY = height/(float)dp.getVerticalRange().getRangeHeight();
    for(int i=0;i<channelVector.size();i++){   		
        DisplayableChannel dch = (DisplayableChannel)channelVector.get(i);
        if(!dch.isDisplayedEffective()) continue;
        // Each channel has its own transformer, so channels on one axis may be scaled differently;
        // the grid and the value axis use the default transformer.
        DisplayTransformer dt = dp.getDisplayTransformer(dch);
        final float dispOffsetY=(float)dt.getOffset();
        final float dispFactorY = (float)dt.getFactor();
        if (dch.getChannel().getDataType()==1){// double data
            List listOfData = dch.getChannel().getDataBetween2(fromTime,toTime);
            
            draw.setColorStroke(dch.getColor());
            // The path starts at the origin, but because hasToMoveCursor starts true, the first
            // sample moves the pen instead of drawing a line from there.
            draw.moveTo(0,0);
            Iterator itList=listOfData.iterator();
            boolean hasToMoveCursor = true;
            float lastValue=0;
            while(itList.hasNext()){
                Object itObject=itList.next();
                if (itObject instanceof DoubleData){
                    DoubleData data=(DoubleData)itObject;
                    final long cTime=data.getTimeStamp().getTime();
                    final double value=data.getDoubleValue();
                    float displayY=(float)(dispFactorY*value+dispOffsetY);
                    
                    float newX = transfX*(cTime-offsetX);               
                    float newY =  transfY*(displayY - offsetY)	;
                    // Values above the top are clamped to the top edge; negative values are
                    // clamped to 0 in drawSegment.
                    if(newY>height)
                        newY=height;
                    // lastValue keeps the previous y (top-clamped) so step modes draw the level
                    // run at the previous height.
                    hasToMoveCursor=drawSegment(newX,newY,lastValue,draw,hasToMoveCursor);
                    lastValue=newY;
                }else
                    hasToMoveCursor =true;
            }
            // A single stroke per channel paints all of its sub-paths in the channel colour.
            draw.stroke();
            draw.resetRGBColorStroke();
        }else
            if (dch.getChannel().getDataType()==0){// long data
                List listOfData = dch.getChannel().getDataBetween2(fromTime,toTime);
                draw.setColorStroke(dch.getColor());
                draw.moveTo(0,0);
                float lastValue=0;
                Iterator itList=listOfData.iterator();
                boolean hasToMoveCursor = true;
                while(itList.hasNext()){
                    Object itObject=itList.next();
                    if (itObject instanceof LongData){
                        LongData data=(LongData)itObject;
                        final long cTime=data.getTimeStamp().getTime();
                        final long value=data.getLongValue();
                        // Same mapping as the double branch, done in float arithmetic.
                        float displayY=(dispFactorY*value+dispOffsetY);
                        float newX = transfX*(cTime-offsetX);
                        float newY =  transfY*(displayY - offsetY);
                        if(newY>height) newY=height;
                        hasToMoveCursor=drawSegment(newX,newY,lastValue,draw,hasToMoveCursor);
                        lastValue=newY;
                    }else
                        hasToMoveCursor=true;
                }                
                draw.stroke();
                draw.resetRGBColorStroke();
            }else
                if(dch.getChannel().getDataType()==3){// time data
                    List listOfData = dch.getChannel().getDataBetween2(fromTime,toTime);
                    draw.setColorStroke(dch.getColor());
                    draw.moveTo(0,0);
                    
                    Iterator itList=listOfData.iterator();
                    while(itList.hasNext()){
                        Object itObject=itList.next();
                        if (itObject instanceof TimeData){
                            TimeData data=(TimeData)itObject;
                            final long cTime=data.getTimeStamp().getTime();
                            float newX = transfX*(cTime-offsetX);
                            // Samples before the window are pinned to the left edge; those past
                            // the right edge are skipped.
                            if(newX<0) newX=0;
                            if(newX<=width){
                                //plot tick on x-axis
                                drawTick(newX,0,plotTemplate,draw);
                            }
                        }
                    }
                    draw.stroke();
                    draw.resetRGBColorStroke();
                }else{
                    // Other data types are only reported on standard output and nothing is drawn
                    // for them.
                    System.out.println("Channel: "+dch.getChannel().getName()+" Type: "+dch.getChannel().getDataType());
                }
    }//channel iteration
    //END PLOT
    //3.textual notes
    TimeRangeTransformer transformer = new TimeRangeTransformer(dp.getVerticalRange(), timeRange, new Dimension((int)width,(int)height));
    for(int i=0;i<channelVector.size();i++){   		
        DisplayableChannel dch = (DisplayableChannel)channelVector.get(i);
        if(!dch.isDisplayedEffective()) continue;
        Vector textNotes = dch.getNotesInRange(timeRange,dp.getVerticalRange(), transformer);
        if(textNotes!=null){
            Iterator iter=textNotes.iterator();
            while(iter.hasNext()){
                TextualNote element = (TextualNote)iter.next();
                float newX = transformer.timeToPixel(element.getDisplayedSourceLocation().getTimeStamp());
                // The leader starts at the note's source point, and the note box is placed at its
                // note location.
                float newY = height-transformer.toPixel(element.getDisplayedSourceLocation().getDoubleValue());
                if(newY>height) newY=height;
                float newX1 = transformer.timeToPixel(element.getDisplayedNoteLocation().getTimeStamp());
                float newY1 = height-transformer.toPixel(element.getDisplayedNoteLocation().getDoubleValue());
                if(newY1>height) newY1=height;
                
                //troubles undo getPreferredSize
                element.setPreferredSize(null);            
                // The screen font size is saved so it can be restored after painting.
                float size = element.getFont().getSize2D(); 
                element.setFont(element.getFont().deriveFont(6.5f));
                element.setText(element.getText());
                element.setPreferredSize(element.getPreferredSize());
                element.setSize(element.getPreferredSize());
                
                // These locals shadow the template's width and height fields for the rest of this
                // note; from here they mean the note box size.
                float width = element.getPreferredSize().width;
                float height = element.getPreferredSize().height;
                draw.moveTo(newX,newY);
                // Leader line from the data point to the centre of the note box, whose top edge is
                // at newY1.
                draw.lineTo(newX1+width/2,newY1-height/2);                
                draw.stroke();
                
                // The note is painted through Java2D into its own sub-template of the component's
                // size, then framed in black.
                PdfTemplate tm=draw.createTemplate(element.getPreferredSize().width,element.getPreferredSize().height);
                Graphics2D g=tm.createGraphicsShapes(element.getPreferredSize().width,element.getPreferredSize().height);
                element.paint(g);
                g.dispose();
                tm.stroke();
                tm.setColorStroke(java.awt.Color.BLACK);                                
                tm.rectangle(0,0,tm.getWidth(),tm.getHeight());
                tm.stroke();
                // The template origin is its bottom-left corner, so y is lowered by the box height
                // to put the box top at the note location.
                draw.addTemplate(tm,newX1 , newY1-height);
                draw.stroke();
                draw.resetRGBColorStroke();
                
                //restore
                element.setFont(element.getFont().deriveFont(size));
                element.setPreferredSize(null);
                element.setSize(element.getPreferredSize());
                element.updateUI();
            }
        }
    }//channel iteration
    //END textual notes
    draw.setLineWidth(1F);
    draw.rectangle(0,0,width,height);
    draw.stroke();
    return draw;
    }



/**
 * Clamps x into 0..width and y to at least 0, then either starts a sub-path with a move or extends
 * the current one according to drawingMode. A point at x=0 always moves, so samples pinned to the
 * left edge do not draw along it. The returned flag is always false, because the move branch
 * clears it and the other branch is reached only when it is already false.
 */
private boolean drawSegment(float newX, float newY, float lastValue, PdfTemplate draw,
		boolean hasToMoveCursor) {
	if(newX<0) newX=0;
	else newX=Math.min(newX,width);
	
	if(newY<0) newY=0;
	
	if(lastValue<0) lastValue=0;
	
	if(hasToMoveCursor || newX==0){
		draw.moveTo(newX,newY);
		hasToMoveCursor=false;
	} else{
        switch(drawingMode){                   
            case 1:// steps
                // Steps: a level run at the previous height, then a vertical to the new value;
                // e.g. last 10 and new point (50, 30) draw to (50,10) and then (50,30).
                draw.lineTo(newX,lastValue);
                draw.lineTo(newX,newY);
                break;
                
            case 0:// dots only
                // A cross 2 points wide centred on the sample, drawn as two diagonals; the pen is
                // left on a cross corner.
                draw.moveTo(newX-1,newY-1);
                draw.lineTo(newX + 1,newY+ 1);
                draw.moveTo(newX + 1,newY-1);
                draw.lineTo(newX + -1,newY+1);
                break;
                
            case 2:// steps with dots
                draw.lineTo(newX,lastValue);
                draw.lineTo(newX,newY);
                draw.moveTo(newX-1,newY-1);
                draw.lineTo(newX + 1,newY+ 1);
                draw.moveTo(newX + 1,newY-1);
                draw.lineTo(newX + -1,newY+1);
                // The pen goes back to the sample so the next segment starts there and not from
                // the cross corner.
                draw.moveTo(newX,newY);
                break;
            
            case 3:// joined
                draw.lineTo(newX,newY);
                break;
            
            case 4:// joined with dots
                draw.lineTo(newX,newY);
                draw.moveTo(newX-1,newY-1);
                draw.lineTo(newX + 1,newY+ 1);
                draw.moveTo(newX + 1,newY-1);
                draw.lineTo(newX + -1,newY+1);
                draw.moveTo(newX,newY);
                break;
            
            default:
                break;
        }
	}
	return hasToMoveCursor;
}
/**
 * Grey 0.3-point lines. Horizontals sit at each scale point, mapped as in AnalogScale but without
 * its margin. Verticals sit at each minor time point.
 */
@Override
PdfTemplate createGrid(PdfContentByte cb,BaseFont bf){
    
    PdfTemplate grid = cb.createTemplate(width,height);
    grid.setRGBColorStroke(202,202,202);
    grid.setLineWidth(0.3f);
    
    float offsetY = (float)dp.getVerticalRange().getLowerValue();
    float transfY = height/(float)dp.getVerticalRange().getRangeHeight();
    DisplayTransformer ddt = dp.getDefaultDisplayTransformer();
    
    final float dispOffsetY=(float)ddt.getOffset();
    final float dispFactorY = (float)ddt.getFactor();
    
    double []scalePoints=plotTemplate.getPlotValues();
    for(int i=0;i<scalePoints.length;i++){
        float displayY=(float)(dispFactorY*scalePoints[i]+dispOffsetY);
        float newY =  transfY*(displayY - offsetY);
       
        grid.moveTo(0,newY);
        grid.lineTo(width,newY);
        grid.stroke();
    }
    
    //grid time axis
    Vector minorTimeScalePoints=timeScale.getMinorScalePoints();
    TimeRange tr=dwp.getTimeRange();
    Date fromTime=tr.getFromTime();
    Date toTime=tr.getToTime();
    float transfX=width/(toTime.getTime()-fromTime.getTime());
    for(int i=0;i<minorTimeScalePoints.size();i++){
        // Minor points are scaled by transfX with no start time subtracted, so they are read as
        // millisecond offsets from the range start.
        double doubleValue=((Double)minorTimeScalePoints.get(i)).doubleValue();
        float newX = transfX*(float)doubleValue;
        
        grid.moveTo(newX,0);
        grid.lineTo(newX,height);         
        grid.stroke();
    }
    grid.resetRGBColorStroke();
    return grid;
    
    }
    

}
