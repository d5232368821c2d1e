package com.dradara.measurement.ui.mcp.tabs.properties.config;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.datasource.DataSourceHandlerContainer;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * The table model for the data source table.
 * 
 */
public class DataSourceTableModel implements TableModel{

    /**
     * table columns
     */
    enum COLUMNS{
        
        /**
         * Fixed columns come first and channel group columns follow at COLUMNS.values().length
         * plus their position in channelGroups. With only NAME, column 0 is the name and column 3
         * is channelGroups.get(2).
         */
        NAME("Name_column",0);
        
        private String nameKey;
        private int index;

        private COLUMNS(final String nameKey, final int index) {
            this.nameKey = nameKey;
            this.index = index;
        }
        
        String getName(){
            // An empty key gives an empty header without a bundle lookup.
            if (this.nameKey.length() > 0) {
                return KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/properties/config/ConfigResourceBundle").getString(nameKey);
            } else {
                return "";
            }
        }
        
        public int getIndex(){
            return index;
        }
        
        
    }
    /**
     * The data of the table body
     */
    private List<DataSourceTableData> data;
    
    /**
     * The Channelgroups are shown in the coloumn header of the table
     */
    private List<ChannelGroup> channelGroups = new ArrayList<>();
    
    /**
     * List with the tableModelListeners
     */
    private List<TableModelListener> listeners = new ArrayList<>();

    /**
     * Handler whose data source assignment methods are executed from here
     */
    private IDataSourceProperties cp;
    
    /**
     * Used to resolve the displayed path of a data source
     */
     private DataSourceHandlerContainer dshc;
    
    /**
     * editable state of the table cells (if cells can be changed)
     */
    private boolean editable;

    /**
     * constructor
     * @param cp 
     */
    public DataSourceTableModel(IDataSourceProperties cp, final List<DataSourceTableData> data, final DataSourceHandlerContainer dshc, final boolean editable) {
        // A list passed in is kept as is, not copied. The sorting in add and the removals here
        // therefore also change the caller's list.
        this.data = (data==null) ? new ArrayList<DataSourceTableData>() : data;
        this.cp = cp;
        this.dshc = dshc;
        this.editable = editable;
    }

    /**
     * adds the channelGroup to the channelGroupList and calls the fireChanges method with a tableModelEvent
     * @param chg
     */
    public void addChannelGroupColumn(ChannelGroup chg){
        this.channelGroups.add(chg);
        fireChanges(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
    }
    
    /**
     * calls the fireChanges method without a tableModelEvent
     */
    public void fireChanges() {
        // A null event is handed to every listener as is, so listeners must accept null.
        fireChanges(null);
    }
    
    /**
     * removes the channelGroup from the channelGroupList and calls the fireChanges method
     * @param chg
     */
    public void removeChannelGroupColumn(ChannelGroup chg){
        this.channelGroups.remove(chg);
        fireChanges();
    }
    
    /**
     * returns the ChannelGroup for the specified columnIndex
     * @param columnIndex
     * @return 
     */
    public ChannelGroup getChannelGroup(int columnIndex){
        // Indices of fixed columns have no channel group and give null.
        if(columnIndex >= COLUMNS.values().length)
            return channelGroups.get(columnIndex - COLUMNS.values().length);
        return null;
    }
 
    /**
     * returns the data from the specified rowCount
     * @param rowCount
     * @return 
     */
    public DataSourceTableData getData(int rowCount){
        DataSourceTableData ret = null;
        // Rows outside the list give null rather than an exception.
        if(rowCount >= 0 && rowCount < data.size())
            ret = data.get(rowCount);
        return ret;
    }
    
    /**
     * adds the DataSourceTableData to the dataList, sorts it by name and calls the fireChanges method.
     * @param d
     */
    public void add(DataSourceTableData d) {
        // After each add the rows are sorted by data source name with String.compareTo, which is
        // case-sensitive: "Zeta" sorts before "alpha". Names must not be null. Collections.sort is
        // stable, so equal names keep their insertion order.
        data.add(d);
        //Elements should be sorted
        Collections.sort(data, (o1, o2) -> o1.getDataSource().getName().compareTo(o2.getDataSource().getName()));
        int index = 0;
        while (data.get(index) != d) index++;
        fireChanges(new TableModelEvent(this, index, index, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
    }
    
    /**
     * removes the DataSourceTableData from the dataList and calls the fireChanges method.
     * @param d
     */
    public void remove(DataSourceTableData d){
        int index = data.indexOf(d);
        if(index >= 0){
            data.remove(index);
            fireChanges();
        }
    }
    
    /**
     * fires the TableChanged-event (updates the View)
     * @param event
     */  
    private void fireChanges(final TableModelEvent event){
        // Listeners are notified from a copy, so a listener may add or remove listeners inside
        // tableChanged without a ConcurrentModificationException.
        List<TableModelListener> tempList = new ArrayList<>();
        tempList.addAll(listeners);
        for(TableModelListener tml : tempList){
            tml.tableChanged(event);
        }
    }

    /**
     * returns the number of rows
     * @return 
     */
    @Override
    public int getRowCount() {
      return data.size();
    }

    /**
     * returns the number of columns
     * @return 
     */
    @Override
    public int getColumnCount() {
      // For example, 1 fixed column and 3 channel groups give 4 columns.
      return COLUMNS.values().length + channelGroups.size();
    }

    /**
     * returns the columnName for the specified columnIndex
     * @param columnIndex
     * @return 
     */
    @Override
    public String getColumnName(int columnIndex) {
        String name = "";
        if(columnIndex >= COLUMNS.values().length)
            name = channelGroups.get(columnIndex - COLUMNS.values().length).getName();
        else{
            for(COLUMNS c : COLUMNS.values()){
                if(c.getIndex() == columnIndex)
                    name = c.getName();
            }
        }
        return name;
    }
    
    /**
     * Returns the ColumnClass (to determine the cellRenderer)
     * @param columnIndex
     * @return 
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Boolean makes JTable render group columns as checkboxes.
        if(columnIndex >= COLUMNS.values().length)
            return Boolean.class;
        return String.class;
        
    }
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only group checkboxes can be edited, and only when editable was set. The name column
        // never can.
        if (editable && columnIndex >= COLUMNS.values().length)
            return true;
        else
          return false;
    }

    /**
     * 
     * @param rowIndex
     * @param columnIndex
     * @return 
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object ret = "";
        // rowIndex must lie within data, because unlike getData there is no range check here.
        DataSourceTableData currentData = data.get(rowIndex);
        if(columnIndex >= COLUMNS.values().length){
            ChannelGroup chg = channelGroups.get(columnIndex - COLUMNS.values().length);
            ret = currentData.contains(chg) ? Boolean.TRUE : Boolean.FALSE;
        }else{
            COLUMNS c = COLUMNS.NAME;
            for(COLUMNS tmpC : COLUMNS.values()){
                if(tmpC.getIndex() == columnIndex)
                    c = tmpC;
            }
            switch(c){
                case NAME:
                    // The name column shows the path given by the handler for the data source's
                    // class. Rows are sorted by getName, so the display order follows names, not
                    // paths.
                    ret = dshc.getDataSourceHandler(currentData.getDataSource().getClass()).getDataSourcePropertiesHandler().getPath(currentData.getDataSource());
                    break;
                default:
                    break;
            }
        }
        return ret;
    }

    /**
     * 
     * @param aValue
     * @param rowIndex
     * @param columnIndex 
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Non-Boolean values and fixed columns are ignored.
        if(columnIndex >= COLUMNS.values().length && aValue instanceof Boolean){
            boolean newBValue = (Boolean)aValue;
            DataSourceTableData currentData = data.get(rowIndex);
            ChannelGroup chg = channelGroups.get(columnIndex - COLUMNS.values().length);
            boolean oldBValue = currentData.contains(chg);
            // Setting the value a cell already shows calls no handler.
            if(oldBValue != newBValue){
                if(newBValue){
                    // The row's set changes only after the handler reports success. Since
                    // getValueAt reads that set, a failed or refused change leaves the checkbox at
                    // its old value.
                    if(cp.pp_addDStoCHG(currentData.getDataSource(), chg)){
                        currentData.addChannelGroup(chg);
                        fireChanges(new TableModelEvent(this, rowIndex, rowIndex, columnIndex, TableModelEvent.UPDATE));
                    }
                }else{
                    if(cp.pp_removeCHGfromDS(currentData.getDataSource(), chg)){
                        currentData.removeChannelGroup(chg);
                        fireChanges(new TableModelEvent(this, rowIndex, rowIndex, columnIndex, TableModelEvent.UPDATE));
                    }
                }
            }
        }
    }

    /**
     * adds a TableModelListener
     * @param l
     */
    @Override
    public void addTableModelListener(TableModelListener l) {
        listeners.add(l);
    }

    /**
     * removes a TableModelListener
     * @param l
     */
    @Override
    public void removeTableModelListener(TableModelListener l) {
        listeners.remove(l);
    }
    
    
}
