/*
 * Configures SU06A output forcing: a list of output channels kept unique and sorted by channel id,
 * plus an optional data provider for their values. The analog and relay setters share that one
 * list, and the handler is activated whenever the list is non-empty.
 */
package com.dradara.esra.service.framemeasurement.properties;

import com.dradara.esra.service.framemeasurement.service.ISU06AOutputChannel;
import com.dradara.measurement.service.IMeasurementChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Measurement service property for the SU-06A analog/relay outputs.
 */
public class SU06AOutputMeasurementServicePropertyHandler extends AbstractSU06AMeasurementServicePropertyHandler {
	public static final String NAME = "SU06AOutputMeasurementServicePropertyHandler";

	private List<ISU06AOutputChannel> outputChannels = new ArrayList<ISU06AOutputChannel>();
	private ISU06ADataProvider dataProvider;
		
    public SU06AOutputMeasurementServicePropertyHandler() {
		super();
	}
    
    public void setDataProvider(final ISU06ADataProvider dataProvider){
    	this.dataProvider = dataProvider;
    }
    
    public ISU06ADataProvider getDataProvider(){
    	return dataProvider;
    }
    
    
    public List<ISU06AOutputChannel> getOutputChannels() {
		return outputChannels;
	}
    
    public void setAnalogOutPutChannel(final ISU06AOutputChannel ch, final boolean isMeasured){
    	addOutputChannel(ch,isMeasured);
    }
    
    public void setRelayOutPutChannel(final ISU06AOutputChannel ch, final boolean isMeasured){
    	addOutputChannel(ch,isMeasured);
    }
    
    /**
     * Removing before adding keeps one entry per channel by equals, and the sort after each insert
     * orders by ascending channel id, e.g. ids [1, 3] plus 2 give [1, 2, 3]. A false flag only
     * removes the channel.
     */
    private void addOutputChannel(final ISU06AOutputChannel outputChannel, final boolean isMeasured){
    	if(isMeasured){
    		outputChannels.remove(outputChannel);
    		outputChannels.add(outputChannel);
    		//kept sorted
    		Collections.sort(outputChannels,(o1, o2) -> {
				
				int compare = 0;
				if(o1.getChannelId() < o2.getChannelId()){
					compare = -1;
				} else if(o1.getChannelId() > o2.getChannelId()){
					compare = 1;
				}
				return compare;
			});
    	} else {
    		outputChannels.remove(outputChannel);
    	}
    }
    
    public boolean hasChannelsForForcing(){
    	return (outputChannels != null && outputChannels.size() > 0);
    }

    @Override
    public String getName() {
    	return NAME;
    }
    
    @Override
    public boolean isActivated()
    {
    	return hasChannelsForForcing();
    }
    
    @Override
	public String getDetailedDescription()
	{
		return "SU06A Measurement (" + outputChannels.size() + " output channels)";
	}

	/**
	 * Returns an empty list, so the inherited error channel is not reported for outputs.
	 */
	@Override
	public List<IMeasurementChannel> getErrorChannels() {
		return new ArrayList<IMeasurementChannel>();
	}
}
