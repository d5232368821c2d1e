/*
 * Reads and writes XMD files, zip archives holding an empty entry that carries the measurement
 * comment, then an XML configuration entry, then measured data written by the configuration's
 * MeasuredDataOutputStream. Loading buffers the configuration entry in memory, parses it, and
 * installs it in the MeasurementTransmitter. It then keeps the channel infos and time range from
 * the parsed configuration's data stream, clears measured data, restores those infos, and streams
 * the remaining entries into the data stream. Finally, expression channels whose stored type
 * differs are rebuilt. The XML handler singleton keeps its channel alias map between parsing and
 * data loading and is cleared afterwards. Loading and saving both set the PrintCommentHolder's
 * file name and comment, but only on success.
 */
package com.dradara.esra.winst.dlg.filehandler;

import com.dradara.brick.framework.DefaultProcessMonitor;
import com.dradara.esra.winst.dlg.ErrorDialogHandler;
import com.dradara.esra.winst.dlg.SaveProgressMonitor;
import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.channelselection.ExpressionChannelLeafNode;
import com.dradara.esra.winst.dlg.channelselection.MeasurementAction;
import com.dradara.esra.winst.dlg.channelselection.MeasurementConfiguration;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.esra.winst.dlg.expression.ExpressionChannel;
import com.dradara.esra.winst.dlg.printpdf.PrintCommentHolder;
import com.dradara.esra.winst.dlg.visualization.ChannelInfo;
import com.dradara.esra.winst.dlg.visualization.MeasuredDataOutputStream;
import com.dradara.esra.winst.dlg.xml.IXMLConfigurationHandler;
import com.dradara.esra.winst.dlg.xml.MeasurementConfigurationXmlHandler;
import com.dradara.util.DigestManager;
import com.dradara.util.InvalidDigestException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;
import com.dradara.util.io.MonitoredZipInputStream;
import com.dradara.util.io.MonitoredZipOutputStream;
import com.dradara.util.io.ZipKBByteArrayInputStream;
import com.dradara.util.io.ZipKBByteArrayOutputStream;
import com.dradara.util.io.ZipKBByteArrayUtil;
import com.dradara.util.standarddialog.StandardDialog;
import com.dradara.util.ui.ISimpleProgressListener;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;

class XmdMeasuredDataFileHandler extends FileHandlerBase {

	@Override
	public MeasurementConfiguration loadConfiguration(File file, boolean checkDigest, String comment, DefaultProcessMonitor pm
    ) throws AbstractConfigurationException, IOException, FileNotFoundException, InvalidDigestException {

    // clear the print comment holder before loading
    PrintCommentHolder.getInstance().setCommentFile("");
    // Clearing first means a failed load leaves both fields empty, since the real values are only
    // set after the try block completes.
    PrintCommentHolder.getInstance().setComment("");


    // Without a caller-supplied monitor, one is created with the localised "Opening" message for
    // this path; the finally block finishes it either way.
    if (pm == null)
			pm = new DefaultProcessMonitor(MessageFormat.format(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Opening_<file.getPath()>..."), new Object[] { file.getPath() }), "");

		MonitoredZipInputStream zin = new MonitoredZipInputStream(file, pm);
		// The step count comes from the stream's own process length.
		pm.setStepCount(zin.getProcessLength());
		MeasurementConfiguration returnconfig;
		try {
			// skip the comment entry
			zin.getNextEntry();
			zin.closeEntry();

			// Initial capacity and read buffer are both 10 * 1024 * 4 = 40960 bytes; the loop
			// copies the whole configuration entry and stops at the first non-positive read count.
			ZipKBByteArrayOutputStream configFile = new ZipKBByteArrayOutputStream(10 * 1024 * 4);
			zin.getNextEntry();
			byte[] buffer = new byte[10 * 1024 * 4];
			for (int count = zin.read(buffer); count > 0; count = zin.read(buffer))
				configFile.write(buffer, 0, count);
			configFile.close();

			// The second entry is taken as the configuration by position, whatever its name.
			returnconfig = MeasurementConfigurationXmlHandler.getInstance().loadMeasurementConfigurationFromZip(new ZipKBByteArrayInputStream(configFile.getBuffer()), IXMLConfigurationHandler.TYPE.XMD, checkDigest, file.getPath(), false);

			zin.closeEntry();

			// This must come before the data-stream lookups below, which read the configuration
			// back through the transmitter.
			MeasurementTransmitter.getInstance().setConfiguration(returnconfig);

			HashMap channelToInfo = new HashMap();

			// These stay at -1 and 0 when the configuration has no data stream to copy from.
			long firstTime = -1;
			long lastTime = 0;

			if (MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream() != null) {
				MeasuredDataOutputStream dataSource = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream();
				for (Iterator it = dataSource.channelIdIterator(); it.hasNext();) {
					Integer id = (Integer) it.next();
					Object info = dataSource.getChannelInfo(id);
					// Null infos are skipped, so the restore loop never passes null to
					// setChannelInfo.
					if (info != null)
						channelToInfo.put(id, info);
				}
				firstTime = dataSource.getFirstTime();
				lastTime = dataSource.getLatestTimeDate().getTime();
			}

			MeasurementTransmitter.getInstance().getConfiguration().clearMeasuredData();

			Set ids = channelToInfo.keySet();
			if (ids != null) {
				for (Iterator i = ids.iterator(); i.hasNext();) {
					Integer id = (Integer) i.next();
					ChannelInfo info = (ChannelInfo) channelToInfo.get(id);
					MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().setChannelInfo(id.intValue(), info);
				}
			}
			// Observers are reset only after the channel infos have been put back into the cleared
			// stream.
			MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().resetObservers();

			if (returnconfig.getMeasuredDataOutputStream() != null) {
				// The alias map left behind by parsing is used while loading data, so this must
				// run before the XML handler is cleared below.
				if (MeasurementConfigurationXmlHandler.getInstance().getChannelAliasMap() != null)
					returnconfig.getMeasuredDataOutputStream().loadFromZipStream(zin, MeasurementConfigurationXmlHandler.getInstance().getChannelAliasMap());
				else
					returnconfig.getMeasuredDataOutputStream().loadFromZipStream(zin);

				// The time range captured before clearing is applied after the data has been
				// loaded.
				returnconfig.getMeasuredDataOutputStream().setFirstTime(firstTime);
				returnconfig.getMeasuredDataOutputStream().setLatestTime(lastTime);
			}

			zin.close();

			// Parsing state, including the alias map, is cleared only now that data loading no
			// longer needs it.
			MeasurementConfigurationXmlHandler.getInstance().clear();

			ids = channelToInfo.keySet();
			if (ids != null) {
					Iterator i = ids.iterator();
					Vector<Integer> selectedChannel = new Vector();
					while (i.hasNext())
						selectedChannel.add((Integer)i.next());

				MeasuredDataOutputStream stream = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream();

				String errors = "";

				HashMap<Integer, ExpressionChannel> expressions = collectExpressionChannels(MeasurementTransmitter.getInstance().getConfiguration());

				for (int j = 0; j < selectedChannel.size(); j++) {
					Integer id = selectedChannel.get(j);
					
					com.dradara.esra.winst.dlg.visualization.ChannelDescriptor chID = stream.getChannelIdentity(id);
          // Example: if a channel's descriptor type differs from the type the stream holds, an
          // error line is added; when the descriptor id matches an expression channel, the channel
          // is reset to the expression's data type, its last sample time is zeroed and sendData
          // pushes its data into the reset channel.
          if (chID != null && chID.getType() != stream.getChannelType(id.intValue())) {
						errors += "    " + "Wrong stored data type for " + chID.getName() + " channel.\n";
	            // expressions are looked up by their hash code
	            ExpressionChannel ec = expressions.get(chID.getId());
							if (ec != null) {
								stream.resetChannel(id, ec.getChannelDataType());
								ec.setLastSampleTime(0);
								ec.sendData(stream);
							}
					}
				}

				// Type mismatches are only printed to standard output; the load still succeeds.
				if (errors.length() > 0) {
					System.out.println("Opening " + file.getPath() + " the following errors was detected:");
					System.out.print(errors);
				}
			}
			// Mode switch and error handler release are reached only when everything above
			// succeeded.
			MeasurementTransmitter.getInstance().setMode(MeasurementTransmitter.MeasurementTransmitterMode.MODE_MEASUREMENT);
			// Remove the last error dialog handler for the old configuration
			ErrorDialogHandler.releaseInstance();
		} finally {
			try {
				zin.close();
			} catch (IOException e) {
			}
			// The monitor is finished whether loading succeeded or threw; closing the stream twice
			// is harmless because close errors here are swallowed.
			pm.finish();
		}

		PrintCommentHolder.getInstance().setCommentFile(file.getName());
		PrintCommentHolder.getInstance().setComment(comment);
		return returnconfig;
	}

	/**
	 * Walks the configuration tree breadth-first and maps the hashCode of each
	 * ExpressionChannelLeafNode's user object to that channel; if two channels share a hash code,
	 * the later one in traversal order wins.
	 */
	private HashMap<Integer, ExpressionChannel> collectExpressionChannels(MeasurementConfiguration mc) {
		HashMap<Integer, ExpressionChannel> map = new HashMap<Integer, ExpressionChannel>();
		Enumeration nodes = ((DefaultMutableTreeNode) mc.getTreeModel().getRoot()).breadthFirstEnumeration();
		while (nodes.hasMoreElements()) {
			Object o = nodes.nextElement();
			if (o instanceof ExpressionChannelLeafNode) {
				ExpressionChannel ec = (ExpressionChannel) ((ExpressionChannelLeafNode) o).getUserObject();
				map.put(ec.hashCode(), ec);
			}
		}
		return map;
	}

	@Override
	public MeasurementConfiguration readConfiguration(File file, boolean checkDigest) throws AbstractConfigurationException, IOException, FileNotFoundException, InvalidDigestException {
		MeasurementConfiguration returnconfig = null;

		IXMLConfigurationHandler xmh = MeasurementConfigurationXmlHandler.getInstance();
		// Only the configuration bytes are parsed: nothing is installed in the transmitter and no
		// measured data is read, yet the transmitter is still switched to measurement mode.
		returnconfig = xmh.loadMeasurementConfigurationFromZip(new ZipKBByteArrayInputStream(readConfigurationBytes(file)), IXMLConfigurationHandler.TYPE.XMD, checkDigest, file.getPath(), true);

		MeasurementTransmitter.getInstance().setMode(MeasurementTransmitter.MeasurementTransmitterMode.MODE_MEASUREMENT);

		return returnconfig;
	}

	@Override
	public void saveToFile(MeasurementConfiguration config, File file, String comment, Component dlg, JFrame parent, ISimpleProgressListener progressListener
    ) throws IOException, FileNotFoundException {

		// The monitor is shown before any work starts and finished in the finally block even if
		// writing fails.
		SaveProgressMonitor pm = new SaveProgressMonitor(file, parent);

		pm.show();
		ZipOutputStream zout = null;
		try {
			// One step count from the configuration drives both the monitor and the monitored zip
			// stream.
			int count = config.getSaveStepCount(6);
			pm.setStepCount(count);
			zout = new MonitoredZipOutputStream(new FileOutputStream(file), pm, count);
			zout.setComment(comment);

			// write the comment of the measurement as the first entry
			ZipEntry ze = new ZipEntry("Comment");
			// The comment is stored both as the archive comment and as metadata of an entry with
			// no data, which loading and checkDigest skip.
			ze.setComment(comment);
			zout.putNextEntry(ze);
			zout.closeEntry();

			ZipKBByteArrayOutputStream configFile = new ZipKBByteArrayOutputStream();
			MeasurementConfigurationXmlHandler.getInstance().writeMeasurementToZip(config, configFile, comment, IXMLConfigurationHandler.TYPE.XMD);
			// The XML handler's state is cleared right after serialising, before the buffer is
			// copied into the archive.
			MeasurementConfigurationXmlHandler.getInstance().clear();

			InputStream in = new KBByteArrayInputStream(configFile.getBuffer());
			zout.putNextEntry(new ZipEntry("ST03AMeasurementConfiguration.tmp"));
			ZipKBByteArrayUtil.copy(configFile.getBuffer(), zout);
			in.close();
			in = null;
			configFile = null;
			zout.closeEntry();
			// Measured-data entries follow the configuration entry only when the configuration has
			// a data stream.
			if (config.getMeasuredDataOutputStream() != null)
				config.getMeasuredDataOutputStream().saveToZip(true, config, zout);
			// Closing writes out the archive; if anything above throws, execution skips this and
			// the updates after the finally block.
			zout.close();
		} finally {
			pm.finish();
		}

    // print comment of the measurement
    PrintCommentHolder.getInstance().setComment(comment);
    PrintCommentHolder.getInstance().setCommentFile(file.getName());
    // Marking the measurement saved happens only after the archive was fully written.
    MeasurementAction.setLastMeasurementSaved(true);
	}
	
	@Override
	public void addFileTypes(int licenseLevel, boolean hasGTMChannels, boolean hasST01Channels, StandardDialog dlg, List<MeasurementFileType> fileTypes) {
		// From license level 4 up, the XMD type and its "xmd" filter are offered.
		if (licenseLevel >= 4) {
			fileTypes.add(MeasurementFileType.XML_MEASURED_DATA);
			KBResourceBundle bundle = KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle");
			dlg.addFilter(bundle.getString("XMD_ST03A_V3.4_Non-Encrypted_Measured_Data_Complete_Measurement"), new String[] { "xmd" });
		}
	}

	@Override
	public boolean checkDigest(File file) throws IOException, InvalidDigestException {
		// Mirrors the layout expected by loadConfiguration: skips the comment entry, buffers the
		// configuration entry in 10240-byte reads, and checks the digest of those bytes only, not
		// of the measured data.
		ZipInputStream zin = new ZipInputStream(new FileInputStream(file));
		boolean isValid = false;
		try {
			zin.getNextEntry();
			zin.closeEntry();

			KBByteArrayOutputStream configFile = new KBByteArrayOutputStream();
			zin.getNextEntry();
			byte[] buffer = new byte[10 * 1024];
			for (int count = zin.read(buffer); count > 0; count = zin.read(buffer))
				configFile.write(buffer, 0, count);
			configFile.close();

			isValid = DigestManager.checkDigest(new KBByteArrayInputStream(configFile.getBuffer()));

			zin.closeEntry();
		} finally {
			try {
				zin.close();
			} catch (IOException ie) {
			}
		}
		// Returns DigestManager's verdict; I/O and digest exceptions propagate instead of yielding
		// false.
		return isValid;
	}
}
