/*
 * A UI action that runs ConfigFileTransfer.importAndReplace and then notifies the reload listener.
 * Any exception, from the import or from the listener, is shown in an error dialog over the main
 * frame.
 */
package com.dradara.esra.winst.comm;

import com.dradara.brick.framework.FrameWork;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class ImportReplaceAction extends KBAbstractAction {

	private ConfigFileTransfer importExportView = new ConfigFileTransfer();

	private ReloadListener changeListener;

	public ImportReplaceAction(ReloadListener changeListener) {
		super(1, null, false, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Import_replace"));
		importExportView = new ConfigFileTransfer();
		this.changeListener = changeListener;
	}

	@Override
	public void actionPerformed(final ActionEvent e1) {
		try {
			importExportView.importAndReplace();
			// Reached only if importAndReplace returned normally, so views are not reloaded after
			// a failed import.
			changeListener.onReload();
		} catch (final Exception ex) {
			KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/comm/Comm").getString("Error"),
					KBResourceBundle.getBundle("com/dradara/esra/winst/comm/Comm").getString("Error_occurred_during_import"),
					FrameWork.getInstance().getMainFrame(), ex);
		}
	}
}
