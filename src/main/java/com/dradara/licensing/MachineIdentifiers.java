/*
 * Keeps hardware identifier strings in static fields set by init and combines them into one
 * machine id string chosen by a type code. The type code can be read from the last three
 * characters of a license key, so getMachineId(String) goes from a key to its type and then to the
 * combined id. All state is static and shared, so getters return null until init runs. The
 * isReadSerialNumber flag decides whether the logical device serial is left out of the combined
 * ids.
 */
package com.dradara.licensing;

import java.util.Locale;

public class MachineIdentifiers
{	
	public static final String IdSeparateToken = "&&";
    
    /**
     * @return the isIsReadSerialNumber
     */
    public static boolean isIsReadSerialNumber() {
        return isReadSerialNumber;
    }

    /**
     * @param aIsReadSerialNumber the isIsReadSerialNumber to set
     */
    public static void setIsReadSerialNumber(boolean aIsReadSerialNumber) {
        isReadSerialNumber = aIsReadSerialNumber;
    }
    
    /**
     * When true, HDD_IDS and ALL_IDS leave out the logical device serial; false by default.
     */
    private static  boolean isReadSerialNumber = false;

	private static String macAddress;
	private static String logDeviceSerialNumber;
	private static String physicalDriverIDs;
	private static String processorsId;
	private static String videoCardsID;
	private static String motherBoardID;
	private static String biosID;
	private static String oldStyleMachineID;
	private static long currentSystemTime;


	public static final int MAC_ADDRESS = 1;
	public static final int HDD_IDS = 2;
	public static final int VIDEO_ADAPTERS = 3;
	public static final int MOTHERBOARD_BIOS_CPUIDS = 4;
	public static final int ALL_IDS = 5;


	public static void init(String macAddress_, String logDeviceSerialNumber_, String physicalDriverIDs_, String processorsId_,
							String videoCardsID_, String motherBoardID_, String biosID_)
	{
		init(macAddress_, logDeviceSerialNumber_, physicalDriverIDs_, processorsId_, videoCardsID_, motherBoardID_, biosID_, null);
	}


	/**
	 * Overwrites every field, including the old-style id that the seven-argument overload passes
	 * as null.
	 */
	public static void init(String macAddress_, String logDeviceSerialNumber_, String physicalDriverIDs_, String processorsId_,
							String videoCardsID_, String motherBoardID_, String biosID_, String oldStyleMachineID_)
	{
		macAddress = macAddress_;
		logDeviceSerialNumber = logDeviceSerialNumber_;
		physicalDriverIDs = physicalDriverIDs_;
		processorsId = processorsId_;
		videoCardsID = videoCardsID_;
		motherBoardID = motherBoardID_;
		biosID = biosID_;
		oldStyleMachineID = oldStyleMachineID_;
	}


	public static String getMacAddress()
	{
		return macAddress;
	}


    /**
     * Returns the logical device serial number, or the old style machine identifier if it is empty.
     */
    
	public static String getLogDeviceSerialNumber()
	{
		String ret = oldStyleMachineID;
		if(logDeviceSerialNumber!=null && logDeviceSerialNumber.trim().length()>0)
			ret = logDeviceSerialNumber;
		return ret;
	}


	public static String getPhysicalDriverIDs()
	{
		return physicalDriverIDs;
	}


	public static String getProcessorsId()
	{
		return processorsId;
	}


	public static String getVideoCardsID()
	{
		return videoCardsID;
	}


	public static String getMotherBoardID()
	{
		return motherBoardID;
	}


	public static String getBiosID()
	{
		return biosID;
	}


	public static String oldStyleMachineID()	// Returns the old style logical disk machine identifier
	{
		return oldStyleMachineID;
	}


	public static String getMachineId(int type)
	{
		return createMachineID(type);
	}


	public static String getMachineId(String licenseKey)
	{
		return getMachineId(getMachineIdType(licenseKey));
	}


	private static String createMachineID(int type)
	{
		String ret = "";
		// Only codes 1 to 5 build an id; any other value, such as 0, 6 or 7 from getMachineIdType,
		// yields an empty string.
		switch(type)
		{
			case MAC_ADDRESS:
				ret = getMacAddress();
				break;
			case HDD_IDS:
				ret = physicalDriverIDs;
                if(!isReadSerialNumber)
                {
                    // The logical serial, or the old-style id when that is blank, is placed in
                    // front of the physical drive ids.
                    ret = concateIDs(getLogDeviceSerialNumber(), physicalDriverIDs);
                }
				break;
			case VIDEO_ADAPTERS:
				ret = getVideoCardsID();
				break;
			case MOTHERBOARD_BIOS_CPUIDS:
				ret = concateIDs(motherBoardID, biosID, processorsId);
				break;
			case ALL_IDS:

                String logDev = isReadSerialNumber ? "" : getLogDeviceSerialNumber();
				// The order is fixed: logical serial, MAC, drives, video, motherboard, BIOS, CPU;
				// blank parts are skipped without leaving an empty separator.
				ret = concateIDs(logDev, macAddress,
						physicalDriverIDs, videoCardsID, motherBoardID, biosID, processorsId);
				break;
			default:
				ret = "";
				break;
		}
		return ret;
	}


	/**
	 * Requires a non-null key of at least three characters. Each of the last three characters that
	 * falls within G..X sets one bit: the last character adds 1, the second last adds 2 and the
	 * third last adds 4. E.g. a key ending "A5H" gives 1 (MAC_ADDRESS), and one ending "GHJ" gives
	 * 7, which matches no type.
	 */
	public static int getMachineIdType(String key)
	{
		int ret = 0;
		
		String upperCaseKey = key.toUpperCase(Locale.ENGLISH);
		for(int i = 1; i < 4; i++)
		{
			if(upperCaseKey.charAt(upperCaseKey.length()-i)>='G' && upperCaseKey.charAt(upperCaseKey.length()-i)<='X')
				ret += (int)Math.pow(2, i-1);
		}
		return ret;
	}


	public static void setCurrentSystemDate(long currentTime)
	{
		currentSystemTime = currentTime;
	}


	public static long getCurrentSystemDate()
	{
		return currentSystemTime;
	}


	private static String concateIDs(String id1, String id2, String id3,
										String id4, String id5, String id6, String id7)
	{
		// Groups ids 1-3 and 4-6 first, then joins id 7, giving the same left-to-right order as
		// joining them one by one.
		return concateIDs(concateIDs(id1,  id2,  id3), concateIDs(id4,  id5,  id6), id7);
	}


	private static String concateIDs(String id1, String id2, String id3)
	{
		return concateIDs(concateIDs(id1, id2), id3);
	}


	/**
	 * Joins with "&&" and skips blank parts: ("A","B") gives "A&&B", ("A"," ") gives "A", and
	 * ("","B") gives "B". When both are blank, id2 is returned as is, so the result can be null or
	 * whitespace.
	 */
	private static String concateIDs(String id1, String id2)
	{
		String ret;
		if(id1!=null && id1.trim().length()>0)
			ret = (id2!=null && id2.trim().length()>0) ? id1+IdSeparateToken+id2 : id1;
		else
			ret = id2;
		return ret;
	}
}
