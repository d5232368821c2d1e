/*
 * Describes how a variable's raw value maps to a displayed value, using input and output format
 * strings and optional physical and logical views. Once a VariableBase is set, setting the base or
 * the views recomputes a linear factor and offset and the value range. The range comes from the
 * physical view when both views give a min and a max, and otherwise from the base's bit size and
 * sign. Until a base is set, factor stays 1 and offset, min and max stay 0.
 */
package com.dradara.data;

public class ExpressionFormat extends DisplayFormat {
    
    private String inputFormat;
    private String outputFormat;
    private VariableView physical;
    private VariableView logical;
    private VariableBase variableBase;
    private double minValue=0.0;
    private double maxValue=0.0;
    private double factor=1.0;
    private double offset=0.0;
    
    public ExpressionFormat(String inputForm, String outputForm) {
        inputFormat = inputForm;
        outputFormat = outputForm;
        physical = null;
        logical = null;
    }

    public String getInputFormat() {
        return inputFormat;
    }

    public void setInputFormat(String inputForm) {
        inputFormat = inputForm;
    }

    public String getOutputFormat() {
        return outputFormat;
    }

    public void setOutputFormat(String outputForm) {
        outputFormat = outputForm;
    }

    public void setViews(VariableView phsicalView, VariableView logicalView) {
        physical = phsicalView;
        logical = logicalView;
        // Recomputation is skipped while no VariableBase is set, so the views alone do not change
        // factor, offset or range.
        calculateData();
    }
    
    private void calculateData( ) {
        if(variableBase != null) {
            createFactorOffset();
            createMinValue();
            createMaxValue();
        }
    }

    public VariableView getPhysicalView() {
        return physical;
    }

    public VariableView getLogicalView() {
        return logical;
    }

    public VariableBase getVariableBase() {
        return variableBase;
    }
    
    /**
     * Setting a base triggers recomputation with whatever views are present at that moment.
     */
    protected void setVariableBase(VariableBase d) {
        variableBase = d;
        calculateData();
    }
    
    public double getFactor() {
       return factor;
    }
    
    /**
     * Maps the logical range onto the physical one. Logical 0..100 and physical 0..10 give factor
     * 10/100 = 0.1 and offset 0. Logical 10..20 and physical 0..100 give factor 10 and offset
     * 0-10*10 = -100. Equal logical bounds divide by zero in double arithmetic, producing an
     * infinite or NaN factor instead of an exception.
     */
    private void createFactorOffset() {
        // Defaults are restored first, so invalid views or an exception leave factor 1 and offset
        // 0 instead of stale values.
        factor=1.0;
        offset=0.0;
        
        try {
            if( hasValidViewDefinition()) {
                    factor = (physical.getMaxValue() - physical.getMinValue()) /
                            (logical.getMaxValue() - logical.getMinValue());

                    offset = physical.getMinValue() - logical.getMinValue() * factor;
            }
        } catch (UndefinedPropertyException e) {
            // this branch leads to default values factor=1 and offset=0
        }
    }
    
    /**
     * Both views must exist and report both bounds; otherwise the range falls back to the
     * variable's bit size.
     */
    public boolean hasValidViewDefinition() {
        return physical != null
                	&& physical.hasMinValue()
                	&& physical.hasMaxValue()
                	&& logical != null
                	&& logical.hasMinValue()
                	&& logical.hasMaxValue() ;
    }
    
    public double getOffset() {
        return offset;
    }

    public double getMinValue() {
        return minValue;
    }
    
    private void createMinValue() {
  
        minValue = 0.0;
        
        try {
            if( hasValidViewDefinition()) {
                minValue = physical.getMinValue();
            }
            else if( getVariableBase().isSigned()) {
                // The signed minimum is minus two to the power of bits-1. For 8 bits, highestBit
                // is 128 and ~127 is -128.
                long highestBit = ((long) 1) << (getVariableBase().getSizeInBits() - 1);
                minValue = ~(highestBit - 1);
            } else {
                minValue = 0;
            }
            
        } catch (UndefinedPropertyException e) {
            // keeps the default minimum of 0
        }
    }

    public double getMaxValue() {
        return maxValue;
    }
    
    private void createMaxValue() {

        maxValue = 0.0;
                
        try {
            if( hasValidViewDefinition()) {
                maxValue = physical.getMaxValue();
            } else if( getVariableBase().isSigned()) {
                
                long highestBit = ((long) 1) << (getVariableBase().getSizeInBits() - 1);
                // For 8 bits this gives 128-1 = 127.
                maxValue =  highestBit - 1;
                
            } else {
                double basevalue = 2.0;
                // Computed in double as 2^bits-1, giving 255 for 8 bits. At 64 bits the result
                // rounds to 2^64.
                maxValue = Math.pow( basevalue, getVariableBase().getSizeInBits()) - 1;
            }
            
        } catch (UndefinedPropertyException e) {
            // keeps the default maximum of 0
        }
    }

    public void accept(Visitor v) {
        v.visitExpressionFormat(this);
        // The format is visited before its physical view and then its logical view; absent views
        // are skipped.
        if( physical != null) physical.accept(v);
        if( logical != null) logical.accept(v);
        
    }
}
