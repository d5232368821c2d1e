/*
 * Abstract component tied to a SwiTrain, with an optional error text.
 */
package com.dradara.esra.service.multiswi.data;

public abstract class SwiUnit extends SwiComponent {

    private SwiTrain swiTrain;

    private String exceptionText;

    public SwiUnit(String id) {
        super(id);
    }

    public SwiTrain getSwiTrain() {
        return swiTrain;
    }

    /**
     * SwiTrain.addSwiUnit calls this, but calling it directly does not add the unit to that
     * train's list.
     */
    public void setSwiTrain(SwiTrain swiTrain) {
        this.swiTrain = swiTrain;
    }

    public String getExceptionText() {
        return exceptionText;
    }

    public void setExceptionText(String exceptionText) {
        this.exceptionText = exceptionText;
    }

}
