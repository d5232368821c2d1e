/*
 * Holds one note tied to a channel at a timestamp, together with its text and description. It also
 * keeps the label offset from the anchor point and the two neighbouring samples (pre and post
 * timestamp and value), which TextualNoteHandler interpolates to place the anchor. There are two
 * offset pairs: dxLab/dyLab is the stored offset and dxDrawn/dyDrawn is the one dragging builds
 * on. The first constructor starts both pairs equal. The second constructor is for a new note: it
 * records the mouse position, leaves the offsets at zero and sets isNew.
 */
package com.dradara.util.ui.chart.ui;

public class TextualNoteData {
    private int channelID;    
    private String text;
    private String description;
    private long ts;    
    private int dxLab;    
    private int dyLab;
    private long preTs;
    private double preValue;
    private long postTs;    
    private double postValue;    
    /**
     * TextualNote adds screen movement to these during a drag and writes the result into both
     * pairs.
     */
    private transient int dxDrawn = 0;
    private transient int dyDrawn = 0;    
    /**
     * Set only through the setters; toString reports them.
     */
    private int pointX;    
    private int pointY;    
    private boolean isVisible = true;

    /**
     * Set true only by the mouse position constructor and changed afterwards through setNew; it is
     * transient like the other view state.
     */
    private transient boolean isNew = false;
    private transient int mouseX;
    private transient int mouseY;


    /**
     * Konstruktor a címke megadott eltolásával
     */
    public TextualNoteData(int channelID, String text, String description, long ts, int dxLab, int dyLab, long preTs, double preValue, long postTs, double postValue) {
        this.channelID = channelID;
        this.text = text;
        this.description = description;
        this.ts = ts;
        this.dxLab = dxLab;
        // Starting the drawn offsets equal to the stored ones makes the first drag begin from the
        // saved position.
        dxDrawn = dxLab;
        this.dyLab = dyLab;
        dyDrawn = dyLab;
        this.preTs = preTs;
        this.preValue = preValue;
        this.postTs = postTs;
        this.postValue = postValue;
    }

    /**
     * Új megjegyzést létrehozó konstruktor az egér pozíciójával
     */
    public TextualNoteData(int channelID, String text, String description, long ts, long preTs, double preValue, long postTs, double postValue, int mouseX, int mouseY) {
        this.channelID = channelID;
        this.text = text;
        this.description = description;
        this.ts = ts;
        this.preTs = preTs;
        this.preValue = preValue;
        this.postTs = postTs;
        this.postValue = postValue;
        // The mouse position has no setter, so only this constructor sets it.
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        // dxLab and dyLab keep their default of 0 here, so the label starts at the anchor point
        // until it is moved.
        isNew = true;
    }

    public int getPointX() {
        return pointX;
    }

    public void setPointX(int pointX) {
        this.pointX = pointX;
    }

    public int getPointY() {
        return pointY;
    }

    public void setPointY(int pointY) {
        this.pointY = pointY;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public int getDxDrawn() {
        return dxDrawn;
    }

    public void setDxDrawn(int dxDrawn) {
        this.dxDrawn = dxDrawn;
    }

    public int getDyDrawn() {
        return dyDrawn;
    }

    public void setDyDrawn(int dyDrawn) {
        this.dyDrawn = dyDrawn;
    }

    public int getChannelID() {
        return channelID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public int getDxLab() {
        return dxLab;
    }

    public void setDxLab(int dxLab) {
        this.dxLab = dxLab;
    }

    public int getDyLab() {
        return dyLab;
    }

    public void setDyLab(int dyLab) {
        this.dyLab = dyLab;
    }

    public long getPreTs() {
        return preTs;
    }

    public void setPreTs(long preTs) {
        this.preTs = preTs;
    }

    public double getPreValue() {
        return preValue;
    }

    public void setPreValue(double preValue) {
        this.preValue = preValue;
    }

    public long getPostTs() {
        return postTs;
    }

    public void setPostTs(long postTs) {
        this.postTs = postTs;
    }

    public double getPostValue() {
        return postValue;
    }

    public void setPostValue(double postValue) {
        this.postValue = postValue;
    }

    @Override
    public String toString() {
        // Leaves out channelID, description, preValue, postTs, postValue and the mouse position.
        return "TextualNoteData{"
                + "text=" + text
                + ", ts=" + ts
                + ", dxLab=" + dxLab
                + ", dyLab=" + dyLab
                + ", preTs=" + preTs
                + ", dxDrawn=" + dxDrawn
                + ", dyDrawn=" + dyDrawn
                + ", pointX=" + pointX
                + ", pointY=" + pointY
                + ", isVisible=" + isVisible
                + '}';
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(final boolean b) {
        isNew = b;
    }

    public int getMouseX() {
        return mouseX;
    }

    public int getMouseY() {
        return mouseY;
    }
}
