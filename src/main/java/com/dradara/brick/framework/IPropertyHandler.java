package com.dradara.brick.framework;

import java.awt.event.KeyListener;

import javax.swing.JPanel;

/**
 * This interface must be implemented in order to provide a
 * property editor panel.
 */
public interface IPropertyHandler
{
    // Constants
	public static final int MODE_ONE = 1;
	/**
	 * The mode constants are 1 to 3; getMode() returns a plain int, so nothing here limits it to
	 * them.
	 */
	public static final int MODE_TWO = 2;
	public static final int MODE_THREE = 3;
	
    /**
     * Must returns a Panel to set particular settings
     * @return A panel with the settings of this component
     */
    public JPanel createPanel(KeyListener listener);

    /**
     * Returns the title of this panel
     * @return The title of this panel
     */
    public String getTitle();

    /**
     * Must returns the internal name of this component.
     * @return the internal name of this component
     */
    public String getComponentName();
    
    /**
     * Returns the mode
     */
    public int getMode();
    
    /**
     * Apply changes
     */
    public void apply();

    public void reset();

    /**
     * @return String representation of this component.
     */
    public String toString();

    /**
     * Without modifiers these are still public abstract, as for every interface method.
     */
    void refreshContent();

    void close();
}
