package com.dradara.util.ui;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.celleditors.NumericJTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicScrollBarUI;
import javax.swing.table.DefaultTableModel;

/**
 * This panel displays a small Calendar for the user to pick a date.
 */
public class CalendarPanel extends JPanel {

    // fields
    GregorianCalendar selectedDate = new GregorianCalendar();  // the date selected in the panel
    DateFormat format;

    // objects for handling property changed events
    Vector<PropertyChangeListener> propetyListeners = new Vector<PropertyChangeListener>();

    /**
     * Creates new form CalendarPanel
     */
    public CalendarPanel() {

        this(new GregorianCalendar(), false); // init with current date and no null option
    }

    public CalendarPanel(GregorianCalendar newSelectedDate, boolean nullable) {
        // init components
        initComponents();
        // set the null button visibility
        setNullButton.setVisible(nullable);

        jScrollBar1.setUI(new BasicScrollBarUI());

        // table model with the weekday names as columns, the cells are read-only
        jTable1.setModel(new DefaultTableModel(
                new Object[][]{
                    {" ", null, null, null, null, "1", "2"},
                    {"3", "4", "5", "6", "7", "8", "9"},
                    {"10", "11", "12", "13", "14", "15", "16"},
                    {"17", "18", "19", "20", "21", "22", "23"},
                    {"24", "25", "26", "27", "28", null, null}
                },
                new String[]{
                    KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Sun"),
                    KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Mon"), KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Tue"), KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Wed"), KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Thu"), KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Fri"), KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Sat")}) {

            // Read-only cells, so clicks and keys only select; only fillUpDays changes the day
            // strings.
            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        });
        jScrollPane1.getViewport().getAccessibleContext().getAccessibleComponent().setBackground(new Color(SystemColor.window.getRGB()));

        // set the selection mode
        jTable1.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Column selection is enabled in initComponents, so with both models single-select exactly
        // one cell can be selected.
        jTable1.getColumnModel().getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

        // disable the reordering of coloums
        jTable1.getTableHeader().setReorderingAllowed(false);
        // Column index doubles as the weekday (0 = Sunday) in getFirstDayInMonth and
        // setDaySelection, so columns must stay in place.
        jTable1.getTableHeader().setResizingAllowed(false);

        // set the new values in the date
        selectedDate.setTime(newSelectedDate.getTime());
        numericJTextField1.setText(Integer.toString(newSelectedDate.get(Calendar.YEAR)));
        // The text must be set before the bar. When the bar's value changes, its handler reads the
        // year back from the text field and passes it to setSelectedYear.
        jScrollBar1.setValue(-1 * newSelectedDate.get(Calendar.YEAR));
        // Selecting the month can fire the combo's action handler, which moves selectedDate's
        // month and refills the grid.
        jComboBox1.setSelectedIndex(newSelectedDate.get(Calendar.MONTH));

        // The model's initial rows are placeholders; fillUpDays rebuilds the rows and cells for
        // this month.
        fillUpDays(newSelectedDate);
        setDaySelection(newSelectedDate);

        // set the preferred size
        setPreferredSize(new Dimension(300, 162));
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jComboBox1 = new javax.swing.JComboBox();
        numericJTextField1 = new NumericJTextField();
        jScrollBar1 = new javax.swing.JScrollBar();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new KBJTable();
        setNullButton = new javax.swing.JButton();

        FormListener formListener = new FormListener();

        setMinimumSize(new java.awt.Dimension(200, 162));
        setPreferredSize(new java.awt.Dimension(200, 162));

        addAncestorListener(new javax.swing.event.AncestorListener() {

            public void ancestorMoved(javax.swing.event.AncestorEvent evt) {
            }

            public void ancestorAdded(javax.swing.event.AncestorEvent evt) {
                formAncestorAdded(evt);
            }

            public void ancestorRemoved(javax.swing.event.AncestorEvent evt) {
                formAncestorRemoved(evt);
            }
        });
        setLayout(new java.awt.GridBagLayout());

        jComboBox1.setModel(new DefaultComboBoxModel(new String[]{
                    KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Jan"),
                    KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Feb"),
                    KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Mar"),
                    KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Apr"),
                    KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("May"),
                    KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Jun"),
                    KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Jul"),
                    KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Aug"),
                    KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Sep"),
                    KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Oct"),
                    KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Nov"),
                    KBResourceBundle.getBundle("com/dradara/util/ui/UiResourceBundle").getString("Dec")}));
        jComboBox1.addActionListener(formListener);

        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 2.0D;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        add(jComboBox1, gridBagConstraints1);

        numericJTextField1.setText("2002");
        numericJTextField1.addActionListener(formListener);
        numericJTextField1.addFocusListener(formListener);
        numericJTextField1.addKeyListener(formListener);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 0);
        add(numericJTextField1, gridBagConstraints1);

        // The bar holds negated years in -3000..0. On this vertical bar, moving toward the top
        // lowers the value and raises the year; -2002 matches the text above.
        jScrollBar1.setMaximum(0);
        jScrollBar1.setMinimum(-3000);
        jScrollBar1.setValue(-2002);
        jScrollBar1.setPreferredSize(new java.awt.Dimension(17, 21));
        jScrollBar1.setValueIsAdjusting(true);
        jScrollBar1.addAdjustmentListener(formListener);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints1.insets = new java.awt.Insets(7, 0, 8, 0);
        add(jScrollBar1, gridBagConstraints1);

        jPanel1.setLayout(new java.awt.GridBagLayout());

        jScrollPane1.setMinimumSize(new java.awt.Dimension(400, 88));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(400, 403));

        jTable1.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        jTable1.setColumnSelectionAllowed(true);
        jTable1.setMaximumSize(new java.awt.Dimension(2147483647, 180));
        jTable1.setPreferredSize(new java.awt.Dimension(105, 180));
        jTable1.setSelectionBackground(new java.awt.Color(255, 153, 153));
        jTable1.setShowHorizontalLines(false);
        jTable1.setShowVerticalLines(false);
        jTable1.addMouseListener(formListener);
        jTable1.addMouseMotionListener(formListener);
        jTable1.addKeyListener(formListener);
        jScrollPane1.setViewportView(jTable1);

        GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0D;
        gridBagConstraints2.weighty = 1.0D;
        jPanel1.add(jScrollPane1, gridBagConstraints2);

        setNullButton.setText("set null");
        setNullButton.addActionListener(formListener);
        jPanel1.add(setNullButton, new GridBagConstraints());

        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.gridwidth = 3;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0D;
        gridBagConstraints2.weighty = 1.0D;
        add(jPanel1, gridBagConstraints2);

    }//GEN-END:initComponents

    /**
     * One dispatcher for all child components; each callback routes by event source to the
     * matching handler.
     */
    private class FormListener implements java.awt.event.ActionListener, java.awt.event.AdjustmentListener, java.awt.event.FocusListener, java.awt.event.KeyListener, java.awt.event.MouseListener, java.awt.event.MouseMotionListener {

        FormListener() {
        }

        public void actionPerformed(java.awt.event.ActionEvent evt) {
            if (evt.getSource() == jComboBox1) {
                CalendarPanel.this.jComboBox1ActionPerformed(evt);
            } else if (evt.getSource() == numericJTextField1) {
                CalendarPanel.this.numericJTextField1ActionPerformed(evt);
            } else if (evt.getSource() == setNullButton) {
                CalendarPanel.this.setNullButtonActionPerformed(evt);
            }
        }

        public void adjustmentValueChanged(java.awt.event.AdjustmentEvent evt) {
            if (evt.getSource() == jScrollBar1) {
                CalendarPanel.this.jScrollBar1AdjustmentValueChanged(evt);
            }
        }

        public void focusGained(java.awt.event.FocusEvent evt) {
        }

        public void focusLost(java.awt.event.FocusEvent evt) {
            if (evt.getSource() == numericJTextField1) {
                CalendarPanel.this.numericJTextField1FocusLost(evt);
            }
        }

        public void keyPressed(java.awt.event.KeyEvent evt) {
            if (evt.getSource() == numericJTextField1) {
                CalendarPanel.this.numericJTextField1KeyPressed(evt);
            } else if (evt.getSource() == jTable1) {
                CalendarPanel.this.jTable1KeyPressed(evt);
            }
        }

        public void keyReleased(java.awt.event.KeyEvent evt) {
        }

        public void keyTyped(java.awt.event.KeyEvent evt) {
        }

        public void mouseDragged(java.awt.event.MouseEvent evt) {
            if (evt.getSource() == jTable1) {
                CalendarPanel.this.jTable1MouseClicked(evt);
            }
        }

        public void mouseMoved(java.awt.event.MouseEvent evt) {
        }

        public void mouseClicked(java.awt.event.MouseEvent evt) {
            if (evt.getSource() == jTable1) {
                CalendarPanel.this.jTable1MouseClicked(evt);
            }
        }

        public void mousePressed(java.awt.event.MouseEvent evt) {
        }

        public void mouseReleased(java.awt.event.MouseEvent evt) {
        }

        public void mouseEntered(java.awt.event.MouseEvent evt) {
        }

        public void mouseExited(java.awt.event.MouseEvent evt) {
        }
    }//GEN-END:initComponents

    /** 
    // Action Listeners
    // 1. numericJTextField1
    //            - ENTER button: end the selection
    //            - ESC    button: cancel/hide the calender
    // 2. jTable1 - day of the month
    //            - Space  button: select the day and end the selector.
    //            - ESC    button: cancel/hide the calender
    // 3. jScrollBar1 - year
    */
    private void numericJTextField1KeyPressed(KeyEvent evt) {                                              
        // if the ENTER buttom is pressed then set the date and close.
        if(evt.getKeyCode() == KeyEvent.VK_ENTER){
            endSelection();
        // if the ESC button is pressed cancel/hide the calendar.
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE){
            cancelSelection();
        } 
    }

    private void jTable1KeyPressed(KeyEvent evt) {
        // if the space buttom is pressed then set the date and close.
        if(evt.getKeyCode() == KeyEvent.VK_SPACE){
            
            // Arrow-key moves change only the table selection; selectedDate follows them only when
            // Space is pressed here.
            int row = jTable1.getSelectedRow();
            int column = jTable1.getSelectedColumn();

            // check that a cell is selected
            if (column >= 0 && row >= 0) {

                Object cellContent = jTable1.getValueAt(row, column);
                
                if (cellContent != null && cellContent instanceof String) {

                    try {

                        int day = Integer.parseInt((String) cellContent);
                        selectedDate.set(Calendar.DAY_OF_MONTH, day);
                        endSelection(); // end the selection
                    } catch (NumberFormatException nfe) {
                        // the cell holds no day number, do nothing.
                    }
                }
            }
        // if the ESC button is pressed cancel/hide the calendar.
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE){
            cancelSelection();
        } 
        
    }

    /**
     * Shows the month of date and selects its day; date must not be null. The text is set before
     * the bar for the same reason as in the constructor.
     */
    public void setDate(Date date) {

        selectedDate.setTime(date);

        numericJTextField1.setText(Integer.toString(selectedDate.get(Calendar.YEAR)));
        jComboBox1.setSelectedIndex(selectedDate.get(Calendar.MONTH));
        jScrollBar1.setValue(-((NumericJTextField) numericJTextField1).getValue());
        fillUpDays(selectedDate);
        setDaySelection(selectedDate);

    }

    private void formAncestorAdded(javax.swing.event.AncestorEvent evt) {
    }

    private void formAncestorRemoved(javax.swing.event.AncestorEvent evt) {
    }

    private void numericJTextField1FocusLost(java.awt.event.FocusEvent evt) {
        // The bar is updated only when it differs from the text. After setValue, the bar's handler
        // finds both equal and leaves the text alone, so the two handlers do not keep rewriting
        // each other.
        if (-1 * jScrollBar1.getValue() != ((NumericJTextField) numericJTextField1).getValue()) {
            jScrollBar1.setValue(-1 * ((NumericJTextField) numericJTextField1).getValue());
        }
        setSelectedYear(((NumericJTextField) numericJTextField1).getValue());
    }
    
    private void numericJTextField1ActionPerformed(java.awt.event.ActionEvent evt) {
        if (-1 * jScrollBar1.getValue() != ((NumericJTextField) numericJTextField1).getValue()) {
            jScrollBar1.setValue(-1 * ((NumericJTextField) numericJTextField1).getValue());
        }
        setSelectedYear(((NumericJTextField) numericJTextField1).getValue());
    }
    
    private void jScrollBar1AdjustmentValueChanged(java.awt.event.AdjustmentEvent evt) {
        if (((NumericJTextField) numericJTextField1).getValue() != -1 * jScrollBar1.getValue()) {
            numericJTextField1.setText(Integer.toString(-1 * jScrollBar1.getValue()));
        }
        setSelectedYear(((NumericJTextField) numericJTextField1).getValue());
    }

    /**
     * Also called for drags, so dragging across the grid follows the day under the pointer. Only
     * String cells count; null cells are ignored.
     */
    private void jTable1MouseClicked(java.awt.event.MouseEvent evt) {

        java.awt.Point p = evt.getPoint();
        int row = jTable1.rowAtPoint(p);
        int column = jTable1.columnAtPoint(p);


        // check that the point is on a cell
        if (column >= 0 && row >= 0) {

            Object cellContent = jTable1.getValueAt(row, column);
            if (cellContent != null && cellContent instanceof String) {

                try {

                    int day = Integer.parseInt((String) cellContent);
                    selectedDate.set(Calendar.DAY_OF_MONTH, day);

                } catch (NumberFormatException nfe) {
                    // an empty cell was clicked: select the first day of the month
                    // in the first row, otherwise the last day.
                    if (row == 0) {
                        selectedDate.set(Calendar.DAY_OF_MONTH, 1);
                    } else {
                        selectedDate.set(Calendar.DAY_OF_MONTH, getDaysInMonth(selectedDate));
                    }

                    // move the table selection to that day
                    setDaySelection(selectedDate);
                }
            }

            // if the clicked count is more than 1 then we will take it as a
            // double click and close/hide and update the date.
            if (evt.getClickCount() >= 2) {
                // Runs for any String cell, blank ones included, after the date has been set.
                endSelection();
            }
        }
    }

    private void jComboBox1ActionPerformed(java.awt.event.ActionEvent evt) {
        Calendar tempCalendar = (Calendar) selectedDate.clone();
        // Setting the copy's day to 1 first means the month change cannot roll over. Without it,
        // 31 January set to February would become March and report March's length.
        tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
        tempCalendar.set(Calendar.MONTH, jComboBox1.getSelectedIndex());
        // change the day if the day is going to be invlaid ranged for the new month, example 31
        if (selectedDate.get(Calendar.DAY_OF_MONTH) > getDaysInMonth(tempCalendar)) {
            selectedDate.set(Calendar.DAY_OF_MONTH, getDaysInMonth(tempCalendar));
        }
        // The day is clamped before the month changes. Example: 31 January moved to February 2010
        // becomes 28 January, then 28 February.
        selectedDate.set(Calendar.MONTH, jComboBox1.getSelectedIndex());
        fillUpDays(selectedDate);
        setDaySelection(selectedDate);
    }

    private void setNullButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Fires before hiding, whereas cancelSelection hides first.
        firePropertyChange("Calendar",null,null);

        if (getParent() instanceof com.dradara.util.ui.KBPopupPanel)
            ((com.dradara.util.ui.KBPopupPanel)getParent()).setVisible(false);
    }

    public void setNullVisible(boolean visible){
        setNullButton.setVisible(visible);
    }

    private void fillUpDays(Calendar date) {
        // get the starting postion of the day and the maximum number of days in the month and
        // create the array with total length
        String[] days = new String[getFirstDayInMonth(date) + getDaysInMonth(date)];

        // fill in the empty values of the initial coordinates
        int i = 0;
        // Blank cells hold empty strings, not null. The click and Space handlers parse them and
        // treat the NumberFormatException as a blank cell.
        for (i = 0; i < getFirstDayInMonth(date); i++) {
            days[i] = "";
        }

        // fill in the dates of the rest of the grid
        for (int j = 0; j < getDaysInMonth(date); j++) {
            days[i + j] = Integer.toString(j + 1);
        }

        // calculate the number of rows we need
        int daysDataRows = 1 + (int) Math.ceil(days.length / 7);
        int rowIndex = 0;
        int columnIndex = 0;
        DefaultTableModel model = (DefaultTableModel) jTable1.getModel();

        // resize the table based on the number of rows
        java.awt.Dimension dim = jTable1.getPreferredSize();
        dim.height = daysDataRows * jTable1.getRowHeight();
        jTable1.setPreferredSize(dim);

        // set the number of row present
        model.setRowCount(daysDataRows);

        // refresh entire table
        for (i = 0; i < days.length; i++) {
            // Every cell up to the end of the last row is overwritten, so nothing is left over
            // from a longer month or from the initial model.
            model.setValueAt(days[i], rowIndex, columnIndex);
            if (++columnIndex >= 7) {
                rowIndex++;
                columnIndex = 0;
            }
        }

        // Loop the empty values to all the empty spaces in the last row
        while (columnIndex < 7) {
            model.setValueAt("", rowIndex, columnIndex++);
        }

        // refresh!!!
        jTable1.setModel(model);
    }

    private void setSelectedYear(int selectedYear) {
        // February 29th may not exist in the new year, so move it to the 28th
        if (selectedDate.get(Calendar.MONTH) == Calendar.FEBRUARY && selectedDate.get(Calendar.DATE) == 29
                && !selectedDate.isLeapYear(selectedYear)) {
            // A lenient calendar would otherwise turn 29 February into 1 March in a non-leap year.
            selectedDate.set(Calendar.DATE, 28);
        }
        selectedDate.set(Calendar.YEAR, selectedYear);
        fillUpDays(selectedDate);
        setDaySelection(selectedDate);
    }

    private int getFirstDayInMonth(Calendar date) {
        // Column of day 1, with 0 = Sunday. DAY_OF_WEEK runs from 1 (Sunday) to 7, so day 1 falls
        // at (DAY_OF_WEEK - DATE) mod 7, and the 35 keeps the sum non-negative for DATE up to 31.
        // Example: Monday 22 March 2010 gives (35 + 2 - 22) % 7 = 1, so the 1st is a Monday.
        return (35 + date.get(Calendar.DAY_OF_WEEK) - date.get(Calendar.DATE)) % 7;
    }

    private int getDaysInMonth(Calendar date) {
        int[] days = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        // Indexed by the 0-based MONTH; only February is adjusted for leap years below.
        int daysInMonth = days[date.get(Calendar.MONTH)];

        // if it is a leap year then change to 29 from 28 (default for all feb months)
        if (new GregorianCalendar().isLeapYear(date.get(Calendar.YEAR)) && date.get(Calendar.MONTH) == Calendar.FEBRUARY) {
            daysInMonth += 1;
        }

        return daysInMonth;
    }

    private void setDaySelection(Calendar date) {
        // Grid position is offset + day - 1, split into row and column by 7. Example: 22 March
        // 2010 with offset 1 gives 22, which is row 3, column 1.
        int pos = getFirstDayInMonth(date) + date.get(Calendar.DATE) - 1;
        int rowIndex = pos / 7;
        int columnIndex = pos % 7;

        // false, false replaces the selection with this one cell instead of toggling or extending
        // it.
        jTable1.changeSelection(rowIndex, columnIndex, false, false);
    }

    // public functions
    // @return      : the selected date
    public Calendar getSelectedDate() {
        return selectedDate;
    }

    public void cancelSelection(){
        // Only a KBPopupPanel parent is hidden. In any other container the panel stays visible and
        // only the event fires.
        if (getParent() instanceof com.dradara.util.ui.KBPopupPanel)
            ((com.dradara.util.ui.KBPopupPanel)getParent()).setVisible(false);

        // Cancel delivers null as the new value, the same as the set-null button, so listeners
        // cannot tell the two apart.
        firePropertyChange("Calendar",null,null);

    }

    public void endSelection(){
        if (getParent() instanceof com.dradara.util.ui.KBPopupPanel)
            ((com.dradara.util.ui.KBPopupPanel)getParent()).setVisible(false);

        // Listeners receive a clone, so later changes in the panel do not alter the delivered
        // value; oldValue is always null.
        firePropertyChange("Calendar", null, selectedDate.clone());
    }
    
    /** Adds a PropertyChangeListener to the listener list. The listener is registered for all properties.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // If JPanel's constructor calls these overrides, propetyListeners is still null at that
        // point, because field initializers run after super().
        if (propetyListeners != null)
            propetyListeners.add(listener);
    }

    /** Removes a PropertyChangeListener from the listener list. This removes the PropertyChangeListener that was registered for all properties.
     */
    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (propetyListeners != null)
            propetyListeners.remove(listener);
    }

    /** Report a bound property update to any registered listeners.
     * @param newValue - New value for the property.
     * @param oldValue - Previous value of the property.
     * @param propertyName - Programmatic name of the property that was changed.
     */
    @Override
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Every property change passed through this overload reaches these listeners, whatever its
        // name, and fires even when old and new are equal. Listeners should check for "Calendar".
        if (propetyListeners != null) {
            java.util.Enumeration elements = propetyListeners.elements();

            while (elements.hasMoreElements()) {
                PropertyChangeListener element = (PropertyChangeListener) elements.nextElement();
                element.propertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
            }
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox jComboBox1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollBar jScrollBar1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable1;
    private javax.swing.JTextField numericJTextField1;
    private JButton setNullButton;
    // End of variables declaration//GEN-END:variables

    public static void main(String[] args) {

        JFrame myFrm = new JFrame("CalendarBean2 Panel");
        myFrm.addWindowListener(new java.awt.event.WindowAdapter() {

            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                System.exit(0);
            }
        });

        CalendarPanel myPanel = new CalendarPanel();
        // Deprecated Date constructor with year offset 1900 and 0-based month, so this is 22 March
        // 2010.
        myPanel.setDate(new java.util.Date(110, 2, 22));

        myFrm.setSize(200, 162);
        myFrm.setLocation(200, 200);
        myFrm.getContentPane().add(myPanel);
        myFrm.show();
    }
}
// CalendarPanel
