package com.dradara.util.property;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.Action;
import javax.swing.JPanel;

/**
 * Generic window interface, so that business logic does not depend on a particular GUI toolkit.
 *
 */
public interface IWindow {

    /**
     * Close the window.
     */
    void close();

    /**
     * Show a main panel with buttons and tools.
     *
     * @param p the main panel
     * @param a the action
     * @param  location Location for the window
     * @param  size Size for the window
     */
    void show(JPanel p, Action a, Point location, Dimension size);

    /**
     * Sets the window title through the implementation, so callers need no toolkit-specific frame
     * type.
     */
    void setTitle(String title);
}
