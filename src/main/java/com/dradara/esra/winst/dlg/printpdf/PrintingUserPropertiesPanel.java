/*
 * Builds the settings panel of a print dialog. It copies values from a PrintingUserProperties
 * object into Swing controls spread over Page, Header and Footer tabs, and writes them back when
 * the user picks Print, Print Preview or OK. The constructor must build the controls, fill the
 * page-size list and gather the per-plot arrays before loadProperties runs, because loading
 * selects list positions and indexes those arrays. Each of the four exit handlers stores one
 * ACTION_ code in lastAction and hides the hosting dialog, and the caller then reads
 * getLastAction. Saving also passes the three title lines, joined by newlines, to the
 * PrintCommentHolder instance.
 */
package com.dradara.esra.winst.dlg.printpdf;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Lives inside a JDialog supplied by the caller and closes itself by hiding that dialog. It keeps
 * the dialog and the properties object it was given for its whole lifetime and does not copy
 * either.
 */
class PrintingUserPropertiesPanel extends JPanel
{
    /**
     * Hidden by onPrint, onPreview, onOk and onCancel with no null check, so it must be a real
     * dialog before any button, Enter or Escape is used.
     */
    private JDialog myDialog;
    /**
     * Read once by loadProperties during construction and written by saveProperties on Print,
     * Preview and OK; Cancel leaves it as it was.
     */
    private PrintingUserProperties pup;
    /**
     * Outcome codes that the exit handlers store in lastAction and getLastAction returns.
     * ACTION_CANCEL (0) is also the starting value, so a dialog closed before any handler runs
     * reports cancel.
     */
    static public final int ACTION_PRINT = 3;
    static public final int ACTION_PREVIEW = 2;
    static public final int ACTION_OK = 1;
    static public final int ACTION_CANCEL = 0;

    /**
     * Create a new PrintingUserPropertiesPanel object.
     *
     * @param dialog dialog that hosts this panel
     * @param pup    properties shown and edited by this panel
     */
    public PrintingUserPropertiesPanel(JDialog dialog, PrintingUserProperties pup)
    {
        this.pup = pup;
        myDialog = dialog;
        lastAction = ACTION_CANCEL;
        // initComponents creates every control that the rest of the constructor and loadProperties
        // use, so it has to run before any of them is touched.
        initComponents();
        // Gives the page-size combo a fixed minimum and preferred size of 120 by 21, scaled
        // through ResolutionHandler, so its width does not follow the length of the localized page
        // names. initComponents applied the same size; this sets it again.
        pageSizeComboBox.setMinimumSize(new Dimension(ResolutionHandler.calcSizeForResolution(
                120), ResolutionHandler.calcSizeForResolution(21)));
        pageSizeComboBox.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(
                120), ResolutionHandler.calcSizeForResolution(21)));

        // Escape and Enter are bound with WHEN_IN_FOCUSED_WINDOW, so they fire while the window
        // holding this panel has focus, whichever child owns it. Escape leaves through onCancel
        // without saving, and Enter saves through onOk. Both pass a null event, which neither
        // handler reads.
        registerKeyboardAction(new ActionListener()
                   {
                       public void actionPerformed(ActionEvent e)
                       {
                           onCancel(null);
                       }
                   }, "command", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
                                                        0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        registerKeyboardAction(new ActionListener()
                   {
                       public void actionPerformed(ActionEvent e)
                       {
                           onOk(null);
                       }
                   }, "command", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
                                                        0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Page sizes have to exist before loadProperties selects the stored index, because
        // JComboBox.setSelectedIndex throws IllegalArgumentException for a position outside the
        // list.
        fillPageSizes();
        // Array position is the stored orientation index: 0 is portrait and 1 is landscape.
        // loadProperties selects by this position, and saveProperties writes back the position of
        // the selected button.
        pageOrientationRadioButtonArray = new JRadioButton[] 
                {
                    portraitRadioButton, landscapeRadioButton
                };
        // The four per-plot arrays share one index from 0 to 3, which is also the plot number
        // passed to pup's per-plot getters and setters. The loops in loadProperties and
        // saveProperties depend on each array holding exactly four controls in plot order.
        unitTextFieldArray = new JTextField[] 
                {
                    plot1UnitTextField, plot2UnitTextField, plot3UnitTextField, plot4UnitTextField
                };
        unitLabelArray = new JLabel[] 
                {
                    plot1UnitLabel, plot2UnitLabel, plot3UnitLabel, plot4UnitLabel
                };
        // Plot order follows the grid rows the controls were placed in: plot 1 uses
        // jComboBox1SelectMode, plot 2 jComboBox1SelectMode1, plot 3 jComboBox1SelectMode2 and
        // plot 4 jComboBox1SelectMode3, and the labels follow the same pattern.
        comboBoxAsDrawingMethodArray = new JComboBox[] 
                {
                    jComboBox1SelectMode, jComboBox1SelectMode1, jComboBox1SelectMode2, 
                    jComboBox1SelectMode3
                };
        jLabelOfDrawingMethodArray = new JLabel[] 
                {
                    jLabel1DrawingMode, jLabel1DrawingMode1, jLabel1DrawingMode2, 
                    jLabel1DrawingMode3
                };

        // Each drawing-mode combo gets its own ComboRenderer, which picks text and icon by list
        // position. It is installed once, here, before loadProperties fills the lists.
        for (int i = 0; i < 4; i++)
            comboBoxAsDrawingMethodArray[i].setRenderer(new ComboRenderer());

        // Loading comes last because it needs the filled page-size list, the arrays above and the
        // orientation listeners. Selecting landscape here fires onLandscapeChanged, so the preview
        // image matches the stored orientation from the start.
        loadProperties();
    }

    /**
     * Copies every value from pup into the controls and decides, for each plot, which of its
     * controls are shown and enabled. It is called only from the constructor, so showing the same
     * dialog again displays the fields as last left, not a fresh reload from pup.
     */
    private void loadProperties()
    {
        // These titled borders replace the ones initComponents set; the first footer panel had an
        // empty title until this point.
        jFirstFooterPanel.setBorder(new TitledBorder(KBResourceBundle.getBundle(
                        "com/dradara/esra/winst/WinstResourceBundle").getString(
                    "First_footer_line")));
        jSecondFooterPanel.setBorder(new TitledBorder(
                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                    "Second_footer_line")));

        // Header texts are read by slot. Center slots 0 to 2 fill the main title and the two
        // subtitles, and right slots 0 and 1 fill the project name field and the field below it.
        mainTitleTextField.setText(pup.getHeaderCenterText(0));
        subTitle1TextField.setText(pup.getHeaderCenterText(1));
        subTitle2TextField.setText(pup.getHeaderCenterText(2));
        projectNameTextField.setText(pup.getHeaderRightText(0));
        projectSTNTextField.setText(pup.getHeaderRightText(1));
        // Footer slots 0 to 4 go to the fields in the second footer panel (names without a
        // trailing 1), and slots 5 to 9 go to the first footer panel (names ending in 1).
        // saveProperties uses the same mapping, so the two methods must change together.
        footer1TextField.setText(pup.getFooterText(0));
        footer2TextField.setText(pup.getFooterText(1));
        footer3TextField.setText(pup.getFooterText(2));

        // Slots 2, 3 and 4 are shown read-only. saveProperties still writes their text back, and
        // that text is unchanged unless code elsewhere alters it.
        footer3TextField.setEditable(false);
        footer4TextField.setText(pup.getFooterText(3));
        footer4TextField.setEditable(false);
        footer5TextField.setText(pup.getFooterText(4));
        footer5TextField.setEditable(false);
        footer1TextField1.setText(pup.getFooterText(5));
        footer2TextField1.setText(pup.getFooterText(6));
        footer3TextField1.setText(pup.getFooterText(7));
        footer4TextField1.setText(pup.getFooterText(8));
        footer5TextField1.setText(pup.getFooterText(9));

        // The two time-scale buttons share timeScalebuttonGroup, so exactly one is selected after
        // this step: a true flag picks zero-based, and false picks the measurement time format.
        if (pup.isZeroBased())
        {
            jZeroBasedRadioButton1.setSelected(true);
        }
        else
        {
            jMeasurementTimeFormatRadioButton.setSelected(true);
        }

        // The stored index must be -1, 0 or 1, since the list holds two entries. Any other value
        // makes JComboBox throw IllegalArgumentException.
        pageSizeComboBox.setSelectedIndex(pup.getPageSizeIndex());

        // Only the upper bound is tested. An index of 2 or more leaves portrait selected, which
        // initComponents set as the default.
        if (pup.getPageOrientationIndex() < pageOrientationRadioButtonArray.length)
            pageOrientationRadioButtonArray[pup.getPageOrientationIndex()].setSelected(true);

        // Each plot's flag is a Boolean with three cases. Null hides all four of its controls.
        // True shows them with an editable unit field and five drawing modes. False shows them
        // with a disabled unit field and three drawing modes.
        for (int i = 0; i < 4; i++)
        {
            if (pup.getPlotEnabled(i) != null)
            {
                unitLabelArray[i].setVisible(true);
                unitTextFieldArray[i].setVisible(true);

                boolean isBoolean = pup.getPlotEnabled(i).booleanValue();

                // With a true flag the label gets the logical-plot tooltip, and
                // fillDrawingModeCombo receives true, which adds the two linear-interpolation
                // entries. With a false flag the label gets the analog-plot tooltip and the list
                // keeps only the three sample-based entries.
                if (isBoolean)
                {
                    unitLabelArray[i].setToolTipText(KBResourceBundle.getBundle(
                            "com/dradara/esra/winst/dlg/printpdf/PrintPdfResourceBundle").getString(
                            "Logical_Plot_ToolTip"));

                    unitLabelArray[i].setEnabled(true);
                    unitTextFieldArray[i].setEnabled(true);
                    unitTextFieldArray[i].setText(pup.getUnitOfScale(i));
                    fillDrawingModeCombo(comboBoxAsDrawingMethodArray[i], true);
                    comboBoxAsDrawingMethodArray[i].setSelectedIndex(pup.getDrawingMode(i));
                    comboBoxAsDrawingMethodArray[i].setEnabled(true);
                    jLabelOfDrawingMethodArray[i].setEnabled(true);
                }
                else
                {
                    unitLabelArray[i].setToolTipText(KBResourceBundle.getBundle(
                            "com/dradara/esra/winst/dlg/printpdf/PrintPdfResourceBundle").getString(
                            "Analog_Plot_ToolTip"));
                }

                // These shared steps run for both flag values. For a true flag they rebuild the
                // combo and reapply the mode that the branch above already set, so the result is
                // the same as after the branch.
                unitTextFieldArray[i].setEnabled(isBoolean);
                unitTextFieldArray[i].setText(pup.getUnitOfScale(i));
                fillDrawingModeCombo(comboBoxAsDrawingMethodArray[i], isBoolean);
                comboBoxAsDrawingMethodArray[i].setEnabled(true);
                jLabelOfDrawingMethodArray[i].setEnabled(true);

                // The stored mode is the entry's list position, so it is applied only when the
                // list is long enough. For example, mode 3 on a false-flag plot with three entries
                // fails 3 < 3, and the combo stays on entry 0, which addItem selected when the
                // list was refilled.
                int drMode = pup.getDrawingMode(i);

                if (drMode < (comboBoxAsDrawingMethodArray[i].getItemCount()))
                    comboBoxAsDrawingMethodArray[i].setSelectedIndex(drMode);
            }
            else
            {
                // Controls of a hidden plot are not filled or enabled. saveProperties still reads
                // that plot's combo, which is empty and reports index -1.
                unitLabelArray[i].setVisible(false);
                unitTextFieldArray[i].setVisible(false);
                comboBoxAsDrawingMethodArray[i].setVisible(false);
                jLabelOfDrawingMethodArray[i].setVisible(false);
            }
        }
    }

    /**
     * Writes every control back into pup, slot for slot, as the reverse of loadProperties, and
     * then publishes the title lines as the print comment. It is called by onPrint, onPreview and
     * onOk before the dialog is hidden, and not by onCancel.
     */
    private void saveProperties()
    {
        // Only the zero-based button is read. If it is not selected the flag becomes false, which
        // loadProperties later shows as the measurement-time-format button.
        pup.setZeroBased(jZeroBasedRadioButton1.isSelected());
        pup.setHeaderCenterText(0, mainTitleTextField.getText());
        pup.setHeaderCenterText(1, subTitle1TextField.getText());
        pup.setHeaderCenterText(2, subTitle2TextField.getText());
        pup.setHeaderRightText(0, projectNameTextField.getText());
        pup.setHeaderRightText(1, projectSTNTextField.getText());
        pup.setFooterText(0, footer1TextField.getText());
        pup.setFooterText(1, footer2TextField.getText());
        pup.setFooterText(2, footer3TextField.getText());
        pup.setFooterText(3, footer4TextField.getText());
        pup.setFooterText(4, footer5TextField.getText());
        pup.setFooterText(5, footer1TextField1.getText());
        pup.setFooterText(6, footer2TextField1.getText());
        pup.setFooterText(7, footer3TextField1.getText());
        pup.setFooterText(8, footer4TextField1.getText());
        pup.setFooterText(9, footer5TextField1.getText());
        // After a normal load this is 0 or 1; a combo with no selection would give -1.
        pup.setPageSizeIndex(pageSizeComboBox.getSelectedIndex());

        // The button group allows at most one selected orientation, so the first match is the only
        // one. If neither button were selected, pup's orientation would keep its earlier value.
        for (int i = 0; i < pageOrientationRadioButtonArray.length; i++)
        {
            if (pageOrientationRadioButtonArray[i].isSelected())
            {
                pup.setPageOrientationIndex(i);

                break;
            }
        }

        // Units are written only for plots whose flag is true, because only those fields are
        // enabled for editing; false and null plots keep their stored unit. The drawing mode is
        // written for all four plots, whatever their flag.
        for (int i = 0; i < 4; i++)
        {
            if ((pup.getPlotEnabled(i) != null) && pup.getPlotEnabled(i).booleanValue())
            {
                pup.setUnitOfScale(i, unitTextFieldArray[i].getText());
            }

            // The combo position is stored directly as the drawing mode. Positions 0 to 2 are the
            // sample-based modes and 3 and 4 the linear ones, matching the order in
            // fillDrawingModeCombo and the cases in ComboRenderer.
            pup.setDrawingMode(i, comboBoxAsDrawingMethodArray[i].getSelectedIndex());
        }

        // Joins the three trimmed title lines with newlines and keeps empty lines. For example,
        // titles " Run 7 ", "" and "Load" become Run 7, two newlines, then Load.
        PrintCommentHolder.getInstance().setComment(mainTitleTextField.getText().trim() + "\n" +
            subTitle1TextField.getText().trim() + "\n" + subTitle2TextField.getText().trim());
    }

    /**
     * Adds the two page sizes in a fixed order. Their positions, A4 at 0 and A3 at 1, are the
     * page-size indices stored in pup, so reordering them would change what stored values mean.
     */
    private void fillPageSizes()
    {
        pageSizeComboBox.addItem(
                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                    "Page_A4"));
        pageSizeComboBox.addItem(
                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                    "Page_A3"));
    }

    /**
     * Getter for property lastAction.
     *
     * @return Value of property lastAction.
     */
    public int getLastAction()
    {
        // The caller reads this after the dialog is hidden. No code here resets it when the panel
        // is shown again, so it keeps the outcome of the most recent handler.
        return lastAction;
    }

    /**
     * Rebuilds one combo's drawing-mode list from scratch. It always adds the three sample-based
     * entries and adds the two linear-interpolation entries when the flag is true, giving 3 or 5
     * items. A null combo is ignored. The entry order defines the mode numbers stored in pup, so
     * it must stay in step with ComboRenderer's cases.
     */
    private void fillDrawingModeCombo(JComboBox combo, boolean analog)
    {
        if (combo != null)
        {
            // Clearing the list also clears the selection, so the first addItem below becomes the
            // selected entry. That is entry 0 unless the caller selects another afterwards.
            combo.removeAllItems();
            combo.addItem(KBResourceBundle.getBundle(
                    "com/dradara/esra/winst/dlg/printpdf/PrintPdfResourceBundle").getString(
                    "Sample_Only"));
            combo.addItem(KBResourceBundle.getBundle(
                    "com/dradara/esra/winst/dlg/printpdf/PrintPdfResourceBundle").getString(
                    "Sample_and_Hold_Interpolation"));
            combo.addItem(KBResourceBundle.getBundle(
                    "com/dradara/esra/winst/dlg/printpdf/PrintPdfResourceBundle").getString(
                    "Sample_and_Hold_Interpolation_with_samples"));

            if (analog)
            {
                combo.addItem(KBResourceBundle.getBundle(
                        "com/dradara/esra/winst/dlg/printpdf/PrintPdfResourceBundle").getString(
                        "Linear_Interpolation"));
                combo.addItem(KBResourceBundle.getBundle(
                        "com/dradara/esra/winst/dlg/printpdf/PrintPdfResourceBundle").getString(
                        "Linear_Interpolation_with_samples"));
            }
        }
    }

    /**
     * Builds a column caption from the localized pattern under the key "<number>th_column".
     * MessageFormat puts the index, formatted as a locale number, in place of any {0} in the
     * pattern; for 4 the argument becomes 4. It captions the fourth and fifth footer columns,
     * while the first three use their own keys.
     */
    private String getColumnName(int index)
    {
        String pattern = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                "<number>th_column");

        Object[] params = 
        {
            new Integer(index)
        };

        return MessageFormat.format(pattern, params);
    }

    /**
     * Creates every control, wires the listeners, and lays out the three tabs and the button bar
     * with GridBagLayout. It sets only fixed texts, sizes and defaults; values from pup arrive
     * later through loadProperties.
     */
    private void initComponents()
    {
        // Both groups must exist before the radio buttons are created and added to them further
        // down, because each group makes its pair of buttons mutually exclusive.
        pageOrientationButtonGroup = new ButtonGroup();
        timeScalebuttonGroup = new ButtonGroup();

        JPanel propPanel1 = new JPanel();
        JTabbedPane tabbedPane = new JTabbedPane();
        JPanel generalPropPanel = new JPanel();
        JPanel pageSizePanel = new JPanel();
        pageSizeComboBox = new JComboBox();
        JPanel pageOrientationPanel = new JPanel();
        portraitRadioButton = new JRadioButton();
        landscapeRadioButton = new JRadioButton();
        paperOrientationLabel = new JLabel();
        plotPropPanel = new JPanel();
        plot1UnitLabel = new JLabel();
        plot1UnitTextField = new JTextField();
        plot2UnitLabel = new JLabel();
        plot2UnitTextField = new JTextField();
        plot3UnitLabel = new JLabel();
        plot3UnitTextField = new JTextField();
        plot4UnitLabel = new JLabel();
        plot4UnitTextField = new JTextField();

        JPanel unvisiblePanel3 = new JPanel();
        jLabel1DrawingMode = new JLabel();
        jComboBox1SelectMode = new JComboBox();
        jLabel1DrawingMode1 = new JLabel();
        jComboBox1SelectMode1 = new JComboBox();
        jComboBox1SelectMode2 = new JComboBox();
        jLabel1DrawingMode2 = new JLabel();
        jComboBox1SelectMode3 = new JComboBox();
        jLabel1DrawingMode3 = new JLabel();

        timeScaleType = new JPanel();
        jZeroBasedRadioButton1 = new JRadioButton();
        jMeasurementTimeFormatRadioButton = new JRadioButton();

        JPanel headerPropPanel = new JPanel();
        JPanel centerHeaderPanel = new JPanel();
        JLabel mainTitleLabel = new JLabel();
        JLabel subTitle1Label = new JLabel();
        JLabel subTitle2Label = new JLabel();
        mainTitleTextField = new JTextField();
        subTitle1TextField = new JTextField();
        subTitle2TextField = new JTextField();
        JPanel unvisiblePanel1 = new JPanel();
        JPanel rightHeaderPanel = new JPanel();
        JLabel projectNameLabel = new JLabel();
        JLabel projectSTNLabel = new JLabel();
        projectNameTextField = new JTextField();
        projectSTNTextField = new JTextField();
        JPanel unvisiblePanel2 = new JPanel();
        JPanel footerPropPanel = new JPanel();
        JPanel unvisiblePanel = new JPanel();
        jFirstFooterPanel = new JPanel();
        JLabel footer1Label1 = new JLabel();
        footer1TextField1 = new JTextField();
        JLabel footer2Label1 = new JLabel();
        footer2TextField1 = new JTextField();
        JLabel footer3Label1 = new JLabel();
        footer3TextField1 = new JTextField();
        JLabel footer4Label1 = new JLabel();
        footer4TextField1 = new JTextField();
        JLabel footer5Label1 = new JLabel();
        footer5TextField1 = new JTextField();
        jSecondFooterPanel = new JPanel();
        JLabel footer1Label = new JLabel();
        JLabel footer2Label = new JLabel();
        JLabel footer3Label = new JLabel();
        JLabel footer4Label = new JLabel();
        JLabel footer5Label = new JLabel();
        footer1TextField = new JTextField();
        footer2TextField = new JTextField();
        footer3TextField = new JTextField();
        footer4TextField = new JTextField();
        footer5TextField = new JTextField();
        JPanel buttonPanel = new JPanel();
        printbuttons = new JPanel();
        printButton = new JButton();
        PreviewButton = new JButton();
        exitbuttons = new JPanel();
        OkButton = new JButton();
        cancelButton = new JButton();

        // ancestorAdded fires when this panel or one of its ancestors is added to a shown
        // hierarchy or made visible, so the Print button asks for focus each time the dialog
        // appears.
        addAncestorListener(new AncestorListener()
            {
                public void ancestorMoved(AncestorEvent evt)
                {
                }

                public void ancestorAdded(AncestorEvent evt)
                {
                    onAncestorAdded(evt);
                }

                public void ancestorRemoved(AncestorEvent evt)
                {
                }
            });

        // This panel is a two-row grid: the tabbed pane in row 0 and the button bar in row 1.
        setLayout(new GridBagLayout());

        propPanel1.setLayout(new GridBagLayout());

        generalPropPanel.setLayout(new GridBagLayout());

        pageSizePanel.setBorder(BorderFactory.createTitledBorder(
                KBResourceBundle.getBundle(
                    "com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString(
                    "Page_size")));
        pageSizePanel.setLayout(new GridBagLayout());

        // Applies the same scaled 120 by 21 size that the constructor sets again after this method
        // returns.
        pageSizeComboBox.setMinimumSize(new Dimension(
                ResolutionHandler.calcSizeForResolution(120),
                ResolutionHandler.calcSizeForResolution(21)));
        pageSizeComboBox.setPreferredSize(new Dimension(
                ResolutionHandler.calcSizeForResolution(120),
                ResolutionHandler.calcSizeForResolution(21)));

        // The weights push the combo into the top-left corner of the page-size panel instead of
        // centering it.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 10, 5);
        pageSizePanel.add(pageSizeComboBox, gridBagConstraints);

        // The page-size panel spans both columns of the Page tab in row 0. Below it, the
        // time-scale panel sits at column 0 row 1, the orientation panel at column 0 row 2, and
        // the plot panel at column 1 across rows 1 and 2.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        generalPropPanel.add(pageSizePanel, gridBagConstraints);

        pageOrientationPanel.setBorder(BorderFactory.createTitledBorder(
                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                    "Orientation")));
        pageOrientationPanel.setLayout(new GridBagLayout());

        // Portrait starts selected, so an orientation index that loadProperties rejects still
        // leaves one button on. It is selected before its listener is attached, so no event fires
        // yet and the starting icon is set explicitly below.
        pageOrientationButtonGroup.add(portraitRadioButton);
        portraitRadioButton.setSelected(true);
        portraitRadioButton.setText(KBResourceBundle.getBundle(
                "com/dradara/esra/winst/WinstResourceBundle").getString("Portrait"));
        // Each orientation button has its own ItemListener. A switch fires both, and each handler
        // acts only when its own button is now selected, so the image changes once per switch.
        portraitRadioButton.addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent evt)
                {
                    onPortraitChanged(evt);
                }
            });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pageOrientationPanel.add(portraitRadioButton, gridBagConstraints);

        pageOrientationButtonGroup.add(landscapeRadioButton);
        landscapeRadioButton.setText(KBResourceBundle.getBundle(
                "com/dradara/esra/winst/WinstResourceBundle").getString("Landscape"));
        landscapeRadioButton.addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent evt)
                {
                    onLandscapeChanged(evt);
                }
            });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pageOrientationPanel.add(landscapeRadioButton, gridBagConstraints);

        paperOrientationLabel.setBackground(new Color(153, 255, 255));
        // The preview image starts as portrait to match the default selection. onPortraitChanged
        // and onLandscapeChanged swap it later; each loads the image from the class path and
        // scales it through ResolutionHandler.
        paperOrientationLabel.setIcon(ResolutionHandler.resizeIcon(new ImageIcon(
                    getClass().getResource(
                        "/com/dradara/brick/graphics/largeImages/portrait.gif"))));
        paperOrientationLabel.setVerticalAlignment(SwingConstants.BOTTOM);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pageOrientationPanel.add(paperOrientationLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        generalPropPanel.add(pageOrientationPanel, gridBagConstraints);

        plotPropPanel.setBorder(BorderFactory.createTitledBorder(
                KBResourceBundle.getBundle(
                    "com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString(
                    "Plot_properties")));
        plotPropPanel.setLayout(new GridBagLayout());

        // Plot n, from 1 to 4, uses two rows of the plot panel: row 2(n-1) holds its unit label
        // and field, and row 2(n-1)+1 its drawing-mode label and combo. For plot 3 that means rows
        // 4 and 5.
        plot1UnitLabel.setText(
            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                "Label_of_plot1"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 2, 5);
        plotPropPanel.add(plot1UnitLabel, gridBagConstraints);

        // Clearing the minimum and preferred sizes lets the look and feel compute them again. The
        // field still stretches sideways through fill HORIZONTAL and weightx.
        plot1UnitTextField.setMinimumSize(null);
        plot1UnitTextField.setPreferredSize(null);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 2, 5);
        plotPropPanel.add(plot1UnitTextField, gridBagConstraints);

        plot2UnitLabel.setText(
            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                "Label_of_plot2"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 2, 5);
        plotPropPanel.add(plot2UnitLabel, gridBagConstraints);

        plot2UnitTextField.setMinimumSize(null);
        plot2UnitTextField.setPreferredSize(null);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 2, 5);
        plotPropPanel.add(plot2UnitTextField, gridBagConstraints);

        plot3UnitLabel.setText(
            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                "Label_of_plot3"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 2, 5);
        plotPropPanel.add(plot3UnitLabel, gridBagConstraints);

        plot3UnitTextField.setMinimumSize(null);
        plot3UnitTextField.setPreferredSize(null);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 2, 5);
        plotPropPanel.add(plot3UnitTextField, gridBagConstraints);

        plot4UnitLabel.setText(
            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                "Label_of_plot4"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 2, 5);
        plotPropPanel.add(plot4UnitLabel, gridBagConstraints);

        plot4UnitTextField.setMinimumSize(null);
        plot4UnitTextField.setPreferredSize(null);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 2, 5);
        plotPropPanel.add(plot4UnitTextField, gridBagConstraints);

        // An empty panel in row 8 with weighty 1 takes the spare height, so the plot rows stay
        // packed at the top of the titled border.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        plotPropPanel.add(unvisiblePanel3, gridBagConstraints);

        // All four drawing-mode labels show the same localized "Drawing_Mode" text; only their row
        // tells them apart.
        jLabel1DrawingMode.setText(
            KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/printpdf/PrintPdfResourceBundle")
                            .getString("Drawing_Mode"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 5, 10, 5);
        plotPropPanel.add(jLabel1DrawingMode, gridBagConstraints);

        jComboBox1SelectMode.setMinimumSize(null);
        jComboBox1SelectMode.setPreferredSize(null);

        // The combo is anchored west with no horizontal fill, so it keeps its own preferred width
        // inside the stretched column.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 5, 10, 0);
        plotPropPanel.add(jComboBox1SelectMode, gridBagConstraints);

        jLabel1DrawingMode1.setText(
            KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/printpdf/PrintPdfResourceBundle")
                            .getString("Drawing_Mode"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 5, 10, 5);
        plotPropPanel.add(jLabel1DrawingMode1, gridBagConstraints);

        jComboBox1SelectMode1.setMinimumSize(null);
        jComboBox1SelectMode1.setPreferredSize(null);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 5, 10, 0);
        plotPropPanel.add(jComboBox1SelectMode1, gridBagConstraints);

        jComboBox1SelectMode2.setMinimumSize(null);
        jComboBox1SelectMode2.setPreferredSize(null);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 5, 10, 0);
        plotPropPanel.add(jComboBox1SelectMode2, gridBagConstraints);

        jLabel1DrawingMode2.setText(
            KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/printpdf/PrintPdfResourceBundle")
                            .getString("Drawing_Mode"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 5, 10, 5);
        plotPropPanel.add(jLabel1DrawingMode2, gridBagConstraints);

        jComboBox1SelectMode3.setMinimumSize(null);
        jComboBox1SelectMode3.setPreferredSize(null);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 5, 10, 0);
        plotPropPanel.add(jComboBox1SelectMode3, gridBagConstraints);

        jLabel1DrawingMode3.setText(
            KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/printpdf/PrintPdfResourceBundle")
                            .getString("Drawing_Mode"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 5, 10, 5);
        plotPropPanel.add(jLabel1DrawingMode3, gridBagConstraints);

        // The plot panel takes column 1 across rows 1 and 2 of the Page tab and fills both
        // directions, so it absorbs the tab's spare width and height.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        generalPropPanel.add(plotPropPanel, gridBagConstraints);

        //timeScaleType
        timeScaleType.setBorder(BorderFactory.createTitledBorder(
                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                    "TimeScaleType")));
        timeScaleType.setLayout(new GridBagLayout());

        // The two time-scale buttons share timeScalebuttonGroup, so selecting one clears the
        // other. Neither is preselected here; loadProperties picks one from pup.
        timeScalebuttonGroup.add(jZeroBasedRadioButton1);
        jZeroBasedRadioButton1.setText(KBResourceBundle.getBundle(
                "com/dradara/esra/winst/WinstResourceBundle").getString("Zero_based"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        timeScaleType.add(jZeroBasedRadioButton1, gridBagConstraints);

        timeScalebuttonGroup.add(jMeasurementTimeFormatRadioButton);
        jMeasurementTimeFormatRadioButton.setText(KBResourceBundle.getBundle(
                "com/dradara/esra/winst/WinstResourceBundle").getString(
                "Measurement_Time_Format"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        timeScaleType.add(jMeasurementTimeFormatRadioButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        generalPropPanel.add(timeScaleType, gridBagConstraints);

        // Tabs are added in the order Page, Header, Footer, which gives them tab indices 0, 1 and
        // 2.
        tabbedPane.addTab(
            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                "Page"), generalPropPanel);

        headerPropPanel.setLayout(new GridBagLayout());

        // The Header tab stacks two titled panels: the center panel in its first row and the right
        // panel beneath it. Each has labels in column 0, fields in column 1 and a filler in row 3
        // that takes the spare height.
        centerHeaderPanel.setBorder(BorderFactory.createTitledBorder(
                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                    "Center")));
        centerHeaderPanel.setLayout(new GridBagLayout());

        mainTitleLabel.setText(KBResourceBundle.getBundle(
                "com/dradara/esra/winst/WinstResourceBundle").getString(
                "Main_title_of_measurement"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        centerHeaderPanel.add(mainTitleLabel, gridBagConstraints);

        subTitle1Label.setText(KBResourceBundle.getBundle(
                "com/dradara/esra/winst/WinstResourceBundle").getString("1st_subtitle"));
        // The subtitle labels get a fixed scaled size of 125 by 15, which makes the label column
        // of the center panel at least that wide.
        subTitle1Label.setMinimumSize(new Dimension(
                ResolutionHandler.calcSizeForResolution(125),
                ResolutionHandler.calcSizeForResolution(15)));
        subTitle1Label.setPreferredSize(new Dimension(
                ResolutionHandler.calcSizeForResolution(125),
                ResolutionHandler.calcSizeForResolution(15)));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        centerHeaderPanel.add(subTitle1Label, gridBagConstraints);

        subTitle2Label.setText(KBResourceBundle.getBundle(
                "com/dradara/esra/winst/WinstResourceBundle").getString("2nd_subtitle"));
        subTitle2Label.setMinimumSize(new Dimension(
                ResolutionHandler.calcSizeForResolution(125),
                ResolutionHandler.calcSizeForResolution(15)));
        subTitle2Label.setPreferredSize(new Dimension(
                ResolutionHandler.calcSizeForResolution(125),
                ResolutionHandler.calcSizeForResolution(15)));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        centerHeaderPanel.add(subTitle2Label, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        centerHeaderPanel.add(mainTitleTextField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        centerHeaderPanel.add(subTitle1TextField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        centerHeaderPanel.add(subTitle2TextField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        centerHeaderPanel.add(unvisiblePanel1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        headerPropPanel.add(centerHeaderPanel, gridBagConstraints);

        rightHeaderPanel.setBorder(BorderFactory.createTitledBorder(
                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                    "Right")));
        rightHeaderPanel.setLayout(new GridBagLayout());

        projectNameLabel.setText(KBResourceBundle.getBundle(
                "com/dradara/esra/winst/WinstResourceBundle").getString(
                "Short_name_of_project"));
        // The project labels keep a scaled minimum of 125 by 15 but clear their preferred size, so
        // they normally take the width of their text.
        projectNameLabel.setMinimumSize(new Dimension(
                ResolutionHandler.calcSizeForResolution(125),
                ResolutionHandler.calcSizeForResolution(15)));
        projectNameLabel.setPreferredSize(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        rightHeaderPanel.add(projectNameLabel, gridBagConstraints);

        projectSTNLabel.setText(KBResourceBundle.getBundle(
                "com/dradara/esra/winst/WinstResourceBundle").getString("STN_and_version"));
        projectSTNLabel.setMinimumSize(new Dimension(
                ResolutionHandler.calcSizeForResolution(125),
                ResolutionHandler.calcSizeForResolution(15)));
        projectSTNLabel.setPreferredSize(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        rightHeaderPanel.add(projectSTNLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        rightHeaderPanel.add(projectNameTextField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        rightHeaderPanel.add(projectSTNTextField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        rightHeaderPanel.add(unvisiblePanel2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        headerPropPanel.add(rightHeaderPanel, gridBagConstraints);

        tabbedPane.addTab(
            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                "Header"), headerPropPanel);

        footerPropPanel.setBorder(BorderFactory.createTitledBorder(""));
        footerPropPanel.setBorder(new TitledBorder(
                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                    "Footer")));
        footerPropPanel.setLayout(new GridBagLayout());

        // The Footer tab's grid has the first footer panel in row 0, the second in row 1, and a
        // vertical filler in row 2 that takes the spare height.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        footerPropPanel.add(unvisiblePanel, gridBagConstraints);

        // The empty title set here is replaced by the First_footer_line title in loadProperties.
        jFirstFooterPanel.setBorder(BorderFactory.createTitledBorder(""));
        jFirstFooterPanel.setLayout(new GridBagLayout());

        // Rows 0 to 4 of the first footer panel hold columns one to five. The fields here carry
        // footer slots 5 to 9 of pup.
        footer1Label1.setText(
            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                "1st_column"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jFirstFooterPanel.add(footer1Label1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jFirstFooterPanel.add(footer1TextField1, gridBagConstraints);

        footer2Label1.setText(
            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                "2nd_column"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jFirstFooterPanel.add(footer2Label1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jFirstFooterPanel.add(footer2TextField1, gridBagConstraints);

        footer3Label1.setText(
            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                "3rd_column"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jFirstFooterPanel.add(footer3Label1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jFirstFooterPanel.add(footer3TextField1, gridBagConstraints);

        // Columns four and five take their captions from getColumnName, here with the number 4.
        footer4Label1.setText(getColumnName(4));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jFirstFooterPanel.add(footer4Label1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jFirstFooterPanel.add(footer4TextField1, gridBagConstraints);

        footer5Label1.setText(getColumnName(5));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jFirstFooterPanel.add(footer5Label1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jFirstFooterPanel.add(footer5TextField1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        footerPropPanel.add(jFirstFooterPanel, gridBagConstraints);

        // The second footer panel gets its Second_footer_line title here and again in
        // loadProperties.
        jSecondFooterPanel.setBorder(BorderFactory.createTitledBorder(
                KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                    "Second_footer_line")));
        jSecondFooterPanel.setLayout(new GridBagLayout());

        // The second footer panel places its rows at 5 to 9. GridBagLayout gives empty rows no
        // height, so they lay out like rows 0 to 4. Its fields carry footer slots 0 to 4, of which
        // the third to fifth are read-only.
        footer1Label.setText(
            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                "1st_column"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jSecondFooterPanel.add(footer1Label, gridBagConstraints);

        footer2Label.setText(
            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                "2nd_column"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jSecondFooterPanel.add(footer2Label, gridBagConstraints);

        footer3Label.setText(
            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                "3rd_column"));
        footer3Label.setToolTipText("");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jSecondFooterPanel.add(footer3Label, gridBagConstraints);

        footer4Label.setText(getColumnName(4));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jSecondFooterPanel.add(footer4Label, gridBagConstraints);

        footer5Label.setText(getColumnName(5));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jSecondFooterPanel.add(footer5Label, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jSecondFooterPanel.add(footer1TextField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jSecondFooterPanel.add(footer2TextField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jSecondFooterPanel.add(footer3TextField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jSecondFooterPanel.add(footer4TextField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jSecondFooterPanel.add(footer5TextField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        footerPropPanel.add(jSecondFooterPanel, gridBagConstraints);

        tabbedPane.addTab(
            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                "Footer"), footerPropPanel);

        // The tabbed pane fills the middle panel, which sits in row 0 of this panel and takes its
        // spare height through weighty.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        propPanel1.add(tabbedPane, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        add(propPanel1, gridBagConstraints);

        // The button bar has Print and Print Preview flowing from the left and OK and Cancel
        // flowing from the right; both halves have equal weights and so share the width equally.
        buttonPanel.setLayout(new GridBagLayout());

        printbuttons.setLayout(new FlowLayout(FlowLayout.LEFT));

        printButton.setText(
            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                "Print"));
        // Print and Preview get fixed scaled minimum and maximum sizes of 67 by 25, and their
        // preferred size is cleared so that it comes from the button text.
        printButton.setMaximumSize(new Dimension(
                ResolutionHandler.calcSizeForResolution(67),
                ResolutionHandler.calcSizeForResolution(25)));
        printButton.setMinimumSize(new Dimension(
                ResolutionHandler.calcSizeForResolution(67),
                ResolutionHandler.calcSizeForResolution(25)));
        printButton.setPreferredSize(null);
        // Each button listener passes its event to a handler that records the outcome and hides
        // the dialog.
        printButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    onPrint(evt);
                }
            });
        printbuttons.add(printButton);

        PreviewButton.setText(
            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                "Print_Preview"));
        PreviewButton.setMaximumSize(new Dimension(
                ResolutionHandler.calcSizeForResolution(67),
                ResolutionHandler.calcSizeForResolution(25)));
        PreviewButton.setMinimumSize(new Dimension(
                ResolutionHandler.calcSizeForResolution(67),
                ResolutionHandler.calcSizeForResolution(25)));
        PreviewButton.setPreferredSize(null);
        PreviewButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    onPreview(evt);
                }
            });
        printbuttons.add(PreviewButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        buttonPanel.add(printbuttons, gridBagConstraints);

        exitbuttons.setLayout(new FlowLayout(FlowLayout.RIGHT));

        OkButton.setText(
            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("OK"));
        OkButton.setMaximumSize(new Dimension(ResolutionHandler.calcSizeForResolution(67),
                ResolutionHandler.calcSizeForResolution(25)));
        OkButton.setMinimumSize(new Dimension(ResolutionHandler.calcSizeForResolution(67),
                ResolutionHandler.calcSizeForResolution(25)));
        // The OK button and the Enter key binding both reach onOk.
        OkButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    onOk(evt);
                }
            });
        exitbuttons.add(OkButton);

        cancelButton.setText(
            KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString(
                "Cancel"));
        cancelButton.setPreferredSize(null);
        // The Cancel button and the Escape key binding both reach onCancel.
        cancelButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    onCancel(evt);
                }
            });
        exitbuttons.add(cancelButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        buttonPanel.add(exitbuttons, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // The button bar fills row 1 of this panel and stretches across its width through weightx.
        add(buttonPanel, gridBagConstraints);
    }

    /**
     * Saves the edits, records ACTION_PREVIEW and hides the dialog. Saving comes first, so code
     * that runs after the dialog closes finds the new values in pup and the title lines in
     * PrintCommentHolder.
     */
    private void onPreview(ActionEvent evt)
    {
        saveProperties();

        lastAction = ACTION_PREVIEW;
        myDialog.setVisible(false);
    }

    /**
     * Runs the same save, record and hide sequence with ACTION_OK. It is also reached from the
     * Enter key binding, which passes a null event.
     */
    private void onOk(ActionEvent evt)
    {
        saveProperties();

        lastAction = ACTION_OK;
        myDialog.setVisible(false);
    }

    /**
     * Runs on each ancestorAdded event. requestFocus is a request that Swing may deny, for example
     * while the window cannot yet take focus.
     */
    private void onAncestorAdded(AncestorEvent evt)
    {
        printButton.requestFocus();
    }

    /**
     * Fires for both selection and deselection of the landscape button. Only selection loads the
     * landscape image; the portrait handler covers the switch back.
     */
    private void onLandscapeChanged(ItemEvent evt)
    {
        if (landscapeRadioButton.isSelected())
        {
            paperOrientationLabel.setIcon(ResolutionHandler.resizeIcon(new ImageIcon(getClass()
                            .getResource(
                                "/com/dradara/brick/graphics/largeImages/landscape.gif"))));
        }
    }

    /**
     * Mirrors onLandscapeChanged for the portrait image, using the same path that initComponents
     * uses for the starting image.
     */
    private void onPortraitChanged(ItemEvent evt)
    {
        if (portraitRadioButton.isSelected())
        {
            paperOrientationLabel.setIcon(ResolutionHandler.resizeIcon(new ImageIcon(getClass()
                            .getResource(
                                "/com/dradara/brick/graphics/largeImages/portrait.gif"))));
        }
    }

    /**
     * Saves the edits, records ACTION_PRINT and hides the dialog, in the same order as onPreview
     * and onOk.
     */
    private void onPrint(ActionEvent evt)
    {
        saveProperties();

        lastAction = ACTION_PRINT;
        myDialog.setVisible(false);
    }

    /**
     * Records ACTION_CANCEL and hides the dialog without calling saveProperties, so pup keeps its
     * earlier values. The fields keep whatever was typed, which shows if the same panel is
     * displayed again. Reached from the Cancel button and, with a null event, from Escape.
     */
    private void onCancel(ActionEvent evt)
    {
        lastAction = ACTION_CANCEL;
        myDialog.setVisible(false);
    }

    /**
     * Outcome of the most recent exit handler. It starts as ACTION_CANCEL and is overwritten by
     * each call to onPrint, onPreview, onOk or onCancel.
     */
    private int lastAction = ACTION_CANCEL;
    /**
     * The constructor builds these arrays once from the individual fields below. They hold the
     * same control objects, so a change made through either reaches the same control.
     */
    private JRadioButton[] pageOrientationRadioButtonArray;
    private JTextField[] unitTextFieldArray;
    private JComboBox[] comboBoxAsDrawingMethodArray;
    private JLabel[] jLabelOfDrawingMethodArray;
    private JLabel[] unitLabelArray;
    private JButton OkButton;
    private JButton PreviewButton;
    private JButton cancelButton;
    private JPanel exitbuttons;
    /**
     * Fields without a trailing 1 sit in the second footer panel and carry footer slots 0 to 4.
     * Fields ending in 1 sit in the first footer panel and carry slots 5 to 9.
     */
    private JTextField footer1TextField;
    private JTextField footer1TextField1;
    private JTextField footer2TextField;
    private JTextField footer2TextField1;
    private JTextField footer3TextField;
    private JTextField footer3TextField1;
    private JTextField footer4TextField;
    private JTextField footer4TextField1;
    private JTextField footer5TextField;
    private JTextField footer5TextField1;
    /**
     * Drawing-mode combos, one per plot. Their selected position is the drawing mode written to
     * pup, and each is drawn by its own ComboRenderer.
     */
    private JComboBox jComboBox1SelectMode;
    private JComboBox jComboBox1SelectMode1;
    private JComboBox jComboBox1SelectMode2;
    private JComboBox jComboBox1SelectMode3;
    private JPanel jFirstFooterPanel;
    private JLabel jLabel1DrawingMode;
    private JLabel jLabel1DrawingMode1;
    private JLabel jLabel1DrawingMode2;
    private JLabel jLabel1DrawingMode3;
    private JRadioButton jMeasurementTimeFormatRadioButton;
    private JPanel jSecondFooterPanel;
    private JRadioButton jZeroBasedRadioButton1;
    private JRadioButton landscapeRadioButton;
    private JTextField mainTitleTextField;
    private ButtonGroup pageOrientationButtonGroup;
    private JComboBox pageSizeComboBox;
    private JLabel paperOrientationLabel;
    private JLabel plot1UnitLabel;
    private JTextField plot1UnitTextField;
    private JLabel plot2UnitLabel;
    private JTextField plot2UnitTextField;
    private JLabel plot3UnitLabel;
    private JTextField plot3UnitTextField;
    private JLabel plot4UnitLabel;
    private JTextField plot4UnitTextField;
    private JPanel plotPropPanel;
    private JRadioButton portraitRadioButton;
    private JButton printButton;
    private JPanel printbuttons;
    private JTextField projectNameTextField;
    private JTextField projectSTNTextField;
    private JTextField subTitle1TextField;
    private JTextField subTitle2TextField;
    private JPanel timeScaleType;
    private ButtonGroup timeScalebuttonGroup;

    /**
     * Renders drawing-mode entries by list position rather than by value. Positions 0 to 4 get a
     * fixed localized text and a matching icon. Any other position, including -1 for the closed
     * combo's display area, shows the value's own text. The fixed texts use the same keys, in the
     * same order, as fillDrawingModeCombo, so position and text agree.
     */
    private class ComboRenderer extends DefaultListCellRenderer
         
    {
        /**
         * Replaced on the first call by the component that the superclass returns;
         * DefaultListCellRenderer returns the renderer itself.
         */
        JLabel ret = new JLabel();

        public Component getListCellRendererComponent(JList list,
            Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            // The superclass first applies selection colors, font and the value's text; the switch
            // below then overwrites text and icon for known positions.
            ret = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected,
                    cellHasFocus);

            switch (index)
            {
                case 0:
                    ret.setText(KBResourceBundle.getBundle(
                            "com/dradara/esra/winst/dlg/printpdf/PrintPdfResourceBundle").getString(
                            "Sample_Only"));
                    // Each call loads the icon image again from the class path and scales it
                    // through ResolutionHandler.
                    ret.setIcon(ResolutionHandler.resizeIcon(new ImageIcon(getClass()
                                        .getResource(
                                            "/com/dradara/util/graphics/toolbarButtons/SamplePoints16.gif"))));

                    break;

                case 1:
                    ret.setText(
                        KBResourceBundle.getBundle(
                            "com/dradara/esra/winst/dlg/printpdf/PrintPdfResourceBundle")
                                        .getString("Sample_and_Hold_Interpolation"));
                    ret.setIcon(ResolutionHandler.resizeIcon(new ImageIcon(getClass()
                                        .getResource(
                                            "/com/dradara/util/graphics/toolbarButtons/ConstantInterpolation16.gif"))));

                    break;

                case 2:
                    ret.setText(
                        KBResourceBundle.getBundle(
                            "com/dradara/esra/winst/dlg/printpdf/PrintPdfResourceBundle")
                                        .getString(
                                "Sample_and_Hold_Interpolation_with_samples"));
                    ret.setIcon(ResolutionHandler.resizeIcon(new ImageIcon(getClass()
                                        .getResource(
                                            "/com/dradara/util/graphics/toolbarButtons/ConstantInterpolationWithMeasuredPoint16.gif"))));

                    break;

                case 3:
                    ret.setText(KBResourceBundle.getBundle(
                            "com/dradara/esra/winst/dlg/printpdf/PrintPdfResourceBundle").getString(
                            "Linear_Interpolation"));
                    ret.setIcon(ResolutionHandler.resizeIcon(new ImageIcon(getClass()
                                        .getResource(
                                            "/com/dradara/util/graphics/toolbarButtons/LinearInterpolation16.gif"))));

                    break;

                case 4:
                    ret.setText(
                        KBResourceBundle.getBundle(
                            "com/dradara/esra/winst/dlg/printpdf/PrintPdfResourceBundle").getString(
                            "Linear_Interpolation_with_samples"));
                    ret.setIcon(ResolutionHandler.resizeIcon(new ImageIcon(getClass()
                                        .getResource(
                                            "/com/dradara/util/graphics/toolbarButtons/LinearInterpolationWithMeasuredPoint16.gif"))));

                    break;

                // Position -1 is the closed combo's display area, so it shows only the entry's
                // text. The superclass has already set a null icon because the value is not an
                // Icon.
                default:

                    if (value != null)
                        ret.setText(value.toString());

                    break;
            }

            // Keeps the label painting its own background, so the selection color set by the
            // superclass is visible.
            ret.setOpaque(true);

            // The entry that has keyboard focus is drawn as text only, without its icon.
            if (cellHasFocus)
            {
                ret.setIcon(null);
            }

            return ret;
        }
    }
}
