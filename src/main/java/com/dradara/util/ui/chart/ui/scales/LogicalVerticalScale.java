/*
 * Draws one filled band per drawn non-trigger channel on the vertical scale for logical channels,
 * and answers tooltips by finding the band under the mouse. Both draw and getToolTipText map a
 * channel's values 0 and 1 to pixels through ChartUtil.transformValueToPixel. Both pass a reversed
 * index, so the first channel in the list gets the highest index. The two loops must keep that
 * mapping in step, or a tooltip names the wrong band. A channel's name is drawn rotated by -90
 * degrees inside its band when it fits.
 */
package com.dradara.util.ui.chart.ui.scales;

import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.displaydata.VerticalScaleData;
import com.dradara.util.ui.chart.ui.ChartGraphic;
import com.dradara.util.ui.chart.ui.ChartUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;

import javax.swing.ToolTipManager;

/**
 * The component displaying the vertical scale of the logical channels on the ChartPanel.
 *
 */
public class LogicalVerticalScale extends VerticalScale {

    /**
     * Fraction given to getCurveAreaXPixel and getCurveAreaWidth to set the horizontal position
     * and width of the bands.
     */
    protected static final double HORIZONTAL_CURVE_AREA_PERCENT = 0.4;

    /**
     * Constructs an instance of LogicalVerticalScale.
     *
     * @param cpd the plot data
     * @param vsd the vertical scale data
     */
    public LogicalVerticalScale(ChartGraphic cg, ChartPlotData cpd, VerticalScaleData vsd) {
        super(vsd);
        this.cpd = cpd;
        ToolTipManager.sharedInstance().registerComponent(this);
        analogVerticalScale = false;
    }
    
    @Override
    protected void draw(Graphics2D bufferedImageGraphics2D, int width, int height) {

        // Saved so that each channel starts from the unrotated transform; without the reset, the
        // rotations below would add up from one channel to the next.
        AffineTransform noTransform = bufferedImageGraphics2D.getTransform();

        
        // Counts down while i counts up. With three channels, i = 0, 1, 2 uses the indices 2, 1,
        // 0.
        int drawIndex = cpd.getDrawnNonTriggerChannels().size() - 1;

        for( int i=0; i< cpd.getDrawnNonTriggerChannels().size(); i++) {
            ChartChannelData ccd = cpd.getDrawnNonTriggerChannels().get(i);

            int lowerCoord = ChartUtil.transformValueToPixel(drawIndex, ccd.getSourceId(), 0, cpd, height, vsd.getId(), null);
            int upperCoord = ChartUtil.transformValueToPixel(drawIndex, ccd.getSourceId(), 1, cpd, height, vsd.getId(), null);
            
            bufferedImageGraphics2D.setTransform(noTransform);
            bufferedImageGraphics2D.setColor(ccd.getColor());
            // The band runs from upperCoord to lowerCoord with both rows included, hence the +1.
            bufferedImageGraphics2D.fillRect(getCurveAreaXPixel(HORIZONTAL_CURVE_AREA_PERCENT), upperCoord, getCurveAreaWidth(HORIZONTAL_CURVE_AREA_PERCENT), lowerCoord - upperCoord +1 );

            // After the -90 degree rotation, the text's x runs along negative screen y, so x
            // positions below are written as -lowerCoord plus an offset.
            bufferedImageGraphics2D.rotate(Math.toRadians(-90));

            // Show the channel name in the scales.
            String[] nameText = ccd.getName().split("\\.");

            // Only names of at most two parts are drawn
            if (nameText.length <= 2) {
                
                int nameLength = 0;
                for (String s : nameText) {
                    int lineLength = getLineLengthInPixels(s, bufferedImageGraphics2D );
                    nameLength = Math.max(nameLength, lineLength);
                }
                
                // The name is drawn only when the band is strictly taller than the longest part of
                // the name in pixels.
                int availableSpace = lowerCoord - upperCoord;
                
                if (availableSpace > nameLength) {
                    // lineCntr counts down, so the last part gets 0 and is drawn in a contrast
                    // color without a trailing dot. The earlier parts are drawn in black with a
                    // dot, each one line height further along the rotated y. For "a.b", "a." is
                    // offset by one line and "b" sits at the base line.
                    int lineCntr = nameText.length - 1;
                    for (String s : nameText) {

                        bufferedImageGraphics2D.setColor( (lineCntr == 0 ? getContrastColor( ccd.getColor() ) : Color.black) );
                        
                        double lineHeight = getFontMetrics(getFont()).getStringBounds(s, bufferedImageGraphics2D).getHeight();
                        // Centers each part in the band by adding half of the unused space to the
                        // band's start at -lowerCoord.
                        bufferedImageGraphics2D.drawString(s
                            + (lineCntr == 0 ? "" : "."), -lowerCoord + (availableSpace - getLineLengthInPixels(s, bufferedImageGraphics2D)) / 2, (int) (width * 0.6 + lineHeight) - 3 - (int) (lineCntr * lineHeight));
                        lineCntr--;
                    }
                }
            }
        
            drawIndex--;
        }
    }

    @Override
    public String getToolTipText(MouseEvent event) {

        // Uses getHeight() where draw uses the height passed to it, so the two agree when drawing
        // at the component's own size.
        for( int i=0; i< cpd.getDrawnNonTriggerChannels().size(); i++) {
            ChartChannelData ccd = cpd.getDrawnNonTriggerChannels().get(i);

            int lowerCoord = ChartUtil.transformValueToPixel(cpd.getDrawnNonTriggerChannels().size() - 1 - i, ccd.getSourceId(), 0, cpd, getHeight(), vsd.getId(), null);
            int upperCoord = ChartUtil.transformValueToPixel(cpd.getDrawnNonTriggerChannels().size() - 1 - i, ccd.getSourceId(), 1, cpd, getHeight(), vsd.getId(), null);

            // Both edges count as inside; the first match in list order wins, and returning null
            // shows no tooltip.
            if ( (upperCoord <= event.getY()) && (event.getY() <= lowerCoord) ) {
                return ccd.getName();
            }
        }

        return null;
    }
    
 
}
