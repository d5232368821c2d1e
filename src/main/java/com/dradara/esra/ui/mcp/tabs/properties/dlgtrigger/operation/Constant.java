/*
 * Numeric literal node holding either a Long or a Double, serialized through Util.fromLong after
 * undoing a linear factor/offset transform.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.operation;

import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionParserException;

public class Constant implements IMemoryLayout{
    /**
     * A Long when type is LONG, a Double when DOUBLE; the getters cast according to type.
     */
    private Object value;
    private TYPE type;

    public enum TYPE{
        LONG(0), DOUBLE(1);
        private int id;
        private TYPE(int id) { this.id = id; }
    };

    /**
     * Identity until applyFactorOffset replaces them.
     */
    private double factor = 1.0;
    private double offset = 0.0;

    public Constant(long value) {
        this.type = TYPE.LONG;
        this.value = new Long(value);
    }

    public Constant(double value) {
        this.type = TYPE.DOUBLE;
        this.value = new Double(value);
    }

    public TYPE getType() {
        return type;
    }

    /**
     * Computes (value - offset) / factor and truncates toward zero: value 25, offset 5, factor 2
     * gives 10, and value 26 gives 10 as well.
     */
    public long getTransformedLong(){
        if (this.type == TYPE.LONG){
            long l = (Long) this.value;
            l = (long) ((l - offset) / factor);
            return l;
        }else{
            double d = (Double) this.value;
            d = (d - offset) / factor;
            return (new Double(d)).longValue();
        }
    }
    public long getAsLong() {
        if (this.type == TYPE.LONG) {
            return ((Long) value).longValue();
        }
        // Double values are truncated, e.g. 3.9 gives 3.
        return ((Double) value).longValue();
    }
    public double getAsDouble(){
        if (this.type == TYPE.LONG){
            return ((Long)value).doubleValue();
        }
        return (Double) value;
    }
    public void applyFactorOffset(double factor, double offset){
        this.factor = factor;
        this.offset = offset;
    }

    @Override
    public byte[] getMemoryLayout() throws ExpressionParserException {
        if (this.getType() == TYPE.LONG || this.getType() == TYPE.DOUBLE) {
            // Both types are written as the transformed long, so a DOUBLE loses its fraction here.
            return Util.fromLong((getTransformedLong()));
        } else {
            throw new ExpressionParserException("Unexpected type");
        }
    }
}
