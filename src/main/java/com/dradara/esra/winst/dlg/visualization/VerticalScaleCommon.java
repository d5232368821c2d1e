package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayTransformer;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.NumberUtils;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.text.DecimalFormat;

import javax.swing.SwingUtilities;

/**
 * This class has common elements for all vertical scales: it calculates and draws the ticks, the labels
 * and the range markers used while a curve is moved.
 */
public abstract class VerticalScaleCommon extends Scale implements Refreshable {
    /** Contains the range of the scale that is currently displayed. */
    protected Range range = null;
    /** Formatter for the number output on the scale. */
    protected static final DecimalFormat decformat = new DecimalFormat("##0.00E0");
    /** Size in pixels of the big and the small tick mark. */
    protected static final int smallTickWidth = ResolutionHandler.calcSizeForResolution(4), 
                         bigTickWidth = ResolutionHandler.calcSizeForResolution(8);
    /** Contains the display properties to which this vertical scale belongs. */
    protected DisplayProperties properties = null;
    /** The transmitter that sends notifications to displays. */
    protected DisplayTransmitter transmitter = null;
    /** Contains the current transformer that maps the values to pixels. */
    protected DisplayTransformer transformer = null;
    /** Graphic characteristics of the vertical scale indicator for curve editing. */
    protected static final int indicatorHeight = 8, indicatorOffset = 2;
    /** Width of the space char. */
    protected static int spaceWidth = 0;
    
    /**
     *  Construct a new VerticalScale object belonging to the set DisplayProperties instance.
     *  @param parentTransmitter - The DisplayTransmitter instance this scale registers with as a listener.
     *  @param parentProperties - The DisplayProperties corresponding to this scale.
     */
    public VerticalScaleCommon(DisplayTransmitter parentTransmitter, DisplayProperties parentProperties) {
        // The preferred width scales with the screen resolution; the height of 20 is not scaled.
        super(new Dimension(ResolutionHandler.calcSizeForResolution(50), 20));
        this.properties = parentProperties;
        this.range = parentProperties.getVerticalRange();
        this.transmitter = parentTransmitter;
        // The transmitter must be non-null; the constructor registers with it and later reads its
        // window properties.
        this.transmitter.addListener(this);
        this.transformer = this.properties.getDefaultDisplayTransformer();
        transformer.setDelegate(new TimeRangeTransformer(properties.getVerticalRange(), transmitter.getWindowProperties().getTimeRange(), properties.graphicAreaSize));
        // decformat is static, so this setting applies to every vertical scale. The pattern writes
        // engineering notation, whose exponent is a multiple of three.
        decformat.setMaximumIntegerDigits(3);
        // spaceWidth is static, so each new scale overwrites it with the width of "_" measured in
        // its own font.
        spaceWidth = (int) getFontMetrics(getFont()).getStringBounds("_", g2).getWidth();
    }
    @Override
    public void refresh() {
        // refreshNow() runs only on the event dispatch thread; calls from any other thread are
        // queued there.
        if (SwingUtilities.isEventDispatchThread()) {
            refreshNow();
        } else {
            SwingUtilities.invokeLater(() -> refreshNow());
        }
    }
    /**
     * Refresh the vertical scale to match the currently relevant graph.
     */
    private void refreshNow() {
        if (properties != null) {
            updateRange();
            repaint();
        }
    }
    /**
     * Updates the scale to match the current vertical range of the properties. It is assumed that 
     * the range is correct, the scale will be recalculated using its values.
     */
    protected void updateRange() {
        range = properties.getVerticalRange();
        // With no vertical range, nothing is recalculated and the ticks of the previous pass stay
        // on screen.
        if (range != null) {            
            transformer = this.properties.getDefaultDisplayTransformer();
            // Unlike the constructor, this uses the current component size, so the mapper follows
            // resizes.
            transformer.setDelegate(new TimeRangeTransformer(properties.getVerticalRange(), transmitter.getWindowProperties().getTimeRange(), getSize()));
            setToolTipText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Range_displayed_from_<Double.toString(range.getLowerValue())>_to_<Double.toString(range.getUpperValue())>", new Object[]{NumberUtils.toLocalString(range.getLowerValue()), NumberUtils.toLocalString(range.getUpperValue())}));
            // Ticks and markers are drawn only when prepareGraphics() reports that a graphics
            // context is ready.
            if (prepareGraphics()) {
                drawTicks();
                drawRangeMarkers();
            } 
        }
    }
    /**
     * Draws the ticks and labels of the scale and records the coordinates of the ticks.
     */
    protected void drawTicks() {
        // Cleared so that coords holds only the ticks of this pass.
        coords.removeAllElements();
        double rangeTop = transformer.fromDisplayValue(range.getUpperValue());
        double rangeBottom = transformer.fromDisplayValue(range.getLowerValue());
        double rangeHeight = rangeTop - rangeBottom;
        Dimension d = getSize();
        // Only an exactly zero height takes this branch.
        if (0.0 == rangeHeight) {
            // Empty range: write 0.00 at the position of the offset.
            String str = "0.00";
            int y = transformer.getDelegate().toPixel(transformer.getOffset());
            g2.drawString(str, d.width - (int) getFontMetrics(getFont()).getStringBounds(str, g2).getWidth() - bigTickWidth - 1, y + fontHeight / 2.0f - 1);
            g2.drawLine(d.width - bigTickWidth, y, d.width, y);
            coords.addElement(new StyledCoordinate(y));
        } else {
            // The step between two labels is a power of ten.
            double scaleStep, valueOffsetUS;
            // Value units per pixel, e.g. a height of 100 over 200 px gives 0.5.
            valuePerPixel = rangeHeight / getHeight();
            if(rangeHeight >= 1) {
                // Largest power of ten not above the height, e.g. 250 gives 100 and 0.25 gives
                // 0.1.
                scaleStep = Math.pow(10, Math.floor(Math.log(rangeHeight) / Math.log(10)));
            } else {
                scaleStep = Math.pow(10, Math.ceil(Math.log(rangeHeight) / Math.log(10)) - 1);
            }
            // If we have only one or two major divisions within the current range then we switch to smaller divisions, by decimal magnitude.
            if (rangeHeight / scaleStep <= 2.1) {
                scaleStep /= 10;
            }
            // Enlarge the step until the labels fit with the font height.
            if (rangeHeight / scaleStep > 10) {
                while (((scaleStep * 5) / valuePerPixel) < (fontHeight + 2)) {
                    scaleStep *= 10;
                }
            } else {
                while (((scaleStep) / valuePerPixel) < (fontHeight + 2)) {
                    scaleStep *= 10;
                }
            }
            // Pixel distance between two steps.
            distance = scaleStep / valuePerPixel;
            double scaleValue = 0.0;
            int i = 0;
            // Java's % keeps the sign of the dividend; this form is never negative, e.g. rangeTop
            // -23 and step 10 give 7 here, while valueOffset is -3.
            valueOffsetUS = (scaleStep + rangeTop % scaleStep) % scaleStep;
            // e.g. rangeTop 237 and step 10 give 7, so the first step is the value 230, at 7 /
            // valuePerPixel px below the top.
            valueOffset = rangeTop % scaleStep;
            // Draw minor ticks above the first step if there is enough room.
            if (distance >= 25 && rangeHeight / scaleStep - 10 < 0.05) {
                for (int j = 1; 0.0 <= valueOffsetUS / valuePerPixel - j * distance / 5; j++) {
                    g2.drawLine(d.width - smallTickWidth, (int) (valueOffsetUS / valuePerPixel + i * distance - j * (distance / 5)), d.width, (int) (valueOffsetUS / valuePerPixel + i * distance - j * (distance / 5)));
                    coords.addElement(new StyledCoordinate((int) (valueOffsetUS / valuePerPixel + i * distance - j * (distance / 5))));
                }
            }
            // Draw the labels and ticks of each step within the range.
            scaleValue = rangeTop - valueOffset - i * scaleStep;
            // The last pass computes a value below rangeBottom; the range check below keeps it
            // from being drawn.
            while (rangeBottom < scaleValue && distance != 0.0) {
                scaleValue = rangeTop - valueOffset - i * scaleStep;
                // A negative valueOffset puts the first value above rangeTop; this check skips it.
                if (scaleValue <= rangeTop && scaleValue >= rangeBottom) { // Only draw inside the range.
                    // With many steps, only every fifth step gets a label, the others a small tick.
                    if (rangeHeight / scaleStep - 10 > 0.05) {
                        double remainder = Math.abs(scaleValue % (scaleStep * 5));
                        // The step / 10000 tolerance catches multiples of five steps whose
                        // remainder came out just under scaleStep * 5 through rounding.
                        if (!(remainder < (scaleStep / 10000)) && !(scaleStep * 5 - remainder < (scaleStep / 10000))) {
                            g2.drawLine(d.width - smallTickWidth, (int) (valueOffset / valuePerPixel + i * distance), d.width, (int) (valueOffset / valuePerPixel + i * distance));
                            coords.addElement(new StyledCoordinate((int) (valueOffset / valuePerPixel + i * distance)));
                        } else {
                            drawLabel(i, scaleValue);
                        }
                    } else {
                        drawLabel(i, scaleValue);
                        // Draw four minor ticks below the label if there is enough room.
                        if (distance >= 25) {
                            for (int j = 1; j < 5; j++) {
                                g2.drawLine(d.width - smallTickWidth, (int) (valueOffset / valuePerPixel + i * distance + j * (distance / 5)), d.width, (int) (valueOffset / valuePerPixel + i * distance + j * (distance / 5)));
                                coords.addElement(new StyledCoordinate((int) (valueOffset / valuePerPixel + i * distance + j * (distance / 5))));
                            }
                        }
                    }
                }
                i++;
            }
        }
    }
    
    /**
     * While a curve is being moved, draws the markers of its bottom and top values.
     */
    protected void drawRangeMarkers() {
        double bottom, top;
        // Markers are drawn only while MoveCurveAction reports an edit in progress.
        if (MoveCurveAction.isEditing()) {
            bottom = MoveCurveAction.getCurveEditor().getBottom();
            top = MoveCurveAction.getCurveEditor().getTop();
            Color bottomColor = Color.BLACK, topColor = Color.RED;
            // Red normally marks the top. In lower mode, with the baseline above the dragline, red
            // marks the bottom instead.
            if (MoveCurveAction.isLowerMode() && MoveCurveAction.getCurveEditor().getBaseline() > MoveCurveAction.getCurveEditor().getDragline()) {
                topColor = Color.BLACK;
                bottomColor = Color.RED;
            }
            this.g2.setColor(bottomColor);
            // Each marker is a closed triangle at the left edge. Its tip points right at the
            // value's pixel; it is fontHeight wide and indicatorHeight tall.
            this.g2.drawLine(indicatorOffset, transformer.getDelegate().toPixel(bottom) - indicatorHeight / 2, indicatorOffset + (int) fontHeight, transformer.getDelegate().toPixel(bottom));
            this.g2.drawLine(indicatorOffset + (int) fontHeight, transformer.getDelegate().toPixel(bottom), indicatorOffset, transformer.getDelegate().toPixel(bottom) + indicatorHeight / 2);
            this.g2.drawLine(indicatorOffset, transformer.getDelegate().toPixel(bottom) + indicatorHeight / 2, indicatorOffset, transformer.getDelegate().toPixel(bottom) - indicatorHeight / 2);
            this.g2.setColor(topColor);
            this.g2.drawLine(indicatorOffset, transformer.getDelegate().toPixel(top) - indicatorHeight / 2, indicatorOffset + (int) fontHeight, transformer.getDelegate().toPixel(top));
            this.g2.drawLine(indicatorOffset + (int) fontHeight, transformer.getDelegate().toPixel(top), indicatorOffset, transformer.getDelegate().toPixel(top) + indicatorHeight / 2);
            this.g2.drawLine(indicatorOffset, transformer.getDelegate().toPixel(top) + indicatorHeight / 2, indicatorOffset, transformer.getDelegate().toPixel(top) - indicatorHeight / 2);
        }
    }
    
    /**
     * This method draws a number to a scale along with a tick mark on a scale on a certain valueCoordinate,
     * without checking if the label was to be drawn at all and without checking where to place it so it does not
     * go outside of scale canvas.
     * 
     * @param i - Declared number of div-s from valueOffset.
     * @param scaleValue - Value represented by the tick.
     */
    protected void drawLabel(int i, double scaleValue) {
        Dimension d = getSize();
        String str = format(scaleValue);
        // The label ends a space width left of the big tick mark.
        int leftMargin = d.width - ((int) getFontMetrics(getFont()).getStringBounds(str, g2).getWidth() + spaceWidth) - bigTickWidth - ResolutionHandler.calcSizeForResolution(1);
        // Shifting the baseline by half the font height centres the text on the tick.
        g2.drawString(str, leftMargin, (int) (valueOffset / valuePerPixel + i * distance + (fontHeight / 2.0 - 1.0)));
        // The true flag marks this coordinate as a labelled major tick.
        coords.addElement(new StyledCoordinate((int) (valueOffset / valuePerPixel + i * distance), true));
        // Draw the big tick mark (major division).
        g2.drawLine(d.width - bigTickWidth, (int) (valueOffset / valuePerPixel + i * distance), d.width, (int) (valueOffset / valuePerPixel + i * distance));
    }
    
    /**
     * Generates a string from double representing value formatted to match the vertical scale.
     * 
     * @param value - Value to format.
     * @return String which represents a formatted value. 
     */
    protected String format(double value) {
        double visibleRange = range.getRangeHeight();
        String result = decformat.format(value);
        // Drops a zero exponent, e.g. "12.50E0" becomes "12.50".
        if (result.charAt(result.length() - 2) == 'E' && result.charAt(result.length() - 1) == '0') {
            result = result.substring(0, result.length() - 2);
        }
        // Labels over seven characters are replaced, e.g. 123456 formats as "123.46E3".
        if (result.length() > 7) {
            // If the label is still too long, only its last three digits relative to the visible range are shown.
            boolean isNegative = value < 0;
            value = Math.abs(value);
            if (visibleRange >= 1) {
                // e.g. visibleRange 250 gives factor 0.1, and 123456 becomes 12345 - 12000 = 345,
                // shown as "...345".
                double factor = Math.pow(10, 1 - Math.floor(Math.log(visibleRange) / Math.log(10)));
                // The floors keep the result in 0..999 for either sign of value.
                value = Math.floor(value * factor) - (Math.floor((value * factor) / 1000) * 1000);
            } else {
                double factor = Math.pow(10, 1 - Math.ceil(Math.log(visibleRange) / Math.log(10)));
                value = Math.floor(value * factor) - (Math.floor((value * factor) / 1000) * 1000);
            }
            // The "000" prefix guarantees at least three digits to cut, e.g. 5 becomes "005".
            result = "000" + Integer.toString((int) value);
            if (isNegative) {
                result = "-.." + result.substring(result.length() - 3);
            } else {
                result = "..." + result.substring(result.length() - 3);
            }
        }
        // Labels are left-padded to exactly seven characters, e.g. "1.00" becomes "   1.00", so
        // they line up on the right.
        if (result.length() < 7) {
            result = "       " + result;
            result = result.substring(result.length() - 7);
        }
        return result;
    }
}
