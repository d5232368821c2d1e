/*
 * Draws a round analog gauge as a Swing panel. paintComponent recomputes the center, radius and
 * frame width from the current size into fields, then paints the circle, tick marks, texts and
 * needle in that order, each helper reading those fields. Ticks, labels and needle all map values
 * to angles through valueToRadian, so they always agree on the scale. Among the setters, only
 * setValue refreshes the panel; the others just store a field that the next paint reads.
 */
package com.dradara.util.ui.meter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

import javax.swing.JPanel;

class MeterGauge extends JPanel {
    /**
     * Scales tick labels and unit text but not the value: with exponent 3, a tick at 2000 is
     * labelled 2 by getTickNumber, and getUnitText turns unit "V" into "1000.0 V".
     */
    private int unitExponent = 0;
    private String signalName = "";
    private String unit = "";
    /*
     * value format for meters
     */
    private DecimalFormat format = new DecimalFormat("######");
    /**
     * Range ends used as the divisor in every value-to-angle mapping; setValue clamps to whatever
     * range is set when it is called.
     */
    private double minValue = 0.0;
    private double maxValue = 100.0;
    /*
     * current value of meters
     */
    private double value = 0.0;
    /*
     * degree angle of minimum value of meters
     */
    private double minDegree = 90.0;
    /*
     * degree angle of maximum value of meters
     */
    private double maxDegree = 270.0;
    /*
     * distance between two large ticks
     */
    private double largeTickUnits = 10.0;
    /**
     * Mid and small tick spacing in value units; zero or negative turns that tick level off,
     * because each loop in paintTickMarks is guarded by a greater-than-zero test.
     */
    private double midTickUnits = 5.0;
    private double smallTickUnits = 1.0;
    /**
     * Fills the outer ring and also the disc over the needle hub.
     */
    private Color bgFrame = Color.LIGHT_GRAY;
    /**
     * Face fill color, exposed to callers as getColor and setColor.
     */
    private Color bgColorOk = Color.WHITE;
    private Color largeTickColor = Color.BLACK;
    private Color tickTextColor = Color.BLACK;
    private Color midTickColor = Color.BLACK;
    private Color smallTickColor = Color.BLACK;
    private Color signalNameTextColor = Color.BLACK;
    private Color unitTextColor = Color.BLACK;
    private Color needleColor = Color.RED;
    /**
     * Geometry written at the start of every paintComponent call and read by all paint helpers; it
     * is meaningful only during painting.
     */
    private transient int frameWidth;
    private transient int cx;
    private transient int cy;
    private transient int r;

    public MeterGauge(){
    }


    private void initComponents() {
        setLayout(null);
    }


    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        int w = getWidth();
        int h = getHeight();
        // Example: a 200 by 150 panel gives r = 75 - 5 = 70, cx = 100, cy = 75 and, by integer
        // division, frameWidth = 2.
        r = Math.min(w, h)/2 - 5;
        cx = w / 2;
        cy = h / 2;
        frameWidth = r/30;
        // paint items in correct order
        paintCircle(g2);
        paintTickMarks(g2);
        paintTexts(g2);
        paintNeedle(g2);
    }

    // paint background circle with frame color and face inside it
    private void paintCircle(Graphics2D g2) {
        // paint back circle
        g2.setColor(bgFrame);
        g2.fillOval(cx - r, cy - r, 2*r, 2*r);
        // paint face background
        g2.setColor(bgColorOk);
        // Insetting by frameWidth on every side leaves a ring of frame color frameWidth pixels
        // wide.
        g2.fillOval(cx - r + frameWidth, cy - r + frameWidth, 2*(r - frameWidth), 2*(r - frameWidth));
    }

    /**
     * Get radian from unit value.
     * @param value unit value of meter
     * @return radian equal to parameter
     */
    private double valueToRadian(double value) {
        // Example with the defaults (degrees 90 to 270, values 0 to 100): degFactor is 1.8, value
        // 50 gives 180, plus 90 gives 270 degrees. Java2D rotation is clockwise on screen starting
        // from +x, so the added 90 makes gauge degree 0 point down; the defaults sweep from left
        // (value 0) through up (50) to right (100).
        double degFactor = (maxDegree - minDegree) / (maxValue - minValue);
        double angle = minDegree + degFactor * (value - minValue);
        return Math.toRadians((angle + 90) % 360);
    }

    // cycle across meter range and paint small mid and large ticks
    private void paintTickMarks(Graphics2D g2) {
        // save default transform
        AffineTransform orig = g2.getTransform();
        Stroke origStroke = g2.getStroke();
        int tickSize;
        double angle;
        // Radians per value unit; multiplied by r and a tick spacing it is the arc length in
        // pixels between neighbouring ticks. With the defaults and r = 70 it is about 0.0314, so
        // small ticks span about 2.2 px and are skipped, mid ticks about 11 px and large about 22
        // px are drawn.
        double radFactor = Math.toRadians((maxDegree - minDegree) / (maxValue - minValue));
        // paint ticks only if they are spaced far enough apart
        if (smallTickUnits > 0 && r * radFactor * smallTickUnits > 4) {
            // small ticks
            tickSize = r/36;
            // Small ticks reuse whatever stroke the Graphics already has; mid and large ticks
            // replace it, and origStroke is put back at the end.
            g2.setColor(smallTickColor);
            // Values are stepped by repeated addition from minValue; each tick is drawn along +x
            // after translating to the center and rotating, so it ends 2 * frameWidth inside the
            // rim, and the transform is reset before the next step.
            for (double v = minValue; v <= maxValue; v += smallTickUnits) {
                angle = valueToRadian(v);
                g2.translate(cx, cy);
                g2.rotate(angle);
                g2.drawLine(r - tickSize - 2 * frameWidth, 0, r - 2 * frameWidth, 0);
                g2.setTransform(orig);
            }
        }
        if (midTickUnits > 0 && r * radFactor * midTickUnits > 6) {
            // mid ticks
            tickSize = r/18;
            // Stroke width is a fifth of the tick length, so thicker ticks go with larger gauges.
            g2.setStroke(new BasicStroke(tickSize/5f));
            g2.setColor(midTickColor);
            for (double v = minValue; v <= maxValue; v += midTickUnits) {
                angle = valueToRadian(v);
                g2.translate(cx, cy);
                g2.rotate(angle);
                g2.drawLine(r - tickSize - 2 * frameWidth, 0, r - 2 * frameWidth, 0);
                g2.setTransform(orig);
            }
        }
        if (largeTickUnits > 0 && r * radFactor * largeTickUnits > 8) {
            // large ticks
            tickSize = r/9;
            g2.setStroke(new BasicStroke(tickSize/5f));
            g2.setColor(largeTickColor);
            for (double v = minValue; v <= maxValue; v += largeTickUnits) {
                angle = valueToRadian(v);
                g2.translate(cx, cy);
                g2.rotate(angle);
                g2.drawLine(r - tickSize - 2 * frameWidth, 0, r - 2 * frameWidth, 0);
                g2.setTransform(orig);
            }
        }
        g2.setStroke(origStroke);
    }

    /**
     * Get size of text string in pixels.
     * @param g2 graphics of component
     * @param s text string
     * @return width and height of text in pixels
     */
    private Point geTextSize(Graphics2D g2, String s) {
        Rectangle2D r2 = g2.getFontMetrics().getStringBounds(s, g2);
        return new Point((int)r2.getWidth(), (int)r2.getHeight());
    }

    /**
     * Get unit gauge text string with respect to unit exponent.
     * @return unit text string
     */
    private String getUnitText() {
        // A null unit is shown as empty text.
        String result = unit == null ? "" : unit;
        if (unitExponent != 0) {
            result = Math.pow(10, unitExponent) + " " + result;
        }
        return result;
    }

    /**
     * Get tick units including unit exponent.
     * @param value raw tick units
     * @return unit exponent applied tick units
     */
    private double getTickNumber(double value) {
        return value * Math.pow(10, -unitExponent);
    }

    private void paintTexts(Graphics2D g2) {
        // Below a radius of 50 no texts are drawn; the gauge shows only circle, ticks and needle.
        if (r >= 50) {
            int tickSize = r/9;
            Point p;
            // name font - signal name
            Font nameFont = new Font(g2.getFont().getName(), r > 89 ? Font.BOLD : Font.PLAIN, r / 10);
            g2.setFont(nameFont);
            String s = signalName;
            g2.setColor(signalNameTextColor);
            p = geTextSize(g2, s);
            // The baseline y is measured from the top of the panel, not from cy; the x offset
            // centers the string on cx.
            g2.drawString(s, cx - p.x/2, 7*r/10);
            // write unit text horizontally centered in gauge
            // unit exponent is included here
            s = getUnitText();
            g2.setFont(new Font(g2.getFont().getName(), Font.PLAIN, nameFont.getSize()));
            p = geTextSize(g2, s);
            g2.setColor(unitTextColor);
            g2.drawString(s, cx - p.x/2, 8*r/10 + p.y);
            // name font - large ticks
            g2.setFont(nameFont);
            if (largeTickUnits > 0) {
                // save default transform
                AffineTransform orig = g2.getTransform();
                g2.setColor(tickTextColor);
                double angle;
                for (double v = minValue; v <= maxValue; v += largeTickUnits) {
                    angle = valueToRadian(v);
                    // The scaled tick number goes through the configured DecimalFormat and is
                    // trimmed before measuring, so the centering uses the shown width.
                    s = format.format(getTickNumber(v)).trim();
                    p = geTextSize(g2, s);
                    // center of meter
                    g2.rotate(Math.toRadians(90));
                    g2.translate(cx, -cy);
                    g2.rotate(angle);
                    // The baseline sits at r - 2 * frameWidth - tickSize - p.y from the center,
                    // putting each label just inside its large tick.
                    g2.drawString(s, - p.x/2, -(r - 2 * frameWidth - tickSize - p.y));
                    g2.setTransform(orig);
                }
            }
        }
    }

    // paint needle
    private void paintNeedle(Graphics2D g2) {
        // keep default transform
        AffineTransform orig = g2.getTransform();
        g2.setColor(needleColor);
        // get angle of value
        double angle = valueToRadian(value);
        g2.translate(cx, cy);
        // rotate needle
        g2.rotate(angle);
        // paint needle
        Polygon polygon = new Polygon(
                new int[] {-frameWidth, 0, 98 * r / 100, 0},
                new int[] {0, frameWidth, 0, -frameWidth},
                4
        );
        g2.fillPolygon(polygon);
        // fill in darker for the center circle
        g2.setColor(needleColor.darker().darker());
        // The darker hub is shifted 2 px along the needle, so the frame-colored disc drawn over
        // the center next leaves only a thin darker edge showing.
        g2.fillOval(2 - frameWidth, -frameWidth, 2 * frameWidth, 2 * frameWidth);
        // cut out with background color
        g2.setColor(bgFrame);
        g2.fillOval(-frameWidth, -frameWidth, 2 * frameWidth, 2 * frameWidth);
        // restore default transform
        g2.setTransform(orig);
    }




    void setValue(double value) {
        // Example: with range 0 to 100, setValue(150) stores 100 and setValue(-5) stores 0.
        // updateUI reinstalls the UI delegate, which in Swing also revalidates and repaints the
        // panel.
        this.value = Math.max(minValue, Math.min(value, maxValue));
        updateUI();
    }
    double getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public DecimalFormat getFormat() {
        return format;
    }

    public void setFormat(DecimalFormat format) {
        this.format = format;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        // The stored value is not re-clamped here, so it can stay outside a newly narrowed range
        // until setValue is called again.
        this.minValue = minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public double getMinDegree() {
        return minDegree;
    }

    public void setMinDegree(double minDegree) {
        this.minDegree = minDegree;
    }

    public double getMaxDegree() {
        return maxDegree;
    }

    public void setMaxDegree(double maxDegree) {
        this.maxDegree = maxDegree;
    }

    public double getLargeTickUnits() {
        return largeTickUnits;
    }

    public void setLargeTickUnits(double largeTickUnits) {
        this.largeTickUnits = largeTickUnits;
    }

    public double getMidTickUnits() {
        return midTickUnits;
    }

    public void setMidTickUnits(double midTickUnits) {
        this.midTickUnits = midTickUnits;
    }

    public double getSmallTickUnits() {
        return smallTickUnits;
    }

    public void setSmallTickUnits(double smallTickUnits) {
        this.smallTickUnits = smallTickUnits;
    }

    public Color getLargeTickColor() {
        return largeTickColor;
    }

    public void setLargeTickColor(Color largeTickColor) {
        this.largeTickColor = largeTickColor;
    }

    public Color getTickTextColor() {
        return tickTextColor;
    }

    public void setTickTextColor(Color tickTextColor) {
        this.tickTextColor = tickTextColor;
    }

    public Color getMidTickColor() {
        return midTickColor;
    }

    public void setMidTickColor(Color midTickColor) {
        this.midTickColor = midTickColor;
    }

    public Color getSmallTickColor() {
        return smallTickColor;
    }

    public void setSmallTickColor(Color smallTickColor) {
        this.smallTickColor = smallTickColor;
    }

    public Color getUnitTextColor() {
        return unitTextColor;
    }

    public void setUnitTextColor(Color unitTextColor) {
        this.unitTextColor = unitTextColor;
    }

    public Color getNeedleColor() {
        return needleColor;
    }

    public void setNeedleColor(Color needleColor) {
        this.needleColor = needleColor;
    }

    public String getSignalName() {
        return signalName;
    }

    public void setSignalName(String signalName) {
        this.signalName = signalName;
    }

    public Color getBgFrame() {
        return bgFrame;
    }

    public void setBgFrame(Color bgFrame) {
        this.bgFrame = bgFrame;
    }

    public Color getColor() {
        return bgColorOk;
    }

    public void setColor(Color bgColorOk) {
        this.bgColorOk = bgColorOk;
    }

    public Color getSignalNameTextColor() {
        return signalNameTextColor;
    }

    public void setSignalNameTextColor(Color signalNameTextColor) {
        this.signalNameTextColor = signalNameTextColor;
    }

    public void setUnitExponent(int unitExponent) {
        this.unitExponent = unitExponent;
    }
}
