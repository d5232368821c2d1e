/*
 * Writes a snapshot of the current measurement into a recording stream: the distinct effectively
 * displayed channels across all display windows, one time range spanning every window, and a copy
 * of the measured channel values. Nothing is written when there is no configuration or no
 * measured-data stream. start and stop do nothing.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.esra.winst.data.MeasurementSnapshotData;
import com.dradara.esra.winst.data.transfer.DataRecordingOutputStream;
import com.dradara.esra.winst.data.transfer.IDataRecordingState;
import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.esra.winst.dlg.visualization.MeasuredDataOutputStream;
import com.dradara.esra.winst.dlg.visualization.TimeRange;

import java.util.Date;
import java.util.Vector;

public class MeasurementSnapshotState implements IDataRecordingState {

	@Override
	public void writeRecordsTo(DataRecordingOutputStream outputStream) {
		if(MeasurementTransmitter.getInstance().getConfiguration() == null) return;
		MeasurementConfiguration mc = MeasurementTransmitter.getInstance().getConfiguration();
		if(mc == null) return;
		Vector properties = mc.getDisplayWindowProperties();
		
		// Bounds start inverted, so the first window sets both: the minimum comes down from
		// Long.MAX_VALUE and the maximum comes up from -1.
		long minTime = Long.MAX_VALUE;
		long maxTime = -1;
		
		Vector displayedChannels = new Vector();
		
		
		for(int i=0; i < properties.size(); i++) {
			DisplayWindowProperties dwp = (DisplayWindowProperties) properties.get(i);
			minTime = Math.min(dwp.getTimeRange().getFromTime().getTime(), minTime);
			maxTime = Math.max(dwp.getTimeRange().getToTime().getTime(), maxTime);
			Vector dProperties = dwp.getDisplayProperties();
			for(int j=0; j < dProperties.size(); j++) {
				Vector channels = ((DisplayProperties) dProperties.get(j)).getChannels();
				for(int k=0; k < channels.size(); k++) {
					DisplayableChannel dch = (DisplayableChannel) channels.get(k);
					// Each channel is added once, in first-seen order, even when several windows
					// show it; only effectively displayed channels count.
					if(dch.isDisplayedEffective()) {
						if(!displayedChannels.contains(dch.getChannel())) {
							displayedChannels.add(dch.getChannel());
						}
					}
				}	
			}
		}
		// Negative start times are clamped to 0; if no window raised maxTime above -1, it falls
		// back to 20000.
		minTime = Math.max(minTime, 0);
		if(maxTime < 0) maxTime = 20000L;
		
		MeasuredDataOutputStream stream = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream();
		if(stream == null) return;
		
		outputStream.writeData(new MeasurementSnapshotData(displayedChannels, new TimeRange(new Date(minTime), new Date(maxTime)), stream.copyChannelValues()));
	}

	@Override
	public void start() {
	
	}

	@Override
	public void stop() {
	
	}

	
}
