/*
 * Dialog content for zooming one chart plot by hand: the user types a time range and a vertical
 * value range, and OK passes them to the chart handler as a manual zoom. The constructor builds
 * the widgets, fills the format combo box, prefills every field from the current horizontal scale
 * and displayed vertical range, then shows a modal dialog, so it returns only after the dialog is
 * hidden. OK or Enter runs apply, which validates the input, converts it and closes the dialog;
 * Cancel or Escape closes it with no change. In absolute-time mode each time field holds a time of
 * day and a calendar bean holds its date, and apply combines them into offsets from the
 * measurement start.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.util.InvalidTimeException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.NumberUtils;
import com.dradara.esra.winst.fmnl.gui.CalendarBean;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.ResolutionHandler;
import com.dradara.util.ui.TimeTextField;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Chart Panel for setting the zoom level manually.
 *
 */

public class ZoomToPanel extends JPanel{

   
	
	/**
	 * One item per TimeTextField display mode, all built in initComboBoxesValues; only some of
	 * them are added to the combo box, depending on absolute or relative time.
	 */
	private ComboBoxItem ms;
	private ComboBoxItem sec;
	private ComboBoxItem min;
	private ComboBoxItem hour;
	private ComboBoxItem sec_ms;
	private ComboBoxItem day;
	private ComboBoxItem min_sec;
	private ComboBoxItem min_sec_ms;
	private ComboBoxItem hour_min;
	private ComboBoxItem hour_min_sec;
	private ComboBoxItem hour_min_sec_ms;
	private ComboBoxItem day_hour;
	private ComboBoxItem day_hour_min;
	private ComboBoxItem day_hour_min_sec;
	private ComboBoxItem day_hour_min_sec_ms;
     
	
    /**
     * The call order matters: the combo box must be filled before init selects an item in it, and
     * the item listener is added after init, so the selection init makes does not run the listener
     * (init sets the mode on the time fields itself). Because the dialog is modal,
     * setVisible(true) blocks, and the constructor returns only after OK or Cancel hides the
     * dialog.
     */
    public ZoomToPanel(Window parent, ChartPlotData cpd, ChartHandler ch) {
        this.ch = ch;
        this.cpd = cpd;
        // Read once here. The value decides which format items are offered, whether the calendar
        // beans show, and how apply converts the typed times.
        isAbsolutTime =ch.getChartGroup().isAbsolutTime();
        initComponents();
		
		// Escape and Enter fire whenever the dialog window has focus, even while a text field
		// holds the focus.
		registerKeyboardAction(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				cancelButtonActionPerformed(null);	
			}
		},"command", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), WHEN_IN_FOCUSED_WINDOW );
		
		registerKeyboardAction(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				okButtonActionPerformed(null);
			}
		},"command", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), WHEN_IN_FOCUSED_WINDOW );
		// initComboBoxesValues reads isAbsolutTime and init reads the fields built by
		// initComponents, so both must run after those steps.
		initComboBoxesValues();
		init();
		addComboBoxListener();
        // The dialog is created only after the panel is filled, so pack can size it to the final
        // preferred size.
        containerDialog = new javax.swing.JDialog(parent);
        containerDialog.setTitle(displayBundle.getString("Manual_zoom_settings"));
        containerDialog.setModal(true);
        containerDialog.getContentPane().add(this);
        containerDialog.setSize(getPreferredSize());
        containerDialog.pack();
        containerDialog.setResizable(false);
        containerDialog.setLocationRelativeTo(parent);
        // okButton is also the root pane's default button, so Enter reaches apply both this way
        // and through the keyboard action above.
        containerDialog.getRootPane().setDefaultButton(okButton);
        containerDialog.setVisible(true);
    }
	
	/** This method is called from within the constructor to
   	* initialize the form.
   	*/
	private void initComponents()
	{	
		// Builds the widget tree. The time panel has the format label and combo box on row 0. Row
		// 1 holds From, the from date bean, the from time field, To, the to date bean and the to
		// time field in columns 0 to 5. The value panel holds labels in column 0 and fields in
		// column 1.
		java.awt.GridBagConstraints gridBagConstraints;
		
		rangesPanel = new javax.swing.JPanel();
		horiziontalPanel = new javax.swing.JPanel();
		maxHorizontalLabel = new javax.swing.JLabel();
		minHorizontalLabel = new javax.swing.JLabel();
		minTimeTextField = new com.dradara.util.ui.TimeTextField();
		maxTimeTextField = new com.dradara.util.ui.TimeTextField();
		formatComboBox = new JComboBox();
		formatLabel = new JLabel();
		
		// Both beans use the same time zone from the properties as the Calendar arithmetic in init
		// and apply, so dates and midnights agree.
		fromBeanPanel = new CalendarBean(false,"",ch.getMc().getProperties().getTimeZone());
		toBeanPanel = new CalendarBean(false,"",ch.getMc().getProperties().getTimeZone());
		verticalPanel = new javax.swing.JPanel();
		minVerticalTextField = new javax.swing.JTextField();
		maxVerticalTextField = new javax.swing.JTextField();
		minVerticalLabel1 = new javax.swing.JLabel();
		maxVerticalLabel1 = new javax.swing.JLabel();
		buttonsPanel = new javax.swing.JPanel();
		okButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();
		
		setLayout(new java.awt.GridBagLayout());
		
		rangesPanel.setLayout(new java.awt.GridBagLayout());
		
		horiziontalPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Time_range")));
		horiziontalPanel.setLayout(new java.awt.GridBagLayout());
		
		maxHorizontalLabel.setText(KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("To"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		horiziontalPanel.add(maxHorizontalLabel, gridBagConstraints);
		
		minHorizontalLabel.setText(KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("From"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		horiziontalPanel.add(minHorizontalLabel, gridBagConstraints);
		
		minTimeTextField.setPreferredSize(new java.awt.Dimension(110, 21));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		horiziontalPanel.add(minTimeTextField, gridBagConstraints);
		
		maxTimeTextField.setPreferredSize(new java.awt.Dimension(110, 21));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		horiziontalPanel.add(maxTimeTextField, gridBagConstraints);
		
		// The combo box spans columns 1 to 5 so it sits above the date and time cells of row 1.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		horiziontalPanel.add(formatComboBox, gridBagConstraints);
		
		formatLabel.setText(KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Format"));			
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);															  
		horiziontalPanel.add(formatLabel, gridBagConstraints);
		
		// Minimum, maximum and preferred size are set to the same scaled values, so GridBagLayout
		// keeps the bean at a fixed size.
		fromBeanPanel.setMaximumSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(90), ResolutionHandler.calcSizeForResolution(24)));
		fromBeanPanel.setMinimumSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(90), ResolutionHandler.calcSizeForResolution(24)));
		fromBeanPanel.setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(90), ResolutionHandler.calcSizeForResolution(24)));
		
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
		horiziontalPanel.add(fromBeanPanel, gridBagConstraints);
		
		
		toBeanPanel.setMaximumSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(90), ResolutionHandler.calcSizeForResolution(24)));
		toBeanPanel.setMinimumSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(90), ResolutionHandler.calcSizeForResolution(24)));
		toBeanPanel.setPreferredSize(new java.awt.Dimension(ResolutionHandler.calcSizeForResolution(90), ResolutionHandler.calcSizeForResolution(24)));
		
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
		horiziontalPanel.add(toBeanPanel, gridBagConstraints);
		
		// The time panel is added with default constraints, and the value panel goes at gridy 1,
		// which places it below.
		rangesPanel.add(horiziontalPanel, new java.awt.GridBagConstraints());
		
		verticalPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Vertical_range")));
		verticalPanel.setLayout(new java.awt.GridBagLayout());
		
		minVerticalTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		minVerticalTextField.setMinimumSize(new java.awt.Dimension(130, 21));
		minVerticalTextField.setPreferredSize(new java.awt.Dimension(130, 21));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		verticalPanel.add(minVerticalTextField, gridBagConstraints);
		
		maxVerticalTextField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		maxVerticalTextField.setMinimumSize(new java.awt.Dimension(130, 21));
		maxVerticalTextField.setPreferredSize(new java.awt.Dimension(130, 21));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		verticalPanel.add(maxVerticalTextField, gridBagConstraints);
		
		minVerticalLabel1.setText(KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Minimum"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		verticalPanel.add(minVerticalLabel1, gridBagConstraints);
		
		
		maxVerticalLabel1.setText(KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Maximum"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		verticalPanel.add(maxVerticalLabel1, gridBagConstraints);
		
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		rangesPanel.add(verticalPanel, gridBagConstraints);
		
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
		// The ranges panel takes all extra space, and the buttons panel below it only widens.
		add(rangesPanel, gridBagConstraints);
		
		buttonsPanel.setLayout(new java.awt.GridBagLayout());
		
		okButton.setText(KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("OK"));
		okButton.addActionListener(new java.awt.event.ActionListener()
		{
		 public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				okButtonActionPerformed(evt);
			}
		});
		
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		buttonsPanel.add(okButton, gridBagConstraints);
		
		cancelButton.setText(KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle").getString("Cancel"));
		cancelButton.addActionListener(new java.awt.event.ActionListener()
		{
		 public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cancelButtonActionPerformed(evt);
			}
		});
		
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		buttonsPanel.add(cancelButton, gridBagConstraints);
		
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
		add(buttonsPanel, gridBagConstraints);
		
	}
	
	/**
	 * Both handlers ignore the event, which lets the keyboard actions pass null.
	 */
	private void okButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		apply();
	}
	
	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		cancel();
	}
	
	/**
	 * Reads and checks both ranges. On any error it shows a message and returns with the dialog
	 * still open. Otherwise it hides the dialog, turns the value range into fractions of the
	 * displayed range and asks the chart handler to zoom.
	 */
	private void apply(){
		// NaN marks a value that has not been parsed yet
		double lower = Double.NaN;
		double upper = Double.NaN;
		long from,to;
		try{
			String minText = minVerticalTextField.getText();
			// Commas become dots because init may format the values with a locale whose decimal
			// separator is a comma, and the parser is given dot-separated text.
			if(minText != null){
				minText = minText.replace(',','.');
			}
			String maxText = maxVerticalTextField.getText();
			if(maxText != null){
				maxText = maxText.replace(',','.');
			}
			// If the min text fails to parse, lower stays NaN and the catch block reports the min
			// field. If only the max fails, lower is already set and the max field is reported.
			lower = NumberUtils.parseDouble(minText);
			upper = NumberUtils.parseDouble(maxText);
			
			from = minTimeTextField.getTime();
			to = maxTimeTextField.getTime();
			
    		   /**If absolute time is used the time from the textfield has to be completed with the date from the 
    		    * CalendarBean's.
    		    */
    		   if(isAbsolutTime){
    			   // The time field holds milliseconds since midnight. Adding the chosen day's
    			   // midnight gives epoch time, and subtracting the measurement start gives an
    			   // offset from the start. For example, day midnight M, start S and field
    			   // 50,700,250 give from = 50,700,250 + M - S.
    			   Calendar calendarDay = Calendar.getInstance(ch.getMc().getProperties().getTimeZone());
    			   calendarDay.setTimeInMillis(((CalendarBean)fromBeanPanel).getGlobalDate().getTime());
    			   calendarDay.set(Calendar.HOUR_OF_DAY, 0);
    			   calendarDay.set(Calendar.MINUTE, 0);
    			   calendarDay.set(Calendar.SECOND, 0);
    			   calendarDay.set(Calendar.MILLISECOND, 0);
    			   from +=  calendarDay.getTimeInMillis()-ch.getChartGroup().getMeasurement().getStartTime(); 

    			   // The same Calendar object is reused for the to date, and every time-of-day
    			   // field is cleared again so only the date from toBeanPanel counts.
    			   calendarDay.setTimeInMillis(((CalendarBean)toBeanPanel).getGlobalDate().getTime());
    			   calendarDay.set(Calendar.HOUR_OF_DAY, 0);
    			   calendarDay.set(Calendar.MINUTE, 0);
    			   calendarDay.set(Calendar.SECOND, 0);
    			   calendarDay.set(Calendar.MILLISECOND, 0);
    			   to +=  calendarDay.getTimeInMillis()-ch.getChartGroup().getMeasurement().getStartTime(); 
    		   }
			// Equal or reversed bounds are rejected for both axes, so a zoom always gets a range
			// of nonzero width.
			if(from > to){
				KBErrorDialog.showMessageDialog(displayBundle.getString("Error"), displayBundle.getString("The_from_time_is_greater_than_to_time!"),this, false);
				return;
			}
			if(from == to){
				KBErrorDialog.showMessageDialog(displayBundle.getString("Error"), displayBundle.getString("The_from_time_equals_with_to_time!"),this, false);
				return;
			}
			if(lower>upper){
				KBErrorDialog.showMessageDialog(displayBundle.getString("Error"), displayBundle.getString("The_min_value_is_greater_than_max_value!"),this, false);
				return;
			}
			if(lower==upper){
				KBErrorDialog.showMessageDialog(displayBundle.getString("Error"), displayBundle.getString("The_min_value_equals_with_max_value!"),this, false);
				return;
			}
		}catch(NumberFormatException e){
			// Only NumberFormatException is caught. Other exceptions from the fields leave this
			// method without a message.
			KBErrorDialog.showMessageDialog(displayBundle.getString("Error"), Double.isNaN(lower)?displayBundle.getString("The_min_value_is_invalid!"):displayBundle.getString("The_max_value_is_invalid!"),this, false);
			return;
		}
		// The dialog is hidden before zooming and disposed after it, so the modal setVisible call
		// in the constructor returns.
		containerDialog.setVisible(false);
		// The typed bounds become fractions of the currently displayed range. With a displayed
		// range of 0 to 100 and a range height of 100, entering 20 and 80 gives 0.2 and 1 + (80 -
		// 100) / 100 = 0.8. Bounds outside the displayed range give values below 0 or above 1.
		double lowerpercent = (lower-ScaleHandler.getSelectedVerticalScaleData(cpd).getDisplayedRange().getLowerValue())/ScaleHandler.getSelectedVerticalScaleData(cpd).getDisplayedRange().getRangeHeight();
		double upperpercent = 1+(upper-ScaleHandler.getSelectedVerticalScaleData(cpd).getDisplayedRange().getUpperValue())/ScaleHandler.getSelectedVerticalScaleData(cpd).getDisplayedRange().getRangeHeight();
		// The time range is passed as offsets from the measurement start in absolute mode, or as
		// the typed values in relative mode, together with the currently displayed horizontal
		// range.
		ch.doManualZoom(ch.getChartPlot(cpd.getId()).getChartGraphic(),ch.getChartGroup().getChartGroupData().getDisplayedHorizontalRange() ,new com.dradara.util.ui.chart.ui.scales.TimeRange(from, to),new com.dradara.util.ui.chart.ui.scales.DoubleRange(lowerpercent,upperpercent));
		containerDialog.dispose();
		
	}
	
	/**
	 * Closes the dialog without touching the chart. Hiding it ends the blocking setVisible in the
	 * constructor.
	 */
	private void cancel(){
		containerDialog.setVisible(false);
		containerDialog.dispose();
		
	}
	
	private javax.swing.JPanel buttonsPanel;
	private javax.swing.JButton cancelButton;
	private javax.swing.JComboBox formatComboBox;
	private javax.swing.JLabel formatLabel;
	/**
	 * Declared as JPanel but always holds a CalendarBean, which init and apply rely on when they
	 * cast it.
	 */
	private JPanel fromBeanPanel;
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
	private JPanel toBeanPanel;
	private javax.swing.JPanel verticalPanel;
	/**
	 * Field initializers run before the constructor body, so this bundle is ready when the
	 * constructor sets the dialog title.
	 */
	private KBResourceBundle displayBundle = KBResourceBundle.getBundle("com/dradara/measurement/ui/display/DisplayResourceBundle");
	private KBResourceBundle chartBundle = KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle"); 
	
	private javax.swing.JDialog containerDialog;
	private ChartPlotData cpd;
	private ChartHandler ch;
	/**
	 * True when the chart group shows absolute time. It is fixed for the life of the dialog.
	 */
	private boolean isAbsolutTime;
	
	//this class represents one entry in the format combo box. It contains the mode int which is used in
	//the widget for formatting (separation sign), the length of the first block and the displayed string.
	private class ComboBoxItem {
		/**
		 * toString returns this text, so it is what the combo box displays.
		 */
		String text;
		int mode;
		int firstBlockLength;
		
		ComboBoxItem(int mode, int firstBlockLength, String text) {
			this.mode = mode;
			this.text = text;
			this.firstBlockLength = firstBlockLength;
		}
		
		public String toString() {
			return text;
		}
	}
	
	/**
	 * Prefills all inputs from the current chart state and attaches the select-all focus listener.
	 * It must run after initComponents and initComboBoxesValues.
	 */
	private void init(){
		fromBeanPanel.setVisible(isAbsolutTime);
		toBeanPanel.setVisible(isAbsolutTime);
			
		// Both bounds come from the displayed range of the currently selected vertical scale, the
		// same range apply later measures fractions against.
		double l = ScaleHandler.getSelectedVerticalScaleData(cpd).getDisplayedRange().getLowerValue();
		double u = ScaleHandler.getSelectedVerticalScaleData(cpd).getDisplayedRange().getUpperValue();
		
		DecimalFormat fixpoint = null;
		// Values whose magnitude is above 900,000,000 use scientific notation with three decimals,
		// and all others use fixed point with three decimals.
		if((l > 900000000)||(u > 900000000)||(l < -900000000)||(u < -900000000)){
			fixpoint = new DecimalFormat("#0.000E0");
		}else{
			fixpoint = new DecimalFormat("#0.000") ;
		}
		// The symbols come from the default locale, so the decimal separator may be a comma. Apply
		// converts it back.
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		fixpoint.setDecimalFormatSymbols(symbols);
		fixpoint.setMaximumFractionDigits(3);
		fixpoint.setMaximumIntegerDigits(9);
		fixpoint.setGroupingSize(3);
		minVerticalTextField.setText(fixpoint.format(l));
		maxVerticalTextField.setText(fixpoint.format(u));
		
		try{
			// In absolute mode the scale's from and to times are offsets, and the measurement
			// start is added to get epoch milliseconds for the calendar beans. In relative mode
			// they stay plain offsets.
			long fromLong = (isAbsolutTime?ch.getChartGroup().getMeasurement().getStartTime():0)+ch.getChartGroup().getHorizontalScale().getRange().getFromTime();
			long toLong = (isAbsolutTime?ch.getChartGroup().getMeasurement().getStartTime():0)+ch.getChartGroup().getHorizontalScale().getRange().getToTime();
			
			((CalendarBean)fromBeanPanel).setDate(fromLong);
			((CalendarBean)toBeanPanel).setDate(toLong);
			// absolute time uses the hour:min:sec mode
			int mode = isAbsolutTime ? TimeTextField.HOUR_MINUTE_SECOND : ch.getChartGroup().getHorizontalScale().getCurrentMode();
			// The format item whose mode equals the chosen mode is selected. If no item matches,
			// the selection is left unchanged.
			setSelectedMode(formatComboBox, mode);
			minTimeTextField.setMode(mode);
			maxTimeTextField.setMode(mode);
			
			// In absolute mode each time field receives only the milliseconds since local midnight
			// in the configured time zone. For example, 14:05:00.250 gives 50,700,250. Otherwise
			// the whole offset is shown.
			Calendar calendarDays = Calendar.getInstance(ch.getMc().getProperties().getTimeZone());
			calendarDays.setTimeInMillis(fromLong);
			calendarDays.set(Calendar.HOUR_OF_DAY, 0);
			calendarDays.set(Calendar.MINUTE, 0);
			calendarDays.set(Calendar.SECOND, 0);
			calendarDays.set(Calendar.MILLISECOND, 0);
			// Absolute mode splits the epoch time. The bean keeps the date, and the field gets the
			// time since that day's midnight.
			minTimeTextField.setTime(isAbsolutTime ? fromLong-calendarDays.getTimeInMillis() : fromLong);
			calendarDays.setTimeInMillis(toLong);
			calendarDays.set(Calendar.HOUR_OF_DAY, 0);
			calendarDays.set(Calendar.MINUTE, 0);
			calendarDays.set(Calendar.SECOND, 0);
			calendarDays.set(Calendar.MILLISECOND, 0);
			maxTimeTextField.setTime(isAbsolutTime ? toLong-calendarDays.getTimeInMillis() : toLong);
		}catch(InvalidTimeException e){
			// An InvalidTimeException skips the remaining time setup here. The dialog still opens
			// with whatever fields were already set.
			e.printStackTrace();
		}
		
		// One listener instance is shared by all four fields, since it acts only on the event
		// source.
		MyTextFocusListener focusListener = new MyTextFocusListener();
		maxTimeTextField.addFocusListener(focusListener);
		minTimeTextField.addFocusListener(focusListener);
		maxVerticalTextField.addFocusListener(focusListener);
		minVerticalTextField.addFocusListener(focusListener);
	}
	
	/**initializes the combo box content.
	 */
	private void initComboBoxesValues() {
		// Each item gets its mode, its first block length and its label. The combined labels join
		// the single-unit labels with ":" "." or "-".
		ms = new ComboBoxItem(TimeTextField.MILLISECOND,10,chartBundle.getString("ms"));
		sec = new ComboBoxItem(TimeTextField.SECOND,7,chartBundle.getString("sec"));
		min = new ComboBoxItem(TimeTextField.MINUTE,6,chartBundle.getString("min"));
		hour = new ComboBoxItem(TimeTextField.HOUR,4,chartBundle.getString("hour"));
		day = new ComboBoxItem(TimeTextField.DAY,2,chartBundle.getString("day"));
		sec_ms = new ComboBoxItem(TimeTextField.SECOND_MILLISECOND,7,chartBundle.getString("sec")+"."+chartBundle.getString("ms"));
		min_sec = new ComboBoxItem(TimeTextField.MINUTE_SECOND,6,min.text+":"+sec.text);
		min_sec_ms = new ComboBoxItem(TimeTextField.MINUTE_SECOND_MILLISECOND,6,min.text+":"+sec_ms.text);
		// Concatenating the min item calls its toString, so this label gets min's text just as the
		// others do.
		hour_min = new ComboBoxItem(TimeTextField.HOUR_MINUTE,4,hour.text+":"+min);
		hour_min_sec = new ComboBoxItem(TimeTextField.HOUR_MINUTE_SECOND,4,hour.text+":"+min_sec.text);
		hour_min_sec_ms = new ComboBoxItem(TimeTextField.HOUR_MINUTE_SECOND_MILLISECOND,4,hour.text+":"+min_sec_ms.text);
		day_hour = new ComboBoxItem(TimeTextField.DAY_HOUR,2,day.text+"-"+hour.text);
		day_hour_min = new ComboBoxItem(TimeTextField.DAY_HOUR_MINUTE,2,day.text+"-"+hour_min.text);
		day_hour_min_sec = new ComboBoxItem(TimeTextField.DAY_HOUR_MINUTE_SECOND,2,day.text+"-"+hour_min_sec.text);
		day_hour_min_sec_ms = new ComboBoxItem(TimeTextField.DAY_HOUR_MINUTE_SECOND_MILLISECOND,2,day.text+"-"+hour_min_sec_ms.text);
		
		// insertItemAt(…, 0) puts each item in front of the previous one, so the list shows them
		// in the reverse of this order. In absolute mode the list reads hour, hour:min,
		// hour:min:sec, hour:min:sec.ms.
		if (isAbsolutTime) {
			formatComboBox.insertItemAt(hour_min_sec_ms, 0);
			formatComboBox.insertItemAt(hour_min_sec, 0);
			formatComboBox.insertItemAt(hour_min, 0);
			formatComboBox.insertItemAt(hour, 0);
		} else {
			// In relative mode the final order runs from the finest format to the coarsest: ms,
			// sec, sec.ms, min, … up to day-hour:min:sec.ms.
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
		}
		
	}
	
	/**changes the {@link TimeTextField} mode and first block length when the selected combo box item changes.
	 */
	private void addComboBoxListener() {
		// Only SELECTED events act, so the DESELECTED event of the old item does not apply its
		// mode.
		formatComboBox.addItemListener(new ItemListener() {
			
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) 
					try {						
						// Both time fields always get the same mode and first block length, so the
						// from and to times are typed in one format.
						minTimeTextField.setMode(((ComboBoxItem)formatComboBox.getSelectedItem()).mode);
						minTimeTextField.setFirstBlockLength(((ComboBoxItem)formatComboBox.getSelectedItem()).firstBlockLength);
						maxTimeTextField.setMode(((ComboBoxItem)formatComboBox.getSelectedItem()).mode);
						maxTimeTextField.setFirstBlockLength(((ComboBoxItem)formatComboBox.getSelectedItem()).firstBlockLength);
					} catch (InvalidTimeException exp) {
						exp.printStackTrace();
					}
			}
		});
	}
	
	/**
	 * Selects all text when a field gains focus, so typing replaces the prefilled value.
	 */
	private class MyTextFocusListener extends FocusAdapter{
		
		public void focusGained(FocusEvent e) {
			if (e.getSource() instanceof JTextField) {
				((JTextField)e.getSource()).selectAll();
			}
		}
	}
	
	/**
	 * Linear scan that selects the first item whose mode equals mode. It assumes every item is a
	 * ComboBoxItem.
	 */
	private void setSelectedMode(JComboBox c, int mode) {
		for (int i = 0; i < c.getItemCount(); i++) {
			if (mode == ((ComboBoxItem)c.getItemAt(i)).mode) {
				c.setSelectedIndex(i);
				break;
			}
		}
	}
}
