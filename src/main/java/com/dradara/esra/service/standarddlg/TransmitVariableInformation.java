/*
 * Parses the reply to the transmit-variables query into EsraVariable objects: element 0 is a
 * status that must be zero, element 1 a count, and each counted variable follows as four elements.
 */
package com.dradara.esra.service.standarddlg;

import com.dradara.data.EsraVariable;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.service.standarddlg.exception.StandardDLGServiceException;

import java.util.Vector;

/**
 * This class contains the trigger transmit variable information.
 */
public class TransmitVariableInformation {

    private static final String namePrefix="_transmitVariable_";
    
    private Vector variables;
	
    public TransmitVariableInformation(final TerminalMessage tm) throws StandardDLGServiceException, ProtocolViolationException {
        final short[] data = tm.getData();
        if( (null == data) || (data.length == 0) ) 
            throw new ProtocolViolationException("No terminal channel data received.");
        if( data[0] != 0 )
            throw new StandardDLGServiceException("Wrong trigger ID was passed.");

        if( data.length<2 )
            throw new ProtocolViolationException("Too short response received (length: "+data.length+").");
        // Each variable needs four elements after the two header ones, so a count of 3 needs at
        // least 14.
        if( data.length<4*data[1]+2 )
            throw new ProtocolViolationException("Too short response received (length: "+data.length+").");
        
        // create the transmit variables
        variables=new Vector();
        for( int i=0;i<data[1];++i ) {
            // The second to fourth elements of an entry form a little-endian address, e.g. 0x10,
            // 0x02, 0x01 gives 16+512+65536=66064; the name joins the prefix, node and index, such
            // as _transmitVariable_5/0 for node 5.
            EsraVariable var=new EsraVariable(namePrefix+tm.getNodeNumber()+"/"+i,tm.getNodeNumber(),(long)data[i*4+3]+(256*data[i*4+4])+(65536*data[i*4+5]),data[i*4+2],false);
            variables.add(var);
        }
    }
	
    /** return the transmit variables as a <code>Vector</code> of <code>EsraVariable</code>s. */
    public Vector getVariables() { return variables; }
    
}
