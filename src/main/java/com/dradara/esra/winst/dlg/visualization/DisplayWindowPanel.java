/*
 * Builds and runs one measurement display window: a panel inside its own JFrame or modal JDialog
 * that stacks up to four plot panels in nested vertical split panes, above a time scale, a scroll
 * bar, an online toggle and a status line. A DisplayWindowTransmitter is the hub: the scale, the
 * scroll bar, the online button, this panel and each plot panel's DisplayTransmitter register with
 * it, so cursor, range, online and zoom changes fan out from one place. Measurement start and stop
 * events and time cursor events move the range and rewrite the labels. Geometry, visibility and
 * online mode are written back into the DisplayWindowProperties so the window can be rebuilt
 * later.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.brick.WinSTHelpService;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.StatusPanel;
import com.dradara.brick.framework.options.TimeFormatTransmitter;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.dlg.channelselection.ActionRegistry;
import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.esra.winst.dlg.channelselection.MeasurementAction;
import com.dradara.esra.winst.dlg.channelselection.MeasurementCloseAction;
import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.esra.winst.dlg.channelselection.MeasurementFileState;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.esra.winst.dlg.printpdf.PageSetupAction;
import com.dradara.esra.winst.dlg.printpdf.PrintAction;
import com.dradara.esra.winst.dlg.printpdf.PrintPreviewAction;
import com.dradara.util.InvalidTimeException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.TimeFormat;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.KBToolkit;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.AWTKeyStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * This class is responsible for the display of the curve plots and contains:
 * 1. the menu
 * 2. the toolbar
 * 3. the time cursor
 * 4. the plot panels (logical - GraphicPanel)
 * 5. the status bar
 * 6. the horizontal scrollbar
 * @see GraphicPanel
 * @see LogicalGraphicPanel
 * @see AnalogGraphicPanel
 * @see DisplayPropertiesPanel
 * @see StatusPanel
 */
public class DisplayWindowPanel extends JPanel
        implements StartStopListener, OnlineListener, TimeListener, TimeResetListener , TimeCursor {

    /**
     * Widgets of the status line. channelLabel shows the measured span as from, to and total;
     * timeLabel shows the current cursor time. statusPanel also receives the shared status bar in
     * useStatusBar.
     */
    private JPanel statusPanel;
    private JLabel channelLabel;
    private JSeparator separator;
    private JLabel timeLabel;

    /**
     * The properties object of the window.
     */
    private DisplayWindowProperties myProperties;

    /**
     * The scrollbar.
     */
    private HorizontalScrollBar scrollBar;

    /**
     * The time scale.
     */
    private HorizontalScale scale;

    /**
     * Button for switching the online mode.
     */
    private OnlineButton onLineButton;

    /**
     * Parent of this panel (dialog, frame, etc.)
     */
    protected Window parent;

    /**
     * Online mode to restore when the window is shown again.
     */
    private boolean oldOnlineMode;

    /**
     * The menu bar.
     */
    protected JMenuBar menuBar = new JMenuBar();

    /**
     * The size of the online buttion
     */
    private Dimension onlineButtonSize = new Dimension(ResolutionHandler.calcSizeForResolution(0),
            ResolutionHandler.calcSizeForResolution(0));

    /**
     * The scale width
     */
    private int scaleWidth = 20;

    /**
     * The area holding the plot panels.
     */
    private JPanel graphicArea = new JPanel();


    /**
     * Root of the plot layout. addPanel replaces it with a new, enclosing split pane once both
     * slots are taken, and removePanel may promote an inner split pane back to root. Code must
     * therefore read this field each time rather than keep an old reference.
     */
    private JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    /**
     * Divider size of a freshly built split pane. initComponents captures it before the root
     * divider is set to 0, and addPanel restores it once two panels share a pane. The field is
     * static, so the value last captured is shared by every window.
     */
    private static int defaultDividerSize = 0;
    /**
     * listener for navigation key events
     */
    private NavigationKeyListener listener = null;

    /**
     * The list of the plot panels.
     */
    private volatile List<GraphicPanel> graphicPanels = new ArrayList<GraphicPanel>();

    /**
     * Toolbar to execute the actions.
     */
    private JToolBar toolBar;

    /**
     * Buttons built in initComponents. They come first in the Tab ring of
     * GraphicFocusTraversalPolicy, and closeWindow takes each one out of its toolbar.
     */
    private List<JButton> toolbarButtons = new ArrayList<JButton>();

    /**
     * One Ctrl+Space listener instance, added to this panel, every plot panel, the toolbar buttons
     * and the online button, so the shortcut works whichever of them holds focus.
     */
    public  OnlineToggleKeyListener globalKeyListener = new OnlineToggleKeyListener();
    /**
     * reference for showing this panel.
     */
    private DisplayWindowActions actions;

    /**
     * Used only in removePanel, when a promoted split pane is put back into a container that has a
     * GridBagLayout; in any other layout BorderLayout.CENTER is used instead.
     */
    private GridBagConstraints splitPaneGridBagConstraints = new GridBagConstraints();

    /**
     * The transmitter.
     */
    private DisplayWindowTransmitter transmitter;

    /**
     * The old time cursor (before last refresh) is used to see if the time has really changed.
     */
    private long oldTimeCursor = -100;
    /**
     * Flag about on-line mode switching
     */
    private boolean onLineChanged = false;
    /**
     * The old width of the graphic panel (in pixels).
     */
    private int oldWidth = Integer.MIN_VALUE;
    /**
     * Difference-mode check box. setOnline(true) clears its tick, and its state at construction
     * decides whether the invert item starts enabled.
     */
    JCheckBoxMenuItem timeCursorModeMenuItem = null;
    /**
     * Visibility chosen in layoutWindow and toggled by ShowAction. It is kept apart from the real
     * window visibility, which isVisible reports.
     */
    private boolean isPanelVisible = false;
    TimeCursorModeAction timeCursorModeAction;
    /**
     * Offset of the last stop time passed to updateStopTimeLabel. -1 means none is known, and
     * pause then falls back to the estimated start time.
     */
    private long toTime = -1;
    /**
     * Absolute start of the measured data in ms, loaded from the data stream the first time a
     * label needs it. -1 means not yet known; onStopped resets it to -1.
     */
    private long startingTime = -1;
    /**
     * Wall-clock time taken in onStopped and set back to -1 by onStarted. pause shows it as the
     * From time when no stop time is known.
     */
    private long estimatedStartTime = -1;

    /**
     * Optional external close handler. When it is set, DeleteAction hands the close to it and does
     * not close the window itself.
     */
    protected AbstractAction closeAction;
    /**
     * Extra actions from the constructor. Each one is shown both as a Window menu item and as a
     * toolbar button.
     */
    private List<AbstractAction> specialActions = null;
    /**
     * Decides whether the show and delete actions are registered with the FrameWork. The
     * constructor sets it to false before DisplayWindowActions is built.
     */
    private boolean hasMenuInFrameWork = false;
    /**
     * Invert-cursor action. It is enabled only while the fixed-cursor (difference) mode is on.
     */
    private AbstractAction switchTC = null;
    /**
     * The print, preview and page setup actions share the transmitter and refer to one another.
     * disposeWindow drops all three references.
     */
    private AbstractAction printAction = null;
    private AbstractAction printPreViewAction = null;
    private AbstractAction pageSetupsAction = null;

    /**
     * Menu items whose actions are detached in disposeWindow: the special actions, page setup,
     * print and print preview.
     */
    private List<JMenuItem> menuToRemove = new ArrayList<>();

    /**
     * Per-user, per-machine store. Only the showCurveToolTips flag is read, in the constructor,
     * and written, in saveWindowState.
     */
    private Settings settings = new Settings("DisplayWindowPanel");
    /**
     * Show the tool tips for curve plots
     */
    private boolean showCurveToolTips = true;

    /**
     * Undo and redo history of this window's zoom steps, built on its properties. The Window menu
     * shows its actions, and onStopped clears it.
     */
    private UndoRedoManager zoomHandler = null;

    /**
     * Default size, scaled for the screen resolution. layoutWindow compares lastSize with this
     * very object to decide whether the window still needs centering.
     */
    private static Dimension defaultSize = new Dimension(ResolutionHandler.calcSizeForResolution(640),
            ResolutionHandler.calcSizeForResolution(480));

    private static Point defaultLocation = new Point(0,0);

    /**
     * Size and location of the most recently saved window. They are static, so a window without
     * stored geometry opens where the last one was. layoutWindow resets them to the defaults when
     * they lie off screen.
     */
    private static Dimension lastSize = defaultSize;

    private static Point lastLocation = defaultLocation;

    /**
     * Focus listener on the parent window. It makes this window the configuration's active display
     * window whenever the parent gains focus.
     */
    private FocusAdapter focusAdapter;

    /**
     * Shared status bar taken from the dialog factory. useStatusBar adds it to the status line and
     * disposeWindow empties it.
     */
    protected StatusPanel statusBar;

    /**
     * Constructor with specified properties.
     */
    public DisplayWindowPanel(DisplayWindowProperties properties) {
        // Delegates with no extra actions and no close handler, in a new frame.
        this(properties,null,null,false,new JFrame());
    }

    public DisplayWindowPanel(DisplayWindowProperties properties, Window parent) {
        this(properties,null,null,false,parent);
    }

    public DisplayWindowPanel(DisplayWindowProperties properties, Vector specialActions, AbstractAction closeAction,  boolean register) {
        this(properties,specialActions,closeAction,false , new JFrame());
    }
    /**
     * @param properties - the properties of this display window
     * @param specialActions - additional actions shown in the menu and the toolbar
     */
    public DisplayWindowPanel(DisplayWindowProperties properties, Vector specialActions, AbstractAction closeAction,  boolean register, Window parent) {
        // Delegates without a channel list, so the new-panel dialog opened from the menu receives
        // null channels.
        this(properties,specialActions,closeAction,false,parent,null);
    }

    public DisplayWindowPanel(DisplayWindowProperties properties, Vector specialActions, AbstractAction closeAction,  boolean register, Window parent, Vector<Channel> channels) {
        // The given window only decides which kind of parent is built. A JDialog becomes the owner
        // of a new modal JDialog; anything else, including null, yields a fresh JFrame. Every
        // later reference to the parent uses this new window.
        if(parent instanceof JDialog) {
            this.parent=new JDialog((JDialog)parent);
            ((JDialog)this.parent).setModal(true);
        }
        else
            this.parent = new JFrame();

        // The stored tool tip flag is used only if it really is a Boolean; otherwise the field
        // default, true, stays.
        Object o = settings.getUserAndMachineSpecificValue("showCurveToolTips", Boolean.TRUE);
        if(o != null && o instanceof Boolean)
            showCurveToolTips = (Boolean)o;
        // Runs after the parent exists, because the toolbar is registered for that window.
        registerToolbar();

        zoomHandler = new UndoRedoManager(properties);

        hasMenuInFrameWork = false;
        // A single navigation listener instance is shared by this panel, all plot panels, the
        // toolbar buttons and the online button.
        listener = new NavigationKeyListener();

        this.closeAction = closeAction;

        // Starts as an empty vector, so the menu and toolbar loops never meet null. Entries of the
        // given vector that are not AbstractActions are dropped.
        this.specialActions = new Vector<>();
        if(specialActions != null)
            this.specialActions = toAbstractActions(specialActions);

        myProperties = properties;
        // The properties keep a back reference to this panel.
        properties.setPanel(this);


        JMenu windowMenu = new JMenu(KBResourceBundle.getBundle(
                "com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Window"));
        windowMenu.setMnemonic(KeyStroke.getKeyStroke(KBResourceBundle.getBundle(
                "com/dradara/esra/winst/measurement/MeasurementResourceBundle").
                getString("Window.Mnemonic")).getKeyCode());


        // Built before the menu items, because the close item wraps its delete action.
        actions = new DisplayWindowActions();


        final JMenuItem closeMenuItem =  new JMenuItem(
                actions.getDeleteAction());
        final JMenuItem newPanelMenuItem = new JMenuItem(KBResourceBundle.getBundle(
                "com/dradara/esra/winst/measurement/MeasurementResourceBundle").
                getString("New_Graphic_Panel"));
        newPanelMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Opening the panel dialog may change the online mode. If it did, the transmitter
                // is switched back to the mode held before the dialog opened.
                boolean old = myProperties.onlineMode;
                new DisplayPropertiesPanel(DisplayWindowPanel.this,channels);
                if(old != myProperties.onlineMode)
                    transmitter.setOnline(old);
            }
        });

        // The transmitter must exist before the print actions and initComponents, since all of
        // them register with it or hold it.
        transmitter = new DisplayWindowTransmitter(this, myProperties);
        timeCursorModeMenuItem = new JCheckBoxMenuItem(KBResourceBundle.getBundle(
                "com/dradara/esra/winst/measurement/MeasurementResourceBundle").
                getString("Difference_mode"));
        // The action attaches itself to the check box as a plain listener, so the item keeps its
        // own text and tick.
        timeCursorModeAction = new TimeCursorModeAction(timeCursorModeMenuItem);
        JMenuItem invertMenuItem = new JMenuItem(KBResourceBundle.getBundle(
                "com/dradara/esra/winst/measurement/MeasurementResourceBundle").
                getString("Switch_cursor"));
        invertMenuItem.setAction(switchTC = new SwitchTimeCursotAction());
        // The invert item starts disabled, because the difference check box starts unticked;
        // TimeCursorModeAction switches it on and off from then on.
        switchTC.setEnabled(timeCursorModeMenuItem.getState());

        windowMenu.addMenuListener(new MenuListener() {
            public void menuCanceled(MenuEvent e) {
            }

            public void menuDeselected(MenuEvent e) {
            }

            public void menuSelected(MenuEvent e) {
                // Checked each time the menu opens. A new panel can be added only while fewer than
                // four display properties exist, which matches the four panel mnemonics in
                // renumberPanelMenus.
                newPanelMenuItem.setEnabled(myProperties.getDisplayProperties().size() < 4);
                zoomHandler.updateUndoLabel();
            }
        });
        windowMenu.add(newPanelMenuItem).setMnemonic(KeyStroke.getKeyStroke(
                "N").getKeyCode());
        // Special actions get their own group between separators, and their items are listed for
        // detaching at dispose time.
        if(!this.specialActions.isEmpty()) {
            windowMenu.addSeparator();
            for(AbstractAction a:this.specialActions)
                menuToRemove.add(windowMenu.add(a));

            windowMenu.addSeparator();
        }


        timeCursorModeMenuItem.setMnemonic(KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").
                getString("timeCursorMode.Mnemonic")).getKeyCode());
        timeCursorModeMenuItem.setAccelerator(KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstHotKeyResourceBundle").
                getString("measurement_difference_hotkey")));
        windowMenu.add(timeCursorModeMenuItem);
        invertMenuItem.setMnemonic(KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").
                getString("Invert.Mnemonic")).getKeyCode());
        invertMenuItem.setAccelerator(KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstHotKeyResourceBundle").
                getString("measurement_invert_hotkey")));
        windowMenu.add(invertMenuItem);


        windowMenu.addSeparator();
        windowMenu.add(new JMenuItem(zoomHandler.getUndoAction()));
        windowMenu.add(new JMenuItem(zoomHandler.getRedoAction()));


        windowMenu.addSeparator();
        JCheckBoxMenuItem autoScroll = new JCheckBoxMenuItem();
        autoScroll.setState(myProperties.isVerticalAutoScale());
        autoScroll.setAction(new VerticalAutoScaleAction(myProperties));
        windowMenu.add(autoScroll);

        windowMenu.addSeparator();
        JCheckBoxMenuItem tooltip = new JCheckBoxMenuItem();
        tooltip.setState(showCurveToolTips);
        tooltip.setAction(new AbstractAction(KBResourceBundle.getBundle(
                "com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Curve_ToolTip")) {
            public void actionPerformed(ActionEvent e) {
                showCurveToolTips = !showCurveToolTips;
            }
        });
        windowMenu.add(tooltip);

        windowMenu.addSeparator();
        printAction = new PrintAction(transmitter);
        printPreViewAction = new PrintPreviewAction(transmitter, this.parent);
        // Page setup is wired both ways: it gets the print and preview actions, and each of them
        // receives it back through setPageSetup.
        pageSetupsAction = new PageSetupAction(transmitter,((PrintAction)printAction),((PrintPreviewAction)printPreViewAction));
        ((PrintPreviewAction)printPreViewAction).setPageSetup(pageSetupsAction);
        ((PrintAction)printAction).setPageSetup(pageSetupsAction);

        menuToRemove.add(windowMenu.add(pageSetupsAction));

        menuToRemove.add(windowMenu.add(printAction));
        menuToRemove.add(windowMenu.add(printPreViewAction));
        windowMenu.addSeparator();
        windowMenu.add(closeMenuItem).setMnemonic(KeyStroke.getKeyStroke(
                KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").
                        getString("Close.Mnemonic")).getKeyCode());
        // A heavyweight popup, so the menu is drawn in its own native window rather than inside
        // the frame's layered pane.
        windowMenu.getPopupMenu().setLightWeightPopupEnabled(false);
        menuBar.add(windowMenu);

        if(this.parent instanceof JDialog)
            ((JDialog)this.parent).setJMenuBar(menuBar);
        else if(this.parent instanceof JFrame)
            ((JFrame)this.parent).setJMenuBar(menuBar);

        // The title bar close does nothing by default; the windowClosing listener added in
        // initComponents runs the delete action instead.
        if(this.parent instanceof JDialog) {
            ((JDialog)this.parent).getContentPane().add(this);
            ((JDialog)this.parent).setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        }
        else if(this.parent instanceof JFrame) {
            ((JFrame) this.parent).getContentPane().add(this);
            ((JFrame)this.parent).setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        }

        // Focus on this window makes it the configuration's active display window, provided a
        // configuration exists.
        this.parent.addFocusListener(focusAdapter = new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                MeasurementConfiguration mc = MeasurementTransmitter.getInstance().getConfiguration();
                if(mc != null)
                    mc.setActiveDisplayWindow(myProperties);
            }
        });

        // The layout touches Swing components, so it runs on the event dispatch thread, either
        // right away or queued. When it is queued, the constructor returns before the plot panels
        // and the scroll bar exist.
        if(SwingUtilities.isEventDispatchThread())
            layoutWindow();
        else {
            Runnable runMe = new Runnable() {
                public void run() {
                    layoutWindow();
                }
            };
            SwingUtilities.invokeLater(runMe);
        }
        // Frames get their help id here; dialogs get it in layoutWindow.
        if(this.parent instanceof JFrame)
            WinSTHelpService.setRootHelpID(this.parent, "mea_datadisplaying");

        // The main frame is told about the new window.
        if(this.parent != null)
            FrameWork.getInstance().getMainFrame().registerWindow(this.parent);
    }

    public boolean isShowCurveToolTips() {
        return showCurveToolTips;
    }

    private void layoutWindow(){
        // Components must exist before the sizes and panel ranges below are computed.
        initComponents();
        boolean hasMeasuredData = false;
        // A positive latest time means data was measured. It fills the range label and allows the
        // automatic range calculation further down.
        if(MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().getLatestTimeDate() != null) {
            long t =  MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().getLatestTimeDate().getTime();
            if(t > 0) {
                hasMeasuredData = true;
                updateStopTimeLabel( t);
            }
        }
        setSize(getPreferredSize());
        // Stored geometry counts only if both stored dimensions are nonzero and the stored
        // rectangle lies on a screen.
        boolean savedDP = myProperties.displayWindowSize.height != 0 && myProperties.displayWindowSize.width != 0;
        boolean show = true;
        // Saved geometry wins and also becomes the shared last geometry. Its saved visibility
        // decides whether the window is shown at all.
        if(savedDP && isWindowInScreen(myProperties)){
            parent.setLocation(myProperties.displayWindowPosition);
            parent.setSize(myProperties.displayWindowSize);
            lastSize = myProperties.displayWindowSize;
            lastLocation = myProperties.displayWindowPosition;
            show = myProperties.displayWindowVisibility;
        } else {
            // Without usable saved geometry, the last window's geometry is reused, unless it lies
            // off screen, in which case the defaults are restored.
            if(!KBToolkit.isInScreen(lastLocation,lastSize)){
                lastLocation = defaultLocation;
                lastSize = defaultSize;
            }
            // The default size is centered on the default screen: 640x480 on a 1920x1080 screen
            // gives location (640, 300). If the window would reach below the screen, it moves to
            // the top and takes the full screen height.
            if(lastSize == defaultSize) {
                GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
                GraphicsDevice gd = ge.getDefaultScreenDevice();
                int scrHeight = gd.getDefaultConfiguration().getBounds().height;
                int scrWidth = gd.getDefaultConfiguration().getBounds().width;
                parent.setPreferredSize(defaultSize);
                lastSize = parent.getPreferredSize();
                lastLocation = new Point((scrWidth - defaultSize.width) / 2, (scrHeight - defaultSize.height) / 2);
                if(lastLocation.y + lastSize.height > scrHeight){
                    lastLocation.y = 0;
                    lastSize.height = scrHeight;
                }
            }
            parent.setSize(lastSize);
            parent.setLocation(lastLocation);
            // With measured data, each panel's vertical range is computed from its channels. The
            // first panel that also yields a time range sets the window's horizontal range; later
            // time ranges are ignored.
            if (myProperties.getDisplayProperties() != null && hasMeasuredData) {
                TimeRange horizontalRange = null;

                for (GraphicPanel panel : graphicPanels) {
                    if (panel.getDisplayProperties().getChannels() != null) {
                        RangeCalculator calc = RangeCalculator.calculate(panel.getDisplayProperties().getChannels(), panel.getDisplayProperties(), panel.getSize());
                        if (calc != null) {
                            panel.getDisplayProperties().setVerticalRange(calc.valueRange);
                            if (calc.timeRange != null && horizontalRange == null) {
                                horizontalRange = calc.timeRange;
                            }
                        }
                    }
                }
                if (horizontalRange != null) {
                    myProperties.setTimeRange(horizontalRange);
                }
            }
           // A second candidate position centers the window over the main frame. If that lands
           // within 50 px of a screen edge, the window is centered on the screen instead, or
           // placed at (0, 0) when it is nearly as large as the screen. For example, a 700x500
           // main frame at (10, 10) and a 640x480 window give x = 40, which falls back to screen
           // centering.
           Component frameWindow = FrameWork.getInstance().getMainFrame();
           Dimension size = frameWindow.getSize();
           Point location = frameWindow.getLocationOnScreen();
           int x = location.x + (size.width - parent.getSize().width) / 2;
           int y = location.y + (size.height - parent.getSize().height) / 2;
           Dimension ss = getToolkit().getScreenSize();
           if(x <= 50 || x >= ss.width - 50 || y <= 50 || y >= ss.height - 50){
               if(parent.getSize().width < ss.width - 50 && parent.getSize().height < ss.height - 50) {
                   x = (ss.width - parent.getSize().width) / 2;
                   y = (ss.height - parent.getSize().height) / 2;
               } else {
                   x = 0; y = 0;
               }
           }
           // A last location whose x or y is 0 counts as unset, and the computed position is used
           // instead.
           if(lastLocation.x != 0 && lastLocation.y != 0){
                parent.setLocation(lastLocation);
           } else {
                parent.setLocation(x, y);
           }
            transmitter.refresh();
        }
        // From here on both paths apply: the chosen visibility and the starting online mode are
        // kept, so they can be restored later.
        isPanelVisible = show;
        oldOnlineMode = myProperties.onlineMode;

        addKeyListener(listener);
        addGlobalKeyListener(this);

        // While the window is visible, every move or resize is written straight into the
        // properties; a hidden window keeps the values last stored.
        parent.addComponentListener(new ComponentAdapter() {
            public void componentMoved(ComponentEvent e) {
                Window p = parent;
                if(p != null && p.isVisible())
                    myProperties.displayWindowPosition = p.getLocationOnScreen();
            }
            public void componentResized(ComponentEvent e) {
                Window p = parent;
                if(p != null && p.isVisible())
                    myProperties.displayWindowSize = p.getSize();

            }
        });
        // The state is saved as soon as the window first opens.
        parent.addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                saveWindowState();
            }
        });

        if(parent instanceof JDialog)
            WinSTHelpService.setRootHelpID(parent, "mea_datadisplaying");

        parent.setVisible(show);

        // A stored iconified state is restored for frames only; otherwise the frame is brought to
        // the front.
        if(myProperties.iconified){
            if(parent instanceof JFrame)
                ((JFrame )parent).setState(JFrame.ICONIFIED );
        } else {
            if(parent instanceof JFrame)
                ((JFrame )parent).toFront();
        }
        // Runs last, once the split pane has its final height.
        autoAdjustPanelHeights();

    }

    /**
     * Overridable check of the stored rectangle against the available screens.
     */
    protected boolean isWindowInScreen(DisplayWindowProperties dwp) {
        return KBToolkit.isInScreen(dwp.displayWindowPosition, dwp.displayWindowSize);
    }

    public UndoRedoManager getZoomHandler() {
        return zoomHandler;
    }

    /**
     * Registers the measurement toolbar for the parent window; disposeWindow undoes it through
     * unregisterToolbar.
     */
    protected void registerToolbar() {
        FrameWork.getInstance().addToolbar(parent,"MeasurmentToolbar");
    }
    protected void unregisterToolbar() {
        FrameWork.getInstance().removeToolbar(parent,"MeasurmentToolbar");
    }

    /**
     * Both the action suffix and the title are rebuilt from the name held in the properties, so
     * the properties must carry the new name before this call.
     */
    public void rename(String newName) {
        if(actions != null)
            actions.renameActions(newName);
        updateTitle();
    }

    /**
     * Always true here; subclasses may override.
     */
    public boolean isCloseable() {
        return true;
    }

    /**
     * Copies only the AbstractAction entries, keeping their order. Other elements are dropped, and
     * null input gives an empty vector.
     */
    private Vector<AbstractAction> toAbstractActions(Vector actions) {
        Vector<AbstractAction> v = new Vector<AbstractAction>();
        if(actions != null)
            for(int i = 0; i < actions.size(); i++){
                if(actions.get(i) instanceof AbstractAction)
                    v.add((AbstractAction)actions.get(i));
            }
        return v;
    }

    /**
     * Get the properties of the window.
     */
    public DisplayWindowProperties getProperties() {
        return myProperties;
    }

    /**
     * Get the list of the plot panels.
     * @return the list of the panels.
     */
    public List<GraphicPanel> getGraphicPanels() {
        // Returns the field itself, so callers see panels as they are added and removed.
        return graphicPanels;
    }

    /**
     * True as soon as one channel is effectively displayed. A null or empty vector gives false,
     * which makes callers drop the panel.
     */
    private boolean hasDisplayedChannel(Vector<DisplayableChannel> v) {
        if(v != null)
            for(DisplayableChannel ch :v)
                if(ch.isDisplayedEffective())
                    return true;
        return false;
    }

    /**
     * get the scale
     */
    public HorizontalScale getScale() {
        return scale;
    }

    /**
     * Init all the components and let the size of the window be calculated.
     */
    private void initComponents() {
        // The scale, the scroll bar and the online button all listen to the transmitter, and this
        // panel registers first.
        scrollBar = new HorizontalScrollBar(transmitter);
        scale = new HorizontalScale(transmitter);
        onLineButton = new OnlineButton("");

        transmitter.addListener(this);
        transmitter.addListener(onLineButton);
        transmitter.addListener(scrollBar);
        transmitter.addListener(scale);

        // This panel is a focus cycle root with its own policy, so Tab walks through buttons,
        // plots and the online button in one fixed ring.
        setFocusCycleRoot(true);

        setFocusTraversalPolicy(new GraphicFocusTraversalPolicy());
        // All four key sets are cleared first. Then Tab is set as forward, Shift+Tab as backward
        // and Ctrl+Tab as down cycle, while the up-cycle set stays empty.
        setFocusTraversalKeys(KeyboardFocusManager.UP_CYCLE_TRAVERSAL_KEYS,
                Collections.EMPTY_SET);
        setFocusTraversalKeys(KeyboardFocusManager.DOWN_CYCLE_TRAVERSAL_KEYS,
                Collections.EMPTY_SET);
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
                Collections.EMPTY_SET);
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
                Collections.EMPTY_SET);
        Set downkeys = new HashSet();
        downkeys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_MASK, false));
        setFocusTraversalKeys(KeyboardFocusManager.DOWN_CYCLE_TRAVERSAL_KEYS,
                downkeys);
        Set forwardkeys = new HashSet();
        forwardkeys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, 0, false));
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
                forwardkeys);
        Set backwardkeys = new HashSet();
        backwardkeys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK, false));
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
                backwardkeys);


        updateTitle();

        // Only frames get the window icon.
        if(!(parent instanceof JDialog) && parent instanceof JFrame )
            ((JFrame )parent).setIconImage(ResolutionHandler.resizeIcon(new ImageIcon(getClass().
                    getResource("/com/dradara/brick/graphics/toolbarButtons/DradaRa16.gif"))).getImage());

        // The root split pane starts with divider size 0, and its default is saved first so
        // addPanel can show the divider once two panels share it. A resize weight of 0.5 splits
        // extra height evenly between the two halves.
        splitPane.setBorder(null);
        splitPane.setResizeWeight(0.5);
        defaultDividerSize = splitPane.getDividerSize();
        splitPane.setDividerSize(0);
        setLayout(new BorderLayout());
        graphicArea.setLayout(new BorderLayout());
        add(graphicArea, BorderLayout.CENTER);
        graphicArea.add(splitPane,BorderLayout.CENTER);

        toolBar = new JToolBar();
        statusPanel = new JPanel();
        channelLabel = new JLabel();
        separator = new JSeparator();
        timeLabel = new JLabel();

        statusPanel.setLayout(new GridBagLayout());

        // Toolbar buttons are square, 24 px scaled to the screen resolution, with the same fixed
        // minimum, maximum and preferred size.
        int scaledButtonSize  = ResolutionHandler.calcSizeForResolution(24);
        Dimension size = new Dimension(scaledButtonSize, scaledButtonSize);

        //A fixed header (toolbar) without focus..

        toolBar.setFloatable(false);
        // The toolbar itself takes no focus; its buttons are reached through the focus policy
        // instead.
        toolBar.setFocusCycleRoot(false);
        toolBar.setFocusable(false);
        // print actions
        JToolBar printToolBar = new JToolBar();
        printToolBar.setFloatable(false);
        JToolBar measurementControls = new JToolBar();
        measurementControls.setFloatable(false);
        // Each special action gets a button with the navigation and Ctrl+Space listeners, so keys
        // keep working while the button has focus.
        if(specialActions != null){
            for(int i = 0; i < specialActions.size(); i++) {
                JButton b = measurementControls.add(specialActions.get(i));
                b.setPreferredSize(size);
                b.setMaximumSize(size);
                b.setMinimumSize(size);
                b.addKeyListener(listener);
                addGlobalKeyListener(b);
                b.setFocusPainted(true);

                toolbarButtons.add(b);
            }
        }
        // The print and preview buttons are set up exactly like the special ones.
        JButton b = printToolBar.add(printAction);
        b.setFocusPainted(true);
        b.setPreferredSize(size);
        b.setMaximumSize(size);
        b.setMinimumSize(size);
        b.addKeyListener(listener);
        addGlobalKeyListener(b);
        toolbarButtons.add(b);
        b = printToolBar.add(printPreViewAction);
        b.setFocusPainted(true);
        b.setPreferredSize(size);
        b.setMaximumSize(size);
        b.setMinimumSize(size);
        b.addKeyListener(listener);
        addGlobalKeyListener(b);
        toolbarButtons.add(b);
        toolBar.add(measurementControls);
        toolBar.add(printToolBar);
        toolBar.setBorder(null);
        toolBar.setBorderPainted(false);


        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;

        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints.weightx = 1;
        add(toolBar, BorderLayout.NORTH);

        //plot panels
        Vector displayproperties = myProperties.getDisplayProperties();
        // The index advances only when a panel is created. An entry without displayed channels is
        // removed from the properties, so the loop depends on that removal shrinking this same
        // vector.
        for (int i = 0; i < displayproperties.size();) {
            DisplayProperties prop = (DisplayProperties)displayproperties.get(i);
            if(hasDisplayedChannel(prop.getChannels()))  {
                // Each panel gets its own DisplayTransmitter chained to the window transmitter,
                // and the properties hold on to it as well.
                DisplayTransmitter tr = new DisplayTransmitter(transmitter);
                createAndAddPanel((DisplayProperties) displayproperties.get(i), tr);
                ((DisplayProperties)displayproperties.get(i)).attachTransmitter(tr);
                i++;
            }
            else
                myProperties.removeDisplayProperties(prop);
        }
        // Bottom panel rows: row 3 holds the time scale, row 4 the scroll bar with the online
        // button beside it, and row 5 the status line across both columns.
        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new GridBagLayout());
        //Statusbar - always visible
        statusPanel.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
        statusPanel.setPreferredSize(new Dimension(
                ResolutionHandler.calcSizeForResolution(141),
                ResolutionHandler.calcSizeForResolution(22)));
        statusPanel.setMinimumSize(new Dimension(
                ResolutionHandler.calcSizeForResolution(141),
                ResolutionHandler.calcSizeForResolution(22)));

        channelLabel.setForeground(Color.black);
        channelLabel.setPreferredSize(new Dimension(
                ResolutionHandler.calcSizeForResolution(100),
                ResolutionHandler.calcSizeForResolution(16)));
        channelLabel.setMinimumSize(new Dimension(
                ResolutionHandler.calcSizeForResolution(100),
                ResolutionHandler.calcSizeForResolution(16)));
        channelLabel.setMaximumSize(new Dimension(
                ResolutionHandler.calcSizeForResolution(100),
                ResolutionHandler.calcSizeForResolution(16)));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 2;
        statusPanel.add(channelLabel, gridBagConstraints);
        //separator 1

        separator.setPreferredSize(new Dimension(5, 19));
        // A fixed 5x19 px raised bevel divides the channel label from the time label.
        separator.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        separator.setMinimumSize(new Dimension(5, 19));
        separator.setAlignmentY(0.0F);
        separator.setAlignmentX(0.0F);
        separator.setMaximumSize(new Dimension(5, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        statusPanel.add(separator, gridBagConstraints);

        timeLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Time:"));
        timeLabel.setForeground(Color.black);
        timeLabel.setPreferredSize(new Dimension(
                ResolutionHandler.calcSizeForResolution(40),
                ResolutionHandler.calcSizeForResolution(16)));
        timeLabel.setMinimumSize(new Dimension(
                ResolutionHandler.calcSizeForResolution(40),
                ResolutionHandler.calcSizeForResolution(16)));
        timeLabel.setMaximumSize(new Dimension(
                ResolutionHandler.calcSizeForResolution(40),
                ResolutionHandler.calcSizeForResolution(16)));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1;

        statusPanel.add(timeLabel, gridBagConstraints);
        // Appends the shared status bar after the time label.
        useStatusBar();

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5,5,5,5);
        gridBagConstraints.weightx = 1;
        bottomPanel.add(statusPanel, gridBagConstraints);
        // The scroll-bar
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 0, 0, 0);
        gridBagConstraints.weightx = 1;
        bottomPanel.add(scrollBar, gridBagConstraints);
        // The scroll bar's preferred height becomes the online button's height, so both line up in
        // row 4; the button's width comes from the plot's vertical scroll bar in addPanel.
        scrollBar.setSize(scrollBar.getPreferredSize());
        onlineButtonSize.height = scrollBar.getSize().height;

        // The online button
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2,0,0,0);
        bottomPanel.add(onLineButton, gridBagConstraints);
        onLineButton.addKeyListener(listener);
        addGlobalKeyListener(onLineButton);
        onLineButton.setName(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("online"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        gridBagConstraints.weightx = 1;
        bottomPanel.add(scale, gridBagConstraints);
        onLineButton.setSize(onlineButtonSize);
        onLineButton.setMaximumSize(onlineButtonSize);
        onLineButton.setMinimumSize(onlineButtonSize);
        onLineButton.setPreferredSize(onlineButtonSize);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The scale is re-constrained with a left inset that aligns it with the plot area:
        // scaleWidth minus the scale's x difference plus 4, so 20 - 6 + 4 gives 18 px.
        gridBagConstraints.insets =
                new Insets(0, (int)(scaleWidth - scale.getXdiference() + 3.0 + 1.0),0,0);
        gridBagConstraints.weightx = 1;

        ((GridBagLayout) bottomPanel.getLayout()).setConstraints(scale, gridBagConstraints);
        scale.setSize(scale.getPreferredSize());
        parent.addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent we) {
                // The saved online mode is restored on the event dispatch thread.
                Runnable th = new Runnable() {
                    public void run() {
                        transmitter.setOnline(oldOnlineMode);

                    }
                };
                th.run();
            }

            // Iconifying records the online mode, saves the geometry and goes offline.
            // Deiconifying clears the flag and restores the recorded mode.
            public void windowIconified(WindowEvent e) {
                myProperties.iconified = true;
                oldOnlineMode = myProperties.onlineMode;
                saveWindowState();
                transmitter.setOnline(false);
            }
            public void windowDeiconified(WindowEvent e) {
                myProperties.iconified = false;
                transmitter.setOnline(oldOnlineMode);
            }

            // The title bar close runs the same delete action as the menu item.
            public void windowClosing( WindowEvent e) {
                actions.getDeleteAction().actionPerformed( null);
            }
        });
        // F1 opens help from anywhere in the focused window.
        registerKeyboardAction( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                WinSTHelpService.show(e);
            }
        },"command", KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), WHEN_IN_FOCUSED_WINDOW);
        add(bottomPanel, BorderLayout.SOUTH);
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {

                // Without a plot panel there is nothing to resize. Resizes propagate only when the
                // first panel's plot width is positive and has changed.
                if(graphicPanels.isEmpty())
                    return;
                GraphicPanel gPanel = graphicPanels.get(0);
                int newWidth = gPanel.getGraphicArea().getWidth();

                // oldWidth is only a change detector; both branches end with it set to newWidth,
                // so a repeat event with the same width does nothing.
                if (newWidth > 0 && oldWidth != newWidth) {
                    if (oldWidth <= 0) {
                        oldWidth = newWidth;
                    }

                    for (int i = 0; i < graphicPanels.size(); i++) {
                        graphicPanels.get(i).componentResized(e);
                    }

                    // The transmitter is told once, after every panel has handled the resize.
                    transmitter.resize();
                    oldWidth = newWidth;
                }
            }
        });

        // Clearing the preferred size lets the layout compute it from the children, and the panel
        // is then sized to that value.
        setPreferredSize(null);
        setSize(getPreferredSize());
    }

    /**
     * The width is 20 scaled pixels per status bar panel, so three panels give 60 px at 100 %
     * scaling. The equal minimum, maximum and preferred sizes stop GridBag from stretching it, and
     * weight 0 keeps any spare width with the labels.
     */
    protected void useStatusBar() {
        statusBar = WinstServices.getInstance().getDialogFactory().getStatusPanel();
        int panelSize = statusBar.getPanelCount()*ResolutionHandler.calcSizeForResolution(20);
        int panelHeight = ResolutionHandler.calcSizeForResolution(20);
        statusBar.setPreferredSize(new Dimension(
                panelSize,
                panelHeight));
        statusBar.setMinimumSize(new Dimension(
                panelSize,
                panelHeight));
        statusBar.setMaximumSize(new Dimension(
                panelSize,
                panelHeight));
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 0;
        statusPanel.add(statusBar, gridBagConstraints);
    }

    /**
     * Update the title of this plot window.
     */
    public void updateTitle() {
        // Only the part after the last backslash is shown, so C:\data\run1.mea gives
        // name(run1.mea). A path whose only backslash is at index 0, or that ends in a backslash,
        // is shown whole, and without a file name the title is the bare name.
        String name = myProperties.getName();
        String fileName = getCurrentFileName();
        if(fileName != null && fileName.length() > 0) {
            int index = fileName.lastIndexOf("\\");
            if(index > 0 && index + 1 < fileName.length()) // show only file name (not full path)
                fileName = fileName.substring(index + 1);
            name += "(" + fileName + ")";
        }
        if(parent instanceof JDialog)
            ((JDialog)parent).setTitle(name);
        else if(parent instanceof JFrame)

            ((JFrame)parent).setTitle(name);
    }

    /**
     * Overridable source of the saved measurement file name.
     */
    protected String getCurrentFileName() {
        return MeasurementFileState.getInstance().getSavedFileName();
    }

    /**
     * Creates a new plot panel.
     * @param properties the display properties.
     * @return the creted panel.
     */
    public GraphicPanel createGraphicPanel(DisplayProperties properties) {

        // The new panel is built with its transmitter offline, so it is created without live
        // updates. The window's online mode, read before the build, is switched back on
        // afterwards.
        DisplayTransmitter tr = new DisplayTransmitter(transmitter);
        boolean oldOnline = myProperties.onlineMode;
        tr.setOnline(false);
        GraphicPanel panel = buildGraphicPanel(properties,tr);
        if(oldOnline){
            tr.setOnline(oldOnline);
        }
        // When offline, the new panel is moved to the window's cursor. In time cursor mode 2 the
        // window also seeks to the fixed cursor, so the new panel shows both cursors.
        if(!myProperties.onlineMode){
            tr.onTimeSet(transmitter.getProperties().getTimeCursor());
            if(myProperties.getTimeCursorMode() == 2)
                transmitter.seek(transmitter.getProperties().getFixedTimeCursor());
        }
        return panel;
    }

        /**
         * The parameter shadows the field, and this.transmitter is the window's own. The panel
         * transmitter is registered as a listener of the window transmitter before the analog or
         * logical panel is built.
         */
        private GraphicPanel createAndAddPanel(DisplayProperties properties, DisplayTransmitter transmitter){
        this.transmitter.addListener(transmitter);
        if (properties.isAnalog())
            return createAnalogPanel(properties,transmitter);
        else
            return createLogicalPanel(properties,transmitter);
    }

    /**
     * Returns null, with no side effects, for an empty channel list. Otherwise the properties join
     * the window before the panel is created.
     */
    public GraphicPanel buildGraphicPanel(DisplayProperties properties,DisplayTransmitter transmitter) {

        if(properties.getChannels().size() == 0)
            return null;
        myProperties.addDisplayProperties(properties);
        return createAndAddPanel(properties,transmitter);
    }

    /**
     * Remove panel
     * @param panel - the removed panel
     */
    public void removePanel(GraphicPanel panel, DisplayProperties prop, DisplayTransmitter tr) {
        // Remembers which panel holds focus, so focus can be handed back after the layout changes.
        Component nextGP = null;
        for(int i = 0; i < graphicPanels.size() && nextGP == null; i++)
            if(graphicPanels.get(i).hasFocusOrListFocus())
                nextGP = graphicPanels.get(i);
        // If the focused panel is the one being removed, focus moves to the next component in the
        // traversal order instead.
        if(nextGP != null && nextGP == panel)
            nextGP = tr.getPanel().getFocusTraversalPolicy().getComponentAfter(null, panel);
        graphicPanels.remove(panel);
        menuBar.remove(panel.getMenu());
        myProperties.removeDisplayProperties(prop);
        transmitter.removeListener(tr);
        // Every panel sits directly in a split pane (see addPanel), so its parent is always one.
        JSplitPane parent = (JSplitPane) panel.getParent();
        parent.remove(panel);
        Container temp =  parent.getParent();
        // Nested case: the emptied split pane is replaced inside its outer split pane by whichever
        // child it still holds, going into whichever slot the outer pane has free.
        if(temp instanceof JSplitPane){
            Component comp = parent.getBottomComponent();
            if(comp == null)
                comp =  parent.getTopComponent();
            temp.remove(parent);
            if(((JSplitPane)temp).getTopComponent() == null)
                ((JSplitPane)temp).setTopComponent(comp);
            else
                ((JSplitPane)temp).setBottomComponent(comp);
        } else {
            // Root case: what remains in the root split pane decides the new layout.
            Component comp = parent.getBottomComponent();
            if(comp == null)
                comp =  parent.getTopComponent();
            // If the survivor is itself a split pane, it becomes the new root and is added back to
            // the container with the constraints that container's layout needs.
            if(comp instanceof JSplitPane){
                temp.remove(parent);
                splitPane = (JSplitPane)comp;
                if(temp.getLayout() instanceof GridBagLayout)
                    temp.add(splitPane, splitPaneGridBagConstraints);
                else
                    temp.add(splitPane, BorderLayout.CENTER);
            } else {
                // Otherwise the single remaining panel is moved to the top slot and the divider is
                // hidden.
                Component p = parent.getTopComponent();
                if(p != null)
                    parent.remove(p);
                p = parent.getBottomComponent();
                if(p != null)
                    parent.remove(p);
                parent.setTopComponent(comp);
                parent.setDividerSize(0);
            }
        }
        // Menus are renumbered so the remaining panels are named Panel1, Panel2 and so on again.
        renumberPanelMenus();
        menuBar.repaint();
        validate();
        repaint();
        if(nextGP != null)
            nextGP.requestFocus();
    }
    private void addPanel(GraphicPanel panel) {
        Component nextGP = null;
        for(int i = 0; i < graphicPanels.size() && nextGP == null; i++)
            if(graphicPanels.get(i).hasFocusOrListFocus())
                nextGP = graphicPanels.get(i);

        graphicPanels.add(panel);
        panel.addKeyListener(listener);
        addGlobalKeyListener(panel);
        // Fill order for panels A, B and C: A alone goes to the bottom slot with no divider; B
        // moves A to the top and takes the bottom; C wraps the current root as the top of a new
        // root, with C at the bottom.
        if(splitPane.getBottomComponent() == null) {
            this.splitPane.setBottomComponent(panel);
            if(splitPane.getTopComponent() == null) {
                splitPane.setDividerSize(0);
            }else{
                splitPane.setDividerSize(defaultDividerSize);
            }
        } else if (splitPane.getTopComponent() == null) {
            Component c = splitPane.getBottomComponent();
            splitPane.remove(c);
            splitPane.setDividerSize(defaultDividerSize);
            splitPane.setBottomComponent(panel);
            splitPane.setTopComponent(c);
        } else {
            // both places are taken: nest the current split pane into a new one
            graphicArea.remove(splitPane);
            JSplitPane newSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, splitPane, panel);
            newSplit.setBorder(null);
            newSplit.setDividerSize(defaultDividerSize);
            splitPane = newSplit;

            graphicArea.add(splitPane, BorderLayout.CENTER);
        }
        // Both widths are taken from the panel added most recently.
        onlineButtonSize.width = panel.getVerticalScrollBarWidth();
        scaleWidth = panel.getScaleWidth();

        // Each panel brings its own menu, which is numbered right after it is added.
        menuBar.add(panel.getMenu());
        renumberPanelMenus();
        if(nextGP != null)
            nextGP.requestFocus();
        splitPane.revalidate();
    }

    /**
     * Scales the stored panel heights down when they do not fit. With stored heights 300 and 300,
     * a split height of 500 and a divider of 5, the space is 495, the factor 0.825 and each panel
     * 246 px. Nothing changes if any panel lacks a stored size or the heights already fit.
     */
    private void autoAdjustPanelHeights(){
        if(graphicPanels != null){
            boolean autoAdjustPossible = true;
            int height = 0;
            for( GraphicPanel gp :  graphicPanels ){
                if(gp.getDisplayProperties() != null && gp.getDisplayProperties().panelSize != null)
                    height += gp.getDisplayProperties().panelSize.height;
                else
                    autoAdjustPossible = false;
            }
            int availableSpace = splitPane.getSize().height
                    - (graphicPanels.size() - 1  ) * splitPane.getDividerSize();
            if (availableSpace < height && autoAdjustPossible && height > 0) {
                resetSplitPaneSizes(splitPane);
                double factor = availableSpace/(double)height;
                for( GraphicPanel gp :  graphicPanels ){
                    gp.setSize(gp.getDisplayProperties().panelSize.width, (int)(gp.getDisplayProperties().panelSize.height*factor - 1 ));
                    gp.setPreferredSize(gp.getSize());
                }
                splitPane.revalidate();
            }
        }
    }

    /**
     * Clears the preferred size of every panel and of its inner myPanel, recursing into nested
     * split panes, so the sizes set next are not held back by old preferences.
     */
    private void resetSplitPaneSizes(JSplitPane sp) {
        if(sp.getTopComponent() != null){
            if(sp.getTopComponent() instanceof JSplitPane )
                resetSplitPaneSizes((JSplitPane)sp.getTopComponent());
            else {
                sp.getTopComponent().setPreferredSize(null);
                ((GraphicPanel)sp.getTopComponent()).myPanel.setPreferredSize(null);
            }
        }
        if(sp.getBottomComponent()!= null){
            if(sp.getBottomComponent() instanceof JSplitPane )
                resetSplitPaneSizes((JSplitPane)sp.getBottomComponent());
            else {
                sp.getBottomComponent().setPreferredSize(null);
                ((GraphicPanel)sp.getBottomComponent()).myPanel.setPreferredSize(null);
            }
        }
    }


    private GraphicPanel createAnalogPanel(DisplayProperties properties,DisplayTransmitter tr) {
        return registerPanel((GraphicPanel)new AnalogGraphicPanel(properties,tr));
    }

    private GraphicPanel createLogicalPanel(DisplayProperties properties,DisplayTransmitter tr) {
        return registerPanel((GraphicPanel)new LogicalGraphicPanel(properties,tr));
    }

    /**
     * Adds the panel to the layout, focus handling and menu bar, then draws its curves.
     */
    private GraphicPanel registerPanel(GraphicPanel gp){
        addPanel(gp);
        gp.repaintCurves();

        return gp;
    }


    /**
     * Index 0, the Window menu, is skipped. Menus whose text starts with the Panel text are
     * renamed in bar order, as Panel1, Panel2 and so on, with mnemonics 1 to 4 and X beyond that.
     */
    private void renumberPanelMenus() {
        int plotMenuCount = 0;
        String defaultName = KBResourceBundle.getBundle
        ("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Panel");

        for (int i= 1; i < menuBar.getMenuCount(); i++){
            if(menuBar.getMenu(i).getText().indexOf(defaultName) == 0 ) {
                plotMenuCount++;
                menuBar.getMenu(i).setText(defaultName + plotMenuCount);
                char hotKey;
                switch(plotMenuCount){
                    case 1: hotKey = '1'; break;
                    case 2: hotKey = '2'; break;
                    case 3: hotKey = '3'; break;
                    case 4: hotKey = '4'; break;
                    default:hotKey = 'X';
                }
                menuBar.getMenu(i).setMnemonic(hotKey);
            }
        }
    }

    /**
     * Close the window and all related components.
     */
    public  void close() {
        // Keeps the window in the measurement configuration.
        closeWindow( false);
    }

    /**
     * Close the display window
     * @param removeProps - remove the properties from the measurement configuration or not
     */
    public void closeWindow(boolean removeProps) {

        // The state is saved first, while the window still has its geometry and visibility.
        saveWindowState();
        transmitter.setOnline(false);
        actions.unregisterActions();
        transmitter.onZoomed();
        for (int i = 0; i < graphicPanels.size(); i++)
            graphicPanels.get(i).close();
        // Only with removeProps is the window dropped from the measurement configuration.
        if(removeProps)
            MeasurementTransmitter.getInstance().getConfiguration().
                    removeDisplayWindow(myProperties);

        // Each toolbar button is taken out of the toolbar it was added to.
        if(toolbarButtons != null){
           for(int i = 0; i < toolbarButtons.size(); i ++ )
                toolbarButtons.get(i).getParent().remove(toolbarButtons.get(i));
        }

        // Disposal touches Swing components, so it runs on the event dispatch thread.
        if (SwingUtilities.isEventDispatchThread()) {
            disposeWindow();
        } else {
            SwingUtilities.invokeLater(
                    new Runnable() {
                        public void run() {
                            disposeWindow();
                        }
                    });
        }
    }

    private void disposeWindow() {
        // Detaching the actions from the menu items ends the items' hold on them.
        if(menuToRemove != null){
            for (int i = 0; i < menuToRemove.size(); i++) {
                JMenuItem menu = menuToRemove.get(i);
                menu.setAction(null);
            }

        }

        printAction=null;
        printPreViewAction = null;
        pageSetupsAction=null;

        if(statusBar!=null)
        {
            statusBar.removeAll();
            statusBar=null;
        }
        statusPanel=null;
        unregisterToolbar();
        WinSTHelpService.removeHelpIDString(parent);
        parent.setVisible(false);
        // Listeners are removed only after the closed event, in a later event-dispatch task, so
        // the close events still reach them. parent is then null, and isVisible falls back to the
        // panel's own state.
        parent.addWindowListener( new WindowAdapter(){
            @Override
            public void windowClosed( WindowEvent e )
            {
                SwingUtilities.invokeLater(() -> {
                    for( FocusListener fl: parent.getFocusListeners() )
                    {
                        parent.removeFocusListener( fl );
                    }
                    for( WindowListener wl: parent.getWindowListeners() )
                    {
                        parent.removeWindowListener( wl );
                    }
                    for( ComponentListener wl: parent.getComponentListeners() )
                    {
                        parent.removeComponentListener( wl );
                    }
                    parent = null;
                });
            }
        } );
        parent.dispose();
    }

    /**
     *  This method is executed if the time cursor is changed.
     */
    @Override
    public synchronized void onTimeChanged(Date timeCursor) {
        if(oldTimeCursor == timeCursor.getTime()) {
            return; // prevention against loop calling (double events)
        }

        // The range is read before oldTimeCursor changes, and the cursor is then compared against
        // it.
        TimeRange timeRange = myProperties.getTimeRange();

        oldTimeCursor = timeCursor.getTime();
        // The cursor is applied only right after switching online, or, in online mode, when it
        // moves forward. In every other case a cursor at or past the range end only forwards
        // onStartTime.
        if (onLineChanged || (myProperties.onlineMode && oldTimeCursor > myProperties.getTimeCursor().getTime())) {
            myProperties.setTimeCursor(timeCursor);
            updateTimeLabel(timeCursor);
            // Inside [from, to) the range stays the same and only the cursor moves.
            if (oldTimeCursor >= timeRange.getFromTime().getTime() && oldTimeCursor < timeRange.getToTime().getTime()){
                transmitter.onTimeChanged(timeCursor);
            }
            else {//the new time is not in the range
                // Half of the current range length, so a 10 000 ms range moves by 5 000 ms.
                long timeMove = (long)(float)(timeRange.getTimeRange().getTime() >> 1);

                boolean needToRepaint;
                // the new time cursor lies within half a range after the current end: shift the range by half
                if (timeCursor.getTime() >= timeRange.getToTime().getTime() && timeCursor.getTime() <= timeRange.getToTime().getTime() + timeMove) {
                    // A range of 0 to 10 000 with the cursor at 12 000 becomes 5 000 to 15 000.
                    timeRange = new TimeRange(new Date(timeRange.getFromTime().getTime() + timeMove), new Date(timeRange.getToTime().getTime() + timeMove));
                    TimeRange old = transmitter.getProperties().getTimeRange();
                    needToRepaint = old.getFromTime() != timeRange.getFromTime() || old.getToTime() != timeRange.getToTime();
                    if (needToRepaint)
                    {
                        myProperties.setTimeRange(timeRange);
                        transmitter.onTickUpdated();
                    }
                }
                // otherwise center the range around the new time cursor
                else {
                    // A range of 0 to 10 000 with the cursor at 20 000 becomes 15 000 to 25 000; a
                    // cursor before the range is centered the same way.
                    timeRange = new TimeRange(new Date(timeCursor.getTime() - timeMove), new Date(timeCursor.getTime() + timeMove));
                    TimeRange old = transmitter.getProperties().getTimeRange();
                    needToRepaint = old.getFromTime() != timeRange.getFromTime() || old.getToTime() != timeRange.getToTime();
                    if (needToRepaint)
                    {
                        myProperties.setTimeRange(timeRange);
                        transmitter.onTickUpdated();
                    }
                }
            }
        } else if(timeCursor.getTime() >= timeRange.getToTime().getTime())
            transmitter.onStartTime(timeCursor);
        // The online switch flag applies to one call only.
        onLineChanged = false;
    }

    /**
     * This method is executed if the on-line switch button is changed.
     */
    @Override
    public synchronized void setOnline(boolean online) {
        // remove or add the window from the list of listeners needed for measurement data handling
        if(online) {
            // Joins the measurement listeners only while online. onLineChanged lets the next
            // onTimeChanged through whatever its direction, and difference mode is unticked.
            MeasurementTransmitter.getInstance().addListener(this);
            timeCursorModeMenuItem.setState(false);
            onLineChanged = true;
        }
        else  {
            MeasurementTransmitter.getInstance().removeListener(this);
            onLineChanged = false;
        }
    }

    @Override
    public void onTimeSet(Date time) {
        updateTimeLabel(time);
        // In mode 2 the status line shows the span between the fixed cursor and the moving cursor.
        if( transmitter.getProperties().getTimeCursorMode() == 2)
            updateRangeLabel(transmitter.getProperties().getFixedTimeCursor(), transmitter.getProperties().getTimeCursor().getTime());
    }

    @Override
    public void onReset() {
    }

    /**
     * Wall-clock time of the last label drawn; starting at 0 means the first call is always drawn.
     */
    private long lastDrawnTime = 0;
    /**
     * The latest time held back by the 200 ms limit, drawn once the limit has passed.
     */
    private volatile Date pendingLabelTime = null;
    /**
     * Fires on the event dispatch thread and stops itself, so it acts once. It draws the pending
     * time, which by then passes the 200 ms check.
     */
    private final Timer labelTimer = new Timer(200, e -> {
        ((Timer)e.getSource()).stop();
        Date d = pendingLabelTime;
        if(d != null)
            updateTimeLabel(d);
    });
    public void updateTimeLabel(Date newTime) {
        // Updates within 200 ms of the last drawn one are deferred, and only the latest is drawn
        // later. A time of 0 or below shows the label without a value.
        if(System.currentTimeMillis() - lastDrawnTime < 200) {
            // With calls at 0, 50 and 120 ms, the first is drawn. The timer starts at 50 and fires
            // at about 250 ms, drawing the 120 ms value. Later calls leave a running timer alone,
            // so the first deferred call sets the deadline.
            pendingLabelTime = newTime;
            if(!labelTimer.isRunning())
                labelTimer.start();
        	return; // prevent the overloading for fast scrolling
        }
        	
        pendingLabelTime = null;
        lastDrawnTime = System.currentTimeMillis();
        try {
            // The format is chosen to suit the size of the time value.
            if(newTime.getTime() > 0)
                timeLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Time:") + " " +
                new TimeFormat(TimeFormat.getPreferredFormat(newTime.getTime())).toString(newTime.getTime()));
            else
                timeLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Time:") + " ");
        } catch (InvalidTimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the parent of this panel.
     * @return the parent.
     */
    public Window getParentWindow() {
        return parent;
    }

    /**
     * Refresh the window.
     */
    public void refreshGraphics() {
        transmitter.refresh();
    }

    /**
     * Update the contend of this window.
     */
    public void updateContent() {
        // A window without display properties closes and removes itself from the configuration.
        if(myProperties.getDisplayProperties().size() == 0) {
            closeWindow(true);
            return;
        }

        // The index advances only when a panel is kept, so deletePanel must take the panel out of
        // graphicPanels for the loop to move on.
        for (int i = 0; i < graphicPanels.size();){
            if(hasDisplayedChannel(graphicPanels.get(i).getDisplayProperties().getChannels()))
                graphicPanels.get(i++).update();
            else
                graphicPanels.get(i).deletePanel();
        }
        // If every panel was deleted, the window closes and removes itself too.
        if(graphicPanels.size() == 0){
            closeWindow( true);
            return;
        }
        if(SwingUtilities.isEventDispatchThread())
            refreshPanels();
        else
            SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                    refreshPanels();
                }

            });
    }

    private void refreshPanels(){
        // Panels are created for the properties at indices from the current panel count upward, so
        // new properties must be appended at the end.
        if(myProperties.getDisplayProperties().size() > graphicPanels.size()){
            for (int i = graphicPanels.size(); i < myProperties.getDisplayProperties().size(); i++)
                createAndAddPanel(myProperties.getDisplayProperties().get(i),
                        new DisplayTransmitter(transmitter));
        }

        transmitter.refresh();
        // The stored online mode is reapplied after the refresh.
        transmitter.setOnline(myProperties.onlineMode);
    }
    /**
     * Sets the window visible or unvisible.
     * @param b true - visible, false - unvisible
     */
    @Override
    public void setVisible (boolean b) {

        // Showing restores the remembered online mode.
        if(b)
            transmitter.setOnline(oldOnlineMode);
        else{
            // Hiding remembers the online mode only for a frame in normal state. An iconified
            // frame has already stored it in windowIconified, and dialogs keep the previous value.
            if(getParentWindow() instanceof JFrame && ((JFrame)getParentWindow()).getState() == JFrame.NORMAL)
                oldOnlineMode = myProperties.onlineMode;

            transmitter.setOnline(false);
        }
        parent.setVisible(b);
    }

    @Override
    public boolean isVisible() {
        // After disposeWindow clears parent, the panel's own flag is reported.
        if(parent != null)
           return parent.isVisible();
        return super.isVisible();
    }

    public boolean isPanelVisible() {
        return isPanelVisible;
    }

    /**
     * Save the window size, location and visibility.
     */
    public void saveWindowState() {

        if(parent != null){
            // The static last geometry is updated on every save, so the next window without stored
            // geometry opens here.
            lastLocation = parent.getLocation();
            lastSize = parent.getSize();
            DisplayWindowProperties dwp = myProperties;
            Window tempParent = parent;
            if(tempParent != null && dwp != null){
                // persist the curve tool tip setting for user/machine
                settings.setUserAndMachineSpecificValue("showCurveToolTips", showCurveToolTips);
                dwp.displayWindowVisibility = tempParent.isVisible();
                // Hidden or iconified windows are offline, so the mode to persist is the one
                // remembered before going offline.
                if(!dwp.displayWindowVisibility || dwp.iconified)
                    dwp.onlineMode = oldOnlineMode;
                // Iconified windows keep the last normal size and position.
                if(dwp.iconified)
                    return;
                dwp.displayWindowSize = tempParent.getSize();
                // getLocationOnScreen needs a showing window, so the position is stored only when
                // the window is visible.
                if(dwp.displayWindowVisibility) {
                    dwp.displayWindowPosition = tempParent.getLocationOnScreen();
                }
                // Each panel stores its own layout sizes, which autoAdjustPanelHeights reads back
                // on the next layout.
                for (int i = 0; i < graphicPanels.size(); i++)
                    graphicPanels.get(i).storeLayoutSizes();
            }
        }
    }

    /**
     * Get the scroll bar.
     * @return the scroll bar.
     */
    public HorizontalScrollBar getScrollBar() {
        return scrollBar;
    }

    /**
     * get the transmitter
     */
    public DisplayWindowTransmitter getTransmitter() {
        return transmitter;
    }



    /**
     * This method is executed if the measurement is started.
     */
    @Override
    public void onStarted() {
        // During a measurement the window leaves online mode, and the last cursor, if positive, is
        // set again so the view stays where it was.
        if(myProperties.onlineMode){
            transmitter.setOnline(false);
            if(oldTimeCursor > 0)
                transmitter.onTimeSet(new Date(oldTimeCursor));
        }
        // The online button is disabled while the measurement runs; onStopped enables it again.
        onLineButton.setEnabled(false);
        // In mode 2 the label keeps showing the cursor span instead of the stop time.
        if( transmitter.getProperties().getTimeCursorMode() != 2)
            updateStopTimeLabel(getStopTime());
        estimatedStartTime = -1;
    }

    /**
     * Latest time in the measured data stream, overridable.
     */
    protected long getStopTime() {
        return MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().getLatestTimeDate().getTime();
    }

    /**
     * stopTime is an offset from the start. A start of 1 000 000 and a stopTime of 60 000 give
     * From 1 000 000, to 1 060 000 and a total of 60 000 ms. When the start cannot be read, that
     * is when it is below 0, stopTime itself is taken as the start.
     */
    private void updateStopTimeLabel(long stopTime) {
        toTime = stopTime;
        if(startingTime < 0) {
            startingTime =getStartTime();
                if(startingTime < 0)
                    startingTime = stopTime;
        }
        try {

            long timRange = Math.abs(stopTime);

            channelLabel.setText(KBResourceBundle.getBundle(
                "com/dradara/esra/winst/measurement/MeasurementResourceBundle").
                getString("From_<from>_to_<to>_total_<total>",

                        new Object[]{
                                formatTime(TimeFormatTransmitter.dateTimeFormat, new Date(startingTime)),
                                formatTime(TimeFormatTransmitter.dateTimeFormat, new Date(startingTime + stopTime)),
                                new TimeFormat(TimeFormat.getPreferredFormat(timRange)).toString(timRange)}));
        } catch (InvalidTimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both times are offsets from the start, with -1 counted as 0. A start of 1 000 000, stTime 2
     * 000 and to 5 000 give from 1 002 000, to 1 005 000 and a total of 3 000 ms. The total is the
     * absolute difference, so swapped cursors show the same total.
     */
    protected void updateRangeLabel(long stTime, long to) {
        long maxTime = Math.max(stTime,to);
        int format;
        if(maxTime/86400000l > 0)
            format = TimeFormat.DAY_HOUR_MINUTE_SECOND_MILLISECOND;
        else if(maxTime/3600000l > 0)
            format = TimeFormat.HOUR_MINUTE_SECOND_MILLISECOND;
        else if(maxTime/60000l > 0)
            format = TimeFormat.MINUTE_SECOND_MILLISECOND;
        else if(maxTime/1000l > 0)
            format = TimeFormat.SECOND_MILLISECOND;
        else
            format = TimeFormat.MILLISECOND;
        TimeFormat tFormat = new TimeFormat(format);
        tFormat.setLength(TimeFormat.MILLISECOND,3);
        // A failed lookup of the start is ignored and leaves startingTime unchanged.
        if(startingTime < 0){
            try {
                startingTime = getStartTime();
            } catch (Exception e) {

            }
        }
        try {

            long timRange = Math.abs(to - stTime);
            channelLabel.setText(KBResourceBundle.getBundle(
                "com/dradara/esra/winst/measurement/MeasurementResourceBundle").
                getString("From_<from>_to_<to>_total_<total>",
                        new Object[]{
                                formatTime(TimeFormatTransmitter.dateTimeFormat,
                                        new Date((startingTime == -1? 0: startingTime)  +stTime)),
                                formatTime(TimeFormatTransmitter.dateTimeFormat,
                                        new Date((startingTime == -1? 0: startingTime)  +to)),
                                new TimeFormat(TimeFormat.getPreferredFormat(timRange)).toString(timRange)}));
        } catch (InvalidTimeException e) {
            e.printStackTrace();
        }
    }
    /**
     * Formats through the shared time format service, overridable.
     */
    protected String formatTime(String format, Date date) {
        return
            TimeFormatTransmitter.getInstance().format(format, date);
    }

    /**
     * This method is executed if the measurement is stopped.
     */
    @Override
    public void onStopped() {
        // When the measurement stops, zoom history is cleared, the online button is enabled and
        // the window goes online after a pause. The span fields are reset, and the label shows
        // From with the current wall-clock time.
        zoomHandler.clear();
        onLineButton.setEnabled(true);
        transmitter.pause();
        transmitter.setOnline(true);
        startingTime = -1;
        toTime = -1;
        estimatedStartTime = currentTime();
        setStartTime(estimatedStartTime);
    }

    /**
     * First time in the measured data stream, overridable.
     */
    protected long getStartTime() {
         return MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().getFirstTime();
    }
    /**
     * Shows only From and a time, with no to or total.
     */
    protected void setStartTime(long s) {
            channelLabel.setText(KBResourceBundle.getBundle( "com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("From")
                    + " " + formatTime(
                    TimeFormatTransmitter.dateTimeFormat, new Date(s)));
    }

    /**
     * Wall-clock time, overridable.
     */
    protected long currentTime() {
        return System.currentTimeMillis();
    }
//................................................................................
    private class OnlineButton extends JButton implements OnlineListener {
        /**
         * On and off icons, scaled to the screen resolution.
         */
        Icon onIcon = ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource(
                "/com/dradara/brick/graphics/toolbarButtons/On.gif")));
        Icon offIcon = ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource(
                "/com/dradara/brick/graphics/toolbarButtons/Off.gif")));
        private boolean online;

        public OnlineButton(String s) {
            super(s);
            // The initial state and icon follow the window's online mode.
            online = myProperties.onlineMode;
            if (myProperties.onlineMode) {
                setIcon(onIcon);
            } else
                setIcon(offIcon);
            addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // A click counts only while the button has focus.
                    if(!hasFocus())
                        return;

                    online = !online;
                    // Going online switches to cursor mode 1 and pauses before the switch; going
                    // offline resets after it.
                    if (online) {
                        transmitter.getProperties().setTimeCursorMode(1);
                        transmitter.pause();
                    }
                    transmitter.setOnline(online);
                    if (!online)
                        transmitter.onReset();
                }
            });
            // If a Stop action is registered, the button starts enabled exactly when Stop is, and
            // Stop's checker is given the not-started cause.
            if(ActionRegistry.getAction("Stop") != null) {
                ((MeasurementAction)ActionRegistry.getAction("Stop")).getChecker().
                        setCause(KBResourceBundle.getBundle(
                "com/dradara/esra/winst/measurement/MeasurementResourceBundle").
                getString("Not_started"));
                setEnabled(ActionRegistry.getAction("Stop").isEnabled());
            }
        }



        private boolean getState(){
            return online;
        }
        @Override
        public void setOnline(boolean online) {
            this.online = online;
            if (online) {
                setBorder(new BevelBorder(BevelBorder.RAISED));
                setIcon(onIcon);
            } else {
                setBorder(new BevelBorder(BevelBorder.LOWERED));
                setIcon(offIcon);
            }
        }
    }

    public void addGlobalKeyListener( Container cont){
        // The shared Ctrl+Space listener is added to the given component.
        cont.addKeyListener(globalKeyListener);
    }

    /**
     * Only plain Ctrl+Space counts: getModifiers must equal CTRL_MASK exactly, so Ctrl+Shift+Space
     * is ignored. It follows the properties' online flag rather than the button's and does nothing
     * while the button is disabled, as it is during a measurement.
     */
    public class OnlineToggleKeyListener extends KeyAdapter {

        public void keyPressed(KeyEvent e){
            switch(e.getModifiers()){
                case KeyEvent.CTRL_MASK:{
                    switch(e.getKeyCode()){
                        case KeyEvent.VK_SPACE:    {
                             if(onLineButton.isEnabled()){
                                boolean newMode = !myProperties.onlineMode;
                                if(newMode) {
                                    transmitter.getProperties().setTimeCursorMode(1);
                                    transmitter.pause();
                                }
                                transmitter.setOnline(newMode);
                                if(!newMode)
                                    transmitter.onReset();
                            }
                            return;
                        }
                        default:
                            return;
                    }
                }
                default:
                    break;
            }
        }
    }

        /**
         * Key mapping: Ctrl+Left or Right scrolls by a block; Alt+Left or Right moves the cursor
         * one pixel; unmodified Left or Right scrolls by a unit. The keys 1 to 4 focus that plot
         * panel, but reach the digit check only with Ctrl or Alt held, since every other modifier
         * case returns earlier.
         */
        class NavigationKeyListener extends KeyAdapter {

            public void keyPressed(KeyEvent e) {
                switch(e.getModifiers()){
                    case KeyEvent.CTRL_MASK:
                        break;
                    case KeyEvent.ALT_MASK:{
                        // ALT + arrow moves the time cursor by one pixel
                        switch(e.getKeyCode()){
                            case KeyEvent.VK_LEFT:{
                                // The cursor pixel minus one is turned back into time. If rounding
                                // lands on the same time, the step is forced to 1 ms, and cursor
                                // times at or below 0 are rejected.
                                TimeTransformer tr = new TimeTransformer(myProperties.getTimeRange(), graphicPanels.get(0).getGraphicAreaSize().getWidth());
                                Date newTime = tr.pixelToTime(tr.timeToPixel(myProperties.getTimeCursor()) - 1);
                                if(newTime.getTime() == transmitter.getProperties().getTimeCursor().getTime())
                                    newTime = new Date(newTime.getTime() - 1);
                                if(newTime.getTime() <= 0)
                                    return;
                                // Moving the cursor by key leaves online mode first.
                                transmitter.setOnline(false);
                                transmitter.onTimeSet(newTime);

                                return;
                            }
                            case KeyEvent.VK_RIGHT:{
                                // Same as the left step, but the cursor stops at least 1 ms short
                                // of the scroll bar maximum.
                                TimeTransformer tr = new TimeTransformer(myProperties.getTimeRange(), graphicPanels.get(0).getGraphicAreaSize().getWidth());
                                Date newTime = tr.pixelToTime(tr.timeToPixel(myProperties.getTimeCursor()) + 1);
                                if(newTime.getTime() == transmitter.getProperties().getTimeCursor().getTime())
                                     newTime = new Date(newTime.getTime() + 1);
                                if(newTime.getTime() >= scrollBar.getMaxTime() - 1)
                                    return;
                                transmitter.setOnline(false);
                                transmitter.onTimeSet(newTime);

                                return;
                            }
                        }
                        break;
                    }
                    default:{
                        // without CTRL or ALT the arrows move the scrollbar by one unit
                        switch(e.getKeyCode()){
                            case KeyEvent.VK_LEFT: {
                                scrollBar.setValue(scrollBar.getValue() - scrollBar.getUnitIncrement());
                                return;

                            }
                            case KeyEvent.VK_RIGHT: {
                                scrollBar.setValue(scrollBar.getValue() + scrollBar.getUnitIncrement());
                                return;

                            }
                        }
                        return;
                    }
                }

                switch(e.getKeyCode()){
                    case KeyEvent.VK_LEFT:{ //arrow for scrollbar moving
                        scrollBar.setValue(scrollBar.getValue() - scrollBar.getBlockIncrement());
                        return;
                    }
                    case KeyEvent.VK_RIGHT: {
                        scrollBar.setValue(scrollBar.getValue() + scrollBar.getBlockIncrement());
                        return;
                    }

                    default:{
                        if(e.getKeyChar() == '1' || e.getKeyChar() == '2'
                                || e.getKeyChar() == '3' || e.getKeyChar() == '4') {
                            try {
                                // The digit maps to a panel position, so 1 focuses the first
                                // panel; digits beyond the panel count are ignored.
                                int j = Integer.valueOf(String.valueOf(e.getKeyChar())).intValue();
                                if(j > 0 && j <= graphicPanels.size()){
                                    graphicPanels.get(j-1).grabFocus();
                                }
                            }catch(NumberFormatException ex) {
                                //unreachable code
                            }
                        }
                    }
                }

            }
        }


        /**
         * Ring order: enabled toolbar buttons, then all plot panels, then the online button if
         * enabled. For [print, preview, panel1, panel2], the component after panel2 is print and
         * the one before print is panel2.
         */
        class GraphicFocusTraversalPolicy extends FocusTraversalPolicy {

        private Vector getFocusableComponents() {
            Vector focusableComponents = new Vector();

            // add the components in their natural tab order

            for(int i = 0; i < toolbarButtons.size();i++) {
                if(toolbarButtons.get(i).isEnabled())
                    focusableComponents.add(toolbarButtons.get(i));
            }

            focusableComponents.addAll(graphicPanels);
            if(onLineButton.isEnabled())
                focusableComponents.add(onLineButton);
            return focusableComponents;
        }

        public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
            Vector focusableComponents = getFocusableComponents();
            int index = focusableComponents.indexOf(aComponent);
            // An unknown component counts as coming just before the first entry.
            if (index == focusableComponents.size() - 1
                    || index < 0) {
                return (Component) focusableComponents.get(0);
            } else {
                return (Component) focusableComponents.get(index + 1);
            }
        }

        public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
            Vector focusableComponents = getFocusableComponents();
            int index = focusableComponents.indexOf(aComponent);
            // An unknown component counts as coming just after the last entry.
            if (index <= 0) {
                return (Component) focusableComponents.get(focusableComponents.size() - 1);
            } else {
                return (Component) focusableComponents.get(index - 1);
            }
        }

        /**
         * Default and first focus go to the first plot panel, so graphicPanels must not be empty
         * when focus arrives.
         */
        public Component getDefaultComponent(Container container) {
            return (Component) graphicPanels.get(0);
        }

        public Component getFirstComponent(Container container) {
            return (Component) graphicPanels.get(0);
        }

        /**
         * The last component is the online button when it is enabled, otherwise the last plot
         * panel.
         */
        public Component getLastComponent(Container container) {
            if(onLineButton.isEnabled())
                return  onLineButton;

            return (Component) graphicPanels.get(graphicPanels.size()-1);
        }
    }

    @Override
    public void pause()
    {
        // The label falls back in order: the full span while a stop time is known, then From with
        // the estimated start, otherwise empty.
        if(toTime > 0)
            updateStopTimeLabel( toTime);
        else if(estimatedStartTime > 0)
           channelLabel.setText(KBResourceBundle.getBundle( "com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("From")
           + " " + formatTime(
           TimeFormatTransmitter.dateTimeFormat, new Date(estimatedStartTime)));
        else channelLabel.setText("");
    }

    /**
     * Show and delete actions named after the window. Their category is the measurement category
     * plus a dot, the window name and .WindowAction, and it is rebuilt on rename.
     */
    public class DisplayWindowActions {
        private ShowAction showAction;
        private DeleteAction deleteAction;
        private String nameSuffix;
        private String actionCategory = WinstServices.getMeasurementCategory();

        public DisplayWindowActions() {
            nameSuffix = buildNameSuffix();
            showAction = new ShowAction();
            deleteAction = new DeleteAction();
            if (hasMenuInFrameWork) {
                FrameWork.getInstance().addAction(showAction);
                FrameWork.getInstance().addAction(deleteAction);
            }
        }

        private String buildNameSuffix() {
            return "." + DisplayWindowPanel.this.getProperties().getName();
        }

        public class ShowAction extends KBAbstractAction {
            public ShowAction() {
                // The category passed to the base class is built from the suffix current at
                // construction; getActionCategory works it out again from the current suffix.
                super(1,
                        DisplayWindowActions.this.actionCategory + DisplayWindowActions.this.nameSuffix + ".WindowAction",
                        false,
                        KBResourceBundle.getBundle(
                                "com/dradara/esra/winst/measurement/MeasurementResourceBundle").
                                getString("Show"));
                setChecked(DisplayWindowPanel.this.myProperties.displayWindowVisibility);
                setHelpIDString("mea_datadisplaying");
            }

            public void actionPerformed(ActionEvent actionEvent) {

                // Ignored while a measurement runs.
                if(MeasurementAction.isRunning)
                    return;
                // Toggles visibility through this panel's setVisible, so online mode is saved or
                // restored. A shown frame is also un-iconified.
                DisplayWindowPanel.this.setVisible(!DisplayWindowPanel.this.isVisible());
                if (DisplayWindowPanel.this.isVisible()) {
                    if (DisplayWindowPanel.this.parent instanceof JFrame)
                        ((JFrame) DisplayWindowPanel.this.parent).setState(JFrame.NORMAL);
                    DisplayWindowPanel.this.isPanelVisible = true;
                } else
                    DisplayWindowPanel.this.isPanelVisible = false;
                setChecked(DisplayWindowPanel.this.isVisible());
            }

            public String getActionCategory() {
                return DisplayWindowActions.this.actionCategory + DisplayWindowActions.this.nameSuffix + ".WindowAction";
            }
        }

        public class DeleteAction extends KBAbstractAction {
            private boolean deleteActionIsRunning = false;
            public DeleteAction() {
                super(0,
                        DisplayWindowActions.this.actionCategory + DisplayWindowActions.this.nameSuffix + ".WindowAction",
                        false,
                        KBResourceBundle.getBundle(
                                "com/dradara/esra/winst/measurement/MeasurementResourceBundle").
                                getString("Delete"));
                setHelpIDString("mea_datadisplaying");
            }

            public void actionPerformed(ActionEvent actionEvent) {

                // The flag is checked and set under the action's lock, so a second delete, such as
                // one from windowClosing, returns at once while one is in progress.
                synchronized(this){
                    if(MeasurementAction.isRunning || deleteActionIsRunning )
                        return;
                    deleteActionIsRunning = true;
                }
                MeasurementConfiguration mc = MeasurementTransmitter.getInstance().getConfiguration();
                if(mc != null) {
                    // Three paths: the external closeAction; the global Close action when this is
                    // the only display window; otherwise this window alone closes, and New Display
                    // Window is enabled while fewer than four windows remain.
                    if(DisplayWindowPanel.this.closeAction != null)
                        DisplayWindowPanel.this.closeAction.actionPerformed(actionEvent);
                    else if(mc.getDisplayWindowProperties().size() == 1) {
                        MeasurementCloseAction c = (MeasurementCloseAction)ActionRegistry.getAction("Close");
                        if(c != null)
                            c.actionPerformed(null);
                    }
                    else {
                        closeWindow( true);
                        if(ActionRegistry.getAction("New Display Window") != null)
                            ActionRegistry.getAction("New Display Window").setEnabled(4 > mc.getDisplayWindowProperties().size());
                    }
                }
                deleteActionIsRunning = false;
            }

            public String getActionCategory() {
                return DisplayWindowActions.this.actionCategory + DisplayWindowActions.this.nameSuffix + ".WindowAction";
            }
        }

        public DisplayWindowPanel getPanel() {
            return DisplayWindowPanel.this;
        }

        public void unregisterActions() {
            if (hasMenuInFrameWork) {
                FrameWork.getInstance().removeAction(showAction);
                FrameWork.getInstance().removeAction(deleteAction);
            }
        }

        public KBAbstractAction getDeleteAction() {
            return deleteAction;
        }

        public KBAbstractAction getShowAction() {
            return showAction;
        }

        /**
         * The actions are removed and added again around the suffix change, so the FrameWork sees
         * the new category.
         */
        public void renameActions(String newName) {
            if (hasMenuInFrameWork) {
                FrameWork.getInstance().removeAction(showAction);
                FrameWork.getInstance().removeAction(deleteAction);
                nameSuffix = buildNameSuffix();
                FrameWork.getInstance().addAction(showAction);
                FrameWork.getInstance().addAction(deleteAction);
            }
        }
    }

    @Override
    public void seek(long time) {
    }

    /**
     * Toggles between cursor mode 1 and mode 2, where a fixed cursor stays at the time it was
     * taken and the moving cursor is measured against it. The invert action is enabled only in
     * mode 2.
     */
    class TimeCursorModeAction  extends AbstractAction {

        TimeCursorModeAction(JMenuItem item){
             item.addActionListener(this);
        }
        public void actionPerformed(ActionEvent actionEvent){
            // Leaving mode 2 drops the fixed cursor (-1), pauses and redraws the moving cursor.
            if( transmitter.getProperties().getTimeCursorMode() == 2) {
                transmitter.getProperties().setFixedTimeCursor(-1);
                transmitter.getProperties().setTimeCursorMode(1);
                transmitter.pause();
                transmitter.onTimeSet(transmitter.getProperties().getTimeCursor());
                switchTC.setEnabled(false);
            }
            else {
                // Entering mode 2 goes offline first, pins the fixed cursor at the current cursor
                // time and seeks to it.
                transmitter.setOnline(false);
                transmitter.getProperties().setFixedTimeCursor(transmitter.getProperties().getTimeCursor().getTime());
                transmitter.getProperties().setTimeCursorMode(2);
                transmitter.seek(transmitter.getProperties().getTimeCursor().getTime());
                transmitter.onTimeSet(transmitter.getProperties().getTimeCursor());
                switchTC.setEnabled(true);
            }

        }
    }

    class SwitchTimeCursotAction  extends AbstractAction {

        SwitchTimeCursotAction(){
            putValue(NAME,KBResourceBundle.getBundle(
                                "com/dradara/esra/winst/measurement/MeasurementResourceBundle").
                                getString("Switch_cursor"));
        }
        public void actionPerformed(ActionEvent e) {
            // Works only in mode 2. A cursor of 5 000 and a fixed cursor of 2 000 become a cursor
            // of 2 000 and a fixed cursor of 5 000; the display is then set to 2 000 and seeks 5
            // 000.
            if(transmitter.getProperties().getTimeCursorMode() == 2) {
                Date tc = transmitter.getProperties().getTimeCursor();
                long fTc =  transmitter.getProperties().getFixedTimeCursor();
                transmitter.getProperties().setTimeCursor(new Date(fTc));
                transmitter.getProperties().setFixedTimeCursor(tc.getTime());
                transmitter.onTimeSet(new Date(fTc));
                transmitter.seek(tc.getTime());
            }
        }
    }

    /**
     * Prints every screen device with its bounds, the maximum window bounds and the toolkit screen
     * size, and then prints the same output a second time.
     */
    public static void main(String args[]) {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gds = ge.getScreenDevices();
        System.out.println(gds.length + " screens detected:");
        for (int i = 0; i < gds.length; i++) {
            System.out.println("  " + gds[i]);
            System.out.println("  " + gds[i].getDefaultConfiguration().getBounds());
        }
        System.out.println("Max bounds: " + ge.getMaximumWindowBounds());
        System.out.println("Size: " + Toolkit.getDefaultToolkit().getScreenSize());
        ge =  GraphicsEnvironment.getLocalGraphicsEnvironment();
        gds =  ge.getScreenDevices();
        System.out.println(gds.length + " screens detected:");
        for (int i = 0; i < gds.length; i++) {
            System.out.println("  " + gds[i]);
            System.out.println("  " + gds[i].getDefaultConfiguration().getBounds());
        }
        System.out.println("Max bounds: " + ge.getMaximumWindowBounds());
        System.out.println("Size: " + Toolkit.getDefaultToolkit().getScreenSize());
    }
}
