/*
 * Holds a node number and an integer board state code. The constructor logs a programmer message
 * when the node number falls outside 0..31, but it still stores the value. toString turns the
 * state code into a localized label from the service resource bundle. main shows the warning by
 * sending an out-of-range node number to a standard log view.
 */
package com.dradara.data;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.StandardLogView;
import com.dradara.util.ILogView;

/**
 * Contains node number and its board state.
 */
public class BoardState extends Data {
    private int nodeNumber;
    private int boardState;

    public BoardState(int nodeNumber, int boardState) {
        this.nodeNumber = nodeNumber;
        this.boardState = boardState;
        // This check only logs. The object is still built with the bad value, so 32 or -1 is kept
        // as the node number.
        if ((nodeNumber > 31) || (nodeNumber < 0)) {
            LogViewTransmitter.create().println(ILogView.PROGRAMMER, "Invalid node number: " + nodeNumber);
        }
    }

    /**
     * Returns node number.
     * 
     * @return node number
     */
    public int getNodeNumber() {
        return nodeNumber;
    }

    /**
     * Returns board state.
     * 
     * @return board state
     */
    public int getBoardState() {
        return boardState;
    }
    /**
     * Gives a String representation of the board state.
     * 
     * @return translated board state.
     */
    @Override
    public String toString() {
        // Codes -1 through 5 each map to a fixed bundle key, and any other code, such as 6 or -2,
        // gives "Unknown".
        switch (boardState) {
        case -1:
            return KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle")
                    .getString("N/A");
        case 0:
            return KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle")
                    .getString("Normal");
        case 1:
            return KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle")
                    .getString("Test");
        case 2:
            return KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle")
                    .getString("Download");
        case 3:
            // State 3 depends on the node: node 0 reads as "Terminal", and every other node reads
            // as "Config_Prepared".
            if (nodeNumber == 0) {
                return KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle")
                        .getString("Terminal");    
            }
            else {
                 return KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle")
                         .getString("Config_Prepared");
            }
        case 4:
            return KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle")
                    .getString("Critical");
        case 5:
            return KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle")
                    .getString("Limited");
        default:
            return KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle")
                    .getString("Unknown");
        }
    }
    
    public static void main(String[] args) {
        // The listener is added before construction so that the message logged by new
        // BoardState(-1, 0) reaches this view.
        LogViewTransmitter.create().addListener(new StandardLogView());
        new BoardState(-1, 0);
    }
}
