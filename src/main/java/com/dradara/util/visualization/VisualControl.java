/*
 * Base Swing panel for a control that draws signals. It holds the signals it owns, both by channel
 * and in draw order, along with its value ranges, bounds and size. addSignal registers a signal
 * and seeds its channel's current value through VisualSignalFactory, and destroyControl later
 * removes each owned signal from the factory. A VisualControlView sets view and raises
 * haveToUpdateUI, which UIRefressManager consumes to call updateUI.
 */
package com.dradara.util.visualization;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JPanel;

public abstract class VisualControl extends JPanel{
    
    protected String            title;
    protected String            unit;
    /**
     * Raised by signals and views when a repaint is due, and read and cleared by UIRefressManager
     * on its own thread.
     */
    protected boolean           haveToUpdateUI      = false;
    protected boolean           haveToReDraw        = false;
    protected boolean           runningUpdateThread = true;
    protected double            arrangement         = 50;
    protected boolean           forcingChannel      = false;
    protected Graphics2D        g2;
    protected Vector<VisualRange>      ranges              = new Vector<VisualRange>();
    protected Vector<VisualSignal>     orderedSignalList   = new Vector<VisualSignal>();
    protected HashMap<Object,VisualSignal>      signals             = new HashMap<Object,VisualSignal>();
    /**
     * The bounds default to the full int range, so addRange and addSignal accept almost any value
     * until a subclass narrows them.
     */
    protected int               lowerBound          = Integer.MIN_VALUE;
    protected int               higherBound         = Integer.MAX_VALUE;
    int posX = 0, posY = 0, width = 0, height = 0;
    /**
     * Counts the forcible signals added through addSignal.
     */
    protected int forcibleChannelNumber = 0;
    private int updateRate = 100;
    protected VisualControlView view;

    public VisualControl(String title) {
        this.setTitle( title );
    }
    
    public void setView(VisualControlView view){
        this.view = view;
    }
    
    void stopUpdateThread() {
        this.runningUpdateThread = false;
    }

    public void addRange( VisualRange vRange ) {
        // A range is kept only if its lower bound lies strictly inside the bounds, or its upper
        // bound lies in (lowerBound, higherBound]. With bounds 0..100, -10..50 is kept, 150..200
        // is dropped, and -10..200 is dropped because neither end qualifies.
        if ( ( vRange.getLowerBound() > this.lowerBound && vRange.getLowerBound() < this.higherBound ) || ( vRange.getHigherBound() <= this.higherBound && vRange.getHigherBound() > this.lowerBound )) {
            this.ranges.add( vRange );
        }
    }
    
    public void addSignal(VisualSignal signal, int initValue){
        // Signals are keyed by channel, so a second signal on the same channel replaces the first
        // here, while both stay in orderedSignalList.
        this.signals.put(signal.getChannel(),  signal);
        // initValue iterates the factory's list for this channel, so the channel must already be
        // known to VisualSignalFactory, as it is after its createSignal.
        VisualSignalFactory.get().initValue(signal.getChannel(),  initValue);
        // Forcible signals are appended and others inserted at the front, so all non-forcible
        // signals precede forcible ones, newest non-forcible first.
        if(signal.forcible){
            this.forcibleChannelNumber ++;
            this.orderedSignalList.add(signal);
        } else {
            this.orderedSignalList.add( 0, signal );
        }
        // A forced value outside the control bounds is reset to lowerBound, which setForcibleValue
        // may still reject against the channel constraint.
        if(signal.getForcibleValue() < this.lowerBound || signal.getForcibleValue() > this.higherBound)
            signal.setForcibleValue(this.lowerBound);
    }

    private void setTitle( String title ) {
        this.title = title;
    }
    
    public void setUnit( String unit ) {
        this.unit = unit;
    }

    public void setPosX( int posX ) {
        this.posX = posX;
    }
    
    public void setPosY( int posY ) {
        this.posY = posY;
    }
    
    public void setWidth( int width ) {
        this.width = width;
        // Both the actual and the preferred size are set, and the other dimension keeps its last
        // value, which is 0 until set.
        super.setSize(width, this.height);
        super.setPreferredSize(new Dimension(this.width, this.height));
    }
    
    public void setHeight( int height ) {
        this.height = height;
        super.setSize(this.width, height);
        super.setPreferredSize(new Dimension(this.width, this.height));
    }

    public void setUIUpdateRate(int updateRate){
        this.updateRate = updateRate;
    }

    /**
     * Removes the signals from the factory's groups and channel lists only; this control's own
     * collections stay as they are.
     */
    protected void destroyControl() {
        for(int i  = 0; i <  this.orderedSignalList.size(); i ++)
            VisualSignalFactory.get().removeVisualSignal(this.orderedSignalList.get(i));
    }
    
    protected void restoreMenu(){};
    
    public abstract VisualSignal createSignal( String name, Color color, boolean forcible, Object channel , boolean isNotDefaultNorTemporaryOperatorLicense );

    /**
     * Returns the live list of all signals, forcible or not, not a copy.
     */
    protected Vector<VisualSignal> getForcedSignalList() {
        return this.orderedSignalList;
    }

    protected void setFontSize( float size ) {
        for(int i  = 0; i <  this.orderedSignalList.size(); i ++)
            this.orderedSignalList.get(i).setFontSize(size);
    }
    
}
