/*
 * Listens to the critical error transmitter and turns each result notification into a
 * CriticalErrorData row. Each row is kept in an in-memory Vector. While recording is on, the row
 * is also forwarded to the DataRecordingController. The constructor registers with both sources,
 * and unregister detaches from them. startRead and startClear empty the buffer only outside a
 * recording session. writeRecordsTo replays the buffered rows to a recording stream. Per-error
 * rows carry sequence, failure and reporter id plus a hex dump, while status rows put "-" in those
 * columns and a localized message last.
 */
package com.dradara.esra.winst.criticalerror;

import com.dradara.data.IData;
import com.dradara.esra.data.CriticalErrorData;
import com.dradara.esra.service.criticalerrors.CriticalError;
import com.dradara.esra.service.criticalerrors.CriticalErrorContainer;
import com.dradara.esra.service.criticalerrors.CriticalErrorTransmitter;
import com.dradara.esra.service.criticalerrors.ICriticalError;
import com.dradara.esra.winst.data.transfer.DataRecordingController;
import com.dradara.esra.winst.data.transfer.DataRecordingOutputStream;
import com.dradara.esra.winst.data.transfer.IDataRecordingState;
import com.dradara.util.KBResourceBundle;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;

/**
 * recorder for all critical errors returned by the CriticalErrorService
 */
public class CriticalErrorRecorder implements ICriticalError, IDataRecordingState {

	/**
	 * Rows produced since the last reset; while recording is on, resets are skipped, so rows from
	 * several reads and clears pile up here.
	 */
	Vector<CriticalErrorData>		data = new Vector<>();

	/**
	 * Set only by start() and cleared by stop(); it decides both live forwarding and whether
	 * read/clear starts reset the buffer.
	 */
	boolean	recording = false;

	/**
	 * Registration happens here, so callbacks can arrive as soon as the object exists, before any
	 * caller sets it up further.
	 */
	public CriticalErrorRecorder() {
		CriticalErrorTransmitter.create().addListener(this);
		DataRecordingController.getInstance().addRecordingView(this);
	}

	/*#
	 * IDataRecordingState ##############################################
	 */
	@Override
	public void writeRecordsTo(DataRecordingOutputStream outputStream) {
		// Stored rows are written in insertion order, each cast to IData.
		Iterator			cDataInfoIterator;
		IData				data;
		cDataInfoIterator	= this.data.iterator();
		while(cDataInfoIterator.hasNext()) {
			data	= ((IData)cDataInfoIterator.next());
			outputStream.writeData(data);
		}
	}

	@Override
	public void start() {
		this.recording	= true;
	}

	@Override
	public void stop() {
		this.recording	= false;
	}


	/*
	 * @see ICriticalError#clearNodeStart(int)
	 */
	public void clearNodeStart(int node) {
	}

	/*
	 * @see ICriticalError#notifyClearSuccefully(int, String)
	 */
	public void notifyClearSuccefully(int node, String board) {
		// The node number is the only format argument given to the localized pattern.
		String message = MessageFormat.format(
			KBResourceBundle
				.getBundle(
					"com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle")
				.getString("Critical_errors_has_been_deleted_on_node"),
			new Object[] { new Integer(node)});

		// Status rows use "-" for the sequence, failure and reporter columns and carry the message
		// in the data column.
		CriticalErrorData cdata = new CriticalErrorData("" + node, board, "-", "-", "-", message);
		this.data.add(cdata);
		this.recordIfActive(cdata);
	}

	/*
	 * @see ICriticalError#setCriticalError(int, CriticalErrorContainer)
	 */
	public void setCriticalError(
		int node,
		CriticalErrorContainer errorContainer) {

		 CriticalErrorData cdata = null;
		 
		// Cases are tested in order: deactivated, no info, then empty list. Each of the first
		// three adds one status row; only a non-empty list yields one row per error.
		if (errorContainer.isDeactivated()) {
			String message = MessageFormat.format(
				KBResourceBundle
					.getBundle(
						"com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle")
					.getString("The_critcal_error_service_is_deactivated_on_node"),
				new Object[] { new Integer(node)});
			cdata = new CriticalErrorData("" + node, errorContainer.getBoard(), "-", "-", "-", message);
			this.data.add(cdata);
			this.recordIfActive(cdata);
		}
		else if (!errorContainer.isInfoAvailable()) {
			String message = MessageFormat.format(
				KBResourceBundle
					.getBundle(
						"com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle")
					.getString("No_critical_error_information_available"),
				new Object[] { new Integer(node)});
			cdata = new CriticalErrorData("" + node, errorContainer.getBoard(), "-", "-", "-", message);
			this.data.add(cdata);
			this.recordIfActive(cdata);
		}
		else if (errorContainer.getErrorList().size() == 0) {
			String message = MessageFormat.format(
				KBResourceBundle
					.getBundle(
						"com.dradara.esra.winst.criticalerror.CriticalErrorResourceBundle")
					.getString("No_error_is_returned"),
				new Object[] { new Integer(node)});
			cdata = new CriticalErrorData("" + node, errorContainer.getBoard(), "-", "-", "-", message);
			this.data.add(cdata);
			this.recordIfActive(cdata);
		}
		else {
			for (int i = 0; i < errorContainer.getErrorList().size(); i++) {
				// Stays empty when the error has null or zero-length data; the null test sits in
				// the loop condition.
				String sdata = "";
				// hex dump of the error data bytes
				for (int j = 0;
					errorContainer.getErrorList().get(i)
						.getData()
						!= null
						&& j
							< (errorContainer
								.getErrorList()
								.get(
									i))
								.getData()
								.length;
					j++) {
					// Masking with 0xFF maps the signed byte to 0..255; values below 0x10 get a
					// leading zero so each byte prints as two digits, e.g. 10 gives "0a " and -1
					// gives "ff ".
					if (((errorContainer
						.getErrorList()
						.get(
							i))
						.getData()[j] & 0xFF)
						< 0x10) {
						sdata = sdata + "0";
					}
					sdata =
						sdata
							+ Integer.toHexString(
								(errorContainer
									.getErrorList()
									.get(
										i))
									.getData()[j] & 0xFF)
							+ " ";
				}
				// Appends the byte count, so bytes {0x0A, 0xFF} become "0a ff [2]".
				if (!sdata.equals("")) {
					sdata = sdata + "[" +
					errorContainer.getErrorList().get(i).getData().length +
					"]";
				}
				
				// Null or empty data is shown as "-", matching the placeholder used in status
				// rows.
				if (sdata.length() == 0 || sdata.equals(""))
					sdata = "-";

				cdata = new CriticalErrorData(
					"" + node,
					errorContainer.getBoard(),
					errorContainer.getErrorList().get(i).getSequenceNumber(),
					errorContainer.getErrorList().get(i).getFailureNumber(),
					errorContainer.getErrorList().get(i).getReporterServiceID(),
					sdata);
				this.data.add(cdata);
				this.recordIfActive(cdata);
			}

		}
	}

	/**
	 * Every add to the buffer is paired with this call, so the live recording and the buffer get
	 * the same rows; outside recording, rows stay only in the buffer.
	 */
	private void recordIfActive(CriticalErrorData cdata) {
		if (this.recording) {
			DataRecordingController.getInstance().writeData(cdata);
		}
	}

	/*
	 * @see ICriticalError#setError(int, String, Exception)
	 */
	public void setError(int node, String board, Exception ex) {
		// The exception message becomes the row text; Throwable.getMessage can return null.
		CriticalErrorData cdata = new CriticalErrorData("" + node, board, "-", "-", "-", ex.getMessage());
		this.data.add(cdata);
		this.recordIfActive(cdata);
	}

	/*
	 * @see ICriticalError#startChecking(int, boolean)
	 */
	public void startChecking(int node, boolean readprocess) {
	}

	/*
	 * @see ICriticalError#startClear()
	 */
	public void startClear() {
		// Clearing only outside a recording keeps one session's rows together for writeRecordsTo.
		if (!this.recording) {
			this.data.clear();
		}
	}

	/*
	 * @see ICriticalError#startRead()
	 */
	public void startRead() {
		// Same rule as startClear: a read started during recording adds to the existing rows.
		if (!this.recording) {
			this.data.clear();
		}
	}


	/*
	 * @see ICriticalError#stopClear()
	 */
	public void stopClear() {
	}

	/*
	 * @see ICriticalError#stopRead()
	 */
	public void stopRead() {
	}

	/*
	 * @see ICriticalError#setProgress(int)
	 */
	public void setProgress(int node) {
	}

	/*
	 * Detaches this recorder from the transmitter and the recording controller.
	 */
	public void unregister() {
		// Undoes both registrations made in the constructor.
		CriticalErrorTransmitter.create().removeListener(this);
		DataRecordingController.getInstance().removeRecordingView(this);
	}
}
