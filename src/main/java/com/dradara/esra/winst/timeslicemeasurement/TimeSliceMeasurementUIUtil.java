/*
 * Static helpers shared by the time slice screens that turn table, enum and boolean data into
 * display text, HTML and Swing cell styling. getHtmlStyleHeader opens the html, head/style and
 * body elements and leaves body and html open, so a caller such as the report panel must append
 * the closing tags. getTimeSliceColumnNames supplies the header list, whose first entry is a title
 * string followed by the TimeSliceInterval values. Localized strings are fetched from the resource
 * bundles on each call.
 */
package com.dradara.esra.winst.timeslicemeasurement;

import com.dradara.esra.service.os.TimeSliceInterval;
import com.dradara.util.KBResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class TimeSliceMeasurementUIUtil {

    /**
     * Converts the contents of a {@link JTable} to an HTML table.
     * 
     * @param aTable
     * @return An HTML code snippet with the contents of <code>aTable</code> as content of 
     *          a table tag {@code <table>}
     */
    public static String tableToHtml(final JTable aTable) {
        // Row 0 is rendered with th cells and every other row with td cells. Each cell value must
        // be non-null, because its toString text is appended directly.
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("<table>");
        for (int i = 0; i < aTable.getRowCount(); i++) {
            strBuilder.append("<tr>");
            for (int j = 0; j < aTable.getColumnCount(); j++) {
              Object ob = aTable.getValueAt(i, j);
              // Insert each column name in header row into columns.
              if (i == 0) {
                  strBuilder.append("<th>");
              }
              else {
                  strBuilder.append("<td>");
              }
              strBuilder.append(ob.toString());
              if (i == 0) {
                  strBuilder.append("</th>");
              }
              else {
                  strBuilder.append("</td>");
              }
            }
            strBuilder.append("</tr>");
         }
        strBuilder.append("</table>");
        return strBuilder.toString();
    }
    /**
     * Empty <code>JTable</code> <code>jTable</code>, ie all columns and rows but the first. 
     * 
     * @param jTable
     */
    public static void clearTableValues(final JTable jTable) {

        // Both loops start at index 1, so row 0 and column 0 keep their values while every other
        // cell becomes an empty string. A model with a single row or column is left unchanged.
        TableModel tableModel = jTable.getModel(); 
        for(int i = 1; i < tableModel.getRowCount(); i++) 
        {
            for(int j = 1; j < tableModel.getColumnCount(); j++)
            {
                tableModel.setValueAt("", i, j);
            }
        }
    }
    
    /**
     * Table cell renderer with a highlighted first row.
     */
    public static final DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer() {

        // The same renderer instance paints every cell, so the font, background and border are set
        // on each call in both branches. If they were set only for row 0, the header style would
        // carry over into the cells painted after it.
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column)
        {
            // The super call sets the text and selection colours first. The background set below
            // overrides it, so selection does not change a cell's background.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Make first row bold faced.
            if (row == 0) {
                Font font = new Font("Default", Font.BOLD, 12);
                setFont(font);
            }
            else {
                Font font = new Font("Default", Font.PLAIN, 12);
                setFont(font);
            }
            
            // Make table header a bit grayed out.
            if (row == 0) {
                // #DDDDDD matches the th background in getHtmlStyleHeader, so the Swing table and
                // the HTML report share the same header colour.
                setBackground(Color.decode("#DDDDDD"));
            }
            else {
                setBackground(Color.WHITE);
            }
            
            // Color of lines.
            setBorder(new LineBorder(Color.decode("#999999")));

            // Align centered.
            setHorizontalAlignment(SwingConstants.CENTER);
            
            return this;
        }
    };


    /**
     * 
     * Closed alphabet of Row identifiers.
     *
     */
    public static enum RowIDType {
        /**
         * Each constant carries a distinct numeric id from 1 to 5, so the lookup map below gets
         * exactly one entry per constant.
         */
        ACT_TIMELOAD(1),
        MAX_TIMELOAD(2),
        MAX_STACKLOAD(3),
        OVR_ERR(4),
        STP_ERR(5);
        
        int rowId;

        /**
         * Declared before the static block, which depends on it. Enum constructors cannot touch
         * static fields, so the map is filled in that block after all constants exist.
         */
        static Map<Integer, RowIDType> rowIdMap = new HashMap<Integer, RowIDType>();
        
        static { 
            for (RowIDType id:RowIDType.values()) {
               rowIdMap.put(id.getRowId(), id);
            }
         }
        
        RowIDType(int rowId) {
            this.rowId = rowId;
        }

        public int getRowId() {
            return rowId;
        }

        /**
         * Returns null for an id that has no constant, for example fromRowId(6) or
         * fromRowId(null).
         */
        public static RowIDType fromRowId(Integer rowIdValue) {
            return rowIdMap.get(rowIdValue);
        }
    }
    
    
    /**
     * Converter for time units.
     * 
     * @param timeUnit
     * @return the unit symbol in brackets, preceded by a blank
     */
    public static String unitSuffix(TimeUnit timeUnit) {
        // Example: MILLISECONDS gives " [ms]", and MICROSECONDS gives the micro sign followed by
        // s.
        StringBuilder result = new StringBuilder();
        
        result.append(" [");
        
        String units=null;
        
        switch (timeUnit) {
        case MICROSECONDS:
            {
                units = "\u00B5s";
            }
            break;
            
        case MILLISECONDS:
            {
                units = "ms";
            }
            break;
            
        case NANOSECONDS:
            {
                units = "ns";
            }
            break;
            
        case SECONDS:
            {
                units = "s";
            }
            break;

        // MINUTES, HOURS and DAYS land here and throw. A null timeUnit already fails at the switch
        // with a NullPointerException.
        default:
            throw new UnsupportedOperationException(timeUnit + " not yet supported");
        }

        result.append(units);
        result.append("]");
        
        return result.toString();
    }
    
    
    /**
     * Joins the given enum constants, each followed by a comma.
     * 
     * @param enums
     * @return the joined names
     */
    public static String joinEnumNames(final EnumSet<?> enums)
    {
        // Every element, including the last, gets a trailing comma: a set of A and B gives "A,B,"
        // and an empty set gives an empty string. EnumSet iterates in declaration order, and each
        // element contributes its toString text.
        StringBuilder result = new StringBuilder();
        
        for (Object ob:enums) {
            result.append(ob.toString()).append(",");
        }
        
        return result.toString();
    }

    
    /**
     * Maps each element, in iteration order, to the localized Yes or No string. A null element
     * counts as No, so the result always has the same size as the input.
     */
    public static List<String> booleansToYesNo(Collection<Boolean> boolList) {
        Iterator<Boolean> iter = boolList.iterator();
        List<String> result = new ArrayList<String>();

        // Both strings are looked up once before the loop rather than once per element.
        String yesStr = KBResourceBundle.getBundle(
                "com/dradara/esra/winst/WinstResourceBundle").getString("Yes"); 
        String noStr = KBResourceBundle.getBundle(
                "com/dradara/esra/winst/WinstResourceBundle").getString("No"); 

        while (iter.hasNext()) {
            Boolean value = iter.next();
            if (value!=null && value) {
                result.add(yesStr);
            }
            else {
                result.add(noStr);
            }
        }
        return result;
    }
    
    
    /**
     * Names of columns for time slice combox box selection.
     * 
     * @return the column title followed by all time slice intervals
     */
    public static Vector getTimeSliceColumnNames() {
        // A new Vector is built on every call, so callers may modify it. The insert puts the
        // localized title at index 0 and shifts the TimeSliceInterval values up by one.
        Vector timesliceColumnNames = new Vector(Arrays.asList(TimeSliceInterval.values()));
        timesliceColumnNames.add(0, KBResourceBundle
                .getBundle("com/dradara/esra/winst/timeslicemeasurement/TimeSliceMeasurementResourceBundle")
                .getString("timeslice"));
        return timesliceColumnNames;
    }

    /**
     * Returns a document prefix that ends with an open body tag. The caller appends the content
     * and then "</body></html>".
     */
    public static String getHtmlStyleHeader() {
        StringBuilder buffer = new StringBuilder();
        
        buffer.append("<html>");  
         
        buffer.append("<head>");
        buffer.append("<style>"); 
        
        buffer.append("body {"); 
        buffer.append("    font-family: arial, verdana, helvetica, sans-serif;"); 
        buffer.append("    margin-left: 10px;"); 
        buffer.append("    margin-right: 10px;"); 
        buffer.append("    margin-bottom: 10px;"); 
        buffer.append("    color: black;"); 
        buffer.append("    background-color:white;   "); 
        buffer.append("}"); 
        
        buffer.append("p,a,td,tr,li,dd,dt,code {font-size: 12px}");  
        buffer.append("p,h1,h2,h3,h4,h5,h6,a,td,tr,li,dd,dt {font-family: arial, verdana, helvetica, sans-serif}");  
        buffer.append("h1{font-size: 22px}"); 
        buffer.append("h2{font-size: 20px}");
        buffer.append("h3{font-size: 18px}"); 
        buffer.append("h4{font-size: 16px}"); 
        buffer.append("h5{font-size: 14px}");  
        buffer.append("h6{font-size: 13px}"); 
        buffer.append(""); 
        // Header cells use the same #DDDDDD background as the Swing cellRenderer.
        buffer.append("th{"); 
        buffer.append("   padding: 3px;"); 
        buffer.append("    background-color:#DDDDDD;   "); 
        buffer.append("   color:#000000;   "); 
        buffer.append("   border-width: 1px;"); 
        buffer.append("   border-style: solid;"); 
        buffer.append("   border-color: #eeeeee;"); 
        buffer.append("}"); 
         
        buffer.append("td{"); 
        buffer.append("   padding: 3px;"); 
        buffer.append("   border-width: 1px;"); 
        buffer.append("   border-style: solid;"); 
        buffer.append("   border-color: #cccccc;");  
        buffer.append("}");
 
        buffer.append("tr{");   
        buffer.append("   text-align: center;");   
        buffer.append("}"); 
         
        // Colours a whole row red, but only for rows whose markup carries the neq class.
        buffer.append("tr.neq{");
        buffer.append("   color: red;   ");
        buffer.append("}"); 
         
        buffer.append(".left_align {");   
        buffer.append("   text-align: left;");   
        buffer.append("}");   

        // Every table starts from this 900px width. The outer_tbl and inner_tbl class rules below
        // override it, because class selectors take precedence over the element selector.
        buffer.append("table{");   
        buffer.append("   width: 900px;");
        buffer.append("   border-width: 1px;");   
        buffer.append("   border-style: solid;");   
        buffer.append("   border-color: #999999;");   
        buffer.append("}");     
      
        buffer.append(".outer_tbl{");   
        buffer.append("   width: 900px;");
        buffer.append("   border-width: 0px;");   
        buffer.append("}");   
      
        buffer.append(".inner_tbl{");   
        buffer.append("   width: 440px;");
        buffer.append("   border-width: 1px;");   
        buffer.append("   border-style: solid;");   
        buffer.append("   border-color: #999999;");   
        buffer.append("}");      
      
        buffer.append(".outer_td{");   
        buffer.append("   padding: 0px;");   
        buffer.append("   border-width: 0px;");   
        buffer.append("}");     
         
        // A second h2 rule; its top padding adds to the font size set earlier.
        buffer.append("h2{");   
        buffer.append("padding-top:5px;");   
        buffer.append("}");     
        
        buffer.append("</style>");    
        buffer.append("</head>  ");    

        buffer.append("<body>"); 

        return buffer.toString();
    }

}
