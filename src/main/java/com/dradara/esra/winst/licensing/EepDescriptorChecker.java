package com.dradara.esra.winst.licensing;

import com.dradara.encrypted.ActionChecker;
import com.dradara.esra.winst.eepdescriptor.DataExportService;

/**
 * Checker of the EEP data export: it passes only while the project holds an EEP descriptor, which
 * the export reads its areas from. Importing a descriptor refreshes the actions.
 */
public class EepDescriptorChecker extends ActionChecker {

    @Override
    public boolean check() {
        if (DataExportService.getInstance().hasDescriptor()) {
            return true;
        }
        cause = "no EEP descriptor";
        return false;
    }
}
