/*
 * Holds one of two exclusive RTC settings: an MMI board or a non-MMI time format string. Each
 * constructor and setter sets the mmiRTC flag and clears the other mode's value, so switching
 * modes always discards the previous setting.
 */
package com.dradara.data;

public class RTCConfig {

    private String nonMMIRTCTimeFormat;
    private boolean mmiRTC;
    private Board mmiRTCBoard;
    
    public RTCConfig(Board board) {
        mmiRTC = true;
        mmiRTCBoard = board;
        nonMMIRTCTimeFormat = null;
    }
    
    public RTCConfig(String timeFormat) {
        mmiRTC = false;
        mmiRTCBoard = null;
        nonMMIRTCTimeFormat = timeFormat;
    }
    
    public String getNonMMIRTCTimeFormat() {
        return nonMMIRTCTimeFormat;
    }
    
    public void setNonMMIRTCTimeFormat(String aNonMMIRTCTimeFormat) {
        nonMMIRTCTimeFormat = aNonMMIRTCTimeFormat;
        mmiRTC = false;
        mmiRTCBoard = null;
    }
    
    public Board getMMIRTCBoard() {
        return mmiRTCBoard;
    }
    
    public void setMMIRTCBoard(Board aMmiRTCBoard) {
        mmiRTCBoard = aMmiRTCBoard;
        mmiRTC = true;
        nonMMIRTCTimeFormat = null;
    }
    
    public boolean isMMIRTC() {
        return mmiRTC;
    }
    
    public void accept(Visitor v) {
        v.visitRTCConfig(this);
    }    
}
