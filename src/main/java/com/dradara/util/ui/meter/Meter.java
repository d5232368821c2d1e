package com.dradara.util.ui.meter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.DecimalFormat;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Meter component.
 */
public class Meter extends JPanel {

    /**
     * Created by createGauge during initComponents. Every property accessor below delegates to
     * this one instance, which is also jGaugePanel.
     */
    private MeterGauge gauge;
    private JPanel jGaugePanel;
    private JPanel jSetPanel;
    /**
     * Null means there is no panel below the gauge. The resize listener reads this to size both
     * children.
     */
    private JComponent forceComponent = null;
    private static final Dimension MIN_SIZE = new Dimension(120, 120);

    /**
     * Default constructor.
     */
    public Meter() {
        // Must run before the listener is added, because the listener uses jGaugePanel and
        // jSetPanel.
        initComponents();
        // With a null layout, this listener is the only place where child bounds are recomputed.
        // They stay as they are until the next resize event.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // Smallest accepted area is 50x50 for the gauge alone. A force component adds its
                // preferred height plus a 10px gap, and raises the width floor to its preferred
                // width. Example: an 80x30 component requires at least 80 wide and 90 high.
                int minWidth = 50;
                int minHeight = 50;
                if (forceComponent != null) {
                    minHeight += (int)forceComponent.getPreferredSize().getHeight() + 10;
                    minWidth = Math.max(minWidth, (int)forceComponent.getPreferredSize().getWidth());
                }
                // Growing the component fires another resize event. Layout runs only on that later
                // call, once the size meets the floor.
                if ((getHeight() < minHeight) || (getWidth() < minWidth)) {
                    // triggers new componentResized call
                    Meter.this.setSize(Math.max(getWidth(), minWidth), Math.max(getHeight(), minHeight));
                } else {
                    int gpHeight;
                    if (forceComponent == null) {
                        // no force button
                        gpHeight = Math.min(getHeight(), getWidth());
                        jSetPanel.setVisible(false);
                    } else {
                        // force button is set, meter renders above the button
                        int h = (int) forceComponent.getPreferredSize().getHeight();
                        // The gauge side is the smaller of the width and the height left above the
                        // button. Example: 200x300 with a 30px high button gives a 200px gauge and
                        // puts the button panel at y=210.
                        gpHeight = Math.min(getHeight() - h - 10, getWidth());
                        // The button panel is at least as wide as the gauge and is centered under
                        // it.
                        int w = Math.max(gpHeight, (int)forceComponent.getPreferredSize().getWidth());
                        jSetPanel.setBounds((getWidth() - w) / 2, gpHeight + 10, w, h);
                        jSetPanel.setVisible(true);
                    }
                    // The gauge stays square and horizontally centered with a 5px top margin.
                    // MeterGauge relies on the square shape when placing tick labels.
                    jGaugePanel.setBounds((Meter.this.getWidth() - gpHeight) / 2, 5, gpHeight, gpHeight);
                    super.componentResized(e);
                }
            }
        });
    }

    @Override
    public void paintComponents(Graphics g){
        super.paintComponents(g);
    }

    @Override
    public void repaint(){
        super.repaint();
    }

    /**
     * Assigns the gauge field as a side effect; the returned panel is that same instance.
     */
    private JPanel createGauge() {
        gauge = new MeterGauge();
        return gauge;
    }



    /**
     * Builds the two children with placeholder bounds, which the first resize event replaces.
     */
    private void initComponents() {

        jGaugePanel = createGauge();
        jSetPanel = new JPanel();

        setMinimumSize(new Dimension(40, 60));
        // Absolute positioning; children are placed only by the resize listener.
        setLayout(null);

        jGaugePanel.setFont(new Font("Arial", Font.BOLD, 12));

        // Zero-minimum gaps that may stretch to Short.MAX_VALUE let the gauge panel take whatever
        // bounds are set on it.
        javax.swing.GroupLayout jGaugePanelLayout = new javax.swing.GroupLayout(jGaugePanel);
        jGaugePanel.setLayout(jGaugePanelLayout);

        jGaugePanelLayout.setHorizontalGroup(
                jGaugePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
                        addGap(0, 0, Short.MAX_VALUE));

        jGaugePanelLayout.setVerticalGroup(
                jGaugePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).
                        addGap(0, 0, Short.MAX_VALUE));

        add(jGaugePanel);
        jGaugePanel.setBounds(0, 0, 400, 267);

        jSetPanel.setLayout(new java.awt.GridBagLayout());

        add(jSetPanel);
        jSetPanel.setBounds(0, 267, 400, 0);
    }


    /**
     * Set gauge value.
     * <p>Value is silently cut to the interval if it is out of range.</p>
     * @param value new value of the gauge
     */
    public void setValue(double value) {
        // Clamping uses the range in force at this moment. Set the range before the value, because
        // later range changes do not re-clamp it.
        gauge.setValue(value);
    }

    /**
     * Get gauge value.
     * @return gauge value
     */
    public double getValue() {
        return gauge.getValue();
    }

    /**
     * Get number format for gauge value.
     * @return number format for gauge value
     */
    public DecimalFormat getFormat() {
        return gauge.getFormat();
    }

    /**
     * Set number format for gauge value.
     * @param format new number format for gauge value
     */
    public void setFormat(DecimalFormat format) {
        // Applied to the large tick labels.
        gauge.setFormat(format);
    }

    /**
     * Get unit of gauge.
     * @return String representing the unit of gauge
     */
    public String getUnit() {
        return gauge.getUnit();
    }

    /**
     * Set unit of gauge.
     * @param unit new unit of gauge
     */
    public void setUnit(String unit) {
        gauge.setUnit(unit);
    }

    /**
     * Get minimal gauge value.
     * @return minimal gauge value
     */
    public double getMinValue() {
        return gauge.getMinValue();
    }

    /**
     * Set minimal gauge value.
     * @param minValue new minimal value
     */
    public void setMinValue(double minValue) {
        // Neither range setter re-clamps the current value or repaints.
        gauge.setMinValue(minValue);
    }

    /**
     * Get maximal gauge value.
     * @return maximal gauge value
     */
    public double getMaxValue() {
        return gauge.getMaxValue();
    }

    /**
     * Set maximal gauge value.
     * @param maxValue new maximal gauge value
     */
    public void setMaxValue(double maxValue) {
        gauge.setMaxValue(maxValue);
    }

    /**
     * Get minimal gauge degree.
     * @return minimal gauge degree
     */
    public double getMinDegree() {
        return gauge.getMinDegree();
    }

    /**
     * Set minimal gauge degree.
     * @param minDegree new minimal degree
     */
    public void setMinDegree(double minDegree) {
        gauge.setMinDegree(minDegree);
    }

    /**
     * Get maximal gauge degree.
     * @return maximal gauge degree
     */
    public double getMaxDegree() {
        return gauge.getMaxDegree();
    }

    /**
     * Set maximal gauge degree.
     * @param maxDegree new maximal degree
     */
    public void setMaxDegree(double maxDegree) {
        gauge.setMaxDegree(maxDegree);
    }

    /**
     * Get large tick units.
     * @return large tick units
     */
    public double getLargeTickUnits() {
        return gauge.getLargeTickUnits();
    }

    /**
     * Set large tick units.
     * @param largeTickUnits new large tick units
     */
    public void setLargeTickUnits(double largeTickUnits) {
        // Zero or below turns off the large ticks and their labels.
        gauge.setLargeTickUnits(largeTickUnits);
    }

    /**
     * Get middle tick units.
     * @return middle tick units
     */
    public double getMidTickUnits() {
        return gauge.getMidTickUnits();
    }

    /**
     * Set middle tick units.
     * @param midTickUnits new middle tick units
     */
    public void setMidTickUnits(double midTickUnits) {
        // Zero or below turns off the middle ticks.
        gauge.setMidTickUnits(midTickUnits);
    }

    /**
     * Get small tick units.
     * @return small tick units
     */
    public double getSmallTickUnits() {
        return gauge.getSmallTickUnits();
    }

    /**
     * Set small tick units.
     * @param smallTickUnits new small tick units
     */
    public void setSmallTickUnits(double smallTickUnits) {
        // Zero or below turns off the small ticks. Any tick level is also skipped when its
        // on-screen spacing is too small.
        gauge.setSmallTickUnits(smallTickUnits);
    }

    /**
     * Get large tick color.
     * @return large tick color
     */
    public Color getLargeTickColor() {
        return gauge.getLargeTickColor();
    }

    /**
     * Set large tick color.
     * @param largeTickColor new large tick color
     */
    public void setLargeTickColor(Color largeTickColor) {
        gauge.setLargeTickColor(largeTickColor);
    }

    /**
     * Get gauge tick text color.
     * @return gauge tick color
     */
    public Color getTickTextColor() {
        return gauge.getTickTextColor();
    }

    /**
     * Set gauge tick text color.
     * @param tickTextColor tick text color
     */
    public void setTickTextColor(Color tickTextColor) {
        gauge.setTickTextColor(tickTextColor);
    }

    /**
     * Get gauge middle tick color.
     * @return gauge middle tick color
     */
    public Color getMidTickColor() {
        return gauge.getMidTickColor();
    }

    /**
     * Set gauge middle tick color.
     * @param midTickColor new middle tick color
     */
    public void setMidTickColor(Color midTickColor) {
        gauge.setMidTickColor(midTickColor);
    }

    /**
     * Get gauge small tick color.
     * @return gauge small tick color
     */
    public Color getSmallTickColor() {
        return gauge.getSmallTickColor();
    }

    /**
     * Set gauge small tick color.
     * @param smallTickColor new small tick color
     */
    public void setSmallTickColor(Color smallTickColor) {
        gauge.setSmallTickColor(smallTickColor);
    }

    /**
     * Get color of "unit " text.
     * @return color of "unit " text
     */
    public Color getUnitTextColor() {
        return gauge.getUnitTextColor();
    }

    /**
     * Set color of "unit " text.
     * @param unitTextColor new color of "unit" text
     */
    public void setUnitTextColor(Color unitTextColor) {
        gauge.setUnitTextColor(unitTextColor);
    }

    /**
     * Get color of gauge needle.
     * @return color of gauge needle
     */
    public Color getNeedleColor() {
        return gauge.getNeedleColor();
    }

    /**
     * Set color of gauge needle.
     * @param needleColor new color of gauge needle
     */
    public void setNeedleColor(Color needleColor) {
        gauge.setNeedleColor(needleColor);
    }

    /**
     * Get name of signal.
     * @return String containing the signal name
     */
    public String getSignalName() {
        return gauge.getSignalName();
    }

    /**
     * Set signal name.
     * @param signalName new signal name
     */
    public void setSignalName(String signalName) {
        // Drawn only while the gauge radius is at least 50 pixels.
        gauge.setSignalName(signalName);
    }

    /**
     * Get frame color.
     * @return frame color
     */
    public Color getBgFrame() {
        return gauge.getBgFrame();
    }

    /**
     * Set frame background color.
     * @param bgFrame new background color
     */
    public void setBgFrame(Color bgFrame) {
        gauge.setBgFrame(bgFrame);
    }

    /**
     * Get face color.
     * @return face color
     */
    public Color getColor() {
        return gauge.getColor();
    }

    /**
     * Set face color.
     * @param color new face color
     */
    public void setColor(Color color) {
        gauge.setColor(color);
        // Unlike the other style setters, this one repaints at once.
        repaint();
    }

    /**
     * Get signal name text color.
     * @return signal name text color
     */
    public Color getSignalNameTextColor() {
        return gauge.getSignalNameTextColor();
    }

    /**
     * Set signal name text color.
     * @param quantityTextColor new signal name color
     */
    public void setSignalNameTextColor(Color quantityTextColor) {
        gauge.setSignalNameTextColor(quantityTextColor);
    }

    /**
     * Set exponent of unit.
     * <p>This exponent applies to the tick labels and the unit text,
     * not to the gauge value.</p>
     * @param unitExponent new unit exponent
     */
    public void setUnitExponent(int unitExponent) {
        // Tick labels are divided by 10^exponent, and the unit text is prefixed with that power.
        // Example: exponent 3 shows the value 2000 as label 2, and unit V as "1000.0 V".
        gauge.setUnitExponent(unitExponent);
    }

    /**
     * Set minimal and maximal degree at once.
     * @param minDegree new minimal degree
     * @param maxDegree new maximal degree
     */
    public void setDegreeRange(double minDegree, double maxDegree) {
        // Java remainder keeps the sign, so 450 becomes 90 but -30 stays -30. The single-angle
        // setters store angles without this reduction.
        gauge.setMinDegree(minDegree % 360.0);
        gauge.setMaxDegree(maxDegree % 360.0);
    }

    /**
     * Set minimal and maximal value at once.
     * @param minValue new minimal value of gauge
     * @param maxValue new maximal value of gauge
     */
    public void setValueRange(double minValue, double maxValue) {
        // Order is not checked. Minimum and maximum must differ, since the angle mapping divides
        // by their difference.
        gauge.setMinValue(minValue);
        gauge.setMaxValue(maxValue);
    }



    /**
     * Returned regardless of any value passed to setMinimumSize.
     */
    @Override
    public Dimension getMinimumSize() {
        return MIN_SIZE;
    }

    /**
     * Set force component - this component is set below the meter.
     * @param forceComponent force component
     */
    public void setForceComponent(JComponent forceComponent) {
        // Clears the previous component first, so the panel holds at most one; null leaves it
        // empty. The change in layout appears only at the next resize event.
        jSetPanel.removeAll();
        this.forceComponent = forceComponent;
        if (forceComponent != null) {
            jSetPanel.add(forceComponent);
        }
    }

}
