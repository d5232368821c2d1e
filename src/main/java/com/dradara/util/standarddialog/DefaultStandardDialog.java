/*
 * StandardDialog whose known extensions are all entries of extensionList flattened into one array.
 */
package com.dradara.util.standarddialog;

import java.awt.Component;

public class DefaultStandardDialog extends StandardDialog {

	public DefaultStandardDialog(Component parent, String settingNameSuffix) {
		super(parent, settingNameSuffix);
	}

	public DefaultStandardDialog(Component parent, boolean open, String settingNameSuffix) {
		super(parent, open, settingNameSuffix);
	}

	@Override
	protected String[] getKnownExtensions() {
		// The first pass counts entries to size the array; e.g. {"txt","log"} and {"csv"} give 3,
		// then [txt, log, csv].
		int num = 0;
		for (int i = 0; i < extensionList.size(); i++) {
			num += extensionList.get(i).length;
		}
		String[] ret = new String[num];
		int lastIdx = 0;
		for (int i = 0; i < extensionList.size(); i++) {
			for (int k = 0; k < extensionList.get(i).length; k++) {
				ret[lastIdx++] = extensionList.get(i)[k];
			}
		}
		return ret;
	}
}
