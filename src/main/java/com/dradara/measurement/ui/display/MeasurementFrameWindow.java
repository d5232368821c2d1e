package com.dradara.measurement.ui.display;

import com.dradara.measurement.handlers.chart.CursorModeMenuStateListener;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementConfigurationHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.chart.ui.ChartGroup;
import com.dradara.util.ui.chart.ui.ChartPlot;
import com.dradara.util.ui.chart.ui.MeasChannelListWindowHandler;
import com.dradara.util.ui.chart.ui.UndoRedoListener;
import com.dradara.util.ui.chart.ui.UndoableListHandler;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public abstract class MeasurementFrameWindow extends JPanel implements IMeasurementWindow, UndoRedoListener
{
    /**
     * container window hosting the displayed chart area
     */
    protected Window parent;

    /**
     * the chart area
     */
    protected ChartGroup chartGroup;

    /**
     * toolbar displayed on top of the window
     */
    private JToolBar toolbar;

    /**
     * action list for the toolbar and/or for the main menu
     */
    private List<MeasurementAction> actions = new ArrayList<MeasurementAction>();

    /**
     * main menu bar displayed by the container window
     */
    protected JMenuBar menuBar = new JMenuBar();

    /**
     * Display and plot menus added to the menu bar for the current chart group
     */
    private final List<JMenu> chartMenus = new ArrayList<JMenu>();

    /**
     * handler used to send Undo and redo events
     */
    private UndoableListHandler undoableListHandler;

    /**
     * action for redo
     */
    private Action redoAction;

    /**
     * action for undo
     */
    private Action undoAction;

    /**
     * menu item used to enable/disable the vertical time line cursor that moves along the time axis when dragging the mouse
     */
    JCheckBoxMenuItem timeCursorModeMenuItem = null;

    /**
     * menu item used to enable/disable the list of measured channels
     */
    private JCheckBoxMenuItem channelListMenuItem = null;

    /**
     * the handler used by the channel list window
     */
    private MeasChannelListWindowHandler measChannelListWindowHandler = null;

    /**
     * menu item used to show/hide notes
     */
    private JCheckBoxMenuItem hideNotesMenuItem = null;
    
    /**
     * the minimum size of the measurement window
     */
    protected static Dimension MIN_SIZE = new Dimension(600, 600);

    /**
     * @param mc
     *            the measurement container
     * @param mcdhandler
     *            the measurement configuration data handler
     */
    public MeasurementFrameWindow(final MeasurementContainer mc, final IMeasurementConfigurationHandler mcdhandler)
    {
        // init() runs inside the superclass constructor, before the subclass constructor assigns
        // parent. Anything reached from init(), including an overridden createToolbar(), must not
        // use parent.
        init();

        // setup printer properties
        mcdhandler.setupPrintingProperties(mc);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dradara.measurement.ui.display.IMeasurementWindow#addComponentListener(java.awt.event.ComponentListener)
     */
    @Override
    public synchronized void addComponentListener(final ComponentListener l)
    {
        // Listeners go to the hosting window, not to this panel, so they see the window's own move
        // and resize events. This needs parent, so it cannot be used during superclass
        // construction.
        parent.addComponentListener(l);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dradara.measurement.ui.display.IMeasurementWindow#removeComponentListener(java.awt.event.ComponentListener)
     */
    @Override
    public synchronized void removeComponentListener(final ComponentListener l)
    {
        parent.removeComponentListener(l);
    }

    /**
     * sets the chart group to be displayed
     * 
     * @param comp
     *            the chart group to be displayed
     */
    public void setChartGroup(final ChartGroup comp)
    {
        // Only one chart group may occupy grid row 1, so the previous one is taken off the panel
        // first.
        if (chartGroup != null)
        {
            remove(chartGroup);
            for (final JMenu m : chartMenus)
            {
                menuBar.remove(m);
            }
            chartMenus.clear();
        }

        // set new chart group
        chartGroup = comp;

        // The undo handler comes from the new group. Undo and redo act on whichever handler this
        // field holds when they are invoked.
        undoableListHandler = chartGroup.getUndoableListHandler();
        undoableListHandler.addListener(this);

        // Fresh undo and redo actions must exist before they are put on the Display menu below.
        initUndoable();
        
        // Row 1 sits under the toolbar in row 0. Weights of 1.0 with BOTH fill give the chart all
        // of the extra space.
        final GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(comp, gridBagConstraints);

        // The Display menu is built from the actions registered so far. Actions added with
        // addAction after this call appear on the toolbar only.
        final JMenu displayMenu = new JMenu(
            KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString
                ("Display"));
        // KeyStroke.getKeyStroke returns null for a string it cannot parse, so a malformed
        // mnemonic entry fails here with a NullPointerException.
        displayMenu.setMnemonic(KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle")
            .getString
                ("Display.Mnemonic")).getKeyCode());

        for (final MeasurementAction action : actions)
        {
            if (action.isVisibleOnMenu())
            {
                // two state action
                if (action.getActionType() == 1)
                {
                    // Type 1 marks a two-state action, shown as a checkbox. If several such
                    // actions exist, the field keeps the last one.
                    timeCursorModeMenuItem = new JCheckBoxMenuItem(action);
                    timeCursorModeMenuItem.setState(action.getChecked());
                    displayMenu.add(timeCursorModeMenuItem);

                    // add state listener to cursor mode menu item
                    final CursorModeMenuStateListener msl = new CursorModeMenuStateListener();
                    // The listener keeps the checkbox in step with cursor-mode changes made in the
                    // chart itself.
                    msl.setCursorMenuItem(timeCursorModeMenuItem);
                    chartGroup.getChartHandler().addListener(msl);
                }
                else
                {
                    displayMenu.add(new JMenuItem(action));
                }
            }
        }

        // Hide-notes is added directly rather than through addAction, so it is on every Display
        // menu. It is passed no checker.
        final MeasurementHideNotesAction hideNotesAction = new MeasurementHideNotesAction(
            /* action checker */null, chartGroup);
        hideNotesMenuItem = new JCheckBoxMenuItem(hideNotesAction);
        // The initial tick comes from the chart group's hide-notes flag, which the action read in
        // its constructor.
        hideNotesMenuItem.setState(hideNotesAction.getChecked());
        displayMenu.add(hideNotesMenuItem);

        // The action's actionPerformed is empty. Opening and closing the list window is done by
        // the item listener below.
        final MeasurementMeasuredChannelsListAction measChListAction = new MeasurementMeasuredChannelsListAction(null);
        channelListMenuItem = new JCheckBoxMenuItem(measChListAction);
        channelListMenuItem.setEnabled(true);
        channelListMenuItem.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(final ItemEvent e)
            {
                // Without a handler, toggling only changes the checkbox.
                if (measChannelListWindowHandler != null)
                {
                    if (e.getStateChange() == ItemEvent.SELECTED)
                    {
                    	// Selecting the item opens the list window, or shows it again if it was
                    	// already created.
                    	measChannelListWindowHandler.createOrShowChannelListWindow();
                    }
                    else
                    {
                    	// Deselecting passes a null event, so the handler must accept closing
                    	// without a WindowEvent.
                    	measChannelListWindowHandler.windowClosed(null);
                    }
                }
            }
        });
        displayMenu.add(channelListMenuItem);
        
        displayMenu.addSeparator();
        // These menu items share the undo and redo actions, so refresh() updates their labels and
        // enabled state.
        displayMenu.add(new JMenuItem(undoAction));
        displayMenu.add(new JMenuItem(redoAction));

        displayMenu.addSeparator();

        // Plot menus are appended in the same order as the chart plots.
        for (final ChartPlot cp : chartGroup.getChartPlots())
        {
            createPlotMenu(cp);
        }
        // Index 0 keeps Display first, even though the plot menus were added before it.
        menuBar.add(displayMenu, 0);
        chartMenus.add(displayMenu);
    }

    /**
     * Adds one menu per plot, named after its plot data. The contents are rebuilt each time the
     * menu opens, so the enabled and check states match the plot at that moment.
     */
    public void createPlotMenu(final ChartPlot cp)
    {
        final JMenu plotMenu = new JMenu(cp.getPlotData().getName());
        
        plotMenu.addMenuListener(new MenuListener()
        {
            @Override
            public void menuSelected(MenuEvent e)
            {
                // Clearing first keeps items from piling up each time the menu is opened.
                plotMenu.removeAll();

                // The enabled state of the fit action is refreshed before its item is created, so
                // the item starts with the right state.
                cp.getFitToPlotAction().refreshEnabled();

                plotMenu.add(cp.getFitToPlotAction());
                plotMenu.add(cp.getZoomToAction());
                
                final JCheckBoxMenuItem verticalAutoScaleMenuItem = new JCheckBoxMenuItem(cp.getVerticalAutoScaleAction());
                // The vertical autoscale item is shown only for plots that report having one,
                // ticked from the action's current state.
                if (cp.hasVASMenu())
                {
                    verticalAutoScaleMenuItem.setState(cp.getVerticalAutoScaleAction().getState());
                    plotMenu.add(verticalAutoScaleMenuItem);
                }
                
                final JMenu spreadCurvesRootMenu = cp.createSpreadCurvesRootMenu();
                // A null result means the plot has no spread-curves submenu.
                if (spreadCurvesRootMenu != null)
                {
                    plotMenu.add(spreadCurvesRootMenu);
                }
            }
            
            @Override
            public void menuDeselected(MenuEvent e)
            {
                
            }
            
            @Override
            public void menuCanceled(MenuEvent e)
            {
                
            }
        });

        menuBar.add(plotMenu);        
        chartMenus.add(plotMenu);
    }
    
    /**
     * initializes the undo and redo actions
     */
    private void initUndoable()
    {
        // Creates new undo and redo actions for the current chart group. They read
        // undoableListHandler at click time.
        redoAction = new AbstractAction(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle")
            .getString("Redo"))
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                undoableListHandler.redo();
            }
        };
        undoAction = new AbstractAction(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle")
            .getString("Undo"))
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                undoableListHandler.undo();
            }
        };
        // Both actions start disabled and stay so until refresh() reports something to undo or
        // redo.
        undoAction.setEnabled(false);
        redoAction.setEnabled(false);

        // The accelerators come from the chart resource bundle's zoom hotkeys. A string that
        // cannot be parsed leaves no accelerator.
        redoAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle")
            .getString("zoom_redo_hotkey")));
        undoAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle")
            .getString("zoom_undo_hotkey")));
    }

    /**
     * displays the correct names according to the undoabale property optional states
     * 
     */
    @Override
    public void refresh()
    {
        // Each action is enabled only when the handler has a pending property. Its label then
        // shows that property, and otherwise reverts to the plain bundle text. This needs
        // setChartGroup to have run, since undoableListHandler is null before that.
        if ((undoableListHandler.getUndoableProperty() != null) && (undoableListHandler.getRedoableProperty() != null))
        {
            undoAction.setEnabled(true);
            undoAction.putValue(Action.NAME, undoableListHandler.getUndoableProperty());
            redoAction.setEnabled(true);
            redoAction.putValue(Action.NAME, undoableListHandler.getRedoableProperty());
        }
        else if (undoableListHandler.getUndoableProperty() != null)
        {
            undoAction.setEnabled(true);
            undoAction.putValue(Action.NAME, undoableListHandler.getUndoableProperty());
            redoAction.setEnabled(false);
            redoAction.putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("Redo"));
        }
        else if (undoableListHandler.getRedoableProperty() != null)
        {
            redoAction.setEnabled(true);
            redoAction.putValue(Action.NAME, undoableListHandler.getRedoableProperty());
            undoAction.setEnabled(false);
            undoAction.putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("Undo"));
        }
        else
        {
            undoAction.setEnabled(false);
            undoAction.putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("Undo"));
            redoAction.setEnabled(false);
            redoAction.putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("Redo"));
        }
    }

    /**
     * called by constructors - initializes the frame window
     */
    protected void init()
    {
        // Grid layout: the toolbar takes row 0 and the chart group takes row 1.
        setLayout(new GridBagLayout());

        // use heavyweight popups and tooltips
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
        // Both settings are global. They affect every popup menu and tooltip created afterwards in
        // the application, not just this window.
        ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);

        // The toolbar must exist before addAction is called.
        toolbar = createToolbar();

        final GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // There is no fill, so the toolbar keeps its preferred size, top-left with a 5-pixel
        // margin. With weighty at 0, all extra height goes to the chart row.
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints.weightx = 1.0;

        add(toolbar, gridBagConstraints);
    }

    /**
     * inserts the action into the actions list and, if visible on the toolbar, into the toolbar
     * 
     * @param action
     *            the action to be added
     */
    public void addAction(final MeasurementAction action)
    {
        // The action is remembered for the Display menu built later in setChartGroup. The toolbar
        // entry is added at once.
        actions.add(action);

        if (action.isVisibleOnToolbar())
        {
            // two state action
            if (action.getActionType() == 1)
            {
                // Two-state actions get an icon-only toggle button instead of a plain toolbar
                // button.
                toolbar.add(createTwoStateButton(action));
            }
            else
            {
                toolbar.add(action);
            }
        }
    }

    /**
     * returns the list of defined actions
     * 
     * @return the list of defined actions
     */
    public List<MeasurementAction> getActions()
    {
        // Returns the live list. Changes to it affect the next Display menu built by
        // setChartGroup.
        return actions;
    }

    /**
     * sets the handler used to control the measured channels list window
     * 
     * @param mclwh
     *            the handler used to control the measured channels list window
     */
    public void setMeasChannelListWindowHandler(final MeasChannelListWindowHandler mclwh)
    {
        measChannelListWindowHandler = mclwh;
    }

    /**
     * forces the measured channel list window state by suspending the item state listener
     * 
     * @param selected
     *            the state to be applied
     */
    public void forceChannelListMenuItem(final boolean selected)
    {
        // The item listeners are detached around setSelected, so forcing the state does not open
        // or close the channel list window again. This needs setChartGroup to have run, since the
        // menu item is null before.
        final ItemListener[] listeners = removeItemListenersFromChannelListMenuItem();
        channelListMenuItem.setSelected(selected);
        addItemListenersFromChannelListMenuItem(listeners);
    }

    /**
     * removes all item listeners from the measured channel list menu item
     * 
     * @return all item listeners removed
     */
    private ItemListener[] removeItemListenersFromChannelListMenuItem()
    {
        // The returned array is a snapshot, later used to restore the same listeners in the same
        // order.
        final ItemListener[] listeners = channelListMenuItem.getItemListeners();
        for (int i = 0; i < listeners.length; i++)
        {
            channelListMenuItem.removeItemListener(listeners[i]);
        }
        return listeners;
    }

    /**
     * adds item listeners from the given array to the measured channel list menu item
     * 
     * @param listeners
     *            the item listeners to add
     */
    private void addItemListenersFromChannelListMenuItem(final ItemListener[] listeners)
    {
        for (int i = 0; i < listeners.length; i++)
        {
            channelListMenuItem.addItemListener(listeners[i]);
        }
    }

    /**
     * creates a two state button from the given action
     * 
     * @param action
     *            the action to be integrated into the two state button
     * @return the two state button
     */
    private JToggleButton createTwoStateButton(final KBAbstractAction action)
    {
        // Builds an icon-only button: zero margin, no text, tooltip taken from the action's short
        // description.
        final JToggleButton b = new JToggleButton(action);
        b.setMargin(new Insets(0, 0, 0, 0));
        b.setText("");
        b.setHorizontalTextPosition(SwingConstants.CENTER);
        b.setVerticalTextPosition(SwingConstants.BOTTOM);
        b.setEnabled(action.isEnabled());
        b.setToolTipText((String) action.getValue(Action.SHORT_DESCRIPTION));
        b.setAction(action);
        b.setMnemonic(-1);
        
        return b;
    }

    /**
     * creates the toolbar
     * 
     * @return the created toolbar
     */
    protected JToolBar createToolbar()
    {
        // The toolbar cannot be dragged out and takes no keyboard focus. This is overridable but
        // runs during construction, so overrides must not depend on subclass fields.
        final JToolBar tmpToolbar = new JToolBar();
        tmpToolbar.setFloatable(false);
        tmpToolbar.setFocusCycleRoot(false);
        tmpToolbar.setFocusable(false);
        
        return tmpToolbar;
    }

    /**
     * returns the displayed chart group
     * 
     * @return the displayed chart group
     */
    public ChartGroup getChartGroup()
    {
        return chartGroup;
    }

    /**
     * returns the parent window
     * 
     * @return the parent window
     */
    public Window getParentWindow()
    {
        return parent;
    }

    /**
     * sets the given icon image
     * 
     * @param icon
     *            the image to be set as icon
     */
    public abstract void setIconImage(Image icon);

    /**
     * sets the given window state (see {@link Frame})
     * 
     * @param state
     *            Integer
     */
    public abstract void setExtendedState(final int state);

    /**
     * returns the current window state (see {@link Frame})
     * 
     * @return the current window state (see {@link Frame})
     */
    public abstract int getExtendedState();

    /**
     * packs the window - methode de {@link Window}
     */
    public abstract void pack();

    /**
     * sets the default close operation
     * 
     * @param closeOp
     *            the close operation
     */
    public abstract void setDefaultCloseOperation(final int closeOp);

    /**
     * sets the window title
     * 
     * @param title
     *            the title to display
     */
    public abstract void setTitle(final String title);

    /**
     * disposes the window
     */
    public abstract void dispose();

    /**
     * returns the focus state
     * 
     * @return the focus state
     */
    public abstract boolean isFocused();

    /**
     * adds a window listener to the window
     * 
     * @param listener
     *            the window listener to add
     */
    public abstract void addWindowListener(final WindowListener listener);
}
