/*
 * Configures the SU06A input measurement: selected analog and digital channels, an analog filter
 * break point, a comparison level, and an analog full scale for each of three groups. The
 * selection lists reject duplicates. A separate measured-channel list, filled by
 * addMeasuredChannel, alone decides isActivated, while hasChannelsForMeasurement and
 * getDetailedDescription look only at the selections, so the two views can disagree.
 */
package com.dradara.esra.service.framemeasurement.properties;

import com.dradara.esra.service.framemeasurement.service.ISU06AAnalogChannel;
import com.dradara.esra.service.framemeasurement.service.ISU06AChannel;
import com.dradara.esra.service.framemeasurement.service.ISU06ADigitalChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Measurement service property for the SU-06A digital/analog inputs.
 */
public class SU06AInputMeasurementServicePropertyHandler extends AbstractSU06AMeasurementServicePropertyHandler {
	public static final String NAME = "SU06AInputMeasurementServicePropertyHandler";
	
	private List<ISU06AAnalogChannel> selectedAnalogChannels = new ArrayList<ISU06AAnalogChannel>();
	private List<ISU06ADigitalChannel> selectedDigitalChannels = new ArrayList<ISU06ADigitalChannel>();
	
	/*
	 * Level of the break point of the filter for the speed of the analog channels [Hz].
	 */
	private int analogFilter = 0;
    /**
     * Defaults to 'A'; setComparisonLevel stores any char without checking it.
     */
    private char comparisonLevel = 'A';
    
    /**
     * Full scale per analog group, each defaulting to 15 and addressed by group ids 1 to 3.
     */
    private int fullScale_Group1 = 15;
    private int fullScale_Group2 = 15;
    private int fullScale_Group3 = 15;
    
    /**
     * Group ids other than 1, 2 or 3 are ignored, leaving all three values unchanged.
     */
    public void setAnalogFullScale(final int group_id,final int full_scale)
    {
    	switch(group_id)
    	{
    	case 1:
    		fullScale_Group1 = full_scale;
    		break;
    		
    	case 2:
    		fullScale_Group2 = full_scale;
    		break;
    			
    	case 3:
    		fullScale_Group3 = full_scale;
    		break;
    		
    	default:
    		 		
    	}
    }
    
    /**
     * Starts from 15, so an unknown group id such as 4 returns 15 instead of failing; ids 1 to 3
     * return the stored value.
     */
    public int getAnalogFullScale(final int group_id)
    {
    	int ret = 15;
    	switch(group_id)
    	{
    	case 1:
    		ret = fullScale_Group1;
    		break;
    		
    	case 2:
    		ret = fullScale_Group2;
    		break;
    		
    	case 3:
    		ret = fullScale_Group3;
    		
    	default:
    		
    	}
    	return ret;
    }
    
	 public int getFullScale_Group1() {
			return fullScale_Group1;
		}

		public int getFullScale_Group2() {
			return fullScale_Group2;
		}

		public int getFullScale_Group3() {
			return fullScale_Group3;
		}
        
           
    public List<ISU06AAnalogChannel> getSelectedAnalogChannels() {
		return selectedAnalogChannels;
	}
	
	public List<ISU06ADigitalChannel> getSelectedDigitalChannels() {
		return selectedDigitalChannels;
	}
    
    public void setComparisonLevel(char comp_level_id)
    {
    	this.comparisonLevel = comp_level_id;
    }
    
    public void setFilterConfiguration(int break_point)
    {
    	this.analogFilter = break_point;
    }
    
    public boolean hasChannelsForMeasurement()
    {
    	return ((selectedAnalogChannels != null && selectedAnalogChannels.size() > 0) ||
    			(selectedDigitalChannels != null && selectedDigitalChannels.size() > 0));
    }
    
	/**
	 * Relies on contains, so equality comes from the channel's equals; adding the same channel
	 * twice keeps one entry. The digital overload works the same way.
	 */
	public void addChannel(ISU06AAnalogChannel a)
	{
		if (!selectedAnalogChannels.contains(a))
		{
			selectedAnalogChannels.add(a);
		}
	}
	
	public void addChannel(ISU06ADigitalChannel d)
	{
		if (!selectedDigitalChannels.contains(d))
		{
			selectedDigitalChannels.add(d);
		}
	}
	
	public void removeChannel(ISU06AAnalogChannel a)
	{
		selectedAnalogChannels.remove(a);
	}
	
	public void removeChannel(ISU06ADigitalChannel d)
	{
		selectedDigitalChannels.remove(d);
	}

	public int getAnalogFilter() {
		return analogFilter;
	}

	public char getComparisonLevel() {
		return comparisonLevel;
	}

	/**
	 * Unlike the selection lists, this list accepts duplicates, and it is the list isActivated
	 * checks.
	 */
	private List<ISU06AChannel> measuredChannels = new ArrayList<>();
	
	public void addMeasuredChannel(ISU06AChannel channel)
	{
		measuredChannels.add(channel);
	}
	
	public List<ISU06AChannel> getMeasuredChannels()
	{
		return measuredChannels;
	}
	
	@Override
	public boolean isActivated()
	{
		return !measuredChannels.isEmpty();
	}
	
	@Override
	public String getName() {
		return NAME;
	}
	
	@Override
	public String getDetailedDescription()
	{
		// Counts the selections only, e.g. two analog and no digital channels give "SU06A
		// Measurement (2 analog, 0 digital)".
		return "SU06A Measurement (" + selectedAnalogChannels.size() + " analog, " + selectedDigitalChannels.size() + " digital)";
	}
}
