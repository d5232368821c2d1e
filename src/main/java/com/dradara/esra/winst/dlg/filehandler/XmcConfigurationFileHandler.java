/*
 * Reads and writes XMC measurement configurations through the MeasurementConfigurationXmlHandler
 * singleton. Loading first parses the file, then installs the result in the MeasurementTransmitter
 * singleton, switches it to measurement mode and releases the error dialog handler;
 * readConfiguration only parses and leaves that global state alone. Saving serialises into an
 * in-memory zip buffer and only then opens the target file and copies the buffer into it, so the
 * file is not opened if serialisation throws. The XMC type is offered in dialogs from license
 * level 4 up, and digest checks cover the whole file via DigestManager.
 */
package com.dradara.esra.winst.dlg.filehandler;

import com.dradara.brick.framework.DefaultProcessMonitor;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.dlg.ErrorDialogHandler;
import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.esra.winst.dlg.xml.IXMLConfigurationHandler;
import com.dradara.esra.winst.dlg.xml.MeasurementConfigurationXmlHandler;
import com.dradara.util.DigestManager;
import com.dradara.util.InvalidDigestException;
import com.dradara.util.io.ZipKBByteArrayOutputStream;
import com.dradara.util.io.ZipKBByteArrayUtil;
import com.dradara.util.standarddialog.StandardDialog;
import com.dradara.util.ui.ISimpleProgressListener;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.swing.JFrame;

class XmcConfigurationFileHandler extends ZipConfigurationWriter {

	@Override
	public MeasurementConfiguration loadConfiguration(File file, boolean checkDigest, String comment, DefaultProcessMonitor pm
    ) throws AbstractConfigurationException, IOException, FileNotFoundException, InvalidDigestException {

		// Parsing happens before any global state changes, so a parse or digest failure leaves the
		// transmitter holding the old configuration.
		MeasurementConfiguration returnconfig = readConfiguration(file, checkDigest);

		// The configuration is set before the mode switch, so the mode applies to the newly loaded
		// configuration.
		MeasurementTransmitter.getInstance().setConfiguration(returnconfig);
		MeasurementTransmitter.getInstance().setMode(MeasurementTransmitter.MeasurementTransmitterMode.MODE_MEASUREMENT);
		// Remove the last error dialog handler for the old configuration
		ErrorDialogHandler.releaseInstance();

		return returnconfig;
	}

	@Override
	public MeasurementConfiguration readConfiguration(File file, boolean checkDigest) throws AbstractConfigurationException, IOException, FileNotFoundException, InvalidDigestException {
		return MeasurementConfigurationXmlHandler.getInstance().loadMeasurementConfiguration(file, IXMLConfigurationHandler.TYPE.XMC, checkDigest);
	}

	@Override
	public void saveToFile(MeasurementConfiguration config, File file, String comment, Component dlg, JFrame parent, ISimpleProgressListener progressListener
    ) throws IOException, FileNotFoundException {

		ZipKBByteArrayOutputStream buffer = new ZipKBByteArrayOutputStream();

		// The whole archive is built in memory first; the FileOutputStream below is only created
		// after this call returns normally.
		writeToZipStream(config, buffer, comment, dlg, parent, progressListener);

		ZipKBByteArrayUtil.copy(buffer.getBuffer(), new FileOutputStream(file));
	}

	@Override
	public void writeToZipStream(MeasurementConfiguration config, ZipKBByteArrayOutputStream target, String comment, Component dlg, JFrame parent, ISimpleProgressListener progressListener
    ) throws IOException, FileNotFoundException {

		// startProgress sits inside the try so finishProgress still runs if either it or the XML
		// write throws, ending the progress display in every case.
		try {
			progressListener.startProgress();
			MeasurementConfigurationXmlHandler.getInstance().writeMeasurementToZip(config, target, comment, IXMLConfigurationHandler.TYPE.XMC);
		} finally {
			progressListener.finishProgress();
		}
	}

	@Override
	public void addFileTypes(int licenseLevel, boolean hasGTMChannels, boolean hasST01Channels, StandardDialog dlg, List<MeasurementFileType> fileTypes) {
		// Level 4 is the threshold: at level 3 neither the file type nor the "xmc" filter is
		// added.
		if (licenseLevel >= 4) {
			fileTypes.add(MeasurementFileType.XML_CONFIGURATION);
			dlg.addFilter(WinstServices.getInstance().getDialogFactory().getNonEncryptedConfigTitle(), new String[] { "xmc" });
		}
	}

	@Override
	public boolean checkDigest(File file) throws IOException, InvalidDigestException {
		// The digest is checked over the file as a whole, unlike the XMD handler, which checks
		// only its configuration entry.
		return DigestManager.checkDigest(file);
	}
}
