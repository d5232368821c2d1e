/*
 * A relay variant of the SU06A output channel that keeps the parent's path, id and
 * measured-channel handling, but reports channel type 2 and a size of 8 bits.
 */
package com.dradara.su06a.configurationdata.datasource.su06a;

import com.dradara.esra.service.framemeasurement.service.ISU06ARelayOutputChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;

public class SU06ARelayOutputChannel extends SU06AOutputChannel implements ISU06ARelayOutputChannel {

	public SU06ARelayOutputChannel(String name, String folderName, SU06ADataSource su06ADS, int channelId) {
		super(name, folderName, su06ADS, channelId);
	}

	@Override
	public IDataSource getDataSource() {
		return su06ADS;
	}
	@Override
	public boolean isAnalog() {
		return false;
	}
	@Override
	public int getChannelType(){
		return 2;
	}
	@Override
	public int getSizeInBits() {
		return 8;
	}

}
