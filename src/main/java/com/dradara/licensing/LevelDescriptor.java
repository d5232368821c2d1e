package com.dradara.licensing;

/**
 * The Class LevelDescriptor.
 */
public abstract class LevelDescriptor implements Descriptor {
    /**
     * Each constant's value equals the number in its name; they are not listed in order.
     */
    public static final int LEVEL_29 = 29;


    public static final int LEVEL_30 = 30;


    public static final int LEVEL_31 = 31;


    public static final int LEVEL_2 = 2;


    public static final int LEVEL_16 = 16;


    public static final int LEVEL_33 = 33;


    public static final int LEVEL_25 = 25;


    public static final int LEVEL_28 = 28;


    public static final int LEVEL_14 = 14;


    public static final int LEVEL_1 = 1;


    public static final int LEVEL_18 = 18;


    public static final int LEVEL_15 = 15;


    public static final int LEVEL_11 = 11;


    public static final int LEVEL_27 = 27;


    public static final int LEVEL_38 = 38;


    public static final int LEVEL_24 = 24;


    public static final int LEVEL_6 = 6;


    public static final int LEVEL_23 = 23;


    public static final int LEVEL_17 = 17;


    public static final int LEVEL_37 = 37;


    public static final int LEVEL_12 = 12;


    public static final int LEVEL_13 = 13;


    public static final int LEVEL_21 = 21;


    public static final int LEVEL_19 = 19;


    public static final int LEVEL_5 = 5;


    public static final int LEVEL_8 = 8;


    public static final int LEVEL_10 = 10;


    public static final int LEVEL_26 = 26;


    public static final int LEVEL_20 = 20;


    public static final int LEVEL_22 = 22;


    public static final int LEVEL_7 = 7;


    public static final int LEVEL_39 = 39;


    public static final int LEVEL_40 = 40;

    /**
	 * The activated.
	 */
	protected boolean activated = true;
	
	/**
	 * The weight.
	 */
	protected int weight = 1;
	
	/**
	 * The esra level.
	 */
	private int esraLevel;
	
	/**
	 * The dcu level.
	 */
	private int dcuLevel;
	
	/**
	 * Instantiates a new level descriptor.
	 *
	 * @param esraLevel the esra level
	 * @param dcuLevel the dcu level
	 */
	public LevelDescriptor(int esraLevel, int dcuLevel)
	{
		this.esraLevel = esraLevel;
		this.dcuLevel = dcuLevel;
	}

	public abstract int getID();

	public int getEsraLevel()
	{
		return esraLevel;
	}
	
	public int getDcuLevel()
	{
		return dcuLevel;
	}

	/**
	 * Defaults to false; subclasses may override it, and equals compares it.
	 */
	public boolean isHidden()
	{
		return false;
	}
	
	public Object create()
	{
	    return null;
	}
	
	@Override
	public boolean isActivated() {
		return activated;
	}

	@Override
	public void setActivated(boolean isActivated) {
		activated = isActivated;
	}
	
	/**
	 * Equals.
	 *
	 * @param obj the obj
	 * @return true, if successful
	 */
	@Override
	public boolean equals(Object obj)
	{
		LevelDescriptor other;
		
		// The exact runtime class must match, so two different subclasses with the same levels are
		// never equal. Activation, hidden state and both levels are compared; weight is not.
		if (obj == null || !getClass().equals(obj.getClass()))
			return false;
		other = (LevelDescriptor) obj;
		if (isActivated() != other.isActivated() || isHidden() != other.isHidden())
			return false;
		if (getEsraLevel() != other.getEsraLevel() || getDcuLevel() != other.getDcuLevel())
			return false;
		
		return true;
	}

	public int getWeight() {
		return weight;
	}

	/**
	 * Copy with levels.
	 *
	 * @param esraLevel the esra level
	 * @param dcuLevel the dcu level
	 * @return the level descriptor
	 */
	protected abstract LevelDescriptor copyWithLevels(int esraLevel, int dcuLevel);
	
	/**
	 * With levels.
	 *
	 * @param esraLevel the esra level
	 * @param dcuLevel the dcu level
	 * @param desc the desc
	 * @return the level descriptor
	 */
	public LevelDescriptor withLevels(int esraLevel, int dcuLevel, LevelDescriptor desc)
	{
		// Here we ignore the descriptor desc,
		// however the extending method can use it to create different
		// copies
		return copyWithLevels(esraLevel, dcuLevel);
	}
	
	/**
	 * Compares two descriptors and returns a value less 0 if the current
	 * descriptor instance contains fewer permissions than the descriptor 
	 * given as a parameter, 0 if they are the same and greater than 0 if 
	 * the current descriptor instance contains more permissions than the 
	 * parameter. No limitations for this comparison are taken into account.
	 *
	 * @param desc the desc
	 * @param isDcu the is dcu
	 * @return the int
	 */
	public int compareLevels(LevelDescriptor desc, boolean isDcu)
	{
		// Only the low four bits of each level are compared. For example, 18 (0x12) against 2
		// gives 2 - 2 = 0. A negative result means fewer permissions than desc, and a positive one
		// means more.
		if (isDcu)
			return (0x0F & getDcuLevel()) - (0x0F & desc.getDcuLevel());
		else
			return (0x0F & getEsraLevel()) -	(0x0F & desc.getEsraLevel());
	}
	
	/**
	 * Compare esra to dcu.
	 *
	 * @param desc the desc
	 * @return the int
	 */
	public int compareEsraToDcu(LevelDescriptor desc)
	{
		// Unlike compareLevels, the full values are used with no masking. For example, esra level
		// 18 against dcu level 2 gives 16.
		return (getEsraLevel()) -	 desc.getDcuLevel();
	}

}
