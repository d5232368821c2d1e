/*
 * Holds the module name, STN number, version and creation date of software on a board. The
 * protected copy constructor lets subclasses wrap a record returned by a service. It copies the
 * string references and clones the date, so the copy and the original never share a Date instance.
 * The creation date can be set directly or parsed from text with a pattern.
 */
package com.dradara.esra.service.unitinfo.data;

import com.dradara.data.Data;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.dradara.util.ILogView;

public class SWVersionInfo extends Data {

	private String swModule;
	private String stnNumber;
	private String version;
	private Date creationDate;

	public SWVersionInfo() {
	}

	/**
	 * The argument must be non-null because it is dereferenced; a null date is left as null.
	 */
	protected SWVersionInfo(SWVersionInfo softwareVersionInformation) {
		this.setSWModule(softwareVersionInformation.getSWModule());
		this.setSTNNumber(softwareVersionInformation.getSTNNumber());
		this.setVersion(softwareVersionInformation.getVersion());

		if (softwareVersionInformation.getCreationDate() != null) {
			this.setCreationDate((Date) softwareVersionInformation.getCreationDate().clone());
		}

	}

	public String getSWModule() {
		return swModule;
	}

	public void setSWModule(String swModule) {
		this.swModule = swModule;
	}

	public String getSTNNumber() {
		return stnNumber;
	}

	public void setSTNNumber(String stnNumber) {
		this.stnNumber = stnNumber;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	/**
	 * Parsing with a ParsePosition returns null on failure instead of throwing, and text after a
	 * parsed prefix is ignored. A failure is logged to the customer view with the raw text, and
	 * the date falls back to the epoch (new Date(0)). As a result, this overload never leaves the
	 * date null.
	 */
	public void setCreationDate(String creationDate, String dataFormat) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(dataFormat);
		this.creationDate = dateFormat.parse(creationDate,
				new ParsePosition(0));
		if ( this.creationDate == null ) {
			LogViewTransmitter.create()
					.println(
							ILogView.CUSTOMER,
							KBResourceBundle.getBundle(
									"com/dradara/esra/service/ServiceResourceBundle")
									.getString("Invalid_date_received_from_the_board") + " " + creationDate);
			this.creationDate = new Date(0);
		}
	}

	/**
	 * The Date is stored as given, so later changes to the caller's object show through.
	 */
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

}
