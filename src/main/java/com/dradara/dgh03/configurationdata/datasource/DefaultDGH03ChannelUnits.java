/*
 * Gives the default unit string of an analog channel id. DGH03AnalogChannel uses it to set the
 * unit it starts with.
 */
package com.dradara.dgh03.configurationdata.datasource;

public class DefaultDGH03ChannelUnits {
    
    public static String getUnit(int id) {
        // Ids 0–14 match the analog channels that DGH03DataSource creates; for example, id 7 gives
        // "kN". Any other id, negative ones included, gives an empty string.
        switch(id)
        {
            case 0:
                return "A"; 
            case 1: 
                return "A";
            case 2: 
                return "A";
            case 3:
                return "mA";
            case 4:
                return "mA";
            case 5:
                return "mA";
            case 6:
                return "mA";
            case 7:
                return "kN";
            case 8:
                return "kN";
            case 9:
                return "kN";
            case 10:
                return "bar";
            case 11:
                return "mA";
            case 12:
                return "mA";
            case 13:
                return "bar";
            case 14:
                return "bar";
                
            default: 
                return "";
        }
    }
    
}
