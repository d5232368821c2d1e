package com.dradara.measurement.ui.display;

import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementConfigurationHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.ui.chart.ui.ChartGroup;

import java.awt.Image;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * implementation of {@link MeasurementFrameWindow} by using a {@link JDialog} as container
 */
@SuppressWarnings("serial")
public class MeasurementFrameWindowDialog extends MeasurementFrameWindow
{
    
    /**
     * @param mc
     *            the measurement container
     * @param mcdhandler
     *            the measurement configuration data handler
     */
    public MeasurementFrameWindowDialog(final MeasurementContainer mc, final IMeasurementConfigurationHandler mcdhandler)
    {
        // The superclass constructor runs init() and the printing setup before the dialog exists.
        super(mc, mcdhandler);

        // The dialog is created only now, and closing it disposes it.
        parent = new JDialog();
        ((JDialog) parent).setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // MIN_SIZE is static and shared, so changing it affects every measurement window created
        // afterwards.
        parent.setMinimumSize(MIN_SIZE);
    }

    /**
     * sets the chart group to be displayed and adds it to the content pane
     * 
     * @param comp
     *            the chart group to be displayed
     */
    @Override
    public void setChartGroup(final ChartGroup comp)
    {
        // This panel is placed in the dialog's content pane here, not in the constructor. The
        // dialog is then sized by pack() to the new chart group and menu bar.
        super.setChartGroup(comp);

        ((JDialog) parent).getContentPane().add(this);
        ((JDialog) parent).setJMenuBar(menuBar);

        ((JDialog) parent).setTitle(chartGroup.getChartGroupData().getName());

        ((JDialog) parent).pack();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dradara.measurement.ui.display.MeasurementFrameWindow#setIconImage(java.awt.Image)
     */
    @Override
    public void setIconImage(final Image icon)
    {
        ((JDialog) parent).getOwner().setIconImage(icon);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dradara.measurement.ui.display.MeasurementFrameWindow#setExtendedState(int)
     */
    @Override
    public void setExtendedState(final int state)
    {
        // no extended state for a dialog
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dradara.measurement.ui.display.MeasurementFrameWindow#getExtendedState()
     */
    @Override
    public int getExtendedState()
    {
        // no extended state for a dialog
        return 0;
    }

    /**
     * Visibility goes to the hosting dialog, not to this panel.
     */
    @Override
    public void setVisible(final boolean aFlag)
    {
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
        // Sizes the dialog, not the panel.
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
        ((JDialog) parent).setDefaultCloseOperation(closeOp);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dradara.measurement.ui.display.MeasurementFrameWindow#setTitle(java.lang.String)
     */
    @Override
    public void setTitle(final String title)
    {
        ((JDialog) parent).setTitle(title);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dradara.measurement.ui.display.MeasurementFrameWindow#dispose()
     */
    @Override
    public void dispose()
    {
        // Disposes the hosting dialog, releasing its native resources.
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
        // Focus is that of the dialog window.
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
        // Window listeners are attached to the dialog, so they receive its close and activation
        // events.
        parent.addWindowListener(wl);
    }

    @Override
    public void setLocation(final int x, final int y)
    {
        // Moves the dialog on screen, not the panel inside it.
        parent.setLocation(x, y);
    }
}
