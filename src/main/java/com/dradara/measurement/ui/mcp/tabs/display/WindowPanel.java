/*
 * Builds the Swing editor for one measurement window: a name field with a clone button, a
 * collapsible block of advanced options, and a tabbed pane with one tab per plot plus a trailing
 * add tab. User edits go from the listeners to the mediator, which updates the configuration.
 * Going the other way, refreshAdvancedOptions reads the mediator and the window's plots and writes
 * the values back into the controls. The processValueChanged flag stays true while the controls
 * are filled in by code, so the action listeners do not send those values back to the mediator.
 * Plot tabs are inserted, removed and reordered with the drag-and-drop pane's change listener
 * detached, and each tab gets a header with its own close button.
 */
package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayConfiguration;
import com.dradara.measurement.configurationdata.DisplayConfiguration.VerticalAScrollType;
import com.dradara.measurement.configurationdata.DisplayConfiguration.WindowMode;
import com.dradara.measurement.configurationdata.DisplayedChannel.DrawingMode;
import com.dradara.measurement.configurationdata.DisplayedChannel.DrawingOption;
import com.dradara.measurement.configurationdata.DisplayedChannel.FillingMode;
import com.dradara.measurement.configurationdata.DisplayedChannel.FilteringMode;
import com.dradara.measurement.configurationdata.DisplayedChannel.MinMaxMode;
import com.dradara.measurement.configurationdata.MeasurementPlot;
import com.dradara.measurement.configurationdata.MeasurementWindow;
import com.dradara.measurement.configurationdata.MeasurementWindow.ChannelListPosition;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;
import java.util.ResourceBundle;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AbstractDocument;

/**
 * Panel representing a {@link MeasurementWindow} with its plots.
 * 
 */
public class WindowPanel extends JPanel
{
    /**
     * Receives every user action from this panel. The same object is also cast to
     * IAdvancedUsedInterface in the constructor and to IDisplayUsedInterface in initComponents, so
     * it must implement both.
     */
    private IWindowUsedInterface mediator;
    /**
     * True while the advanced options are collapsed. It starts true, so the advanced block starts
     * hidden and refreshAdvancedOptions does nothing until the user first expands it.
     */
    private boolean hide = true;
    private MeasurementWindow measurementWindow;
    /**
     * Watches the name field's document; the clone and activate handlers check it and do nothing
     * while the name field is empty.
     */
    private EmptyTextFieldDocumentListenerInputVerifier inputVerifier;
    /**
     * Loaded once and reused by showHideMousePressed; initComponents loads its own copy of the
     * down icon for the initial state.
     */
    private final ImageIcon up = new ImageIcon(getClass().getResource("/com/dradara/util/graphics/icons/up.gif"));
    private final ImageIcon down = new ImageIcon(getClass().getResource("/com/dradara/util/graphics/icons/down.gif"));
    private AbstractAdvancedOptionsPanel advancedPanel;
    /**
     * Starts true, so selection events fired while the combo boxes are filled in init are ignored.
     * It stays true until the first refreshAdvancedOptions with the block expanded sets it to
     * false at its end.
     */
    private boolean processValueChanged = true;
    /**
     * Makes sure the listener that reports the selected plot tab to the mediator is added only
     * once, on the first createPlotPanel call.
     */
    private boolean selectedPlotTabListenerAdded = false;
    /**
     * Passed to the document filter installed on the name field in initComponents; it is public so
     * other classes can read it.
     */
    public static final int NAME_LIMIT = 60;

    /** Creates new form Window */
    public WindowPanel(IWindowUsedInterface displayMediator, MeasurementWindow measurementWindow)
    {
        this.mediator = displayMediator;
        this.measurementWindow = measurementWindow;
        // Must run first, because setAdvancedProperties adds into advancedProperties and init
        // fills combo boxes that initComponents creates.
        initComponents();
        setAdvancedProperties((IAdvancedUsedInterface) displayMediator);
        // Overwrites the "Window 1" placeholder set in initComponents. The caret listener is
        // attached only afterwards, so loading the stored name does not call pp_renameWindow.
        windowName.setText(measurementWindow.getName());
        windowName.addCaretListener(new CaretListener()
        {
            @Override
            public void caretUpdate(CaretEvent evt)
            {
                windowNameCaretUpdate(evt);
            }
        });
        init();
    }

    /**
     * Fills the three combo boxes and installs renderers that show each enum's getMlsAttribute()
     * text instead of its toString().
     */
    private void init()
    {
        windowModeComboBox.setRenderer(new DefaultListCellRenderer()
        {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                return super.getListCellRendererComponent(list, ((DisplayConfiguration.WindowMode) value).getMlsAttribute(), index, isSelected, cellHasFocus);
            }
        });
        // Adding the first item to an empty combo box selects it and fires an action event; the
        // listener ignores it because processValueChanged is still true here.
        windowModeComboBox.addItem(WindowMode.DOCK);
        windowModeComboBox.addItem(WindowMode.UNDOCK);
        // The activate check box and the window mode controls stay in the layout but are never
        // shown; refreshAdvancedOptions still keeps their values in step.
        activateWindow.setVisible(false);
        windowModeLabel.setVisible(false);
        windowModeComboBox.setVisible(false);
        chListPosComboBox.setRenderer(new DefaultListCellRenderer()
        {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                return super.getListCellRendererComponent(list, ((MeasurementWindow.ChannelListPosition) value).getMlsAttribute(), index, isSelected, cellHasFocus);
            }
        });
        chListPosComboBox.addItem(MeasurementWindow.ChannelListPosition.TOP);
        chListPosComboBox.addItem(MeasurementWindow.ChannelListPosition.RIGHT);
        verticalAutoScrollComboBox.setRenderer(new DefaultListCellRenderer()
        {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                return super.getListCellRendererComponent(list, ((DisplayConfiguration.VerticalAScrollType) value).getMlsAttribute(), index, isSelected, cellHasFocus);
            }
        });
        // DIFFERENT is left out on purpose; refreshAdvancedOptions adds it only while the plots
        // disagree.
        verticalAutoScrollComboBox.addItem(DisplayConfiguration.VerticalAScrollType.ON);
        verticalAutoScrollComboBox.addItem(DisplayConfiguration.VerticalAScrollType.OFF);

        // The verifier is both a document listener, tracking emptiness as the user types, and the
        // field's input verifier, so it can hold focus in the field.
        inputVerifier = new EmptyTextFieldDocumentListenerInputVerifier(windowName);
        windowName.getDocument().addDocumentListener(inputVerifier);
        windowName.setInputVerifier(inputVerifier);
    }

    /**
     * Forwards to the drag-and-drop pane; the cast holds because initComponents always creates a
     * DnDPlotTabbedPane.
     */
    public void refreshAddButton()
    {
        ((DnDPlotTabbedPane)plotTabbedPane).refreshAddButton();
    }

    /**
     * refresh current plot panel
     */
    private void performRefreshCurrentPlotPanel()
    {
        // The trailing add tab is not a PlotPanel, so nothing is refreshed when it is selected.
        // The argument tells the table whether the window still has more than one plot.
        if (plotTabbedPane.getSelectedComponent() instanceof PlotPanel)
        {
            ((PlotPanel) plotTabbedPane.getSelectedComponent()).refreshTable(measurementWindow.getPlots().size() > 1);
        }
    }

    public MeasurementWindow getMeasurementWindow()
    {
        return measurementWindow;
    }

    /**
     * Puts the shared advanced options panel in row 2 of advancedProperties, spanning all seven
     * columns under the check box row and the label and combo row.
     */
    private void setAdvancedProperties(IAdvancedUsedInterface displayMediator)
    {
        advancedProperties.setVisible(!hide);
        advancedPanel = new WindowAdvancedOptionsPanel(displayMediator);
        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridwidth = 7;
        advancedProperties.add(advancedPanel, gridBagConstraints);
        // With hide still true from the field initializer, this call returns at once; the options
        // are first computed when the user expands the block.
        refreshAdvancedOptions();
    }

    /**
     * Does nothing while the block is collapsed. Otherwise it merges the per-plot settings into
     * one window value per option, stores that value through the display configuration handler,
     * and mirrors it into the controls.
     */
    public void refreshAdvancedOptions()
    {
        if (!hide)
        {
            // Starts from the mediator's window value, which is kept only when the window has no
            // plots. The first plot replaces it, and any later plot that differs turns it into
            // DIFFERENT. Example: plot modes A, A, B give A after the first plot, stay A for the
            // second, and become DIFFERENT at the third.
            DrawingMode drawingMode = mediator.pp_getWindowDrawingMode(getMeasurementWindow());
            DrawingMode drwMode = null;
            for (MeasurementPlot measurementPlot : getMeasurementWindow().getPlots())
            {
                if (drwMode != null && !drwMode.equals(measurementPlot.getDrawingMode()))
                {
                    drawingMode = DrawingMode.DIFFERENT;
                    break;
                }
                if (drwMode == null)
                {
                    drwMode = measurementPlot.getDrawingMode();
                    drawingMode = drwMode;
                }
            }
            mediator.getController().getDisplayConfigurationHandler().setWindowDrawingMode(getMeasurementWindow(), drawingMode);
            // The filling mode is not taken from the plots; it is always passed to the advanced
            // panel as NORMAL.
            FillingMode filMode = FillingMode.NORMAL;

            // Same merge as for the drawing mode: no plots keeps the mediator value, equal plots
            // give their shared option, any mismatch gives DIFFERENT.
            DrawingOption drawingOption = mediator.pp_getWindowDrawingOption(getMeasurementWindow());
            DrawingOption drwOption = null;
            for (MeasurementPlot measurementPlot : getMeasurementWindow().getPlots())
            {
                if (drwOption != null && !drwOption.equals(measurementPlot.getDrawingOption()))
                {
                    drawingOption = DrawingOption.DIFFERENT;
                    break;
                }
                if (drwOption == null)
                {
                    drwOption = measurementPlot.getDrawingOption();
                    drawingOption = drwOption;
                }
            }
            mediator.getController().getDisplayConfigurationHandler().setWindowDrawingOption(getMeasurementWindow(), drawingOption);

            // Same merge for the min/max mode.
            MinMaxMode minMaxMode = mediator.pp_getWindowMinMaxMode(getMeasurementWindow());
            MinMaxMode mmMode = null;
            for (MeasurementPlot measurementPlot : getMeasurementWindow().getPlots())
            {
                if (mmMode != null && !mmMode.equals(measurementPlot.getMinMaxMode()))
                {
                    minMaxMode = MinMaxMode.DIFFERENT;
                    break;
                }
                if (mmMode == null)
                {
                    mmMode = measurementPlot.getMinMaxMode();
                    minMaxMode = mmMode;
                }
            }
            mediator.getController().getDisplayConfigurationHandler().setWindowMinMaxMode(getMeasurementWindow(), minMaxMode);

            // Same merge for the filtering mode.
            FilteringMode filteringMode = mediator.pp_getWindowFilteringMode(getMeasurementWindow());
            FilteringMode fltMode = null;
            for (MeasurementPlot measurementPlot : getMeasurementWindow().getPlots())
            {
                if (fltMode != null && !fltMode.equals(measurementPlot.getFilteringMode()))
                {
                    filteringMode = FilteringMode.DIFFERENT;
                    break;
                }
                if (fltMode == null)
                {
                    fltMode = measurementPlot.getFilteringMode();
                    filteringMode = fltMode;
                }
            }
            mediator.getController().getDisplayConfigurationHandler().setWindowFilteringMode(getMeasurementWindow(), filteringMode);

            advancedPanel.setOptions(drawingMode, filMode, minMaxMode, filteringMode, drawingOption);
            // Set again before the combo boxes are changed, because the previous refresh left it
            // false; selecting items below must not loop back into the mediator.
            processValueChanged = true;
            DisplayConfiguration.WindowMode windowMode = mediator.pp_getWindowMode();
            // The selection is changed only when it differs, which avoids firing an action event
            // for an unchanged value.
            if (!windowMode.equals((DisplayConfiguration.WindowMode) windowModeComboBox.getSelectedItem()))
            {
                windowModeComboBox.setSelectedItem(windowMode);
            }
            ChannelListPosition channelListPosition = mediator.pp_getWindowChannelListPosition(getMeasurementWindow());
            if (!channelListPosition.equals((MeasurementWindow.ChannelListPosition) chListPosComboBox.getSelectedItem()))
            {
                chListPosComboBox.setSelectedItem(channelListPosition);
            }
            // Merges the plots' auto-scroll flags. Mixed flags give DIFFERENT, all false gives
            // OFF, and all true or no plots gives ON. Example: true, false ends at the second plot
            // with DIFFERENT; false, false leaves plotvas false, so the value becomes OFF.
            DisplayConfiguration.VerticalAScrollType verticalAScrollType = DisplayConfiguration.VerticalAScrollType.ON;
            Boolean plotvas = null;
            for (MeasurementPlot measurementPlot : getMeasurementWindow().getPlots())
            {
                if (plotvas != null && !Objects.equals(plotvas, measurementPlot.isVerticalAutoScrollEnabled()))
                {
                    verticalAScrollType = DisplayConfiguration.VerticalAScrollType.DIFFERENT;
                    break;
                }
                plotvas = measurementPlot.isVerticalAutoScrollEnabled();
            }
            if (plotvas != null && !plotvas && !verticalAScrollType.equals(DisplayConfiguration.VerticalAScrollType.DIFFERENT))
            {
                verticalAScrollType = DisplayConfiguration.VerticalAScrollType.OFF;
            }

            // DIFFERENT is added to the combo box only when it must be shown and removed in every
            // other case, so the user can never pick it unless the plots really disagree.
            if (verticalAScrollType != null && !verticalAScrollType.equals((DisplayConfiguration.VerticalAScrollType) verticalAutoScrollComboBox.getSelectedItem()))
            {
                if (verticalAScrollType.equals(DisplayConfiguration.VerticalAScrollType.DIFFERENT))
                {
                    verticalAutoScrollComboBox.addItem(DisplayConfiguration.VerticalAScrollType.DIFFERENT);
                }
                else
                {
                    verticalAutoScrollComboBox.removeItem(DisplayConfiguration.VerticalAScrollType.DIFFERENT);
                }
                verticalAutoScrollComboBox.setSelectedItem(verticalAScrollType);
            }
            activateWindow.setSelected(mediator.pp_isActivate(getMeasurementWindow()));
            // From here on, user changes to the controls reach the mediator.
            processValueChanged = false;
        }
    }

    /** Creates the components of the form and lays them out.
     */
    @SuppressWarnings("all")
    private void initComponents()
    {
        window = new JPanel();
        name = new JLabel();
        windowName = new JTextField();
        cloneButton = new JButton();
        showHide = new JButton();
        advancedProperties = new JPanel();
        activateWindow = new JCheckBox();
        windowModeLabel = new JLabel();
        windowModeComboBox = new JComboBox<>();
        chListPosLabel = new JLabel();
        chListPosComboBox = new JComboBox<>();
        verticalAutoScrollLabel = new JLabel();
        verticalAutoScrollComboBox = new JComboBox<>();
        jPanel1 = new JPanel();
        plotTabbedPane = new DnDPlotTabbedPane(mediator);

        setLayout(new GridBagLayout());

        window.setMinimumSize(new Dimension(100, 42));
        window.setLayout(new GridBagLayout());

        // Loaded with ResourceBundle here, while the event handlers use KBResourceBundle with the
        // same base name.
        ResourceBundle bundle = ResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle");
        name.setText(bundle.getString("Name_"));
        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 10, 10, 0);
        window.add(name, gridBagConstraints);

        ((AbstractDocument) windowName.getDocument()).setDocumentFilter(new LimitDocumentFilter(NAME_LIMIT));

        // Placeholder text only; the constructor replaces it with the window's real name.
        windowName.setText("Window 1");
        windowName.setMaximumSize(null);
        windowName.setMinimumSize(new Dimension(60, 20));
        windowName.setPreferredSize(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 10, 10, 0);
        window.add(windowName, gridBagConstraints);

        cloneButton.setText(bundle.getString("Clone"));
        cloneButton.setMaximumSize(null);
        cloneButton.setMinimumSize(null);
        cloneButton.setPreferredSize(null);
        cloneButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                cloneButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new Insets(9, 10, 10, 10);
        window.add(cloneButton, gridBagConstraints);

        // The name row fills the width (weightx 1) but keeps its height, because it has no
        // vertical weight.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        add(window, gridBagConstraints);

        showHide.setBackground(new Color(204, 204, 204));
        showHide.setIcon(new ImageIcon(getClass().getResource("/com/dradara/util/graphics/icons/down.gif")));
        showHide.setText(bundle.getString("Show_advanced_options"));
        showHide.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        showHide.setContentAreaFilled(false);
        showHide.setDefaultCapable(false);
        showHide.setFocusPainted(false);
        showHide.setFocusable(false);
        showHide.setHorizontalAlignment(SwingConstants.LEFT);
        // The left margin of 100 moves the icon and text away from the button's left edge, since
        // the text is aligned left.
        showHide.setMargin(new Insets(2, 100, 2, 14));
        showHide.setMaximumSize(null);
        showHide.setMinimumSize(null);
        showHide.setPreferredSize(null);
        // Toggling is tied to mouse press, not to an action event, and the button cannot take
        // focus, so the keyboard cannot toggle it.
        showHide.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent evt)
            {
                showHideMousePressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(showHide, gridBagConstraints);

        // Fixed minimum and preferred sizes keep the block at a stable height when it is shown.
        advancedProperties.setMinimumSize(new Dimension(500, 54));
        advancedProperties.setPreferredSize(new Dimension(500, 54));
        advancedProperties.setLayout(new GridBagLayout());

        activateWindow.setText(bundle.getString("Activated"));
        activateWindow.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                activateWindowActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(6, 6, 0, 0);
        advancedProperties.add(activateWindow, gridBagConstraints);

        windowModeLabel.setText(bundle.getString("Window_mode_"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        advancedProperties.add(windowModeLabel, gridBagConstraints);

        windowModeComboBox.setMaximumSize(null);
        windowModeComboBox.setMinimumSize(new Dimension(70, 20));
        windowModeComboBox.setPreferredSize(new Dimension(70, 20));
        windowModeComboBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                windowModeComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        advancedProperties.add(windowModeComboBox, gridBagConstraints);

        chListPosLabel.setText(bundle.getString("Channel_list_position_"));
        chListPosLabel.setMaximumSize(null);
        chListPosLabel.setMinimumSize(null);
        chListPosLabel.setPreferredSize(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 10, 0, 0);
        advancedProperties.add(chListPosLabel, gridBagConstraints);

        chListPosComboBox.setMaximumSize(null);
        chListPosComboBox.setMinimumSize(new Dimension(70, 20));
        chListPosComboBox.setName("");
        chListPosComboBox.setPreferredSize(new Dimension(70, 20));
        chListPosComboBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                chListPosComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        advancedProperties.add(chListPosComboBox, gridBagConstraints);

        verticalAutoScrollLabel.setText(bundle.getString("Vertical_auto_scale_"));
        verticalAutoScrollLabel.setMaximumSize(null);
        verticalAutoScrollLabel.setMinimumSize(null);
        verticalAutoScrollLabel.setPreferredSize(null);
        // The vertical auto-scale label and combo box are added only when this property is false.
        // Either way they are still created, filled and refreshed, so the code that uses them does
        // not depend on the property.
        if (!((IDisplayUsedInterface) mediator).getMediator().getProperties().getKBProperties().getBooleanPropertyValue("display.vertical_auto_scale_hide"))
        {
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 4;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.insets = new Insets(8, 10, 0, 0);
            advancedProperties.add(verticalAutoScrollLabel, gridBagConstraints);
        }

        verticalAutoScrollComboBox.setMaximumSize(null);
        verticalAutoScrollComboBox.setMinimumSize(new Dimension(70, 20));
        verticalAutoScrollComboBox.setPreferredSize(new Dimension(70, 20));
        verticalAutoScrollComboBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                verticalAutoScrollComboBoxActionPerformed(evt);
            }
        });
        if (!((IDisplayUsedInterface) mediator).getMediator().getProperties().getKBProperties().getBooleanPropertyValue("display.vertical_auto_scale_hide"))
        {
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 5;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.insets = new Insets(5, 5, 0, 0);
            advancedProperties.add(verticalAutoScrollComboBox, gridBagConstraints);
        }
        // An empty filler in column 6, spanning both rows with weightx 1. It takes all the spare
        // width so the controls on its left stay packed to the left edge.
        jPanel1.setMaximumSize(null);
        jPanel1.setMinimumSize(null);
        jPanel1.setPreferredSize(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        advancedProperties.add(jPanel1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(6, 0, 0, 0);
        add(advancedProperties, gridBagConstraints);

        plotTabbedPane.setMaximumSize(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(plotTabbedPane, gridBagConstraints);

        getAccessibleContext().setAccessibleName("");
    }

    /**
     * Blocked while the name field is empty, so a window with no name cannot be cloned.
     */
    private void cloneButtonActionPerformed(ActionEvent evt)
    {
        if (inputVerifier != null && inputVerifier.hasEmptyField())
        {
            return;
        }
        mediator.pp_cloneWindow(getMeasurementWindow());
    }

    /**
     * Also blocked while the name is empty. The processValueChanged check stops setSelected inside
     * refreshAdvancedOptions from being sent back as a user change.
     */
    private void activateWindowActionPerformed(ActionEvent evt)
    {
        if (inputVerifier != null && inputVerifier.hasEmptyField())
        {
            return;
        }
        if (!processValueChanged)
        {
            mediator.pp_setActivate(getMeasurementWindow(), activateWindow.isSelected());
        }
    }

    private void showHideMousePressed(MouseEvent evt)
    {
        // advancedProperties is made visible with the old flag before the flag is flipped:
        // collapsed (hide true) becomes visible, and then hide becomes false.
        advancedProperties.setVisible(hide);
        hide = !hide;
        if (hide)
        {
            showHide.setIcon(down);
            showHide.setText(KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle").getString("Show_advanced_options"));
        }
        else
        {
            // Must come after the flag is flipped, because refreshAdvancedOptions does nothing
            // while hide is true. The values are therefore always recomputed when the block is
            // opened.
            refreshAdvancedOptions();
            showHide.setIcon(up);
            showHide.setText(KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle").getString("Hide_advanced_options"));
        }
    }

    /**
     * Sends the selection to the mediator only for user changes. The mode is global, so no window
     * is passed.
     */
    private void windowModeComboBoxActionPerformed(ActionEvent evt)
    {
        if (!processValueChanged)
        {
            mediator.pp_setWindowMode((DisplayConfiguration.WindowMode) windowModeComboBox.getSelectedItem());
        }
    }

    private void chListPosComboBoxActionPerformed(ActionEvent evt)
    {
        if (!processValueChanged)
        {
            mediator.pp_setWindowChannelListPosition(getMeasurementWindow(), (ChannelListPosition) chListPosComboBox.getSelectedItem());
        }
    }

    /**
     * Only acts on user changes. For ON or OFF it writes the flag straight into every plot of the
     * window, and then tells the mediator the chosen type.
     */
    private void verticalAutoScrollComboBoxActionPerformed(ActionEvent evt)
    {
        boolean verticalScrollEnabled = false;
        if (!processValueChanged)
        {
            VerticalAScrollType verticalAScrollType = (DisplayConfiguration.VerticalAScrollType) verticalAutoScrollComboBox.getSelectedItem();
            if (!verticalAScrollType.equals(VerticalAScrollType.DIFFERENT))
            {
                verticalScrollEnabled = verticalAScrollType.equals(VerticalAScrollType.ON);
                for (MeasurementPlot measurementPlot : measurementWindow.getPlots())
                {
                    measurementPlot.setVerticalAutoScrollEnabled(verticalScrollEnabled);
                }
            }

            // Once the user picks ON or OFF, the mixed state is gone, so DIFFERENT is removed from
            // the list.
            if (verticalAScrollType != VerticalAScrollType.DIFFERENT)
            {
                verticalAutoScrollComboBox.removeItem(VerticalAScrollType.DIFFERENT);
            }
            mediator.pp_setVerticalAutoScrollType(getMeasurementWindow(), verticalAScrollType);
        }
    }

    public JTabbedPane getPlotTabPane()
    {
        return plotTabbedPane;
    }

    /**
     * Caret events fire on caret moves as well as edits, so pp_renameWindow may be called with
     * unchanged text, for example when the user clicks inside the field.
     */
    private void windowNameCaretUpdate(CaretEvent evt)
    {
        mediator.pp_renameWindow(measurementWindow, windowName.getText());
    }

    /**
     * create plot panel into tabbed pane
     * 
     * @param plot new measurement plot
     * @param usedInterface the used interface
     */
    public void createPlotPanel(final MeasurementPlot plot, IPlotUsedInterface usedInterface)
    {
        ((DnDPlotTabbedPane)plotTabbedPane).removeChangeListener();
        PlotPanel plotPanel = new PlotPanel(usedInterface, plot);
        String plotName = plot.getName();
        // The new PlotPanel cannot be used as a header target until it is inserted; its index is
        // looked up again on the next line instead of assuming the insert position.
        plotTabbedPane.insertTab(plotName, null, plotPanel, null, plotTabbedPane.getTabCount() - 1); // -1: add before the + button
        plotTabbedPane.setTabComponentAt(plotTabbedPane.indexOfComponent(plotPanel), TabbedPaneGuiHelper.getJTabbedPaneHeader(plotName, getCloseButton(plotTabbedPane, plotPanel)));
        ((DnDPlotTabbedPane)plotTabbedPane).addChangeListener();
        ((DnDPlotTabbedPane)plotTabbedPane).refreshAddButton();
        // On the first call the selection listener below has not been added yet, so the mediator
        // is not told about this selection.
        plotTabbedPane.setSelectedIndex(plotTabbedPane.getTabCount() - 2); //select the new tab

        if (!selectedPlotTabListenerAdded)
        {
            selectedPlotTabListenerAdded = true;
            plotTabbedPane.addChangeListener(new ChangeListener()
            {
                @Override
                public void stateChanged(ChangeEvent e)
                {
                    // Reports the raw tab index, which can be the index of the add tab when that
                    // tab is selected.
                    mediator.setSelectedPlotTab(plotTabbedPane.getSelectedIndex());
                }
            });
        }
    }

    /**
     * Builds the close button shown in a plot tab header. Both icons are loaded again for each
     * button and swapped on hover.
     */
    private JButton getCloseButton(final JTabbedPane tabbedPane, final JPanel panel)
    {
        Icon x_icon = new ImageIcon(DisplayTabView.class.getResource("/com/dradara/util/graphics/icons/x.gif"));
        Icon select_x_icon = new ImageIcon(DisplayTabView.class.getResource("/com/dradara/util/graphics/icons/selected_x.gif"));
        final JButton button = new JButton(x_icon);
        button.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // A count above 2 means at least one plot other than this one remains besides the
                // add tab; otherwise a warning is shown and nothing is removed.
                if (tabbedPane.getTabCount() > 2)
                { // 1: does not delete + ; 2: at least 1 plot must exist
                    ((DnDPlotTabbedPane)plotTabbedPane).removeChangeListener();
                    // Removal goes through the mediator with the panel's plot; the drag-and-drop
                    // listener is detached around it and added back before the table refresh.
                    mediator.pp_removePlot(getMeasurementWindow(), ((PlotPanel) panel).getMeasurementPlot());
                    ((DnDPlotTabbedPane)plotTabbedPane).addChangeListener();
                    performRefreshCurrentPlotPanel();
                    ((DnDPlotTabbedPane)plotTabbedPane).refreshAddButton();
                }
                else
                {
                    mediator.showWarningDialog(WindowPanel.this, KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle").getString("The_last_element_cannot_be_deleted."),
                            KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle").getString("Warning"), new KBJOptionPane.OptionButton[] { new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle").getString("OK"), 4) }, false, false,
                            null, null);
                }
            }

            @Override
            public void mouseExited(MouseEvent e)
            {
                button.setIcon(x_icon);
            }

            @Override
            public void mouseEntered(MouseEvent e)
            {
                button.setIcon(select_x_icon);
            }
        });
        return button;
    }

    /**
     * index must point at a plot tab whose header component is the JPanel installed by
     * createPlotPanel or rearrangingPlots.
     */
    public void updatePlotHeader(int index, String newName)
    {
        TabbedPaneGuiHelper.renameJTabbedPaneHeader((JPanel) plotTabbedPane.getTabComponentAt(index), newName);
    }

    /**
     * Moves the selected plot's tab to the position of its plot in the window's plot list, then
     * selects it there. The plot must be in that list. Example: list [C, A, B] with tab C selected
     * at index 2 moves the tab to index 0 and selects index 0.
     */
    public void rearrangingPlots()
    {
        if (plotTabbedPane.getSelectedComponent() instanceof PlotPanel)
        {
            PlotPanel currentPlot = (PlotPanel) plotTabbedPane.getSelectedComponent();
            MeasurementPlot plot = currentPlot.getMeasurementPlot();
            String plotName = plot.getName();
            int newIndex = measurementWindow.getPlots().indexOf(plot);

            ((DnDPlotTabbedPane)plotTabbedPane).removeChangeListener();
            // Removing the tab also drops its header component, so a new header and close button
            // are created after the tab is inserted again.
            plotTabbedPane.remove(currentPlot);
            plotTabbedPane.insertTab(plotName, null, currentPlot, null, newIndex);
            plotTabbedPane.setTabComponentAt(plotTabbedPane.indexOfComponent(currentPlot), TabbedPaneGuiHelper.getJTabbedPaneHeader(plotName, getCloseButton(plotTabbedPane, currentPlot)));
            ((DnDPlotTabbedPane)plotTabbedPane).addChangeListener();
            plotTabbedPane.setSelectedIndex(newIndex);
        }
    }

    /**
     * Reloads the name from the model. The explicit rename call makes sure the mediator receives
     * the name even if setText fires no caret event.
     */
    public void refreshWindowHeader()
    {
        windowName.setText(measurementWindow.getName());
        mediator.pp_renameWindow(measurementWindow, windowName.getText());
    }

    // Variables declaration
    private JCheckBox activateWindow;
    private JPanel advancedProperties;
    private JComboBox<ChannelListPosition> chListPosComboBox;
    private JLabel chListPosLabel;
    private JButton cloneButton;
    private JPanel jPanel1;
    private JLabel name;
    /**
     * Declared as JTabbedPane but always created as DnDPlotTabbedPane in initComponents, which the
     * casts to DnDPlotTabbedPane depend on.
     */
    private JTabbedPane plotTabbedPane;
    private JButton showHide;
    /**
     * Holds ON and OFF, and DIFFERENT only while refreshAdvancedOptions finds that the plots
     * disagree.
     */
    private JComboBox<DisplayConfiguration.VerticalAScrollType> verticalAutoScrollComboBox;
    private JLabel verticalAutoScrollLabel;
    private JPanel window;
    private JComboBox<WindowMode> windowModeComboBox;
    private JLabel windowModeLabel;
    private JTextField windowName;
    // End of variables declaration
}
