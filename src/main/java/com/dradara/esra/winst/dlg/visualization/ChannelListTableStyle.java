/*
 * Shows a three-column, read-only channel list (colour swatch, channel name with current value
 * text, and unit) and turns mouse and keyboard input on it into channel actions such as colour
 * choice, hiding, trigger seeking, curve moving and scale display. Rows hold a Color in column 0
 * and a CellData in column 1, and the name renderer copies each channel's unit into column 2 while
 * painting. Several instances can be linked through setNextTable and setPreTable, so arrow keys
 * carry selection and focus from one table to the next. Measurement start and stop notifications
 * and TimeCursor calls keep a running flag and a background colour, which the popup menu and all
 * three renderers read.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.service.measurement.IMeasurementStatusListener;
import com.dradara.esra.winst.dlg.MeasurementStatusTransmitter;
import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.esra.winst.dlg.channelselection.SystemChannel;
import com.dradara.esra.winst.dlg.ui.OkCancelDialog;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJTable;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.AWTKeyStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Each instance knows only its direct neighbours through preTable and nextTable, so arrow-key
 * navigation walks that chain one table at a time.
 */
public class ChannelListTableStyle extends KBJTable implements IMeasurementStatusListener, TimeCursor {

    /**
     * Receives selection and focus on Down past the last row or on Right; when it is null, those
     * keys are still consumed and have no effect.
     */
    private JTable nextTable = null;
    /**
     * Receives selection and focus on Up past row 0 or on Left; when it is null, those keys are
     * still consumed and have no effect.
     */
    private JTable preTable = null;
    private ChannelListPanel panel;
    /**
     * Holds the most recently created ColorAction. The popup, double-click and Space handlers each
     * replace it, and openColorDialog uses whichever instance is current.
     */
    ColorAction colorAction;
    /**
     * An entry's position in this array is its case number in showPopupMenu's switch, and an entry
     * is matched as a substring of the supported class name. Renaming or reordering an entry
     * therefore changes which menu item gets built.
     */
    final String[] popUpActionsList = {"DisplayPropertiesAction", "HideAction", "ColorAction", "FitToWindowPopupAction", "FindTriggerAction", "MoveCurveAction", "ShowScaleAction"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
    private Border tableFocusBorder;
    private Color tableFocusCellForeground;
    private Color tableCellForeground;
    private Color tableSelectionForeground;
    /**
     * Last width passed to setUnitColumnWidth, kept unscaled for getScaledUnitWidth.
     */
    private int maxUnitWidth = 0;
    /**
     * Set by started() and cleared by stopped(); while it is true, the Move curve and Show scale
     * popup items are built disabled.
     */
    private boolean measurementRunning = false;
    /**
     * Background for unselected cells in all three renderers; pause() resets it to white and
     * seek() tints it.
     */
    private Color backgoundColor = Color.white;
    OkCancelDialog dialog;

    public ChannelListTableStyle(ChannelListPanel panel) {
        this.panel = panel;
        // Must run before init(), because the renderers built there copy tableCellForeground into
        // their labels in their constructors.
        loadUiColors();
        init();


        addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent e) {
                // Clearing the selection on focus loss means that, when focus moves to a
                // neighbouring table, only that table shows a selected row.
                clearSelection();
            }

            @Override
            public void focusGained(FocusEvent e) {
                // Arrow navigation does nothing without a selected row, so gaining focus selects
                // row 0 when nothing is selected and the table has rows.
                if (getSelectedRow() == -1 && getRowCount() > 0) {
                    setRowSelectionInterval(0, 0);
                }
            }
        });
        // Registration makes the ToolTipManager ask getToolTipText(MouseEvent) for per-row tips.
        // Disabling lightweight popups is done on the shared manager, so it applies to every
        // component that manager serves.
        ToolTipManager.sharedInstance().registerComponent(this);
        ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);


        // KeyNavigationListener marks arrow presses as consumed, so listeners called after it see
        // those events as consumed.
        addKeyListener(new KeyNavigationListener());

        addKeyListener(MoveCurveAction.getKeyListener());

        setFocusable(true);

        // Registration makes started() and stopped() run when the measurement status changes.
        MeasurementStatusTransmitter.getInstance().addListener(this);
    }

    private void loadUiColors() {
        this.tableFocusBorder = (Border) UIManager.get("Table.focusCellHighlightBorder");
        this.tableFocusCellForeground = (Color) UIManager.get("Table.focusCellForeground");

        // The plain and selected foregrounds are the look-and-feel defaults that every renderer
        // switches between, depending on isSelected.
        this.tableCellForeground = (Color) UIManager.get("Table.foreground");
        this.tableSelectionForeground = (Color) UIManager.get("Table.selectionForeground");
    }

    /**
     * sets the preferred width of the unit column
     */
    void setUnitColumnWidth(int max) {
        maxUnitWidth = max;
        // The width is the content width plus the row margin on both sides plus 10 pixels; for max
        // 40 and a margin of 1 that gives 52. Preferred, max and min widths are all set to this
        // value, so the unit column keeps it under AUTO_RESIZE_ALL_COLUMNS.
        int size = max + getRowMargin() * 2 + 10;
        getColumnModel().getColumn(2).setPreferredWidth(size);
        getColumnModel().getColumn(2).setMaxWidth(size);
        getColumnModel().getColumn(2).setMinWidth(size);
    }

    /**
     * returns the width of the unit column scaled for the resolution
     */
    int getScaledUnitWidth() {
        // Returns the stored width passed through ResolutionHandler.calcSizeForResolution, not the
        // column width computed by setUnitColumnWidth.
        return ResolutionHandler.calcSizeForResolution(maxUnitWidth);
    }

    @SuppressWarnings("unchecked")
    public void init() {

        // All four traversal sets are cleared first. Tab, Shift+Tab and Ctrl+Tab are then
        // assigned, acting on key press, to forward, backward and up-cycle traversal, and the
        // down-cycle set stays empty. As a result, Tab moves focus out of the table instead of
        // between its cells.
        setFocusTraversalKeys(KeyboardFocusManager.DOWN_CYCLE_TRAVERSAL_KEYS, Collections.EMPTY_SET);
        setFocusTraversalKeys(KeyboardFocusManager.UP_CYCLE_TRAVERSAL_KEYS, Collections.EMPTY_SET);
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);

        Set forwardkeys = new HashSet();
        forwardkeys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, 0, false));
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardkeys); // fwd traversal

        Set backwardkeys = new HashSet();
        backwardkeys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK, false));
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardkeys); // backwd traversal

        Set upkeys = new HashSet();
        upkeys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_MASK, false));
        setFocusTraversalKeys(KeyboardFocusManager.UP_CYCLE_TRAVERSAL_KEYS, upkeys); // up traversal


        setLayout(new BorderLayout());

        setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        setBorder(new BevelBorder(BevelBorder.RAISED, null, null, Color.gray, Color.gray));
        // The model starts with zero rows and three columns, and overriding isCellEditable keeps
        // every cell read-only, so no click or key starts a cell editor.
        setModel(new DefaultTableModel(0, 3) {

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        });

        setShowVerticalLines(false);
        TableColumn column = null;

        // The swatch column is pinned to a resolution-scaled 20 pixels through equal preferred,
        // max and min widths, and it cannot be resized.
        getColumnModel().getColumn(0).setPreferredWidth(ResolutionHandler.calcSizeForResolution(20));
        getColumnModel().getColumn(0).setMaxWidth(ResolutionHandler.calcSizeForResolution(20));
        getColumnModel().getColumn(0).setMinWidth(ResolutionHandler.calcSizeForResolution(20));
        column = getColumnModel().getColumn(0);

        column.setResizable(false);
        column.setCellRenderer(new ColorRenderer(true));

        // Column 1 must hold CellData or null, because this renderer and getChannelAt both cast
        // its values.
        column = getColumnModel().getColumn(1);
        column.setCellRenderer(new ChannelDataContainerRenderer());

        column = getColumnModel().getColumn(2);
        // Column 2's values are written by ChannelDataContainerRenderer while column 1 is being
        // painted.
        column.setCellRenderer(new UnitRenderer());

        // The navigation and colour handlers read one row through getSelectedRow, which matches
        // single selection.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                // mouseClicked fires for every click; handleDoubleClick filters on the click
                // count.
                handleDoubleClick(evt);
            }
        });
        addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent evt) {
                // The popup is built on mouse press, not on release, and showPopupMenu itself
                // checks which button was used.
                showPopupMenu(evt);
            }
        });
    }

    void showPopupMenu(MouseEvent evt) {
        Point point;
        point = evt.getPoint();
        // Nothing happens unless the pointer is over a row whose column 1 holds channel data.
        if (rowAtPoint(point) != -1 && getValueAt(rowAtPoint(point), 1) != null) {
            final DisplayableChannel dCh;
            dCh = getChannelAt(rowAtPoint(point));

            JPopupMenu popup;
            popup = new JPopupMenu();
            popup.setLightWeightPopupEnabled(false);
            // Counts the effectively displayed channels across the panel's properties, not just
            // this table's rows. With two or more, the Hide item is enabled; with one it is
            // disabled, so the last visible channel cannot be hidden from this menu.
            int counter = 0;
            final Vector channels = panel.getProperties().getChannels();
            for (int i = 0; i < channels.size(); i++) {
                if (((DisplayableChannel) channels.get(i)).isDisplayedEffective()) {
                    counter++;
                }
            }
            boolean hideActionIsEnabled = false;
            hideActionIsEnabled = (counter > 1);
            // The modifiers must equal BUTTON3_MASK exactly, so a right press combined with Shift,
            // Ctrl or Alt builds no menu.
            if (evt.getModifiers() == MouseEvent.BUTTON3_MASK) {


                Class[] supported;
                // System channels get a fixed set of three actions; other channels take the action
                // classes their container reports.
                if (dCh.getChannel() instanceof SystemChannel) {
                    supported = new Class[]{HideAction.class, ColorAction.class, FitToWindowPopupAction.class};
                } else {
                    supported = dCh.getChannel().getContainer().getPopupActionClasses();
                }
                // Items appear in the order of the supported classes, and within each class in
                // popUpActionsList order. A class name containing several list entries adds one
                // item for each of them.
                for (int j = 0; j < supported.length; j++) {
                    // Class.toString() gives "class " or "interface " followed by the fully
                    // qualified name, so indexOf tests whether the list entry occurs anywhere in
                    // that name.
                    String supportedPupUpAction = supported[j].toString();

                    for (int k = 0; k < popUpActionsList.length; k++) {
                        if (supportedPupUpAction.indexOf(popUpActionsList[k]) != -1) {
                            switch (k) {
                                case 0: {
                                    JMenuItem properties = new JMenuItem();
                                    properties.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Properties"));//$NON-NLS-1$ //$NON-NLS-2$
                                    properties.addActionListener(new ActionListener() {

                                        @Override
                                        public void actionPerformed(ActionEvent e) {
                                            hideChannel(dCh);
                                        }
                                    });
                                    popup.add(properties);
                                    break;
                                }
                                case 1: {
                                    HideAction hideAction = new HideAction(dCh, panel);
                                    JMenuItem hide = new JMenuItem(hideAction);
                                    hide.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Hide_channel"));//$NON-NLS-1$ //$NON-NLS-2$
                                    hide.setEnabled(hideActionIsEnabled);
                                    popup.add(hide);
                                    break;
                                }


                                case 2: {
                                    // Replaces the shared colorAction field. The row is captured
                                    // now, so the dialog later opens for the row that was under
                                    // the pointer at press time, even if the selection has changed
                                    // since.
                                    colorAction = new ColorAction(panel);
                                    JMenuItem color = new JMenuItem(colorAction);
                                    final int row = rowAtPoint(evt.getPoint());

                                    color.addActionListener(new ActionListener() {

                                        @Override
                                        public void actionPerformed(ActionEvent evt) {

                                            openColorDialog(row);

                                        }
                                    });

                                    color.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Color"));//$NON-NLS-1$ //$NON-NLS-2$
                                    popup.add(color);

                                    break;
                                }
                                case 3: {
                                    FitToWindowPopupAction fitToWindowPopupAction = new FitToWindowPopupAction(panel.getTransmitter(), panel.getProperties(), dCh, panel.getCurvePanel());
                                    JMenuItem fit = new JMenuItem(fitToWindowPopupAction);
                                    fit.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Fit_channel_to_window"));//$NON-NLS-1$ //$NON-NLS-2$

                                    // Enabled only when the measured data stream has channel info
                                    // for this channel and that info has a last measured value;
                                    // the same lookup is repeated for the second test.
                                    fit.setEnabled(!(MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().getChannelInfo(dCh.getChannel()) == null || MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().getChannelInfo(dCh.getChannel()).getLastMeasuredValue() == null));
                                    popup.add(fit);
                                    break;
                                }

                                case 4: {
                                    // The separator comes before the trigger items, which are
                                    // added as first, last, next, previous rather than in the
                                    // order they were created.
                                    popup.addSeparator();
                                    JMenuItem first = new JMenuItem(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("First_Trigger"));//$NON-NLS-1$ //$NON-NLS-2$
                                    JMenuItem next = new JMenuItem(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Next_Trigger"));//$NON-NLS-1$ //$NON-NLS-2$
                                    JMenuItem last = new JMenuItem(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Last_Trigger"));//$NON-NLS-1$ //$NON-NLS-2$
                                    JMenuItem pre = new JMenuItem(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Previous_Trigger"));//$NON-NLS-1$ //$NON-NLS-2$

                                    first.addActionListener(new ActionListener() {

                                        @Override
                                        public void actionPerformed(ActionEvent e) {
                                            panel.getScaling().seekFirstInChannel(dCh);
                                        }
                                    });
                                    next.addActionListener(new ActionListener() {

                                        @Override
                                        public void actionPerformed(ActionEvent e) {
                                            panel.getScaling().seekNextInChannel(dCh);
                                        }
                                    });
                                    last.addActionListener(new ActionListener() {

                                        @Override
                                        public void actionPerformed(ActionEvent e) {
                                            panel.getScaling().seekLastInChannel(dCh);
                                        }
                                    });
                                    pre.addActionListener(new ActionListener() {

                                        @Override
                                        public void actionPerformed(ActionEvent e) {
                                            panel.getScaling().stepBackwardInChannel(dCh);
                                        }
                                    });
                                    popup.add(first);

                                    popup.add(last);
                                    popup.add(next);
                                    popup.add(pre);
                                    break;
                                }
                                case 5: {
                                    JMenuItem menuItem = new JMenuItem(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Move_curve"));//$NON-NLS-1$ //$NON-NLS-2$
                                    menuItem.addActionListener(new ActionListener() {

                                        @Override
                                        public void actionPerformed(ActionEvent e) {
                                            // Attaches the curve panel's move action to this
                                            // channel with the panel's transformer, runs it with a
                                            // null event, then gives focus to the curve panel.
                                            MoveCurveAction moveCurveAction = panel.getCurvePanel().getMoveCurveAction();
                                            moveCurveAction.attach(panel.getCurvePanel(), dCh, panel.getCurvePanel().getTransformer());
                                            moveCurveAction.actionPerformed(null);
                                            panel.getCurvePanel().requestFocus();
                                        }
                                    });
                                    // Disabled when there is no channel info or last measured
                                    // value, or while a measurement is running.
                                    menuItem.setEnabled(!(MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().getChannelInfo(dCh.getChannel()) == null || null == MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().getChannelInfo(dCh.getChannel()).getLastMeasuredValue() || measurementRunning));


                                    popup.add(menuItem);
                                    break;
                                }
                                case 6: {
                                    JMenuItem menuItem = new JMenuItem(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Show_scale"));//$NON-NLS-1$ //$NON-NLS-2$
                                    menuItem.addActionListener(new ActionListener() {

                                        @Override
                                        public void actionPerformed(ActionEvent e) {
                                            ShowScaleAction showScaleAction = panel.getCurvePanel().getShowScaleAction();
                                            showScaleAction.setDisplayableChannel(dCh);
                                            showScaleAction.actionPerformed(null);
                                        }
                                    });
                                    // Enabled only with channel info and a last measured value, no
                                    // running measurement, differing scaling in the display
                                    // properties, and this channel absent from the default scaled
                                    // channels. It is therefore disabled for the channels the name
                                    // renderer shows in bold.
                                    menuItem.setEnabled(!(MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().getChannelInfo(dCh.getChannel()) == null ||
                                            null == MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().getChannelInfo(dCh.getChannel()).getLastMeasuredValue() ||
                                            measurementRunning || !panel.getCurvePanel().getDisplayProperties().hasDifferentScaling() ||
                                            -1 != panel.getCurvePanel().getDisplayProperties().getDefaultScaledChannels().indexOf(dCh)));
                                    popup.add(menuItem);
                                    break;
                                }
                            }
                        }
                    }
                }
                // A channel whose supported classes match no list entry yields an empty popup,
                // which is not shown.
                if (popup.getSubElements().length != 0) {
                    popup.show(evt.getComponent(), evt.getX(), evt.getY());
                }
            }
        }

    }

    public void openColorDialog(int row) {
        // Uses the most recently created colorAction, passing the current colour from column 0,
        // the row, column 0, the panel and the row's channel.
        colorAction.chooseColor(ChannelListTableStyle.this, (Color) getValueAt(row, 0), row, 0, panel, getChannelAt(row));
    }

    public int getChannelRowHeight() {
        return getRowHeight();
    }

    void setNextTable(JTable nextTable) {
        this.nextTable = nextTable;
    }

    void setPreTable(JTable preTable) {
        this.preTable = preTable;
    }

    private void handleDoubleClick(MouseEvent evt) {

        // Requires a double click, an existing selection, a click on a row and a colour at the
        // selected row; the colour dialog then opens for the clicked row.
        if (evt.getClickCount() == 2 && getSelectedRow() != -1 && rowAtPoint(evt.getPoint()) != -1 && getValueAt(getSelectedRow(), 0) != null) {
            int selected = getSelectedRow();
            colorAction = new ColorAction(panel);
            colorAction.chooseColor(ChannelListTableStyle.this, (Color) getValueAt(rowAtPoint(evt.getPoint()), 0), rowAtPoint(evt.getPoint()), 0, panel, getChannelAt(rowAtPoint(evt.getPoint())));
            // Restores the row that was selected before chooseColor ran.
            getSelectionModel().setSelectionInterval(selected, selected);
        }
    }

    private Window findParentWindow() {
        // Walks up the parent chain to the first Window and returns null when the table is not
        // inside one.
        Container cont = getParent();

        while (cont != null && !(cont instanceof Window)) {
            cont = cont.getParent();
        }

        if (cont == null) {
            return null;
        }

        return (Window) cont;
    }

    public void hideChannel(DisplayableChannel channel) {
        // Channels without a container are ignored; the window passed on may be null when the
        // table is not shown in a window.
        if (channel.getChannel().getContainer() != null) {
            channel.getChannel().getContainer().bindContainer(findParentWindow());
        }
    }

    @Override
    public String getToolTipText(MouseEvent e) {
        // Outside any row, or on an empty column 1 cell, null is returned and no tooltip shows;
        // otherwise the channel's own tooltip text is used.
        int row = rowAtPoint(e.getPoint());
        DisplayableChannel dCh = row == -1 ? null : getChannelAt(row);
        if (dCh != null) {
            return dCh.getChannel().getToolTipText();
        }
        return null;
    }

    @Override
    public void started() {
        // Read only when the popup is built, so the change applies to the next popup, not to one
        // already open.
        this.measurementRunning = true;
    }

    @Override
    public void stopped() {
        this.measurementRunning = false;
    }

    /**
     * Renders column 1 as a name label and a right-aligned monospaced value label side by side.
     * One instance paints every cell, so each call resets text, size and font before filling them
     * in.
     */
    class ChannelDataContainerRenderer extends JPanel implements TableCellRenderer {

        private JLabel name = new JLabel();
        private JLabel value = new JLabel();
        private Font defaultFont;
        private Font boldFont;

        public ChannelDataContainerRenderer() {
            name.setMinimumSize(new Dimension(10, 5));

            // The bold font keeps the label's default font name and size; only the style changes.
            defaultFont = name.getFont();
            boldFont = new Font(defaultFont.getName(), Font.BOLD, defaultFont.getSize());

            value.setFont(new Font("Monospaced", Font.PLAIN, ResolutionHandler.calcSizeForResolution(12)));
            value.setHorizontalAlignment(JLabel.RIGHT);
            value.setBorder(new EmptyBorder(0, 0, 0, 2));
            value.setForeground(tableCellForeground);
            name.setHorizontalAlignment(JLabel.LEFT);
            name.setBorder(new EmptyBorder(0, 0, 0, 2));
            name.setForeground(tableCellForeground);
            ((FlowLayout) getLayout()).setHgap(0);
            ((FlowLayout) getLayout()).setVgap(0);
            this.add(name);
            this.add(value);

        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Selected cells use the table's selection background with the selection foreground;
            // other cells use getBackgroundColor, which follows pause and seek.
            if (isSelected) {
                setBackground(table.getSelectionBackground());
                name.setForeground(tableSelectionForeground);
                this.value.setForeground(tableSelectionForeground);
            } else {
                setBackground(getBackgroundColor());
                name.setForeground(tableCellForeground);
                this.value.setForeground(tableCellForeground);
            }
            // Reset before filling, so an empty cell does not keep the text or sizes of the
            // previously painted cell.
            this.name.setText("");
            this.value.setText("");
            this.value.setPreferredSize(null);
            name.setPreferredSize(null);
            name.setFont(defaultFont);
            if (value != null) {
                CellData data = (CellData) value;

                if (data.dCh != null) {


                    this.name.setText(data.dCh.getChannel().getAliasName());
                    this.setFont(this.getFont().deriveFont(Font.PLAIN));
                    DisplayProperties dispProperties = panel.getCurvePanel().getDisplayProperties();
                    // bold name for channels listed as default scaled while the scaling differs
                    if (dispProperties.hasDifferentScaling() && -1 != dispProperties.getDefaultScaledChannels().indexOf(data.dCh)) {
                        name.setFont(boldFont);
                    }
                    if (data.value != null) {
                        this.value.setText(data.value);
                    }
                    // Writes the unit into column 2 of the same row during painting; this is where
                    // column 2 gets its value in this class.
                    ChannelListTableStyle.this.setValueAt(data.dCh.getChannel().getUnit(), row, 2);
                }

            }
            Rectangle rec = table.getCellRect(row, column, false);
            setSize(new Dimension(rec.width, rec.height));
            // The value label takes its preferred width but leaves at least 10 pixels, and the
            // name label gets the rest. In a 200-pixel cell, a 60-pixel value leaves 140 for the
            // name, while a 250-pixel value is cut to 190, leaving 10. Setting the preferred sizes
            // to these values makes the FlowLayout place the labels at exactly these widths.
            int maxWidth = rec.width;
            this.value.setSize(Math.min(maxWidth - 10, this.value.getPreferredSize().width), rec.height);
            name.setSize(maxWidth - this.value.getSize().width, rec.height);
            name.setPreferredSize(name.getSize());
            this.value.setPreferredSize(this.value.getSize());
            return this;
        }
    }

    /**
     * Renders the unit column as plain monospaced text; it is opaque, so the background set for
     * selection or table state is actually painted.
     */
    class UnitRenderer extends JLabel implements TableCellRenderer {

        public UnitRenderer() {
            this.setFont(new Font("Monospaced", Font.PLAIN, ResolutionHandler.calcSizeForResolution(12)));
            this.setHorizontalAlignment(JLabel.LEFT);
            this.setForeground(tableCellForeground);
            this.setOpaque(true);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Cleared first because one label is reused for every unit cell, and an empty cell
            // must not keep the previous text.
            this.setText("");
            if (isSelected) {
                setBackground(table.getSelectionBackground());
                this.setForeground(tableSelectionForeground);
            } else {
                setBackground(getBackgroundColor());
                this.setForeground(tableCellForeground);
            }
            if (value != null) {
                this.setText(value.toString());
                this.setFont(this.getFont().deriveFont(Font.PLAIN));
            }
            return this;
        }
    }

    /**
     * Paints column 0 as a filled colour swatch framed by a matte border.
     */
    class ColorRenderer extends JLabel implements TableCellRenderer {

        Border colorBorder = null;

        boolean isBordered = true;

        public ColorRenderer(boolean isBordered) {
            this.isBordered = isBordered;
            setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(20), ResolutionHandler.calcSizeForResolution(20)));
            setMaximumSize(new Dimension(ResolutionHandler.calcSizeForResolution(20), ResolutionHandler.calcSizeForResolution(20)));
            setOpaque(true);

        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object color, boolean isSelected, boolean hasFocus, int row, int column) {

            // A non-null cell value must be a Color and fills the label; an empty cell falls back
            // to the selection or state background.
            if (color != null) {
                setBackground((Color) color);
            } else {
                if (isSelected) {
                    setBackground(table.getSelectionBackground());
                } else {
                    setBackground(getBackgroundColor());
                }
            }
            // The border is 2 pixels top and bottom and 5 left and right, so the swatch appears
            // inset. With isBordered, the frame follows the selection; otherwise it always uses
            // the state background.
            if (isBordered) {
                if (isSelected) {

                    colorBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, table.getSelectionBackground());
                } else {

                    colorBorder = BorderFactory.createMatteBorder(2, 5, 2, 5, getBackgroundColor());
                }
                setBorder(colorBorder);
            } else {
                setBorder(BorderFactory.createMatteBorder(2, 5, 2, 5, getBackgroundColor()));
            }
            return this;
        }
    }

    /**
     * Moves the selection with the arrow keys within this table and across to the neighbouring
     * tables. On key release, it maps Space, Ctrl+Shift+Insert, Ctrl+Shift+Enter and Alt+Enter to
     * channel actions.
     */
    class KeyNavigationListener extends KeyAdapter {
        @Override
        public void keyPressed(KeyEvent evt) {

            switch (evt.getKeyCode()) {
                case KeyEvent.VK_DOWN: {


                    // Consumed so that the table's own arrow key bindings do not move the
                    // selection a second time.
                    evt.consume();
                    // With no selection, nothing moves. Inside the table, the selection steps down
                    // one row. On the last row (for example row 2 of three), it goes to row 0 of
                    // nextTable if that table has rows, and focus moves there even when it is
                    // empty.
                    int i = ChannelListTableStyle.this.getSelectedRow();
                    if (i != -1) {
                        if (i < ChannelListTableStyle.this.getRowCount() - 1) {
                            ChannelListTableStyle.this.setRowSelectionInterval(++i, i);
                        } else {
                            if (nextTable != null) {
                                if (nextTable.getRowCount() != 0) {
                                    nextTable.setRowSelectionInterval(0, 0);
                                }
                                nextTable.requestFocus();

                            }
                        }
                    }
                    break;
                }
                case KeyEvent.VK_UP: {

                    evt.consume();
                    // With no selection, nothing moves. Above row 0, the selection steps up one
                    // row; on row 0 it goes to the last row of preTable if that table has rows,
                    // and focus moves there in either case.
                    int i = ChannelListTableStyle.this.getSelectedRow();
                    if (i != -1) {
                        if (i > 0) {
                            ChannelListTableStyle.this.setRowSelectionInterval(--i, i);
                        } else {
                            if (preTable != null) {
                                if (preTable.getRowCount() != 0) {
                                    preTable.setRowSelectionInterval(preTable.getRowCount() - 1, preTable.getRowCount() - 1);
                                }

                                preTable.requestFocus();
                            }
                        }
                    }
                    break;
                }
                case KeyEvent.VK_LEFT: {

                    evt.consume();
                    if (preTable == null) {
                        break;
                    }
                    // Keeps the row index when preTable has that row, and otherwise selects its
                    // last row; for selected row 4 and a preTable of three rows, that is row 2.
                    // Without a selection here only focus moves, and if preTable is another
                    // instance of this class, its focus handler then selects its row 0.
                    if (ChannelListTableStyle.this.getSelectedRow() != -1 && preTable.getRowCount() - 1 >= ChannelListTableStyle.this.getSelectedRow()) {
                        preTable.setRowSelectionInterval(ChannelListTableStyle.this.getSelectedRow(), ChannelListTableStyle.this.getSelectedRow());
                    } else {
                        if (preTable.getRowCount() > 0 && ChannelListTableStyle.this.getSelectedRow() != -1) {
                            preTable.setRowSelectionInterval(preTable.getRowCount() - 1, preTable.getRowCount() - 1);
                        }
                    }
                    preTable.requestFocus();
                    break;
                }
                case KeyEvent.VK_RIGHT: {
                    evt.consume();
                    if (nextTable == null) {
                        break;
                    }

                    // Mirrors the Left case for nextTable: same row index when it exists,
                    // otherwise its last row, and focus moves in every case.
                    if (ChannelListTableStyle.this.getSelectedRow() != -1 && nextTable.getRowCount() - 1 >= ChannelListTableStyle.this.getSelectedRow()) {
                        nextTable.setRowSelectionInterval(ChannelListTableStyle.this.getSelectedRow(), ChannelListTableStyle.this.getSelectedRow());

                    } else {
                        if (nextTable.getRowCount() > 0 && ChannelListTableStyle.this.getSelectedRow() != -1) {
                            nextTable.setRowSelectionInterval(nextTable.getRowCount() - 1, nextTable.getRowCount() - 1);
                        }
                    }
                    nextTable.requestFocus();

                    break;
                }
            }
        }

        @Override
        public void keyReleased(KeyEvent evt) {
            switch (evt.getKeyCode()) {
                case KeyEvent.VK_SPACE: {

                    // Space opens the colour chooser unless exactly one of Alt, Ctrl or Shift is
                    // held alone; a combination such as Ctrl+Shift still passes. The selected row
                    // is selected again after chooseColor returns.
                    if (evt.getModifiers() != KeyEvent.ALT_MASK && evt.getModifiers() != KeyEvent.CTRL_MASK && evt.getModifiers() != KeyEvent.SHIFT_MASK && getValueAt(getSelectedRow(), 0) != null) {
                        colorAction = new ColorAction(panel);
                        int index = getSelectedRow();

                        colorAction.chooseColor(ChannelListTableStyle.this, (Color) getValueAt(getSelectedRow(), 0), getSelectedRow(), 0, panel, getChannelAt(getSelectedRow()));
                        setRowSelectionInterval(index, index);
                    }
                    break;
                }
                case KeyEvent.VK_INSERT: {
                    // The modifiers must be exactly Shift plus Ctrl; any other combination ends
                    // with no action.
                    switch (evt.getModifiers()) {
                        case KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK: {
                            DisplayProperties dispProperties = panel.getCurvePanel().getDisplayProperties();
                            DisplayableChannel dCh;
                            // Only channels with data type 0 or 1 qualify. The scale is shown only
                            // when the scaling differs and the channel is not among the default
                            // scaled channels, which matches part of the popup's Show scale rule.
                            if (null != (dCh = getChannelAt(getSelectedRow())) && (dCh.getChannel().getDataType() == 1 || dCh.getChannel().getDataType() == 0)) {
                                if (dispProperties.hasDifferentScaling() && -1 == dispProperties.getDefaultScaledChannels().indexOf(dCh)) {
                                    ShowScaleAction showScaleAction = panel.getCurvePanel().getShowScaleAction();
                                    showScaleAction.setDisplayableChannel(dCh);
                                    showScaleAction.actionPerformed(null);
                                }
                            }
                            break;
                        }
                    }
                    break;
                }
                case KeyEvent.VK_ENTER: {
                    switch (evt.getModifiers()) {
                        case KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK: {
                            DisplayableChannel dCh;
                            if (null != (dCh = getChannelAt(getSelectedRow())) && (dCh.getChannel().getDataType() == 1 || dCh.getChannel().getDataType() == 0)) {

                                // Attaches the move action to this channel, runs it with a null
                                // event and gives the curve panel focus.
                                MoveCurveAction moveCurveAction = panel.getMoveCurveAction();
                                moveCurveAction.attach(panel.getCurvePanel(), dCh, panel.getCurvePanel().getTransformer());
                                moveCurveAction.actionPerformed(null);
                                panel.getCurvePanel().requestFocus();
                            }

                            break;
                        }
                        case KeyEvent.ALT_MASK: {
                            // Alt+Enter hides the channel through hideChannel and then reselects
                            // the row; a row without channel data is skipped.
                            int index = getSelectedRow();
                            DisplayableChannel dCh = getChannelAt(index);
                            if (dCh == null) {
                                break;
                            }
                            hideChannel(dCh);

                            setRowSelectionInterval(index, index);
                            break;
                        }

                    }
                    break;
                }

            }
        }
    }

    /**
     * Builds the values stored in column 1; the value may be null, in which case the name renderer
     * shows only the alias.
     */
    CellData createCellData(DisplayableChannel channel, String value) {
        return new CellData(channel, value);
    }

    /**
     * Pairs a channel with its value text for a column 1 cell; a null channel renders as an empty
     * cell.
     */
    class CellData {

        DisplayableChannel dCh;
        String value;

        public CellData(DisplayableChannel channel, String value) {
            this.dCh = channel;
            this.value = value;
        }
    }

    public DisplayableChannel getChannelAt(int row) {
        // Reads column 1 straight from the model; an empty cell gives null.
        CellData data = (CellData) getModel().getValueAt(row, 1);
        if (data != null) {
            return data.dCh;
        }
        return null;
    }

    @Override
    public void pause() {
        // Unselected cells return to white, and repaint applies the change immediately because the
        // renderers read the colour on every paint.
        this.backgoundColor = Color.white;
        this.repaint();
    }

    @Override
    public void seek(long time) {
        // Any seek, whatever the time, tints unselected cells until pause() resets the colour.
        this.backgoundColor = new Color(170, 255, 204);
        this.repaint();
    }

    public Color getBackgroundColor() {
        return this.backgoundColor;
    }
}
