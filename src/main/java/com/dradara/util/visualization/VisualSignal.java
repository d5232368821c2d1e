package com.dradara.util.visualization;

import com.dradara.util.ui.ResolutionHandler;

import java.awt.Color;
import java.awt.Graphics2D;

import javax.swing.ImageIcon;

/**
 * represents a signal on a UI Control component (e.g. Plot, Scale)
 * 
 */
public abstract class VisualSignal {
    /**
     * Loaded once when the class loads; the image must be on the classpath at this path.
     */
    protected static ImageIcon BUTTON_IMAGE = ResolutionHandler.resizeIcon(new ImageIcon( VisualSignal.class.getResource( "/com/dradara/util/visualization/images/ServiceMode16.gif" ) ));
    public static Color INACTIVE_COLOR = Color.LIGHT_GRAY; // color if signal is not active
    
    private String          name                = "";   
    protected Color         col                 = null;
    protected boolean       forcible            = false;
    protected Object        channel;
    protected Color         opaqueColor;                // the color a bit opaque
    private double          forcibleValue;
    protected double        currentValue;               // last known value
    /**
     * Set by the String overload of setCurrentValue, which leaves currentValue untouched.
     */
    protected String        currentStringValue  = "";
    protected VisualControl p_control           = null; // the parent control
    protected VisualSignalConstraint constrain  = null; // value constraints
    protected boolean       signalState         = false; // basic state on/off
    /**
     * The default converter is the identity (factor 1, offset 0) until setFactorOffset is called.
     */
    protected VisualSignalValueConverter v_con = new VisualSignalValueConverter();
    
    
    
    /**
     * round a double value to the given precision.
     * @param value
     * @param precision number of decimal places, 0 truncates to a whole number
     * @return
     */
    public static double getData( double value, int precision ) {
        // getData(3.14159, 2) = round(314.159) / 100 = 3.14. getData(-2.7, 0) = -2, because the
        // cast truncates toward zero.
        double ret;
        if ( precision != 0 ) {
            ret = ( Math.round( value * Math.pow( 10, precision ) ) )/ Math.pow( 10, precision );
        } else
            ret = (long) value;

        return ret;
    }

    /**
     * Constructor
     * @param name the Signal name
     * @param col the Signal color
     * @param forcible true if signal is a forcible signal, false otherwise
     * @param channel the channel of the signal
     * @param parent Reference to parent control
     */
    public VisualSignal( String name, Color col, boolean forcible, Object channel, VisualControl parent ) {
        this.name = name;
        this.col = col;
        this.forcible = forcible;
        this.channel = channel;
        // Same hue with alpha 75 of 255; col must not be null.
        this.opaqueColor = new Color( col.getRed(), col.getGreen(), col.getBlue(), 75 );
        this.p_control = parent;
        this.constrain = constrain;
    }


    public void setFactorOffset( double factor, double offset ) {
        this.v_con.factor = factor;
        this.v_con.offset = offset;
    }

    /**
     * get name
     * @return name
     */
    public String getName() {
        return this.name;
    }

    /**
     * get channel
     * @return channel
     */
    public Object getChannel() {
        return this.channel;
    }

    /**
     * set forcing mode of signal
     * @param value 
     */
    public abstract void setForceState( boolean value );

    /**
     * Set signal state to be active(true) or inactive(false)
     * @param value
     */
    public abstract void setSignalState( boolean value );

    /**
     * Disable Signal
     */
    public void disableSignalState() {
        this.setSignalState( false );
    }

    /**
     * Painting the signal
     * @param g Drawing 
     */
    public abstract void paintComponent( Graphics2D g );

    /**
     * get forcing VisualSignalValue 
     * @return
     */
    public double getForcibleValue() {
        return this.forcibleValue;
    }

    /**
     * set forcing VisualSignalValue 
     * @param forcibleValue
     */
    public void setForcibleValue( double forcibleValue ) {
        // An invalid value is reported to the view in physical units and leaves the stored forcing
        // value unchanged.
        if ( ! this.isOkValue( forcibleValue ) ) {
            if ( this.p_control != null && this.p_control.view != null)
                this.p_control.view.onInvalidForceValue( this, v_con.convert(forcibleValue));
       } else {
            // Precision -1 keeps the value as given. Otherwise the value is truncated, not
            // rounded: 1.239 with precision 2 becomes 1.23, and -1.239 becomes -1.23.
            if ( this.constrain.signal_precision != -1 )
                this.forcibleValue = (long) ( forcibleValue * Math.pow( 10, this.constrain.signal_precision ) ) / Math.pow( 10, this.constrain.signal_precision );
            else
                this.forcibleValue = forcibleValue;

        }
        // The parent is marked for redraw only while it is showing; p_control must not be null
        // here.
        if ( this.p_control.isShowing() )
            this.p_control.haveToUpdateUI = true;
    }

    /**
     * Whether the parent control is showing
     * @return true or false
     */
    public boolean isActive() {
        return p_control.isShowing();
    }

    /**
     * get current VisualSignalValue 
     * @return
     */
    public double getCurrentValue() {
        return this.currentValue;
    }

    /**
     * Setting a numeric value also switches the signal on.
     */
    public void setCurrentValue( double currentValue ) {
        this.setCurrentValue( currentValue, true );
    }

    public void setCurrentValue( String currentValue ) {
        this.setSignalState( true );
        this.currentStringValue = currentValue;
    }

    /**
     * set current VisualSignalValue 
     * @param currentValue
     */
    public synchronized void setCurrentValue( double currentValue, boolean enabledSignal ) {
        // A value equal to the stored one only re-enables the signal; it triggers no validation
        // and no redraw.
        double oldValue = this.currentValue;
        if ( oldValue != currentValue ) {
            if ( enabledSignal )
                this.setSignalState( enabledSignal );
            if ( ! this.isOkValue( currentValue ) ) {
                if ( this.p_control != null &&  this.p_control.view != null)
                    this.p_control.view.onInvalidCurrentValue( this, v_con.convert(currentValue) );
            } else {
                // Same truncation as in setForcibleValue.
                if ( this.constrain.signal_precision != -1 )
                    this.currentValue = (long) ( currentValue * Math.pow( 10, this.constrain.signal_precision ) ) / Math.pow( 10, this.constrain.signal_precision );
                else
                    this.currentValue = currentValue;
            }
            // A redraw is requested only if the stored value actually changed, so a rejected
            // value, or one truncated to the old value, causes none.
            if ( oldValue != this.currentValue ) {
                if ( this.p_control.isShowing() )
                    this.p_control.haveToUpdateUI = true;
            }
        } else if ( enabledSignal ) {// otherwise the signal is not on
            this.setSignalState( enabledSignal );
        }
    }

    /**
     * set forcing value as default value shown on scale 
     * @param forcibleValue
     */
    public void setDefaultForceValue( double forcibleValue ) {
        this.setForcibleValue( forcibleValue );
    }

    /**
     * get Paint color of signal
     * @return paint color of signal
     */
    public Color getColor() {
        // An inactive signal is painted in INACTIVE_COLOR regardless of its own color.
        Color ret = this.col;
        if ( !this.signalState )
            ret = INACTIVE_COLOR;
        return ret;
    }

    /**
     * test a double value is valid after bound.
     * @param value
     * @return true or false
     */
    protected boolean isOkValue( double value ) {
        // With no limits set, every value is accepted.
        boolean ret = true;
        if ( this.constrain.setLimit )
            ret = value <= this.constrain.higherBound && value >= this.constrain.lowerBound;

        return ret;
    }

    /**
     * test a double value is valid after bound.
     * @param value
     * @return true or false
     */
    protected boolean isOkValuePhysical( double value, boolean checkPrecision ) {
        // Compares against the bounds converted to physical units. With factor 0.1 and offset -40,
        // raw bounds 0..1000 become -40..60.
        boolean ret = true;
        if ( this.constrain.setLimit )
            ret = value <= this.v_con.convert(this.constrain.higherBound) && value >= this.v_con.convert(this.constrain.lowerBound);
        // A value with more decimal places than the precision fails; with precision 1, 12.3 passes
        // and 12.34 fails.
        if ( checkPrecision && this.constrain.signal_precision != -1 )
            ret &= value == ( Math.round( value * Math.pow( 10, this.constrain.signal_precision ) ) ) / Math.pow( 10, this.constrain.signal_precision );
        return ret;
    }

    /**
     * Clamps to the parent control's bounds: with bounds 0..100, 120 gives 100 and -5 gives 0.
     */
    protected double getControlValue( double value ) {
        double ret = value;
        if ( this.p_control.higherBound < value )
            ret = this.p_control.higherBound;
        else if ( this.p_control.lowerBound > value )
            ret = this.p_control.lowerBound;

        return ret;
    }

    /**
     * Must be called before any value setter or isOkValue, which read constrain without a null
     * check; the factory calls it right after creating the signal. The constraint is shared per
     * channel, so every signal on a channel sees the same limits.
     */
    void setConstrain( VisualSignalConstraint cons ) {
        this.constrain = cons;
    }

    public int getPrecision(){
        return this.constrain.signal_precision;
    }

    public void setFontSize( float size ) {
    }
    
    public boolean isEnabled(){
        return this.signalState;
    }
}
