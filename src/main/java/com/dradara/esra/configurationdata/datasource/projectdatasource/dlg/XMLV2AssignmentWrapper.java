/*
 * Adapts a generated XML assignment record to the Assignment type by passing on its two assignment
 * flags and its channel reference id; the wrapper keeps no channel object of its own.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource.dlg;

import com.dradara.esra.configurationdata.datasource.projectdatasource.Assignment;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.XMLV2Assignment;
import com.dradara.measurement.configurationdata.ManagedChannel;

public class XMLV2AssignmentWrapper extends Assignment {

	final XMLV2Assignment xmlV2Assignment;

	public XMLV2AssignmentWrapper(XMLV2Assignment xmlV2Assignment) {
		// The superclass gets a null channel, so callers identify the channel only through
		// getChannelRefId; the cast selects the ManagedChannel constructor overload for null.
		super((ManagedChannel) null);
		this.xmlV2Assignment = xmlV2Assignment;
	}

	@Override
	public boolean isAssignedByCondition() {
		return xmlV2Assignment.isAssignedByCondition();
	}

	@Override
	public boolean isAssignedByHand() {
		return xmlV2Assignment.isAssignedByHand();
	}

	public int getChannelRefId() {
		return xmlV2Assignment.getChannelRefId();
	}

}
