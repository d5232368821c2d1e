package com.dradara.util.visualization.metercontrol;

import com.dradara.util.visualization.VisualSignal;
import com.dradara.util.visualization.VisualSignalFactory;
import com.dradara.util.visualization.VisualSignalValueConverter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * A needle on the dial of a MeterControl showing the current value of its channel. A forcible
 * signal also has a force needle, dragged with the mouse, and an input field below the dial.
 */
public class MeterControlSignal extends VisualSignal {

    /**
     * Distance in pixels within which a click picks the force needle.
     */
    private static final double PICK_DISTANCE = 4.0;

    private MeterControl control;
    private JTextField forceField = null;
    private int zOrder = 0;
    private double lastForceValue = 0;

    public MeterControlSignal(Color col, Object channel, String name, boolean forcible, MeterControl control) {
        super(name, col, forcible, channel, control);
        this.control = control;
    }

    /**
     * Formats a value with the given number of decimal places.
     */
    static String getFormatedData(double value, int precision) {
        NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(false);
        format.setMinimumFractionDigits(Math.max(precision, 0));
        format.setMaximumFractionDigits(Math.max(precision, 0));
        return format.format(value);
    }

    void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    int getZOrder() {
        return zOrder;
    }

    boolean isForcible() {
        return forcible;
    }

    VisualSignalValueConverter converter() {
        return v_con;
    }

    JTextField getVisualContol() {
        return forceField;
    }

    /**
     * Creates the input field of the force value.
     */
    void createVisualContols() {
        forceField = new JTextField();
        forceField.setHorizontalAlignment(SwingConstants.RIGHT);
        forceField.setEnabled(signalState);
        forceField.addKeyListener(new MeterControlSignalKeyListener(this));
        forceField.addFocusListener(new MeterControlSignalFocusListener(this));
    }

    /**
     * Colours the input field red while its text is not a valid force value.
     */
    boolean checkInputValue() {
        boolean ret = false;
        try {
            double value = NumberFormat.getInstance().parse(forceField.getText()).doubleValue();
            ret = isOkValuePhysical(value, true);
        } catch (ParseException ex) {
            ret = false;
        }
        forceField.setForeground(ret ? Color.BLACK : Color.RED);
        return ret;
    }

    /**
     * Forces the value of the input field; invalid text forces the last valid value again.
     */
    void setValue() {
        forceField.setForeground(Color.BLACK);
        double value = lastForceValue;
        try {
            double typed = NumberFormat.getInstance().parse(forceField.getText()).doubleValue();
            if (isOkValuePhysical(typed, true)) {
                value = typed;
            }
        } catch (ParseException ex) {
            // the last valid value is forced again
        }
        VisualSignalFactory.get().setForceValue(channel, v_con.convertToBack(value));
    }

    boolean checkValue(double value) {
        return isOkValuePhysical(value, true);
    }

    /**
     * End point of a needle of relative length at the given value in physical units.
     */
    private Line2D needle(double value, double length) {
        double angle = Math.toRadians(control.calcAngle(getControlValue(value)));
        double r = control.d / 2.0 * length;
        return new Line2D.Double(control.x0, control.y0,
                control.x0 + r * Math.cos(angle), control.y0 + r * Math.sin(angle));
    }

    /**
     * @return true if the point lies on the force needle
     */
    boolean containPoint(int x, int y) {
        return forcible && needle(v_con.convert(getForcibleValue()), 0.9).ptSegDist(x, y) <= PICK_DISTANCE;
    }

    @Override
    public void paintComponent(Graphics2D g) {
        Stroke stroke = g.getStroke();
        g.setColor(getColor());
        if (forcible) {
            Line2D force = needle(v_con.convert(getForcibleValue()), 0.9);
            g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10.0f, new float[] { 4.0f, 3.0f }, 0.0f));
            g.draw(force);
            g.fill(new Arc2D.Double(force.getX2() - 3.0, force.getY2() - 3.0, 6.0, 6.0, 0, 360, Arc2D.CHORD));
        }
        g.setStroke(new BasicStroke((float) Math.max(2.0, control.d / 80.0), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g.draw(needle(v_con.convert(getCurrentValue()), 0.8));
        g.setStroke(stroke);
    }

    /**
     * The force value is set through the input field and the force needle only.
     */
    @Override
    public void setForceState(boolean value) {
    }

    @Override
    public void setSignalState(boolean enabled) {
        signalState = enabled;
        if (forceField != null) {
            forceField.setEnabled(enabled);
        }
        // the channel names with their colours are part of the cached background
        control.lw = 0;
        control.indicateGUIupdate();
    }

    @Override
    public void setForcibleValue(double value) {
        super.setForcibleValue(value);
        lastForceValue = v_con.convert(getForcibleValue());
        if (forceField != null) {
            forceField.setText(getFormatedData(lastForceValue, control.precision));
        }
    }
}
