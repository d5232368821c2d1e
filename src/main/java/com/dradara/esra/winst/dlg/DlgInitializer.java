/*
 * Wires the DLG module into the shared channel-selection and visualization code by setting global
 * static state: the trigger-based channel data source, the DLG display panel factory, and channel
 * validation switched on.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.esra.winst.dlg.browser.DlgDisplayWindowPanelFactory;
import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.channelselection.ChannelSourceHolder;
import com.dradara.esra.winst.dlg.channelselection.TriggerDataSourceProvider;
import com.dradara.esra.winst.dlg.visualization.DisplayWindowPanels;

public class DlgInitializer {

	public static void init() {
		ChannelSourceHolder.setDataSource(new TriggerDataSourceProvider());
		DisplayWindowPanels.setFactory(new DlgDisplayWindowPanelFactory());
		Channel.validateEnabled = true;
	}

}
