package com.dradara.util.ui;

import java.awt.Component;
import java.awt.Rectangle;

/**
 * Popup
 * 
 * A window-like element that can be placed and shown on the screen.
 */
public interface Popup {

	/**
	 * Make the {@link Popup} visible / hidden on the screen.
	 * @param visible is the {@link Popup} visible.
	 */
	public void setVisible(boolean visible);
		
	/**
	 * Return the {@link Popup} visible status.
	 * @return is the {@link Popup} visible.
	 */
	public boolean getVisible();

	/**
	 * Get the bounds of the {@link Popup} in absolute coordinates of the screen.
	 * @return the bounds of the {@link Popup}
	 */
	public Rectangle getBoundsOnScreen();

	/**
	 * Set the location of the {@link Popup} on the screen.
	 * @param x the x coordinate of the upper-left corner of the {@link Popup}
	 * @param y the y coordinate of the upper-left corner of the {@link Popup}
	 */
	public void setLocationOnScreen(int x,int y);	
	
	/**
	 * Update the screen location using the current location.
	 */
	public void updateLocation();

	/**
	 * Set the size of the {@link Popup}.
	 * @param width the width of the {@link Popup}
	 * @param height the height of the {@link Popup}
	 */
	public void setSize(int width,int height);	

	/**
	 * Get the width of the {@link Popup}.
	 * @return the width
	 */
	public int getWidth();
	
	/**
	 * Get the height of the {@link Popup}.
	 * @return the height
	 */
	public int getHeight();

	/**
	 * Add A {@link Component} to the {@link Popup}.
	 * @param component the {@link Component} add to the {@link Popup}
	 * @param constraints {@link Object} the layout constraints object to popup.
	 */
	public void addComponent(Component component,Object constraints);

	/**
	 * Remove A {@link Component} from the {@link Popup}.
	 * @param component the {@link Component} remove from the {@link Popup}
	 */
	public void removeComponent(Component component);
	
	/**
	 * Pack the whole {@link Popup}.
	 */
	public void pack();

}
