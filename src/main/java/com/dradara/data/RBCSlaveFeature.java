/*
 * Holds an RBC slave's settings: an activation flag, a timer flag with a timeout, and a set of
 * selected CDO table codes. Static helpers translate the ten table codes into short names,
 * constant names or the set of services they need. Callers choose tables with add, remove and
 * contains and convert them through getServices.
 */
package com.dradara.data;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class RBCSlaveFeature extends BSWConfigFeature {

    private boolean isActivated;
    private boolean timerActivated;
    private int timeout;
    /**
     * Holds Integer codes from the CDO_* constants, and as a set it keeps one entry when a code is
     * added twice.
     */
    private HashSet cdoTables;
    
    /**
     * Codes 0 to 9 are the ones handled by getCDOTableStr, getCDOTableSTR and getServices, and any
     * other code maps to null or is ignored there.
     */
    public static final int CDO_ADI_NV_TABLE = 0;
    public static final int CDO_ADI_CHANNEL_TABLE = 1;
    public static final int CDO_ADI_TABLE = 2;
    public static final int CDO_BOARD_NODES_TABLE = 3;
    public static final int CDO_ERROR_TABLE = 4;
    public static final int CDO_FMN_MASTER_TABLE = 5;
    public static final int CDO_FMN_OWN_TABLE = 6;
    public static final int CDO_MMI_TABLE = 7;
    public static final int CDO_RTC_NV_TABLE = 8;
    public static final int CDO_RTC_TABLE = 9;
    
    public RBCSlaveFeature(boolean isAct, boolean timerAct, int time) {
        isActivated = isAct;
        timerActivated = timerAct;
        timeout = time;
        // The table set starts empty whatever flags and timeout are passed.
        cdoTables = new HashSet();
    }
    
    public boolean getIsActivated() {
        return isActivated;
    }
    
    public void setIsActivated(boolean aIsActivated) {
        isActivated = aIsActivated;
    }
    
    public boolean getTimerActivated() {
        return timerActivated;
    }
    
    public void setTimerActivated(boolean aTimerActivated) {
        timerActivated = aTimerActivated;
    }
    
    public int getTimeout() {
        return timeout;
    }
    
    public void setTimeout(int aTimeout) {
        timeout = aTimeout;
    }
    
    /**
     * Both the getter and the setter copy the set shallowly, so outside changes to either set do
     * not reach this feature.
     */
    public HashSet getCDOTables() {
        return (HashSet)cdoTables.clone();
    }
    
    public void setCDOTables(HashSet s) {
        cdoTables = (HashSet)s.clone();
    }
    
    public void addCDOTable(int table) {
        // Codes are boxed so that set membership uses Integer equality, and containsCDOTable and
        // removeCDOTable box the same way.
        cdoTables.add(new Integer(table));
    }
    
    public void removeCDOTable(int table) {
        cdoTables.remove(new Integer(table));
    }
    
    /**
     * Gives the short table name, for example 5 gives FmnMaster, and unknown codes give null.
     */
    public static String getCDOTableStr(int table) {
        switch (table) {
        case CDO_ADI_NV_TABLE:
            return "AdiNv";
        case CDO_ADI_CHANNEL_TABLE:
            return "AdiChannel";
        case CDO_ADI_TABLE:
            return "Adi";
        case CDO_BOARD_NODES_TABLE:
            return "BoardNodes";
        case CDO_ERROR_TABLE:
            return "Error";
        case CDO_FMN_MASTER_TABLE:
            return "FmnMaster";
        case CDO_FMN_OWN_TABLE:
            return "FmnOwn";
        case CDO_MMI_TABLE:
            return "Mmi";
        case CDO_RTC_NV_TABLE:
            return "RtcNv";
        case CDO_RTC_TABLE:
            return "Rtc";
        default:
            // error
            return null;
        }
    }

    /**
     * Gives the constant's own name as text, for example 3 gives CDO_BOARD_NODES_TABLE, and
     * unknown codes give null.
     */
    public static String getCDOTableSTR(int table) {
        switch (table) {
        case CDO_ADI_NV_TABLE:
            return "CDO_ADI_NV_TABLE";
        case CDO_ADI_CHANNEL_TABLE:
            return "CDO_ADI_CHANNEL_TABLE";
        case CDO_ADI_TABLE:
            return "CDO_ADI_TABLE";
        case CDO_BOARD_NODES_TABLE:
            return "CDO_BOARD_NODES_TABLE";
        case CDO_ERROR_TABLE:
            return "CDO_ERROR_TABLE";
        case CDO_FMN_MASTER_TABLE:
            return "CDO_FMN_MASTER_TABLE";
        case CDO_FMN_OWN_TABLE:
            return "CDO_FMN_OWN_TABLE";
        case CDO_MMI_TABLE:
            return "CDO_MMI_TABLE";
        case CDO_RTC_NV_TABLE:
            return "CDO_RTC_NV_TABLE";
        case CDO_RTC_TABLE:
            return "CDO_RTC_TABLE";
        default:
            // error
            return null;
        }
    }    
    /**
     * Maps each table code to its service name and collects the names in a set, so tables that
     * share a service collapse, for example {0, 2, 4, 5} gives {adi, fmn}. Unknown codes add
     * nothing, and every element must be an Integer or the cast throws ClassCastException.
     */
    public static Set getServices(Set tables) {
        HashSet set = new HashSet();
        Iterator it = tables.iterator();
        Integer table;
        
        while (it.hasNext()) {
            table = (Integer)it.next();
            switch (table.intValue()) {
            case CDO_ADI_NV_TABLE:
                set.add("adi");
                break;
            case CDO_ADI_CHANNEL_TABLE:
                set.add("adi");
                break;
            case CDO_ADI_TABLE:
                set.add("adi");
                break;
            case CDO_BOARD_NODES_TABLE:
                set.add("bcl");
                break;
            case CDO_ERROR_TABLE:
                set.add("fmn");
                break;
            case CDO_FMN_MASTER_TABLE:
                set.add("fmn");
                break;
            case CDO_FMN_OWN_TABLE:
                set.add("fmn");
                break;
            case CDO_MMI_TABLE:
                set.add("mmi");
                break;
            case CDO_RTC_NV_TABLE:
                set.add("rtc");
                break;
            case CDO_RTC_TABLE:
                set.add("rtc");
                break;
            default:
                // error
            }
        }
        
        return set;
    }
    
    public boolean containsCDOTable(int cdo) {
        return cdoTables.contains(new Integer(cdo));
    }
    
    public void accept(Visitor v) {
        v.visitRBCSlaveFeature(this);
    }
}
