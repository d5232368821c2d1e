/*
 * Checked exception for a rejected line of a DBC file, holding one DBCError and a localized
 * message built from that error and the line number.
 */
package com.dradara.dbc.configurationdata.datasource.dbc;

import com.dradara.util.KBResourceBundle;

public class DBCException extends Exception {

    private static final String RESOURCEBUNDLE = "com/dradara/dbc/handlers/configurationdatahandlers/dbc/DBCDataSourceMLS"; //NOI18N

    /**
     * Each constant holds the key of its message in the DBC data source resource bundle, so a new
     * constant needs a matching entry there for the lookup to succeed.
     */
    public enum DBCError {

        INVALID_MESSAGE("Invalid_message"), //NOI18N
        INVALID_CANID("CanID_is_invalid"), //NOI18N
        INVALID_MESSAGE_NAME("Invalid_message_name"), //NOI18N
        INVALID_MESSAGE_LENGTH("Message_length_is_invalid"), //NOI18N
        INVALID_SIGNAL("Invalid_signal"), //NOI18N
        INVALID_SIGNAL_NAME("Invalid_signal_name"), //NOI18N
        INVALID_SIGNAL_FORMAT("Invalid_signal_format"), //NOI18N
        INVALID_SIGNAL_TRANSFORMATION("Invalid_signal_transformation"), //NOI18N
        INVALID_SIGNAL_RANGE("Invalid_signal_value_range"),
        INVALID_SIGNAL_START_BIT("Invalid_signal_start_bit"),
        INVALID_SIGNAL_SIZE("Invalid_signal_size");

        private final String errorKey;

        private DBCError(String errorKey) {
            this.errorKey = errorKey;
        }

        public String getErrorKey() {
            return errorKey;
        }

    }
    private final DBCError error;

    public DBCException(DBCError dbcError, int lineNumber) {
        // The text is resolved at construction with the line number passed to the bundle lookup,
        // so getMessage already names the failing line.
        super(KBResourceBundle.getBundle(RESOURCEBUNDLE).getString(dbcError.getErrorKey(), lineNumber));
        this.error = dbcError;
    }

    public DBCError getError() {
        return error;
    }

}
