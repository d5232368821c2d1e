/*
 * Base for table-row signals whose value can be forced. It keeps the row's items and reads and
 * writes the forced value through one ItemField. It also picks the row colour from the on/off
 * state. getForcibleValue and setForcibleValue map the ItemField type code to the value class it
 * holds and pass numbers through v_con, and pushForceValue sends the value it reads to the
 * VisualSignalFactory for this channel. getColor and the two state setters share
 * lastSignalOffTime, where 0 means the signal was on at the last check, and the setters ask the
 * TableControl to refresh.
 */
package com.dradara.esra.winst.signal;

import com.dradara.data.BoardSignal;
import com.dradara.esra.comm.EsraComm;
import com.dradara.util.type.ItemField;
import com.dradara.util.type.PhysicalDouble;
import com.dradara.util.type.PhysicalLong;
import com.dradara.util.type.TwoStateDouble;
import com.dradara.util.type.TwoStateLong;
import com.dradara.util.type.TwoStateNumber;
import com.dradara.util.visualization.VisualSignal;
import com.dradara.util.visualization.VisualSignalFactory;

import java.awt.Color;
import java.awt.Graphics2D;

import javax.swing.SwingUtilities;

public abstract class ForcibleVisualSignal extends VisualSignal {

    /**
     * Fields correspondent to this signal.
     */
    protected Object[] valueItems;
    /**
     * Flag showing if this signal is in physical mode.
     */
    protected boolean physicalMode = false;
    protected TableControl tableControl = null;
    /**
     * Starts at 1 rather than 0, so the first off reading in getColor counts as long expired and
     * shows pink at once; 0 is kept to mean the signal was on at the last colour check.
     */
    private long lastSignalOffTime = 1;

    /**
     * Creates signal according to this mode.
     *
     * @param signal
     * @param forcible
     * @param parent
     * @param isNotDefaultNorTemporaryOperatorLicense
     */
    public ForcibleVisualSignal(BoardSignal signal, boolean forcible, TableControl parent, boolean isNotDefaultNorTemporaryOperatorLicense) {
        super("", Color.WHITE, forcible, signal, parent);
        tableControl = parent;
        // createItems runs from this constructor, before any subclass field initializers have run,
        // so implementations must not depend on their own fields.
        Object[] temp = createItems(isNotDefaultNorTemporaryOperatorLicense);
        // The array is one slot longer so that the signal itself is the last item; for example,
        // three created items give a length of four, with this at index 3.
        valueItems = new Object[temp.length + 1];
        for (int i = 0; i < temp.length; i++) {
            valueItems[i] = temp[i];
        }
        valueItems[temp.length] = this;
    }

    /**
     *
     * @param isNotDefaultNorTemporaryOperatorLicense
     * @return items field as Array
     */
    protected abstract Object[] createItems(boolean isNotDefaultNorTemporaryOperatorLicense);

    protected abstract ItemField getItemField();

    public void setForceState(boolean value) {
    }

    public abstract void refreshItems();

    public void paintComponent(Graphics2D gp) {
    }

    @Override
    public Color getColor() {
        Color ret = super.getColor();
        if (signalState == false) {
            // On the first off reading after an on reading, this stamps the time of the switch.
            if (lastSignalOffTime == 0l) {    // signal was on until now
                lastSignalOffTime = System.currentTimeMillis();
            }
            // For up to 1500 ms after the stamp, and only while the device reports it is
            // initialized, the row gets a light tint; after that, or with no initialized device,
            // it is pink. Example: stamped at t, a call at t+1000 gives the tint and a call at
            // t+2000 gives pink.
            if (System.currentTimeMillis() - lastSignalOffTime <= 1500
                    && EsraComm.get().getDevice().isInitialized()) {

                ret = new Color(0xFF, 0xE6, 0xE6);

            } else {
                ret = Color.PINK;
            }
        } else {
            // Any on reading resets the marker, so the next off reading starts a new tint period.
            lastSignalOffTime = 0;
        }
        return ret;
    }

    public void pushForceValue() {
        VisualSignalFactory.get().setForceValue(getChannel(), getForcibleValue());
    }

    /**
     * Gets the fields corresponded to this signal.
     *
     * @return the fields as Object[].
     */
    Object[] getItems() {
        return valueItems;
    }

    @Override
    public double getForcibleValue() {
        // Stops any edit in progress in the table before the item field is read.
        tableControl.stopEditing();
        double ret = 0.0;
        ItemField itemField = getItemField();
        if (itemField != null) {
            // Type codes 1 and 2 hold a boxed Long or Double, and codes 4 to 7 hold wrapper
            // objects. Code 3, unknown codes and a null item field all leave 0.0 before
            // conversion.
            switch (itemField.getType()) {
                case 1: // Long
                    ret = (Long) itemField.getValue();
                    break;
                case 2: // Double
                    ret = (Double) itemField.getValue();
                    break;
                case 4:
                    ret = ((PhysicalDouble) itemField.getValue()).getValue();
                    break;
                case 5:
                    ret = ((TwoStateDouble) itemField.getValue()).getValue();
                    break;
                case 6:
                    ret = ((PhysicalLong) itemField.getValue()).getValue();
                    break;
                case 7:
                    ret = ((TwoStateLong) itemField.getValue()).getValue();
                    break;
                default:
                    break;
            }
        }
        // Reading converts with convertToBack, while setForcibleValue writes through convert.
        return v_con.convertToBack(ret);
    }

    boolean isForcibleNow() {
        boolean ret = forcible;
        if (forcible) {
            ItemField item = getItemField();
            // For two-state values the signal is forcible only while the value's state is on;
            // other value types keep the plain forcible flag.
            if (item != null && (item.getValue() instanceof TwoStateDouble
                    || item.getValue() instanceof TwoStateLong)) {
                ret &= ((TwoStateNumber) item.getValue()).getState();
            }
        }
        return ret;
    }

    public void setPhysicalMode(boolean physical) {
        this.physicalMode = physical;
        // setCurrentValue always runs on the Swing event thread: directly when already there,
        // otherwise queued with invokeLater, where the Thread object serves only as the queued
        // Runnable.
        if (SwingUtilities.isEventDispatchThread()) {
            this.setCurrentValue(currentValue, false);
        } else {
            SwingUtilities.invokeLater(new Thread() {
                @Override
                public void run() {
                    super.run();
                    setCurrentValue(currentValue, false);
                }
            });
        }
    }

    @Override
    public void setForcibleValue(double value) {
        super.setForcibleValue(value);
        ItemField itemField = getItemField();
        if (itemField != null) {
            // Codes 1 and 2 replace the field value with a new box, while codes 4 to 7 update the
            // wrapper already in the field; codes 6 and 7 cast to long, which truncates toward
            // zero.
            switch (itemField.getType()) {
                case 1: // Long
                    itemField.setValue(new Long((long) v_con.convert(value)));
                    break;
                case 2: // Double
                    itemField.setValue(new Double(v_con.convert(value)));
                    break;
                case 4:
                    ((PhysicalDouble) itemField.getValue()).setValue(v_con.convert(value));
                    break;
                case 5:
                    ((TwoStateDouble) itemField.getValue()).setValue(v_con.convert(value));
                    break;
                case 6:
                    ((PhysicalLong) itemField.getValue()).setValue((long) (v_con.convert(value)));
                    break;
                case 7:
                    ((TwoStateLong) itemField.getValue()).setValue((long) (v_con.convert(value)));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets signal state ON or OFF and refreshes the table.
     *
     * @param enabled
     */
    public void setSignalState(boolean enabled) {
        this.signalState = enabled;
        tableControl.requestUIUpdate();
    }

    /**
     * Switches the signal state off and refreshes the table.
     */
    public void disableSignalState() {
        // Resetting the marker to 1 makes getColor skip the tint and show pink at once. By
        // contrast, setSignalState(false) after an on state lets getColor stamp a new tint period.
        lastSignalOffTime = 1;
        signalState = false;
        tableControl.requestUIUpdate();
    }
}
