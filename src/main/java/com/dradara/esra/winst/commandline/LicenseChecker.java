/*
 * Determines which license level the command-line converters run under. resolveLicenseType first
 * constructs a WinST and calls LicenseManager.create(true), then searches the LicenseService level
 * descriptors for the first one with ID 24 and derives the result from its ESRA and DCU levels; if
 * none has that ID, no license is granted.
 */
package com.dradara.esra.winst.commandline;

import com.dradara.esra.winst.WinST;
import com.dradara.esra.winst.licensing.LicenseManager;
import com.dradara.licensing.LevelDescriptor;
import com.dradara.licensing.LicenseService;

class LicenseChecker {

	Converters.LICENSE_TYPE resolveLicenseType(String i_converterType) {
		// create a dummy WinST instance prior checking of license without UI
		new WinST();

		// create the license manager instance
		LicenseManager.create(true);

		// look through the available level descriptors
		for (Object levelDescriptorAsObject : LicenseService.getInstance().getLevelDescriptors()) {

			if (((LevelDescriptor)levelDescriptorAsObject).getID() == 24) {
				boolean hasKBLicense = false;
				switch (((LevelDescriptor)levelDescriptorAsObject).getEsraLevel()) {
				case 4:
				case 8:
					hasKBLicense = true;
					break;
				}
				switch (((LevelDescriptor)levelDescriptorAsObject).getDcuLevel()) {
				case 4:
				case 8:
					hasKBLicense = true;
					break;
				}
				// The KBCAN option requires an ESRA or DCU level of 4 or 8; every other option,
				// including null, is granted at either level.
				if (Converters.CONVERT_TO_KBCAN_OPTION.equalsIgnoreCase(i_converterType) && !hasKBLicense) {
					return Converters.LICENSE_TYPE.NO_APPROPIATE_LICNESE;
				} else {
					return hasKBLicense ? Converters.LICENSE_TYPE.KB_LICENSE_GRANTED : Converters.LICENSE_TYPE.OPERATOR_LICENSE_GRANTED;
				}
			}
		}

		return Converters.LICENSE_TYPE.NO_APPROPIATE_LICNESE;
	}

}
