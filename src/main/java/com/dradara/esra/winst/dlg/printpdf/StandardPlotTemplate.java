/*
 * Assembles one standard plot from a ChannelPlot drawing area, an AnalogScale value axis and a
 * ChannelLegend, all sharing one set of display properties and sized from the inherited template
 * and this plot's height. After sizing it computes the vertical scale points once, and the grid
 * and the axis both read them through getPlotValues. calcScalePoints picks a round base value and
 * a round step, from 1, 1.5, 2, 2.5, 3, 5 or 10 times a power of ten, so adjacent points stay at
 * least about 14 points apart.
 */
package com.dradara.esra.winst.dlg.printpdf;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayTransformer;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;

import java.util.Vector;

class StandardPlotTemplate extends AbstractPrintPlot{
    private PrintingUserProperties pup;
    private int plotIndex;
    
    public StandardPlotTemplate(MultiPlotLayout multiPlotLayout,PrintingUserProperties pup,DisplayWindowProperties dwp,DisplayProperties dp,int indexOfPlot){
        super(multiPlotLayout,dwp,dp);
        this.pup=pup;
        plotIndex=indexOfPlot;
                
        // The drawing mode for this plot index comes from the user properties.
        drawingPart = new ChannelPlot(multiPlotLayout.getTimeAxis(),this,dwp,dp,pup.getDrawingMode(indexOfPlot));
        verticalScale = new AnalogScale(multiPlotLayout,this,dwp,dp);
        
        channelList = new ChannelLegend(dp,pup,indexOfPlot);
        
        //configure sizes
        drawingPart.setWidth(template.getAvailableWidth());
        // The drawing area loses one margin at the top and one at the bottom. The scale and legend
        // keep the full height, and AnalogScale adds the margin back when placing ticks.
        drawingPart.setHeight(height-2.0f*template.getMargin());
        verticalScale.setWidth(template.getPlotWidth());
        verticalScale.setHeight(height);
        channelList.setWidth(template.getLabelWidth());
        channelList.setHeight(height);
        
        // Must run after sizing, because computeValues reads the height and the margin.
        plotValues = computeValues(); 
        
    }
    

/**
 * Compute the scale points for the vertical range of this plot.
 */
@Override
double[] computeValues(){ 
    DisplayTransformer ddt = dp.getDefaultDisplayTransformer();
    final float dispOffsetY=(float)ddt.getOffset();
    final float dispFactorY = (float)ddt.getFactor();
    
    // The range is held in display units, so the bounds are turned back into data values; scale
    // points are in data units and get mapped forward again when drawn.
    double displayLowerBounds=ddt.fromDisplayValue(dp.getVerticalRange().getLowerValue());
    double displayUpperBounds=ddt.fromDisplayValue(dp.getVerticalRange().getUpperValue());
    
    // A negative available height is clamped to 0, which leaves only the base point.
    return calcScalePoints(Math.max(0,height-2.0f*template.getMargin()),displayLowerBounds,displayUpperBounds);
} 

private static double[] calcScalePoints(double verticalHeight,double lowerBound,double upperBound){
    // Step multipliers tried from smallest up, so the finest step that fits wins.
    float[] scalePoints = {1, 1.5f, 2, 2.5f, 3, 5, 10};
    
    
    float preferredMinimumScalePointDistance = 14.285714f;
    
    double basePoint;
    // A range that contains or touches zero uses zero as the base. Otherwise the lower bound is
    // rounded up to a multiple of the power of ten below the span; e.g. range 23..87 has span 64,
    // tenPower 10 and base 30.
    if ((lowerBound*upperBound)<=0){
        basePoint=0;
    }else{
        double tenPower = Math.pow(10.0,Math.floor(Math.log(upperBound-lowerBound)/
        Math.log(10.0)));
        basePoint = tenPower*Math.ceil(lowerBound/tenPower);
    }
    // Splits the height in proportion to the parts of the range above and below the base; e.g.
    // height 200, range -20..80 and base 0 give 160 above and 40 below.
    double verticalHeightOverBP = verticalHeight * (upperBound-basePoint)/(upperBound-lowerBound);
    // A zero-width range makes this infinite, and it is then treated as no room above the base.
    if(Double.isInfinite(verticalHeightOverBP)){
        verticalHeightOverBP=0;
        }
    double verticalHeightUnderBP = verticalHeight - verticalHeightOverBP;
    
    // Number of minimum spacings that fit; in the example 160 gives 11 above and 40 gives 2 below.
    int preferredScalePointOverBP = (int)Math.floor((float)verticalHeightOverBP / preferredMinimumScalePointDistance);//maximum aantal grid punten voor juiste schaal
    int preferredScalePointUnderBP = (int)Math.floor((float)verticalHeightUnderBP / preferredMinimumScalePointDistance);
    double calcOverScalePointDist = 0;
    double calcUnderScalePointDist = 0;
    double tenPower;
    double preCalculatedScalePointDistance;
    if (preferredScalePointOverBP>0){
        // In the example, 80/11 ≈ 7.27 gives tenPower 1. Steps 1 to 5 give 80, 53, 40, 32, 26 and
        // 16 intervals, all over 11, so 10 is taken.
        preCalculatedScalePointDistance = (upperBound-basePoint)/preferredScalePointOverBP;//verdeel schaal
        tenPower = Math.pow(10.0,Math.floor(Math.log(preCalculatedScalePointDistance)/
        Math.log(10.0))); //schrijf op formeel getal.(10^x)
        for (int i=0; (i<scalePoints.length) && (calcOverScalePointDist==0); i++){
            if (Math.floor((upperBound-basePoint)/(tenPower*scalePoints[i])) <= preferredScalePointOverBP){
                calcOverScalePointDist = tenPower*scalePoints[i];
            }
        }
    }
    if (preferredScalePointUnderBP > 0){
        // In the example, 20/2 = 10 gives tenPower 10, and step 10 yields 2 intervals, which fits.
        preCalculatedScalePointDistance = (basePoint - lowerBound)/preferredScalePointUnderBP;//verdeel schaal
        tenPower = Math.pow(10.,Math.floor(Math.log(preCalculatedScalePointDistance)/Math.log(10.)));//schrijf op formeel getal.(10^x)
        for (int i = 0;(i<scalePoints.length) && (calcUnderScalePointDist==0);i++){
            if (Math.floor((basePoint-lowerBound)/(tenPower*scalePoints[i]))<=preferredScalePointUnderBP){
                calcUnderScalePointDist = tenPower * scalePoints[i];
            }
        }
    }
    // Both sides use the larger step so spacing is even across the base; in the example both are
    // 10.
    double calcScalePointDist = Math.max(calcUnderScalePointDist,calcOverScalePointDist);
//  De volgende punten zijn op een zodanige afstand dat er een maximaal aantal punten
//  gecentreerd rond het basepoint liggen.
    Vector calcScalePoints = new Vector();
    calcScalePoints.add(new Double(basePoint));
    // A side with no distance gets no points beyond the base.
    if (calcUnderScalePointDist>0){
        // Walking down and inserting at the front keeps the list ascending; the example yields
        // -20, -10 and then 0.
        for(double point = basePoint-calcScalePointDist;point >= lowerBound;point -=calcScalePointDist){
            calcScalePoints.add(0,new Double(point));
        }
    }
    if (calcOverScalePointDist>0){
        // Walking up to the upper bound; the example adds 10 through 80, for 11 points in all.
        for(double point=basePoint+calcScalePointDist;point<=upperBound;point+=calcScalePointDist){
            calcScalePoints.add(new Double(point));
        }
    }
    double[] retVal= new double[calcScalePoints.size()];
    for(int i=0;i<calcScalePoints.size();i++){
        retVal[i]=((Double)calcScalePoints.get(i)).doubleValue();
    }
    return retVal;
}

    
}
