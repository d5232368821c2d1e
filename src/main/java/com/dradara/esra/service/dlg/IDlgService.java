/*
 * Holds only shared constants for the data-logger service and declares no methods: time-slice
 * selectors 0 to 7, where 7 leaves the frequency to the user, test-series command codes 0 to 12,
 * erase states 1 to 10, answers to GET_TIMESTAMP_DATLOG, and ALL_TRIG_DATA.
 */
package com.dradara.esra.service.dlg;

public interface IDlgService
{
   // definition of the values for the various timeslices
   public static final int SLICE_5MS                      = 0;
   public static final int SLICE_10MS                     = 1;
   public static final int SLICE_20MS                     = 2;
   public static final int SLICE_50MS                     = 3;
   public static final int SLICE_100MS                    = 4;
   public static final int SLICE_200MS                    = 5;
   public static final int SLICE_500MS                    = 6;
   public static final int SLICE_USER                     = 7; // frequency determined by the user

   /**
    * Command codes run consecutively from 0 to 12 with no gaps, so a new one belongs at 13.
    */
   public static final short GET_TRIGGERID_STATUS        = 0;
   public static final short GET_TRIGGERID_TRANSVARS     = 1;
   public static final short GET_TIMESTAMP_DATLOG        = 2;
   public static final short GET_TRANSMIT_STATUS         = 3;
   public static final short GET_BATTERY_STATUS          = 4;
   public static final short SET_TRANSMIT_DATLOG         = 5;
   public static final short SET_TRANSMIT_DELAYTIME      = 6;
   public static final short SET_BATTERY_CHECK_OFF       = 7;
   public static final short START_TRANSMISSION_MEAS     = 8;
   public static final short STOP_TRANSMISSION           = 9;
   public static final short CLEAR_TRIGGERID_DATA        = 10;
   public static final short CLEAR_TEST_SERIES           = 11;
   public static final short GET_CLEAR_STATUS            = 12;

   /**
    * Erase states start at 1, not 0, and run consecutively to 0x0A, so zero is not among the
    * defined states.
    */
   public static final short DLG_NO_ERASURE                 = 0x01;
   public static final short DLG_ERASE_DESIRED              = 0x02;
   public static final short DLG_ERASE_PREPARED             = 0x03;
   public static final short DLG_ERASE_IN_PROGRESS          = 0x04;
   public static final short DLG_ERASE_WRAP_UP              = 0x05;
   public static final short DLG_ERASE_ERR_EEP_ACC          = 0x06;
   public static final short DLG_ERASE_ERROR                = 0x07;
   public static final short DLG_ERASE_ERROR_TO             = 0x08;
   public static final short DLG_ERASE_WRITE_KEY            = 0x09;
   public static final short DLG_ERASE_UNKNOWN_ERROR        = 0x0A;
   
   // definitions for answers to the GET_TIMESTAMP_DATLOG test series command
   public static final short TIMESTAMP_RESPONSE_NO_ERROR             = 0;
   public static final short TIMESTAMP_RESPONSE_FAULTY_PARAMETER    = 1;
   public static final short TIMESTAMP_RESPONSE_NO_TIMESTAMP        = 2;

   /**
    * 0xFA lies outside every other range in this interface, so it cannot be mistaken for a time
    * slice, command code, erase state or timestamp answer.
    */
   public static final short ALL_TRIG_DATA                          = 0xFA;

}
