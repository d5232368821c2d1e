/*
 * Joins four view interfaces into one, so a single listener gets progress, status,
 * unit-information and recording calls.
 */
package com.dradara.esra.service.unitinfo;

import com.dradara.util.IProgressView;
import com.dradara.util.IStatusView;

public interface IUnitInformationListener extends IProgressView,
	IUnitInformationView, IStatusView, IUnitInformationRecordingView {

}
