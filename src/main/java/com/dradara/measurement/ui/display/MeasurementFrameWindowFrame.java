/*
 * Hosts the measurement panel in its own JFrame, sending the abstract window calls of
 * MeasurementFrameWindow to that frame. The superclass constructor runs first and builds the
 * toolbar, and only then is the frame created and this panel put into its content pane. So parent
 * is null while the superclass constructor runs, and nothing reached from it may touch parent.
 * Call setChartGroup before showing the window: it installs the menu bar, sets the title and packs
 * the frame.
 */
package com.dradara.measurement.ui.display;

import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementConfigurationHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.ui.chart.ui.ChartGroup;

import java.awt.Image;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 *         implementation of {@link MeasurementFrameWindow} by using a {@link JFrame} as container
 */
@SuppressWarnings("serial")
public class MeasurementFrameWindowFrame extends MeasurementFrameWindow
{

    /**
     * @param mc
     *            the measurement container
     * @param mcdhandler
     *            the measurement configuration data handler
     */
    public MeasurementFrameWindowFrame(final MeasurementContainer mc, final IMeasurementConfigurationHandler mcdhandler)
    {
        super(mc, mcdhandler);

        // The frame is created here, after super returns, because the superclass only declares
        // parent and never fills it.
        parent = new JFrame();
        // MIN_SIZE is a static shared by every measurement window, so this 600 by 600 limit
        // applies to each frame unless the field is reassigned.
        parent.setMinimumSize(MIN_SIZE);
        ((JFrame) parent).setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        ((JFrame) parent).getContentPane().add(this);
    }

    /**
     * sets the chart group to be displayed
     * 
     * @param comp
     *            the chart group to be displayed
     */
    @Override
    public void setChartGroup(final ChartGroup comp)
    {
        // The superclass removes any previous chart group and its menus, adds the new group below
        // the toolbar and rebuilds the Display and plot menus into menuBar. Only after that is the
        // bar attached and the frame packed.
        super.setChartGroup(comp);

        ((JFrame) parent).setJMenuBar(menuBar);

        ((JFrame) parent).setTitle(chartGroup.getChartGroupData().getName());

        ((JFrame) parent).pack();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dradara.measurement.ui.display.MeasurementFrameWindow#setIconImage(java.awt.Image)
     */
    @Override
    public void setIconImage(final Image icon)
    {
        ((JFrame) parent).setIconImage(icon);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dradara.measurement.ui.display.MeasurementFrameWindow#setExtendedState(int)
     */
    @Override
    public void setExtendedState(final int state)
    {
        ((JFrame) parent).setExtendedState(state);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dradara.measurement.ui.display.MeasurementFrameWindow#getExtendedState()
     */
    @Override
    public int getExtendedState()
    {
        // Returns the Frame state bits, for example Frame.MAXIMIZED_BOTH when maximized or
        // Frame.NORMAL otherwise.
        return ((JFrame) parent).getExtendedState();
    }

    @Override
    public void setVisible(final boolean aFlag)
    {
        // Shows or hides the host frame rather than this panel, which stays inside the content
        // pane.
        parent.setVisible(aFlag);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dradara.measurement.ui.display.MeasurementFrameWindow#pack()
     */
    @Override
    public void pack()
    {
        parent.pack();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dradara.measurement.ui.display.MeasurementFrameWindow#setDefaultCloseOperation(int)
     */
    @Override
    public void setDefaultCloseOperation(final int closeOp)
    {
        ((JFrame) parent).setDefaultCloseOperation(closeOp);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dradara.measurement.ui.display.MeasurementFrameWindow#setTitle(java.lang.String)
     */
    @Override
    public void setTitle(final String title)
    {
        ((JFrame) parent).setTitle(title);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dradara.measurement.ui.display.MeasurementFrameWindow#dispose()
     */
    @Override
    public void dispose()
    {
        // With DISPOSE_ON_CLOSE as the default, closing the frame by hand has the same effect as
        // this call.
        parent.dispose();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dradara.measurement.ui.display.MeasurementFrameWindow#isFocused()
     */
    @Override
    public boolean isFocused()
    {
        return parent.isFocused();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dradara.measurement.ui.display.MeasurementFrameWindow#addWindowListener(java.awt.event.WindowListener)
     */
    @Override
    public void addWindowListener(final WindowListener wl)
    {
        parent.addWindowListener(wl);
    }

    @Override
    public void setLocation(final int x, final int y)
    {
        // Moves the whole frame on screen rather than moving this panel within its container.
        parent.setLocation(x, y);
    }
}
