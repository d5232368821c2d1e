/*
 * Represents one signal in a ChartControl as a column. The column holds a translucent bar for the
 * current value and dashed edges, plus, for forcible signals, a line and arrow at the forced
 * value. The signal owns a name label, a value label and, if forcible, a text field; all are added
 * to the parent panel and repositioned on each paint. Forced values reach VisualSignalFactory from
 * the text field via setValue and from mouse drags. containPoint gives listeners the arrow's hit
 * area.
 */
package com.dradara.util.visualization.chartcontrol;

import com.dradara.util.visualization.VisualSignal;
import com.dradara.util.visualization.VisualSignalFactory;
import com.dradara.util.visualization.VisualSignalValueConverter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * class to prepare and rendering signal curve in ChartControl componet
 */
public class ChartControlSignal
        extends VisualSignal {

    /**
     * Column index in the parent, updated on every paint; x positions and containPoint depend on
     * it.
     */
    private int position = 0;
    /**
     * Cached bar image, rebuilt only when the bar height changes.
     */
    private BufferedImage col_image = null;
    private BufferedImage force_image = null;
    /**
     * Height the bar image was built for; -1 forces a rebuild on the next paint.
     */
    private double oldscaleHeight = -1;
    private JLabel sig_name = new JLabel();
    private JLabel sig_value = new JLabel();
    private JTextField sig_f_value = new JTextField();
    /**
     * Last forced value in physical units, restored by setValue when the typed text is invalid.
     */
    private double lastForceValue = 0;
    private ChartControl cont = null;
    boolean laststate = true;

    public ChartControlSignal(String name, Color col, boolean forcible,
            Object channel, ChartControl parent) {
        super(name, col, forcible, channel, parent);
        sig_name.setText("<html><center>" + name + "</center></html>");
        sig_name.setToolTipText(name);
        parent.add(sig_name);
        parent.add(sig_value);
        if (forcible) {
            parent.add(sig_f_value);
            sig_f_value.setHorizontalAlignment(SwingConstants.RIGHT);
            sig_f_value.setText(NumberFormat.getInstance().format(
                    v_con.convert(getForcibleValue())));
            sig_f_value.addKeyListener(new ChartControlKeyListener(this));
            sig_f_value.addFocusListener(new ChartControlSignalFocusListener(
                    this));
            sig_f_value.
                    getDocument().addDocumentListener(new
                    ChartControlSignalDocListener(this));
            buildForceControlImage();
        }
        sig_value.setText("<html><center>" + 0 + "</center></html>");
        sig_value.setHorizontalAlignment(SwingConstants.CENTER);

        cont = (ChartControl) p_control;
    }

    private void setLabelofSignal() {
        sig_name.setForeground(getColor());
        // Column left edge is SIGNAL_DISTANCE + t_x0 + position * (SIGNAL_DISTANCE + signalWidth).
        // With t_x0 60, width 100 and position 2, that is 20 + 60 + 240 = 320. The name sits above
        // the scale, the value label at the baseline and the text field 17 px below it.
        sig_name.setLocation(
                (int) (ChartControl.SIGNAL_DISTANCE + cont.t_x0 +
                position * (ChartControl.SIGNAL_DISTANCE + cont.signalWidth)),
                (int) cont.y0);
        sig_name.setPreferredSize(new Dimension((int) cont.signalWidth,
                (int) (cont.t_y0 - cont.y0)));
        sig_value.setForeground(getColor());
        sig_value.setLocation(
                (int) (ChartControl.SIGNAL_DISTANCE + cont.t_x0 +
                position * (ChartControl.SIGNAL_DISTANCE + cont.signalWidth)),
                (int) cont.t_y1);
        sig_value.setPreferredSize(new Dimension((int) cont.signalWidth, 15));
        sig_value.setText(cont.df.format(v_con.convert(getCurrentValue())));
        if (forcible) {
            sig_f_value.setLocation(
                    (int) (ChartControl.SIGNAL_DISTANCE + cont.t_x0 +
                    position * (ChartControl.SIGNAL_DISTANCE + cont.signalWidth)),
                    (int) cont.t_y1 + 15 + 2);
            sig_f_value.setPreferredSize(new Dimension( (int) cont.signalWidth,
                    18));
        }
    }

    /**
     * draw signal curve mainly
     * @param gp Grahics2D component to draw in
     * @param position order of signal in ChartControl
     */
    public void paintComponent(Graphics2D gp, int position) {
        this.position = position;
        paintComponent(gp);
    }
    
    public void paintComponent(Graphics2D gp) {
        gp.setColor(getColor());
        // With signControl the absolute value is measured, so a negative value gets a bar of its
        // magnitude, which is later drawn downward from the zero line.
        double scaleHeight = cont.getHeightPosition(cont.signControl ?
                Math.abs(converter().convert(getCurrentValue()))
                : converter().convert(getCurrentValue()));
        
        gp.setColor(getColor());
        // A bar is drawn only if it rounds to a non-zero height above the baseline or, with
        // signControl, away from the zero line.
        if ( (((int) (scaleHeight + 0.5)) != 0 && !cont.signControl) ||
                (( ( (int) (scaleHeight - cont.getZeroPosition() + 0.5)) != 0) &&
                cont.signControl)) {
            if (oldscaleHeight != scaleHeight) {
                // With signControl the image spans only from the zero line to the value. Example:
                // bounds -20 and 20 on a 200 px scale put zero at 100. A value of -10 is measured
                // as 10, at height 150, so the image is 50 px tall.
                col_image = new BufferedImage(
                        (int) (cont.signalWidth + 0.5),
                        (int) ( (cont.signControl ?
                        (scaleHeight - cont.getZeroPosition()) :
                        scaleHeight) + 0.5),
                        BufferedImage.TYPE_INT_ARGB);
                Graphics2D gpcol = col_image.createGraphics();
                gpcol.setColor(new Color(getColor().getRed(),
                        getColor().getGreen(), getColor().getBlue(), 150));
                gpcol.fillRect(0, 0, (int) (cont.signalWidth), (int) scaleHeight);
                oldscaleHeight = scaleHeight;
            }
            // For values at or below zero, the image top is placed on the zero line so the bar
            // extends down to the value. Positive bars end at the zero line from above.
            if (cont.signControl && !(converter().convert(getCurrentValue()) > 0))
                scaleHeight = cont.getZeroPosition();
            gp.drawImage(col_image,
                    (int) (ChartControl.SIGNAL_DISTANCE + cont.t_x0 +
                    position * (ChartControl.SIGNAL_DISTANCE + cont.signalWidth)),
                    (int) cont.t_y1 - (int) scaleHeight, p_control);
        }
        setLabelofSignal();

        double x1 = ChartControl.SIGNAL_DISTANCE + cont.t_x0 +
                position * (ChartControl.SIGNAL_DISTANCE + cont.signalWidth);
        float[] dashpattern = {
                (float) 1, (float) 5};
        gp.setStroke(new BasicStroke( (float) 1, BasicStroke.CAP_SQUARE,
                BasicStroke.JOIN_MITER, (float) 10, dashpattern, (float) 0.0));
        // Dashed guides mark the left and right edges of the column.
        gp.drawLine( (int) x1, (int) cont.t_y1 - 1, (int) x1, (int) cont.t_y0);
        gp.drawLine( ( (int) x1) + (int) (cont.signalWidth) - 1, (int) cont.t_y1 - 1,
                ( (int) x1) + (int) (cont.signalWidth) - 1, (int) cont.t_y0);
        gp.setStroke(new BasicStroke());

        //draw of forcing line and its image
        if (forcible) {
            gp.setColor(getColor());
            // The forced value is drawn as a line across the column. The arrow image sits at the
            // column's right edge, spanning 6 px above and below the line, which matches
            // containPoint.
            scaleHeight = cont.getHeightPosition(v_con.convert(getForcibleValue()));
            gp.drawImage(force_image, ( (int) x1) + (int) (cont.signalWidth) - 1,
                    ( (int) cont.t_y1 - (int) scaleHeight - 6), p_control);
            gp.setStroke(new BasicStroke( (float) 1.5));
            gp.drawLine( (int) x1 + 1, ( (int) cont.t_y1 - (int) scaleHeight),
                    ( (int) x1) + (int) (cont.signalWidth) - 1,
                    ( (int) cont.t_y1 - (int) scaleHeight));
            gp.setStroke(new BasicStroke());

        }
    }

    /**
     * arrow to move indicating force value
     */
    private void buildForceControlImage() {
        // A 16x12 triangle pointing left, with its tip at the middle row, drawn in the signal's
        // color.
        force_image = new BufferedImage(16, 12, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = force_image.createGraphics();
        g2.setColor(getColor());
        int[] x_point = {0, 16, 16};
        int[] y_point = {6, 0, 12};
        g2.fillPolygon(x_point, y_point, 3);
    }

    public void setForceState(boolean value) {}

    /**
     * The arrow is redrawn with the current getColor(). oldscaleHeight is reset so the bar image
     * is rebuilt too.
     */
    public void setSignalState(boolean enabled) {
        signalState = enabled;
        buildForceControlImage();
        if (forcible)
            sig_f_value.setEnabled(enabled);
        sig_value.setForeground(getColor());
        oldscaleHeight = -1;
        cont.indicateGUIupdate();
    }

    public void setForcibleValue(double value) {
        super.setForcibleValue(value);
        lastForceValue = v_con.convert(getForcibleValue());
        // This class's field initializers have not yet run during the superclass constructor, so
        // the check covers any call made from there.
        if (sig_f_value!=null)
          sig_f_value.setText(NumberFormat.getInstance().format(
                    v_con.convert(getForcibleValue())));
    }

    /**
     * Parses with the default locale's NumberFormat, which stops at the first unparsable
     * character, so "12x" is read as 12. Unparsable or out-of-range text turns red and the method
     * returns false.
     */
    boolean checkInputValue() {
        boolean ret = false;
        try {
            double value = NumberFormat.getInstance().parse(
                    sig_f_value.getText()).doubleValue();
            if (isOkValuePhysical(value, true)) {
                sig_f_value.setForeground(Color.BLACK);
                ret = true;
            } else {
                sig_f_value.setForeground(Color.RED);
            }
        } catch (ParseException ex) {
            sig_f_value.setForeground(Color.RED);
        }
        return ret;
    }

    /**
     * Always sends a value: the parsed one if valid, otherwise lastForceValue, each converted back
     * with v_con.convertToBack.
     */
    void setValue() {
        sig_f_value.setForeground(Color.BLACK);
        try {
            double value = NumberFormat.getInstance().parse(sig_f_value.getText()).
                     doubleValue();
            if (isOkValuePhysical(value, true)) {
                VisualSignalFactory.get().
                        setForceValue(channel, v_con.
                                              convertToBack(value));
            } else {
                VisualSignalFactory.get().
                        setForceValue(channel, v_con.
                                              convertToBack(lastForceValue));
            }
        } catch (ParseException ex) {
            VisualSignalFactory.get().
                    setForceValue(channel,
                                  v_con.convertToBack(lastForceValue));
        }
    }

    boolean isForcible() {
        return forcible;
    }

    /**
     * Hit area of the force arrow: from the column's right edge to 16 px beyond it, and 6 px above
     * and below the forced line, with inclusive bounds.
     */
    public boolean containPoint(int x, int y) {
        double x1 = ChartControl.SIGNAL_DISTANCE + cont.t_x0 + position *
                (ChartControl.SIGNAL_DISTANCE + cont.signalWidth);
        double scaleHeight = cont.getHeightPosition(v_con.convert(getForcibleValue()));
        boolean ret = false;
        if (x >= ( (int) x1) + (int) (cont.signalWidth) - 1 &&
            x <= ( (int) x1) + (int) (cont.signalWidth) - 1 + 16 &&
            y >= ( (int) cont.t_y1 - (int) scaleHeight - 6) &&
            y <= ( (int) cont.t_y1 - (int) scaleHeight + 6))
            ret = true;
        return ret;

    }

    boolean checkValue(double value) {
        return isOkValuePhysical(value, true);
    }

    VisualSignalValueConverter converter() {
        return v_con;
    }

}
