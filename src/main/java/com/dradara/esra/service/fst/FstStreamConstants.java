/*
 * Shared constants for the file streams: transfer chunk sizes, the no-handle marker, command
 * codes, open and seek modes, an error code, file name formats and attribute bits. Both streams
 * implement this interface so they can use the constants unqualified.
 */
package com.dradara.esra.service.fst;

/**
 * Constants for streams for CB12
 */
public interface FstStreamConstants {
    
    public final static short ETH_BUF_SIZE = 508; 
    
    /**
     * Both streams fall back to this size after a larger transfer fails.
     */
    public final static short USB_BUF_SIZE = 124;
    
    public final static short CAN_BUF_SIZE = 124;
    
    /**
     * A handle with this value means no file is open.
     */
    public final static short NO_HANDLE = -1;
    public final static short NO_ERROR = 0;
    public final static short ERROR = 255;
    
    public final static short OPEN_FILE = 0x0;
    /**
     * The streams also pass this as the seek mode when they seek back before retrying a transfer.
     */
    public final static short READ_FILE = 0x1;
    public final static short WRITE_FILE = 0x2;
    public final static short CLOSE_FILE = 0x3;
    public final static short DELETE_FILE = 0x4;
    public final static short LENGTH_OF_FILE = 0x5;
    public final static short SEEK_FILE = 0x6;
    public final static short TELL_FILE = 0x7;
    public final static short SET_END_OF_FILE = 0x9;
    
    public final static short FIND_FIRST = 0x10;
    public final static short FIND_NEXT = 0x11;
    
    public final static short MAKE_DIR = 0x20;
    public final static short REMOVE_DIR = 0x21;
    public final static short FORMAT = 0x30;
    public final static short FORMAT_STATUS = 0x31;
    public final static short GET_DRIVE_LIST = 0x32;
    public final static short GET_DRIVE_LIST_INFO = 0x33;
    
    public final static short RESET_FST = 0xFD;
    public final static short RESET_FST_STATUS = 0xFE;
    
    /**
     * On this error code, writeBuffer fails at once instead of retrying.
     */
    public final static short FST_ERR_NOMOREENTRY = 0x07;
    
    public final static short MODE_READ = 0x0;
    public final static short MODE_WRITE = 0x1;
    public final static short MODE_APPEND = 0x2;
    public final static short MODE_READ_WRITE = 0x5;
    
    /**
     * FstInputStream.seek uses this seek mode.
     */
    public final static short MODE_SEEK_START = 0x01;
    
    public final static short FILE_CLASSIFICATION_KB_CONTAINER_FILE = 0x0;
    
    public final static short FILE_NAME_ASCII = 0x00;
    public final static short FILE_NAME_PACKED = 0x01;
    
    public final static short DIR_FLAG = 0x80;
    /**
     * Each attribute value is a distinct single bit, so several can be combined in one value.
     */
    public final static short ATTR_ARCH = 0x20;
    public final static short ATTR_DIR = 0x10;
    public final static short ATTR_VOLUME = 0x08;
    public final static short ATTR_SYSTEM = 0x04;
    public final static short ATTR_READONLY = 0x02;
    public final static short ATTR_HIDDEN = 0x01;
    
    public final static short DETAILS = 0x02;
    
}
