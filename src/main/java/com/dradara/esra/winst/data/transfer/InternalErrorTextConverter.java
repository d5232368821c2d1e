package com.dradara.esra.winst.data.transfer;

import com.dradara.data.IData;
import com.dradara.esra.data.DataContainer;
import com.dradara.esra.winst.data.InternalError_Data;
import com.dradara.esra.winst.WinstServices;

import java.util.Vector;

/**
 * TextConverter which creates the text file for Error data. In opposite to other DataConverters 
 * this converter stores all data records and writes them into the file when the file is closed.
 */
public class InternalErrorTextConverter extends TextDataConverter {

	/**
	 * Internal error entries.
	 */
    private Vector lines = new Vector();
    
    /**
     * Null until the first record arrives. convert2 then queues it as the first line, using the
     * current separator.
     */
    private String header = null;
    
	/**
	 * Constructor
	 */
	public InternalErrorTextConverter() 
	{
		super();
		fileName = WinstServices.getInstance().getDataTransferProperties().getInternalErrorFileName();
	}

	/**
	 * Build the header line with the column titles.
	 * 
	 * @return A String containing the header.
	 */
	private String buildHeader()
	{
		// Each column is padField(text, width) followed by the separator and a space. With
		// separator ";", the first column is padField("Time stamp", 8) + "; ".
		String h = padField("Time stamp", 8) + separator + " ";
	    h += padField("Board", 10) + separator + " ";
	    h += padField("Node", 5) + separator + " ";
	    h += padField("Service", 10) + separator + " ";
	    h += padField("Error group", 20) + separator + " ";
	    h += padField("Cause", 30) + separator + " ";
	    h += padField("Status", 20) + separator + " ";
	    h += padField("Time stamp of the error", 10) + separator + " ";

	    return h;
	    
	}
	
	@Override
	public void convert2(IData data) throws IllegalArgumentException 
	{
        if (null == header)
        {
            header = buildHeader();
            
            lines.add(header);
        }

		String out = "";
		
		// data must be a DataContainer wrapping InternalError_Data. Any other type fails with
		// ClassCastException, not IllegalArgumentException.
		InternalError_Data ied = (InternalError_Data)((DataContainer)data).getData();
		
	    // Column order and widths must match buildHeader, or records drift from their titles.
	    out = padField("" + relativeTime(ied.getTimeStamp().getTime()), 8) + separator + " ";
	    out += padField(ied.getBoard(), 10) + separator + " ";
	    out += padField(ied.getNode(), 5) + separator + " ";
	    out += padField(ied.getService(), 10) + separator + " ";
	    out += padField(ied.getName(), 20) + separator + " ";
	    out += padField(ied.getCause(), 30) + separator + " ";
	    out += padField(ied.getStatusText(), 20) + separator + " ";
	    out += padField(ied.getTimestamp(), 10) + separator + " ";
	    
	    lines.add(out);   
	    
	}

	/**
	 * Write the data records and close the file.
	 */
	protected void closeFile()
	{
        // write data records
        for(int i = 0; i < lines.size(); i++)
        {
            // Records reach the file only here, when it is closed. Until then they are kept in
            // memory.
            String record = (String)lines.elementAt(i);
            writeLine(record);
        }
        // close the file
		super.closeFile();
        lines.clear();
        // re-init the header
        header = null;		
	}	
}
