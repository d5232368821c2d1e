package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.util.ui.DefaultCheckNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * This class implements a Transferable for a DataItem A Measurement Channel
 * its designed to be used with the DnD manager to enable drag and drop between the leaf nodes
 */

public class TransferableDataItem extends DefaultCheckNode implements Transferable{

    static final long serialVersionUID = 110L;
    /**
     * ITEM_INDEX and STRING index into flavors and must match its order.
     */
    final static int ITEM_INDEX = 0;
    final static int STRING = 1;
    public final static DataFlavor ITEM_FLAVOR = new DataFlavor(TransferableDataItem.class,
                    "Transferable Data Item");

    /**
     * The item flavor comes first, then plain text.
     */
    static DataFlavor flavors[] = { ITEM_FLAVOR, DataFlavor.stringFlavor};

    private Object data;



    /**
     * Creates the Transferable class
     */
    public TransferableDataItem(){
        
        super();
    }

    public TransferableDataItem(Object data){

        super(data);
        this.data = data;
    }


    /**
     *  Returns an array of DataFlavor objects indicating the flavors the data
     *  can be provided in.
     *  @return an array of data flavors in which this data can be transferred
     *
     */
    @Override
    public DataFlavor[] getTransferDataFlavors(){

        return flavors;
    }

    /**
     *  Returns an object which represents the data to be transferred.  The class
     *  of the object returned is defined by the representation class of the flavor.
     *
     *  @param flavor the requested flavor for the data
     *  @see DataFlavor#getRepresentationClass
     *  @exception UnsupportedFlavorException if the requested data flavor is
     * not supported.
     *
     */
    @Override
    public Object getTransferData(final DataFlavor flavor) throws UnsupportedFlavorException, IOException{

    	Object returnObject;
        // The item flavor returns the user object unchanged.
        if (flavor.equals(flavors[ITEM_INDEX])){
            return getUserObject();
        }
        else if (flavor.equals(flavors[STRING])){

            // The string flavor requires the user object to be a Channel and yields its alias
            // name.
            returnObject= ((Channel)getUserObject()).getAliasName();
        }
        else throw new UnsupportedFlavorException(flavor);

        return returnObject;

    }

    /**
     *  @param flavor the requested flavor for the data
     */
    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor){

        boolean returnValue = false;
        int n = flavors.length;
        // Stops at the first matching flavor.
        for (int i = 0; i < n; i++)
            if (flavor.equals(flavors[i])){
                returnValue = true;
                break;
            }
        return returnValue;
    }

}
