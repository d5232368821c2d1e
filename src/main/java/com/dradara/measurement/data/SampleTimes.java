package com.dradara.measurement.data;

import com.dradara.util.KBResourceBundle;

import java.io.Serializable;

/** Die Sampletimes entsprechen den Addressen der Kanaele
 */
public enum SampleTimes implements Serializable
{
	/**
	 * Columns: time in ms, parse id, code, then slice ids for 16/12-bit, 24-bit BSW v1, 24-bit BSW
	 * v2 and 32-bit addresses; -1 means none for that size. Lookups return the first match in this
	 * order, so reordering changes results for repeated ids such as -1.
	 */
	SAMPLE_1MS(1, "1ms", 1, 0, -1, -1, -1),
	SAMPLE_5MS(5, "5ms", 2, -1, -1, -1, 1),
	SAMPLE_10MS(10, "10ms", 3, 1, 1, 2, 2),
	SAMPLE_20MS(20, "20ms", 4, 2, 2, 3, 3),
	SAMPLE_40MS(40, "40ms", 5, 7, 7, 8, -1),
	SAMPLE_50MS(50, "50ms", 6, 3, 3, 4, 4),
	SAMPLE_100MS(100, "100ms", 7, 4, 4, 5, 5),
	SAMPLE_200MS(200, "200ms", 8, 5, 5, 6, 6),
	SAMPLE_500MS(500, "500ms", 9, 6, 6, 7, 7),
	SAMPLE_1S(1000, "1s", 10, -1, -1, -1, 8),
	SAMPLE_2S(2000, "2s", 11, -1,-1,-1,-1),
	SAMPLE_5S(5000, "5s", 12, -1,-1,-1,-1),
	SAMPLE_10S(10000, "10s", 13, -1,-1,-1,-1),
	SAMPLE_20S(20000, "20s", 14, -1,-1,-1,-1),
	SAMPLE_30S(30000, "30s", 15, -1,-1,-1,-1),
	SAMPLE_1_MIN(60000, "1min", 16, -1,-1,-1,-1),
	SAMPLE_2_MIN(120000, "2min", 17, -1,-1,-1,-1),
	SAMPLE_5_MIN(300000, "5min", 18, -1,-1,-1,-1),
	/**
	 * Sample -1 selects the channel-dependent text in toString.
	 */
	CHANNEL_DEPENDENT(-1, "Channel_dependent", -1, -1,-1,-1,-1),;

	private final int			sample;
	private final String		id;
	private final int			code;
	private final int			measurementSliceID_16;			// Addressgroessen 16 und 12 Bit
	private final int			measurementSliceID_24_BSW1;		// Addressgroesse 24 Bit
	private final int			measurementSliceID_24_BSW2;		// Addressgroesse 24 Bit
	private final int			measurementSliceID_32;			// Addressgroesse 32 Bit
	
	/**
	 * Constructor
	 * 
	 * @param s Abtastzeit in Millisekunden
	 * @param id Text-Repraesentation
	 * @param code Code
	 * @param measurementSliceID_16 Address-Anteil fuer 16bit und 12bit Addressen
	 * @param measurementSliceID_24_BSW1 Address-Anteil fuer 24bit Addressen, BSW v1
	 * @param measurementSliceID_24_BSW2 Address-Anteil fuer 24bit Addressen, BSW v2
	 * @param measurementSliceID_32 Address-Anteil fuer 32bit Addressen
	 */
	private SampleTimes(int s, String id, int code, int measurementSliceID_16, int measurementSliceID_24_BSW1, int measurementSliceID_24_BSW2, int measurementSliceID_32)
	{
		sample 						= s;
		this.id						= id;
		this.code 					= code;
		this.measurementSliceID_16 	 	= measurementSliceID_16;
		this.measurementSliceID_24_BSW1 = measurementSliceID_24_BSW1;
		this.measurementSliceID_24_BSW2 = measurementSliceID_24_BSW2;
		this.measurementSliceID_32 	= measurementSliceID_32;
	}

	/** Liefert die Text-Repraesentation dieser Enumeration
	 * @return Text
	 */
    
	@Override
	public String toString()
	{
        // Must be checked first, since -1 would otherwise fall into the millisecond branch.
        if (sample == -1)
        {
	        return KBResourceBundle.getBundle("com/dradara/measurement/service/MeasurementServiceResourceBundle").
                getString("Channel_dependent");
        }
        else if(sample < 1000)
        {
            return KBResourceBundle.getBundle("com/dradara/measurement/service/MeasurementServiceResourceBundle").
                getString("<value>_ms", new Object[]{Integer.valueOf(sample)});
        }
        else if (sample < 60000)
        {
            // Integer division: 30000 shows as 30 s, and a non-whole value such as 1500 would show
            // as 1.
            return KBResourceBundle.getBundle("com/dradara/measurement/service/MeasurementServiceResourceBundle").
                getString("<value>_s", new Object[]{Integer.valueOf(sample / 1000)});
        }
        else
        {
            // 300000 shows as 5 min.
            return KBResourceBundle.getBundle("com/dradara/measurement/service/MeasurementServiceResourceBundle").
                getString("<value>_min", new Object[]{Integer.valueOf(sample / 60000)});
        }
	}

	/**
	 * Liefert den Address-Anteil der Messgroesse fuer eine 16bit und 12bit Addresse
	 * @return Address-Anteil
	 */
	public int getMeasurementSliceID_16()
	{
		return measurementSliceID_16;
	}
	
	/**
	 * Liefert den Address-Anteil der Messgroesse fuer eine 24bit Addresse fuer BSW v1
	 * @return Address-Anteil
	 */
	public int getMeasurementSliceID_24_BSW1()
	{
		return measurementSliceID_24_BSW1;
	}	
	
	/**
	 * Liefert den Address-Anteil der Messgroesse fuer eine 24bit Addresse fuer BSW v2
	 * @return Address-Anteil
	 */
	public int getMeasurementSliceID_24_BSW2() 
	{
		return measurementSliceID_24_BSW2;
	}	
	
	/**
	 * Liefert den Address-Anteil der Messgroesse fuer eine 32bit Addresse
	 * @return Address-Anteil
	 */
	public int getMeasurementSliceID_32() 
	{
		return measurementSliceID_32;
	}
	
	/**Getter
	 * @return sample
	 */
	public int getSampleTime()
	{
		return sample;
	}
	
	public int getCode() {
		return code;
	}

	/** Parse Text-Repraesentation und erzeugt ein SampleTimes Objekt
	 * @param text Text-Repraesentation
	 * @throws IllegalArgumentException Error bei falscher Eingabe
	 * @return SampleTimes Objekt
	 */
	public static SampleTimes parse(String text) throws IllegalArgumentException
	{
		// Compares with the fixed id such as "100ms", not with the localized toString text, and
		// case matters. Null matches nothing and ends in the exception.
		for (SampleTimes v : values())
		{
			if (v.id.equals(text))
			{
				return v;
			}
		}
		throw new IllegalArgumentException(text);
	}

	//==========================================================================
	/** Liefert die Text-Repraesentation, die von parse erkannt wird.
	 * @return Id (z.B. "100ms")
	 */
	public String getId()
	{
		return id;
	}
	
	public static SampleTimes getByIdAndAddressSize(int id, int addressSize)
	{
		// Returned when no constant has this id for the given size.
		SampleTimes result = SampleTimes.SAMPLE_100MS;
    	
    	// Sizes other than 24 and 32, such as 12 or 16, use the 16-bit column. For 24 bits only
    	// the BSW v1 column is consulted.
    	switch(addressSize)
    	{
			case 24:
			{
		    	for (SampleTimes sTime : SampleTimes.values())
		    	{
		    		// Example: id 7 with size 24 yields SAMPLE_40MS.
		    		if (sTime.getMeasurementSliceID_24_BSW1() == id)
		    		{
		    			result = sTime;
		    			// Leaves only the loop; the break below leaves the switch.
		    			break;
		    		}
		    	}
			break;	
			}
			
			case 32:
			{
				for (SampleTimes sTime : SampleTimes.values())
		    	{
		    		if (sTime.getMeasurementSliceID_32() == id)
		    		{
		    			result = sTime;
		    			break;
		    		}
		    	}
				break;
			}
			default:
			{
		    	for (SampleTimes sTime : SampleTimes.values())
		    	{
		    		if (sTime.getMeasurementSliceID_16() == id)
		    		{
		    			result = sTime;
		    			break;
		    		}
		    	}
				
			break;	
			}
    		
    	}
    	
    	return result;
	}
	
	/**
	 * Inverse of getByIdAndAddressSize for the same size, and st must not be null. A -1 result
	 * does not map back: SAMPLE_1S at 16 bits gives -1, and looking up -1 returns SAMPLE_5MS.
	 */
	public static int getIDFromSampleTimeAndAddressSize(SampleTimes st, int addressSize)
	{
		int id = 0;
		
    	switch(addressSize)
    	{
			case 24:
			{
				id = st.getMeasurementSliceID_24_BSW1();
				break;	
			}
			
			case 32:
			{
				id = st.getMeasurementSliceID_32();
				break;
			}
			default:
			{
				id = st.getMeasurementSliceID_16();
				break;	
			}
    	}
		return id;
	}	
}
