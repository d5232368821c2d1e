/*
 * Shows a dialog in which the user types an exact time window and vertical value range for a
 * display, then applies them. The constructor builds the dialog around this panel, fills the
 * format combo box, copies the display's current time bounds and vertical range into the four
 * fields, and shows the dialog. The combo box and the two time fields are kept in step through the
 * mode number each format option carries, while a flag keeps the combo listener quiet when the
 * code itself picks an entry. OK or Enter parses and validates all fields, converts the vertical
 * values back from display units, writes both ranges and triggers a data reload; Cancel or Escape
 * only closes the dialog.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayTransformer;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.util.InvalidTimeException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.NumberUtils;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * The panel builds and owns its own dialog, so creating an instance is all a caller does to open
 * the manual zoom settings.
 */
public class ManualResizePanel extends javax.swing.JPanel {

    private DisplayTransmitter dispTransmitter;
    private HorizontalScrollBar hsb;
    private VerticalScrollBar vsb;

    private DisplayProperties dp;
    private DisplayWindowProperties dwp;
    /**
     * One option per selectable time format; each pairs a time field mode with a first block
     * length and the text shown in the combo box.
     */
    private FormatOption ms, sec, min, hour, sec_ms, day, min_sec, min_sec_ms, hour_min, hour_min_sec,
            hour_min_sec_ms, day_hour, day_hour_min, day_hour_min_sec, day_hour_min_sec_ms;

    /**
     * Set while init() selects the combo entry from the display's current mode, so the item
     * listener does not push that mode into the time fields a second time while they are being
     * filled.
     */
    private boolean comboBoxesAreModifiedInCode = false;

    /**
     * The dialog that hosts this panel; it is hidden and disposed by both the OK path and the
     * cancel path.
     */
    private javax.swing.JDialog parent;

    /** Creates new form ManualResizePanel */
    public ManualResizePanel(DisplayTransmitter dispTransmitter, DisplayProperties dp, VerticalScrollBar vsb) {
        // The dialog has to exist before initComponents and before the key actions below, because
        // later steps add this panel to it and make okButton its default button.
        parent = FrameWork.getInstance().createDialog(true, dispTransmitter.getPanel().getParentWindow());
        parent.setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Manual_zoom_settings"));
        initComponents();

        // Escape anywhere in the focused window goes through the same path as the Cancel button;
        // the null event is fine because onCancel ignores its argument.
        registerKeyboardAction(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                onCancel(null);
            }
        }, "command", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), WHEN_IN_FOCUSED_WINDOW);

        // Enter runs the same check-and-apply path as the OK button, whichever field holds focus.
        registerKeyboardAction(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                onOk(null);
            }
        }, "command", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), WHEN_IN_FOCUSED_WINDOW);

        // Must run after initComponents, which creates formatComboBox, and before init(), which
        // selects an entry among the options added here.
        initFormatOptions();

        this.dispTransmitter = dispTransmitter;
        this.dwp = dispTransmitter.getWindowProperties();
        this.dp = dp;
        this.vsb = vsb;
        this.hsb = dispTransmitter.getPanel().getScrollBar();
        // init() reads dp and dwp, so all fields have to be assigned before this call.
        init();

        // The dialog is packed and sized only after init() has filled the fields, so its preferred
        // size takes the real text into account.
        parent.getContentPane().add(this);
        parent.pack();
        parent.setSize(parent.getPreferredSize());
        parent.setResizable(false);
        parent.setLocationRelativeTo(dispTransmitter.getPanel().getParentWindow());
        parent.getRootPane().setDefaultButton(okButton);
        // Showing the dialog is the constructor's last step; all state is ready by then.
        parent.setVisible(true);
    }

    /**
     * Builds the fifteen format options and fills the combo box with them, then wires the listener
     * that moves the chosen mode into both time fields.
     */
    private void initFormatOptions() {
        // arguments: time field mode, length of the first time block, display text
        ms = new FormatOption(31, 10,
                KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("ms"));
        sec = new FormatOption(32, 7,
                KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("sec"));
        min = new FormatOption(33, 6,
                KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("min"));
        hour = new FormatOption(34, 4,
                KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("hour"));
        day = new FormatOption(35, 2,
                KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("day"));

        // The compound options build their display text from the simple ones; for instance
        // hour_min_sec joins the hour text with min_sec's text, which itself joins the min and sec
        // texts.
        sec_ms = new FormatOption(21, 7, 
                KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("sec") + "." +
                KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("ms"));
        min_sec = new FormatOption(12, 6, min.text + ":" + sec.text);
        min_sec_ms = new FormatOption(20, 6, min.text + ":" + sec_ms.text);
        // Concatenating the option itself gives its text here too, because FormatOption.toString
        // returns text.
        hour_min = new FormatOption(13, 4, hour.text + ":" + min);
        hour_min_sec = new FormatOption(14, 4, hour.text + ":" + min_sec.text);
        hour_min_sec_ms = new FormatOption(19, 4, hour.text + ":" + min_sec_ms.text);
        day_hour = new FormatOption(15, 2, day.text + "-" + hour.text);
        day_hour_min = new FormatOption(16, 2, day.text + "-" + hour_min.text);
        day_hour_min_sec = new FormatOption(17, 2, day.text + "-" + hour_min_sec.text);
        day_hour_min_sec_ms = new FormatOption(18, 2, day.text + "-" + hour_min_sec_ms.text);

        // Each insert goes to index 0, so the list ends up in reverse order of these calls: ms
        // first, then sec, sec_ms, min, min_sec, min_sec_ms, hour and its compounds, day and its
        // compounds, with day_hour_min_sec_ms last.
        formatComboBox.insertItemAt(day_hour_min_sec_ms, 0);
        formatComboBox.insertItemAt(day_hour_min_sec, 0);
        formatComboBox.insertItemAt(day_hour_min, 0);
        formatComboBox.insertItemAt(day_hour, 0);
        formatComboBox.insertItemAt(day, 0);
        formatComboBox.insertItemAt(hour_min_sec_ms, 0);
        formatComboBox.insertItemAt(hour_min_sec, 0);
        formatComboBox.insertItemAt(hour_min, 0);
        formatComboBox.insertItemAt(hour, 0);
        formatComboBox.insertItemAt(min_sec_ms, 0);
        formatComboBox.insertItemAt(min_sec, 0);
        formatComboBox.insertItemAt(min, 0);
        formatComboBox.insertItemAt(sec_ms, 0);
        formatComboBox.insertItemAt(sec, 0);
        formatComboBox.insertItemAt(ms, 0);

        // Reacts only to the SELECTED half of a change, because Swing also fires DESELECTED for
        // the entry that was replaced.
        formatComboBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                // When the user picks a format, both time fields get the same mode and first block
                // length, so From and To always show the same layout.
                if (e.getStateChange() == ItemEvent.SELECTED && !comboBoxesAreModifiedInCode) {
                    try {
                        minTimeTextField.setMode(((FormatOption) formatComboBox.getSelectedItem()).mode);
                        minTimeTextField.setFirstBlockLength(((FormatOption) formatComboBox.getSelectedItem()).firstBlockLength);
                        maxTimeTextField.setMode(((FormatOption) formatComboBox.getSelectedItem()).mode);
                        maxTimeTextField.setFirstBlockLength(((FormatOption) formatComboBox.getSelectedItem()).firstBlockLength);
                    } catch (InvalidTimeException exp) {
                        exp.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Copies the display's current vertical range and time window into the fields, picks the combo
     * entry that matches the display's current time mode, and adds select-all-on-focus to the four
     * input fields.
     */
    private void init() {

        //..BEG set the vertical range
        DisplayTransformer transformer = dp.getDefaultDisplayTransformer();

        DecimalFormat fixpoint = null;
        // The raw range bounds decide the number pattern, while the values actually shown are
        // those bounds passed through the default display transformer.
        double l = dp.getVerticalRange().getLowerValue();
        double u = dp.getVerticalRange().getUpperValue();
        // If either bound lies beyond plus or minus 9E08, scientific notation is used; for
        // example, a range of 0 to 1.5E9 is shown with the "#0.000E0" pattern, while 0 to 500 uses
        // "#0.000" and shows 500.000.
        if (l > 9E08 || u > 9E08 || l < -9E08 || u < -9E08)
            fixpoint = new DecimalFormat("#0.000E0");
        else
            fixpoint = new DecimalFormat("#0.000");
        // Symbols for the default locale can give a comma as the decimal separator, which is why
        // applyRange turns commas into dots before parsing.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        fixpoint.setDecimalFormatSymbols(symbols);
        fixpoint.setMaximumFractionDigits(3);
        fixpoint.setMaximumIntegerDigits(9);
        fixpoint.setGroupingSize(3);
        minVerticalTextField.setText(fixpoint.format(transformer.toDisplayValue(l)));
        maxVerticalTextField.setText(fixpoint.format(transformer.toDisplayValue(u)));

        //..END set the vertical range

        //..BEG set the horizontal range
        try {
            // Set before any selection is made and cleared only after the catch, so the flag is
            // reset even when a time field throws InvalidTimeException.
            comboBoxesAreModifiedInCode = true;
            // The From field is set from the window's current from time in epoch milliseconds, and
            // the To field below from the to time, both in the scale's current mode.
            long time = dwp.getTimeRange().getFromTime().getTime();
            int mode = dwp.getPanel().getScale().getCurrentMode();
            // The combo entry is selected by mode only; if no option has that mode, the selection
            // stays as it was and the fields still get the mode directly.
            selectFormat(formatComboBox, mode);
            minTimeTextField.setMode(mode);
            minTimeTextField.setTime(time);
            time = dwp.getTimeRange().getToTime().getTime();
            maxTimeTextField.setMode(mode);
            maxTimeTextField.setTime(time);
        } catch (InvalidTimeException e) {
            e.printStackTrace();
        }
        comboBoxesAreModifiedInCode = false;
        //..END set the horizontal range

        SelectAllOnFocus focusListener = new SelectAllOnFocus();
        // One listener instance serves all four fields, since it only acts on whichever text field
        // sent the event.
        maxTimeTextField.addFocusListener(focusListener);
        minTimeTextField.addFocusListener(focusListener);
        maxVerticalTextField.addFocusListener(focusListener);
        minVerticalTextField.addFocusListener(focusListener);
    }

    /**
     * Scans the options in list order and selects the first one whose mode matches; later matches
     * are ignored because of the break.
     */
    private void selectFormat(JComboBox comboBox, int mode) {
        for (int i = 0; i < comboBox.getItemCount(); i++) {
            if (mode == ((FormatOption) comboBox.getItemAt(i)).mode) {
                comboBox.setSelectedIndex(i);
                break;
            }
        }
    }
    /**
     * Entry type for formatComboBox; the combo box shows its text, while the listener and
     * selectFormat use its mode and first block length.
     */
    private class FormatOption {

        int firstBlockLength;
        String text;
        int mode;

        FormatOption(int mode, int firstBlockLength, String text) {
            this.mode = mode;
            this.text = text;
            this.firstBlockLength = firstBlockLength;
        }

        /**
         * The combo box renders items with toString, so this decides what the user sees in the
         * list.
         */
        public String toString() {
            return text;
        }
    }
    /**
     * Selects a text field's whole content when it gains focus, so typing replaces the old value
     * instead of adding to it.
     */
    private class SelectAllOnFocus extends FocusAdapter {

        public void focusGained(FocusEvent e) {
            if (e.getSource() instanceof JTextField)
                ((JTextField) e.getSource()).selectAll();
        }
    }







    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        rangesPanel = new javax.swing.JPanel();
        horiziontalPanel = new javax.swing.JPanel();
        maxHorizontalLabel = new javax.swing.JLabel();
        minHorizontalLabel = new javax.swing.JLabel();
        minTimeTextField = new com.dradara.util.ui.TimeTextField();
        maxTimeTextField = new com.dradara.util.ui.TimeTextField();
        formatComboBox = new javax.swing.JComboBox();
        formatLabel = new javax.swing.JLabel();
        verticalPanel = new javax.swing.JPanel();
        minVerticalTextField = new javax.swing.JTextField();
        maxVerticalTextField = new javax.swing.JTextField();
        minVerticalLabel1 = new javax.swing.JLabel();
        maxVerticalLabel1 = new javax.swing.JLabel();
        buttonsPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // The panel lays out two rows: the ranges panel at the top, which takes all extra space,
        // and the buttons panel below it.
        setLayout(new java.awt.GridBagLayout());

        rangesPanel.setLayout(new java.awt.GridBagLayout());

        horiziontalPanel.setLayout(new java.awt.GridBagLayout());

        // The horizontal panel has two rows: the Format label and combo box on top, then From
        // label, from field, To label and to field.
        horiziontalPanel.setBorder(new javax.swing.border.TitledBorder(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Horizontal")));
        maxHorizontalLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("To"));

        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        horiziontalPanel.add(maxHorizontalLabel, gridBagConstraints1);

        minHorizontalLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("From"));

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        horiziontalPanel.add(minHorizontalLabel, gridBagConstraints1);

        // The field sizes go through ResolutionHandler with a base of 130 by 21, so they scale
        // with the screen setting instead of being fixed pixels.
        minTimeTextField.setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(130), ResolutionHandler.calcSizeForResolution(21)));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        horiziontalPanel.add(minTimeTextField, gridBagConstraints1);

        maxTimeTextField.setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(130), ResolutionHandler.calcSizeForResolution(21)));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        horiziontalPanel.add(maxTimeTextField, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        horiziontalPanel.add(formatComboBox, gridBagConstraints1);

        formatLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Format"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        horiziontalPanel.add(formatLabel, gridBagConstraints1);

        // Default constraints place the horizontal panel in the next free cell; the vertical panel
        // is then pinned to column 0, row 1 beneath it.
        rangesPanel.add(horiziontalPanel, new java.awt.GridBagConstraints());

        verticalPanel.setLayout(new java.awt.GridBagLayout());

        verticalPanel.setBorder(new javax.swing.border.TitledBorder(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Vertical")));
        minVerticalTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        minVerticalTextField.setMinimumSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(130), ResolutionHandler.calcSizeForResolution(21)));
        minVerticalTextField.setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(130), ResolutionHandler.calcSizeForResolution(21)));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        verticalPanel.add(minVerticalTextField, gridBagConstraints1);

        maxVerticalTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        maxVerticalTextField.setMinimumSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(130), ResolutionHandler.calcSizeForResolution(21)));
        maxVerticalTextField.setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(130), ResolutionHandler.calcSizeForResolution(21)));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        verticalPanel.add(maxVerticalTextField, gridBagConstraints1);

        minVerticalLabel1.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Min"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        verticalPanel.add(minVerticalLabel1, gridBagConstraints1);

        maxVerticalLabel1.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Max"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        verticalPanel.add(maxVerticalLabel1, gridBagConstraints1);

        // Filling horizontally lets the vertical panel match the width of the horizontal panel
        // above it.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        rangesPanel.add(verticalPanel, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);
        add(rangesPanel, gridBagConstraints1);

        buttonsPanel.setLayout(new java.awt.GridBagLayout());

        okButton.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("OK"));
        // The button runs the same path as Enter; onOk forwards to applyRange, which handles
        // checks, messages and closing.
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onOk(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        buttonsPanel.add(okButton, gridBagConstraints1);

        cancelButton.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Cancel"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCancel(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        buttonsPanel.add(cancelButton, gridBagConstraints1);

        // Row 1 of the outer layout with no vertical weight, so extra height goes to the ranges
        // panel and the buttons stay at the bottom.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 5);
        add(buttonsPanel, gridBagConstraints1);

    }//GEN-END:initComponents

    /**
     * Handler shared by the OK button and the Enter key.
     */
    private void onOk(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onOk
        applyRange();
    }//GEN-LAST:event_onOk

    /**
     * Handler shared by the Cancel button and the Escape key.
     */
    private void onCancel(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onCancel
        cancel();
    }//GEN-LAST:event_onCancel

    /**
     * Reads and checks all fields first and changes nothing until every check passes; any error
     * shows a message and returns with the dialog still open so the user can correct the input.
     */
    private void applyRange() {
        // minParsed is what the NumberFormatException handler reads to tell which field failed.
        double lower = -1, upper = -1;
        boolean minParsed = false;
        long from, to;
        try {
            // Commas become dots so that a value written with a locale comma, such as 12,5, parses
            // as 12.5.
            String minText = minVerticalTextField.getText();
            if (minText != null)
                minText = minText.replace(',', '.');
            String maxText = maxVerticalTextField.getText();
            if (maxText != null)
                maxText = maxText.replace(',', '.');
            // The min text is parsed first and minParsed is set only afterwards, so a failure here
            // and a failure on the next line lead to different messages.
            lower = NumberUtils.parseDouble(minText);
            minParsed = true;
            upper = NumberUtils.parseDouble(maxText);

            // The time fields are read after both numbers, so the time checks run only once both
            // vertical values have parsed.
            from = minTimeTextField.getTime();
            to = maxTimeTextField.getTime();

            // Time checks come before value checks, so with both ranges wrong only the time
            // message is shown; a zero-length window with from equal to to is refused as well.
            if (from > to) {
                KBErrorDialog.showMessageDialog(
                        KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Error"),
                        KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("The_from_time_is_greater_than_to_time!"),
                        this,
                        false);
                return;
            }
            if (from == to) {
                KBErrorDialog.showMessageDialog(
                        KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Error"),
                        KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("The_from_time_equals_with_to_time!"),
                        this,
                        false);
                return;
            }
            // These checks compare the values as typed in display units; the order after
            // conversion is put right further down.
            if (lower > upper) {
                KBErrorDialog.showMessageDialog(
                        KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Error"),
                        KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("The_min_value_is_greater_than_max_value!"),
                        this,
                        false);
                return;
            }
            if (lower == upper) {
                KBErrorDialog.showMessageDialog(
                        KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Error"),
                        KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("The_min_value_equals_with_max_value!"),
                        this,
                        false);
                return;
            }

        } catch (NumberFormatException e) {
            // minParsed stays false only when parsing the min text throws, and that is how
            // the message for the min or the max field is chosen.
            KBErrorDialog.showMessageDialog(
                    KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Error"),
                    (!minParsed ? KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("The_min_value_is_invalid!") : KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("The_max_value_is_invalid!")),
                    this,
                    false);
            return;
        }

        // Reached only when every check passed; the dialog is hidden before the display is
        // updated.
        parent.setVisible(false);
        // The transmitter is set offline before the new ranges are written.
        dispTransmitter.getTransmitter().setOnline(false);
        DisplayTransformer transformer = dp.getDefaultDisplayTransformer();
        // Both bounds go back from display units to raw values with the same transformer init()
        // used to fill the fields.
        lower = transformer.fromDisplayValue(lower);
        upper = transformer.fromDisplayValue(upper);

        // The transformer can map values so that their order flips; swapping ensures the range is
        // stored with lower not above upper, for example display values 0 and 10 becoming raw 5
        // and 2 are stored as 2 to 5.
        if (lower > upper) {
            double temp = lower;
            lower = upper;
            upper = temp;
        }
        // Cleared only when the window properties have a panel; the same step is repeated once the
        // new ranges are set.
        if (dwp.getPanel() != null)
            dwp.setFixedTimeCursor(-1);
        // The vertical range is set on the display properties and the time window on the window
        // properties, using the millisecond values read from the fields.
        dp.setVerticalRange(new Range(lower, upper));
        dwp.setTimeRangeBounds(new Date(from), new Date(to));

        if (dwp.getPanel() != null)
            dwp.setFixedTimeCursor(-1);

        // Tells the transmitter the data was reloaded, and then the dialog is released.
        dispTransmitter.getTransmitter().onDataReloaded();
        parent.dispose();
    }

    /**
     * Closes without applying anything; the display keeps its ranges as they were before the
     * dialog opened.
     */
    private void cancel() {
        parent.setVisible(false);
        parent.dispose();
    }
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JPanel buttonsPanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JComboBox formatComboBox;
    private javax.swing.JLabel formatLabel;
    private javax.swing.JPanel horiziontalPanel;
    private javax.swing.JLabel maxHorizontalLabel;
    private com.dradara.util.ui.TimeTextField maxTimeTextField;
    private javax.swing.JLabel maxVerticalLabel1;
    private javax.swing.JTextField maxVerticalTextField;
    private javax.swing.JLabel minHorizontalLabel;
    private com.dradara.util.ui.TimeTextField minTimeTextField;
    private javax.swing.JLabel minVerticalLabel1;
    private javax.swing.JTextField minVerticalTextField;
    private javax.swing.JButton okButton;
    private javax.swing.JPanel rangesPanel;
    private javax.swing.JPanel verticalPanel;
    // End of variables declaration//GEN-END:variables
}
