/*
 * Builds an HTML report of time slice measurements from a TimeSliceDataReader and shows it
 * read-only in a scrolling editor pane with Save and Close buttons. The constructor lays out the
 * components, renders the report once, and hands that same HTML string to a
 * TimeSliceMeasurementSaveAction, so a saved file matches what was shown when the panel was built.
 * The report has two sections of identical shape, one for Pid.ProcessType.SVL and then one for
 * APP. Each section is a table of five value rows followed by a rate paragraph. Every number
 * passes through the one shared DecimalFormat.
 */
package com.dradara.esra.winst.timeslicemeasurement;

import com.dradara.brick.framework.ExitAction;
import com.dradara.esra.service.os.TimeSliceInterval;
import com.dradara.util.DateConverter;
import com.dradara.util.KBResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 
 * Panel showing the time slice measurement results as HTML.
 * 
 */
public class TimeSliceMeasurementPanel extends JPanel {

    /**
     * Supplies all localized strings.
     */
    private final KBResourceBundle bundle = 
        KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle");

    /**
     * Source of all measured values. It is set once in the constructor and read by
     * buildReportHtml.
     */
    private TimeSliceDataReader reader;

    /**
     * Current number format for table.
     */
    private DecimalFormat decimalFormatter;
    /**
     * Used as both the minimum and the maximum fraction digits, so every number shows exactly two
     * decimals.
     */
    private final int DECIMAL_DIGITS = 2;
    
    private JButton closeButton;
    private JEditorPane htmlPane;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    
    /**
     * The order of the steps below matters: the formatter and the components must exist before the
     * report is built and put into the pane.
     */
    public TimeSliceMeasurementPanel(TimeSliceDataReader reader, ExitAction exitAction) {
        this.reader = reader;
        // Must run before buildReportHtml, because buildRow and the rate lines format through
        // decimalFormatter.
        initDecimalFormatter();
        
        // Creates htmlPane and both buttons; every line below dereferences them, so this call has
        // to come first.
        this.initComponents();
        htmlPane.setEditable(false);
        // The content type is set before setText so that the string is parsed as HTML rather than
        // shown as plain text.
        htmlPane.setContentType("text/html");
        String htmlContent = buildReportHtml();
        htmlPane.setText(htmlContent);
        closeButton.addActionListener(exitAction);
        // The save action receives the string rendered here rather than a fresh build, so the file
        // carries the same user and timestamp as the pane.
        saveButton.addActionListener(new TimeSliceMeasurementSaveAction(htmlContent));
    }
    
    
    /**
     * Initializes {@link #decimalFormatter}.
     */
    private void initDecimalFormatter() {
        // Uses the default locale's symbols, so separators vary by locale: in an English locale
        // 1234.5 prints as 1,234.50 and 0.125 rounds HALF_UP to 0.13.
        decimalFormatter =  new DecimalFormat();
        decimalFormatter.setRoundingMode(RoundingMode.HALF_UP);
        decimalFormatter.setMinimumFractionDigits(DECIMAL_DIGITS);
        decimalFormatter.setMaximumFractionDigits(DECIMAL_DIGITS);
        decimalFormatter.setGroupingUsed(true);
    }
    
    
    /**
     * Each call reads the reader's maps afresh and stamps the current user and time, so two calls
     * can return different text. The style header opens html and body, and those tags are closed
     * only at the end of this method.
     */
    public String buildReportHtml() {
        
        String user = System.getProperty("user.name");
        String date = DateConverter.Date2uiTimeFormat(new Date());

        StringBuilder result = new StringBuilder();
        
        EnumMap<Pid, Double> avgNet = reader.getAverageNet();
        EnumMap<Pid, Double> maxNet = reader.getMaxNet();
        EnumMap<Pid, Double> avgGros = reader.getAverageGross();
        EnumMap<Pid, Double> maxGros = reader.getMaxGross();
        EnumMap<Pid, Double> worstCase = reader.getWorstCase();

        // Each map is replaced by the result of excluding the two 1MS Pids, so those entries yield
        // no cells in any of the rows below.
        avgNet = TimeSliceDataReader.excludePids(avgNet, Pid.APP0_P_APP0_1MS, Pid.SVL_P_SVL_1MS);
        maxNet = TimeSliceDataReader.excludePids(maxNet, Pid.APP0_P_APP0_1MS, Pid.SVL_P_SVL_1MS);
        avgGros = TimeSliceDataReader.excludePids(avgGros, Pid.APP0_P_APP0_1MS, Pid.SVL_P_SVL_1MS);
        maxGros = TimeSliceDataReader.excludePids(maxGros, Pid.APP0_P_APP0_1MS, Pid.SVL_P_SVL_1MS);
        worstCase = TimeSliceDataReader.excludePids(worstCase, Pid.APP0_P_APP0_1MS, Pid.SVL_P_SVL_1MS);
        
        result.append(TimeSliceMeasurementUIUtil.getHtmlStyleHeader());
        
        result.append("<h2>")
              .append(bundle.getString("Timeslice_measurement_results"))
              .append("</h2>");
 
        result.append("<p>")
              .append(bundle.getString("Created_by_on", user, date))
              .append("</p>");
 
        result.append("<h3>")
              .append("SVL + APP0")
              .append("</h3>");
        
        result.append("<table>");
        
        // The header cells come from the time slice intervals, not from the map passed in. The
        // data rows take one cell for each remaining Pid of the process type.
        result.append(buildHeaderRow(reader.selectProcess(avgNet, Pid.ProcessType.SVL)));
        result.append(buildRow(bundle.getString("Net_average"), reader.selectProcess(avgNet, Pid.ProcessType.SVL)));
        result.append(buildRow(bundle.getString("Net_Max"), reader.selectProcess(maxNet, Pid.ProcessType.SVL)));
        result.append(buildRow(bundle.getString("Gros_average"), reader.selectProcess(avgGros, Pid.ProcessType.SVL)));
        result.append(buildRow(bundle.getString("Gros_max"), reader.selectProcess(maxGros, Pid.ProcessType.SVL)));
        result.append(buildRow(bundle.getString("Worst_case"), reader.selectProcess(worstCase, Pid.ProcessType.SVL)));

        result.append("</table>");

        {            
            result.append("<p>");
            double d = reader.getRate(Pid.ProcessType.SVL);
            // Example: a rate d of 250 gives 250*100/1000 = 25, which prints as 25.00 next to d
            // printed as 250.00.
            double percentage = d*100/1000;
            result.append(bundle.getString("Rate_average", Integer.toString(1000), 
                          decimalFormatter.format(d), decimalFormatter.format(percentage)));
            result.append("</p>");
        }

        
        result.append("<h3>")
              .append("APP0")
              .append("</h3>");
        result.append("<table>");
        
        // Same five rows as the SVL table, but selected for ProcessType.APP.
        result.append(buildHeaderRow(reader.selectProcess(avgNet, Pid.ProcessType.APP)));
        result.append(buildRow(bundle.getString("Net_average"), reader.selectProcess(avgNet, Pid.ProcessType.APP)));
        result.append(buildRow(bundle.getString("Net_Max"), reader.selectProcess(maxNet, Pid.ProcessType.APP)));
        result.append(buildRow(bundle.getString("Gros_average"), reader.selectProcess(avgGros, Pid.ProcessType.APP)));
        result.append(buildRow(bundle.getString("Gros_max"), reader.selectProcess(maxGros, Pid.ProcessType.APP)));
        result.append(buildRow(bundle.getString("Worst_case"), reader.selectProcess(worstCase, Pid.ProcessType.APP)));

        result.append("</table>");
        {
            result.append("<p>");
            double d = reader.getRate(Pid.ProcessType.APP);
            double percentage = d*100/1000;
            result.append(bundle.getString("Rate_average", Integer.toString(1000), 
                    decimalFormatter.format(d), decimalFormatter.format(percentage)));
            result.append("</p>");
        }

        
        // Closes the body and html elements that getHtmlStyleHeader left open.
        result.append("</body></html>");
        
        return result.toString();
    }

    
    /**
     * Builds one table row: a non-wrapping label cell, then one formatted cell per key. EnumMap
     * iterates keys in the enum's declaration order, so the cell order follows Pid order whatever
     * order the entries were put in.
     */
    private String buildRow(String label, final EnumMap<Pid, Double> map) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<tr>");

        buffer.append("<td nowrap>");  
        buffer.append(label);  
        buffer.append("</td>");  

        for (Pid p:map.keySet()) {
            buffer.append("<td>");     
            // Each value gets two decimals; for example, 3.456 becomes 3.46.
            buffer.append(decimalFormatter.format(map.get(p)));
            buffer.append("</td>");     
        }
        
        buffer.append("</tr>");   
        return buffer.toString();
    }
    

    private String buildHeaderRow(final EnumMap<Pid, Double> map) {
        StringBuilder sb = new StringBuilder();
        sb.append("<tr>");    

        {
            // Empty corner cell above the label column that buildRow fills.
            sb.append("<th>").append("").append("</th>"); 
        }
     
        // The list begins with a localized title string, followed by the TimeSliceInterval values
        // in declaration order.
        List columnNames = TimeSliceMeasurementUIUtil.getTimeSliceColumnNames();

        for (Object s:columnNames) {
            // Any entry that is not a TimeSliceInterval, such as the leading title string, gets no
            // header cell.
            if (!(s instanceof TimeSliceInterval)) {
                continue;
            }
            TimeSliceInterval ts = (TimeSliceInterval)s;
            // Skip time slices of 1ms or less.
            if (ts.getMillis() > 1) {
                sb.append("<th>").append(s.toString()).append("</th>"); 
            }
        }
        
        
        return sb.toString();
    }
    
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        // Builds the component tree. The scroll pane holding htmlPane sits in grid cell (0,0) and
        // takes all extra space through weights of 1.0, while the button panel sits at (0,1),
        // anchored to the east.
        GridBagConstraints gridBagConstraints;

        jScrollPane1 = new JScrollPane();
        htmlPane = new JEditorPane();
        jPanel1 = new JPanel();
        saveButton = new JButton();
        closeButton = new JButton();

        setBorder(BorderFactory.createTitledBorder(""));
        setLayout(new GridBagLayout());

        htmlPane.setEditable(false);
        jScrollPane1.setViewportView(htmlPane);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // ipadx and ipady add 86 and 253 pixels to the scroll pane's minimum size.
        gridBagConstraints.ipadx = 86;
        gridBagConstraints.ipady = 253;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(6, 16, 17, 16);
        add(jScrollPane1, gridBagConstraints);

        jPanel1.setLayout(new GridBagLayout());

        // This local bundle shadows the KBResourceBundle field of the same name within this
        // method.
        final ResourceBundle bundle = ResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle"); // NOI18N

        saveButton.setText(bundle.getString("Save")
        );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(saveButton, gridBagConstraints);

        closeButton.setText(bundle.getString("Close")
        );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(closeButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(jPanel1, gridBagConstraints);
    }

}
