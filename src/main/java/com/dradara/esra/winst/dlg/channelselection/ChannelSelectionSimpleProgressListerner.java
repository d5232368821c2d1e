package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.DefaultSimpleProgressListener;

/** Simple progress listener used for the channel selection. */
public class ChannelSelectionSimpleProgressListerner extends DefaultSimpleProgressListener {
	/**
	 * Creates a simple progress listener using the MeasurementResourceBundle for a localised text.
	 */
	public ChannelSelectionSimpleProgressListerner() {
		// The channel selection panel must already exist, since its parent component is passed on;
		// both texts come from the measurement resource bundle.
		super(ChannelSelectionHelper.getPanel().getDialog(),
				KBResourceBundle.getBundle(
						"com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Please_wait"),
				KBResourceBundle.getBundle(
						"com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString(
						"Saving_in_progress"));
	}
}
