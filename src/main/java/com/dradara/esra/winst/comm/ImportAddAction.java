/*
 * A UI action that runs ConfigFileTransfer.importAndMerge, then notifies the reload listener so
 * dependent views refresh. Any exception from the import or the listener is shown in an error
 * dialog over the main frame.
 */
package com.dradara.esra.winst.comm;

import com.dradara.brick.framework.FrameWork;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class ImportAddAction extends KBAbstractAction {

	/**
	 * One transfer object is reused for every time the action runs.
	 */
	private final ConfigFileTransfer importExportView = new ConfigFileTransfer();

	private ReloadListener changeListener;

	public ImportAddAction(ReloadListener changeListener) {
		super(1, null, false, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Import_add"));
		this.changeListener = changeListener;
	}

	@Override
	public void actionPerformed(final ActionEvent e1) {
		try {
			importExportView.importAndMerge();
			// Reached only if the import returned without throwing, so a failed import never
			// triggers a reload.
			changeListener.onReload();
		} catch (final Exception ex) {
			KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/comm/Comm").getString("Error"),
					KBResourceBundle.getBundle("com/dradara/esra/winst/comm/Comm").getString("Error_occurred_during_import"),
					FrameWork.getInstance().getMainFrame(), ex);
		}
	}
}
