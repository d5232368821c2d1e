/*
 * Converts measurement history between the model's MeasurementHistoryRecord list and the generated
 * JAXB XMLV2History types. build first appends a record for the current call to the model's own
 * history list, then copies every record into JAXB form with its date as text. process reads the
 * JAXB records back into a new list using the same date pattern.
 */
package com.dradara.measurement.handlers.xml.jaxb.v2;

import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.MeasurementHistoryRecord;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.ObjectFactory;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2History;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2HistoryRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The builder creates from the history XML and vice versa the XMLV2History class.
 *
 */
public class XMLV2HistoryBuilder {

	/**
	 * Shared by build and process; the pattern stops at seconds, so milliseconds of a record's
	 * Date are lost on a round trip.
	 */
	private static final String HISTORY_RECORD_DATE_AND_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Build a Java class version of an Measurement History XML.
	 *
	 * @return        XMLV2History
	 */
	public XMLV2History build(MeasurementConfigurationData mcd, String version, ObjectFactory factory, String licenseLevel) {
        XMLV2History history = factory.createXMLV2History();
        List<MeasurementHistoryRecord> mcdHistory = mcd.getHistory();
        // Changes the list from mcd.getHistory() in place. Trimming happens only at exactly 20
        // entries, so a history of 20 drops its first record and is back at 20 after the append.
        if (mcdHistory.size() == 20) { // the history should contain only 20 records
            mcdHistory.remove(0); // remove the oldest record (the first in this list)
        }
        // Each call records the current time, the given version as product info, the JVM's os.name
        // property and the license level, with an empty comment.
        MeasurementHistoryRecord newHistory = new MeasurementHistoryRecord(new Date(), version,
        		System.getProperty("os.name"), licenseLevel, "");
		mcdHistory.add(newHistory);

		//set data
		for (MeasurementHistoryRecord record : mcdHistory) {
			XMLV2HistoryRecord hr = factory.createXMLV2HistoryRecord();

			SimpleDateFormat format = new SimpleDateFormat(HISTORY_RECORD_DATE_AND_TIME_FORMAT);
			hr.setDate(format.format(record.getDate()));
			hr.setLicenseLevel(record.getLicenseLevel());
			hr.setOsVersion(record.getOsVersion());
			hr.setProductInfo(record.getProductInfo());
			hr.setComment(record.getComment());

			history.getHistoryRecord().add(hr);
		}
		return history;
	}

	/**
	 * Returns a new list in document order; a record whose date text fails to parse is left out
	 * while the rest are still read.
	 */
	public List<MeasurementHistoryRecord> process(XMLV2History history){
		List<MeasurementHistoryRecord> mcdHistory = new ArrayList<>();

		for(XMLV2HistoryRecord record : history.getHistoryRecord())
		{
			try {
				SimpleDateFormat format = new SimpleDateFormat(HISTORY_RECORD_DATE_AND_TIME_FORMAT);
			    Date date = format.parse(record.getDate());
			    String productVersion = record.getProductInfo();
			    String osVersion      = record.getOsVersion();
			    String licenseLevel   = record.getLicenseLevel();
			    String comment        = record.getComment();

			    mcdHistory.add(new MeasurementHistoryRecord(date,productVersion, osVersion, licenseLevel, comment));
			} catch (ParseException | IllegalArgumentException ex) {
			}

		}

        return mcdHistory;
	}

}
