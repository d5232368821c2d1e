/*
 * Ties the error channels of one Dcu together under the fixed name "#Error_channels".
 */
package com.dradara.dcu.configurationdata.datasource.dcudatasource;

public class ErrorChannels {
    
    private Dcu dcu;
    
    public ErrorChannels(Dcu dcu)
    {
        this.dcu = dcu;
    }

    public Dcu getDcu() {
        return dcu;
    }
    
    public String getName()
    {
        // Same text that ErrorChannel.getPath uses as its middle path element.
        return "#Error_channels";
    }
    
}
