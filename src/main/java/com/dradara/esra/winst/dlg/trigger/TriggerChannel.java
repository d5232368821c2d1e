/*
 * Turns a boolean expression channel into an edge recorder. Incoming samples are compared with the
 * previous value, and only the time stamps of enabled transitions are stored as TimeData, through
 * the parent's recording path. By default only false-to-true transitions are enabled.
 * setMeasuredBy rebinds the expression and refuses to start measuring when the operation's data
 * type is not 2. lastValue persists across batches and is cleared with the data source.
 * getDataBetween2 pads query results with NoData markers at the interval ends.
 */
package com.dradara.esra.winst.dlg.trigger;

import com.dradara.data.Data;
import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.channelselection.ChannelCannotBeMeasuredException;
import com.dradara.esra.winst.dlg.expression.Expression;
import com.dradara.esra.winst.dlg.expression.ExpressionChannel;
import com.dradara.esra.winst.dlg.visualization.MeasuredDataOutputStream;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.NoData;
import com.dradara.measurement.data.TimeData;
import com.dradara.util.KBResourceBundle;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * Trigger Channel: evaluates a boolean expression.<br/>
 * Only edges are recorded, each as the time stamp at which the value changed.
 * 
 */
public class TriggerChannel extends ExpressionChannel
{
       
    static final long serialVersionUID = 110L;
    
    /**
     * Together with trueToFalse, selects which transitions are recorded; the defaults record only
     * rising edges.
     */
    private boolean falseToTrue = true;
    
    private boolean trueToFalse = false;
    
    /**
     * Previous boolean sample, kept across calls so an edge split between two batches is still
     * detected; because it starts false, a first true sample counts as a rising edge.
     */
    private boolean lastValue = false;

    public TriggerChannel()
    {
        // The default name comes from the measurement resource bundle, and no expression is passed
        // to the parent.
        super(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString( "Trigger_channel" ), null);
        
    }


    
    public TriggerChannel(String name, Expression exp){
        super(name, exp);
        
    }
    

    

    @Override
    public void resetDataSource()
    {
        super.resetDataSource();
        // After a reset the next true sample is again treated as a rising edge.
        lastValue = false;
    }

    public boolean getLastValue() {
	return lastValue;
    }

    
    @Override
    public void setMeasuredBy( boolean measure, Channel user ) throws ChannelCannotBeMeasuredException
    {
        try
        {
       
            if( measure )
            {
                // The compiled form is dropped only when measuring starts, so bindExpression works
                // from the current expression; stopping keeps it.
                getExpression().clearCompiled();
            }
            bindExpression();                     
            // The boolean-type check applies only when starting; a stop request is passed to the
            // parent even for a non-boolean expression.
            if(measure && getExpression().getOperation().getDataType() != 2 )
            {
                throw new ChannelCannotBeMeasuredException( KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString( "Trigger_cannel_'<_getName()_>'_must_be_use_boolean_expression." , new Object[] {getName()} ));
            }
            else{
                     super.setMeasuredBy( measure, user );
            }
        }
        catch( ChannelCannotBeMeasuredException ccbme )
        {
            // Rethrown unchanged so the type-specific message is not wrapped by the generic
            // handler below.
            throw ccbme;
        }
        catch( Exception e )
        {
            // Any other failure, for example while binding, becomes a
            // ChannelCannotBeMeasuredException whose text is the localized message followed by the
            // cause's message.
            throw new ChannelCannotBeMeasuredException(
            		KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString( "Trigger_cannel_'<_getName()_>'_must_be_valid_expression.\n" , new Object[] {getName()} ) + "\n"+e.getMessage() );
        }
    }

    /**
     * @return whether a change from true to false triggers.
     */
    public boolean getTrueToFalse()
    {
        return trueToFalse;
    }

 
    
    public boolean getFalseToTrue()
    {
        return falseToTrue;
    }


    
    /**
     * The parameter order is trueToFalse first. Both false records no edge at all, and both true
     * records every change.
     */
    public void setEdgeFlags(boolean trueToFalse, boolean falseToTrue)
    {
        this.trueToFalse = trueToFalse;
        this.falseToTrue = falseToTrue;
    }

    

  




    @Override
    protected synchronized void streamListAndNotify(List data,
				    MeasuredDataOutputStream os, boolean notifyListeners)
    {
        // Streaming ignores the output stream and goes through the same edge filtering as
        // recording.
        recordListAndNotify(data, notifyListeners);
    }
    
    
    @Override
    protected synchronized void recordListAndNotify(List data, boolean notifyListeners)
    {
        // Example with default flags and lastValue false: samples true@t1, true@t2, false@t3
        // record only t1, leave lastValue false and set lastSampleTime to t3. Entries that are not
        // BooleanData are skipped and do not move lastSampleTime.
        if( data.size() > 0 )
        {
            for( int x = 0; x < data.size(); x++ )
            {
                Data myData = (Data)data.get( x );
                if(myData instanceof BooleanData){
                    boolean newValue = ((BooleanData)myData).getBooleanValue();
                    if(lastValue != newValue){
                        //record value only when value changes
                        if(newValue && falseToTrue){
                            emitTransition(myData.getTimeStamp(),notifyListeners);
                        }
                        else if(!newValue && trueToFalse){
                            emitTransition(myData.getTimeStamp(),notifyListeners);
                        }
                        // lastValue follows every change, even one whose edge is not recorded, so
                        // the next comparison is against the real last value.
                        lastValue = newValue;
                    }
                    // Advances for every boolean sample, edge or not; getDataBetween2 uses it to
                    // close the interval.
                    lastSampleTime = myData.getTimeStamp();
                }
            }          
        }        
    }
    
    private void emitTransition(Date time, boolean notifyListeners)
    {
        // Each recorded edge is a one-element list holding only its time stamp, passed to the
        // parent's recordListAndNotify rather than this class's override.
        Vector yList = new Vector();
        yList.add( new TimeData(time));
        super.recordListAndNotify(yList,notifyListeners);
    }

 
 
    @Override
    public int getDataType()
    {
        // Stored values are TimeData time stamps, so the reported type differs from the type 2
        // required of the expression.
        return 3;
    }



    @Override
    protected LinkedList<String> getTooltipRows()
    {
        LinkedList<String> list = super.getTooltipRows();
        list.add( KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString( "Trigger__" ));
        String ex = getExpression().getExpressionText().trim();
        // Escapes '<' as the HTML entity so a comparison such as a<b stays visible as text where
        // the rows are rendered as HTML.
        if(ex.indexOf("<") != -1){
            ex = ex.replace("<", "&lt;");
        }
        list.add(ex);
        return list;
    }



    @Override
    /**
     * it is implemented all the time according to the selected Time interval.
     */
    public List getDataBetween2(Date start_time, Date end_time) 
    {
        // Copied into a Vector so markers can be inserted without changing the list the parent
        // returned.
        List dataList = super.getDataBetween2(start_time, end_time);
        Vector list = new Vector(dataList);
        
        
        
        // Example: a query starting at 100 ms whose first edge is at 150 ms, or that has no edges
        // at all, gets a NoData(0L) entry prepended.
        if(list.size() == 0 || ((Data)list.get(0)).getTimeStamp().getTime() > start_time.getTime()){
            //!!! very important information 'this edge was not true in this time'
            list.insertElementAt(new NoData(0L), 0);
        }
        // The list cannot be empty here because of the step above. If the last entry is older than
        // both the last sample seen and end_time, NoData at lastSampleTime is appended. Example:
        // last edge at 200, last sample at 500 and end at 600 append NoData at 500.
        long listLastTime = ((Data)list.get(list.size()-1)).getTimeStamp().getTime();
        if(listLastTime < lastSampleTime.getTime()){
                if(listLastTime < end_time.getTime()){
                    //!!! very important information 'this edge was not true in this time'
                    list.add(new NoData(lastSampleTime));
                }
        }
        return list;
    }

}
