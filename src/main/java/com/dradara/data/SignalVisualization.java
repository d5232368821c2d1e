package com.dradara.data;

/**
 * Visualization attributes for Signal Visualization
 *
 */
public class SignalVisualization
{
    /** signal */
    private Signal sig;
    /** color */
    private int color;
    /** forcible */
    private boolean forcible = true;
    /** control id for tools to control the position of the signal with in a mask */
    private int controlID;

    /**
     * This constructor creates an object from the class SignalVisualization.
     * @param sig signal
     * @param controlID control ID for tool
     * @param col color
     * @param forcible is forcible or not
     */
    public SignalVisualization(Signal sig, int controlID, int col, boolean forcible)
    {
        // There are no setters, so these values are fixed after construction; the signal is held
        // by reference and shared with the caller.
        this.sig = sig;
        this.color = col;
        // The field initializer true is always replaced by this argument.
        this.forcible = forcible;
        this.controlID = controlID;
    }

    /**
     * Get the signal
     * @return signal
     */
    public Signal getSig()
    {
         return sig;
    }

    /**
     * Get the color
     * @return color
     */
    public int getColor()
    {
         return color;
    }

    /**
     * Check if SignalVisualization is forcible
     * @return true = forcible, false = not forcible
     */
    public boolean isForcible()
    {
         return forcible;
    }

    /**
     * Get the control ID
     * @return control ID
     */
    public int getControlID()
    {
    	return controlID;
    }
}
