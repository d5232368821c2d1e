package com.dradara.esra.service.par;

import com.dradara.data.Data;
import com.dradara.data.KcfVersion;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Identification of the parameter file (data set) loaded on a node, as answered by the parameter
 * file service: name, STN, version, creation date and build id.
 */
public class ParameterFileServiceDataSet extends Data {

    static final int NAME_LENGTH = 8;
    static final int STN_LENGTH = 12;
    static final int VERSION_LENGTH = 4;
    static final int CREATION_DATE_LENGTH = 8;
    static final int BUILD_ID_LENGTH = 8;

    /**
     * Length of the record parsed by the constructor.
     */
    public static final int RECORD_LENGTH = NAME_LENGTH + STN_LENGTH + VERSION_LENGTH + CREATION_DATE_LENGTH + BUILD_ID_LENGTH;

    private final int node;
    private final String name;
    private final String stn;
    private final String version;
    private final String creationDateText;
    private final Date creationDate;
    private final String buildId;

    /**
     * Parses a record of RECORD_LENGTH bytes from offset on: name (8), STN (12), version (4, the
     * version layout of the application records), creation date (8, text dd.MM.yy) and build id
     * (8). Text fields are trimmed; a creation date that does not parse leaves getCreationDate null.
     */
    public ParameterFileServiceDataSet(int node, byte[] record, int offset) {
        this.node = node;
        int pos = offset;
        name = text(record, pos, NAME_LENGTH);
        pos += NAME_LENGTH;
        stn = text(record, pos, STN_LENGTH);
        pos += STN_LENGTH;
        version = new KcfVersion(Arrays.copyOfRange(record, pos, pos + VERSION_LENGTH), 0).toString();
        pos += VERSION_LENGTH;
        creationDateText = text(record, pos, CREATION_DATE_LENGTH);
        creationDate = new SimpleDateFormat("dd.MM.yy").parse(creationDateText, new ParsePosition(0));
        pos += CREATION_DATE_LENGTH;
        buildId = text(record, pos, BUILD_ID_LENGTH);
    }

    private static String text(byte[] record, int pos, int length) {
        return new String(Arrays.copyOfRange(record, pos, pos + length)).trim();
    }

    public int getNode() {
        return node;
    }

    public String getName() {
        return name;
    }

    public String getStn() {
        return stn;
    }

    public String getVersion() {
        return version;
    }

    public String getCreationDateText() {
        return creationDateText;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public String getBuildId() {
        return buildId;
    }
}
