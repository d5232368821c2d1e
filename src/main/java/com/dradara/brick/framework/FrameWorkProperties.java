package com.dradara.brick.framework;

/**
 * This class declares Constants belonging to project properties.
 */
public class FrameWorkProperties
{
	/**
	 * Defines the product name, used for settings.
	 */
    private static String product = "WinST";
    
	/**
	 * Defines the product name, used for setting the title bar.
	 */
    private static String productName = "ST03A";
	/**
	 * Defines the product version.
	 */
    private static String productVersion = "1.0.13";
	
    /**
     * The database type.
     */
    private static String databaseType = "ODBC";

    
    /**
     * Constructor
     * <b>Private</b>. Only class methods are present, no instances
     * are allowed
     */
    private FrameWorkProperties()
    {

    } //end constructor

    
	/**
	 * Gets the type of the data base.
	 * @return a <b>String</b>
	 */
	public static String getDatabaseType()
	{
		// Always the field default; there is no setter for the database type.
		return databaseType;
	}
	/**
	 * Gets the product string.
	 * @return a <b>String</b>
	 */
	static public String getProduct()
	{
		return product;
	}
	/**
	 * Sets the product string.
	 * @returns nothing
	 */
	static void setProduct(String newProd)
	{
		// The setters are package-private, so only classes in this package can replace these
		// values; the fields are plain statics shared by every caller.
		product = newProd;
	}
	/**
	 * Gets the product name.
	 * @return a <b>String</b>
	 */
	static public String getProductName()
	{
		return productName;
	}
	/**
	 * Sets the product name.
	 * @returns nothing
	 */
	static void setProductName(String newName)
	{
		productName = newName;
	}
	/**
	 * Gets the product version.
	 * @return a <b>String</b>
	 */
	static public String getProductVersion()
	{
		// Returns the field default until setProductVersion() has been called.
		return productVersion;
	}
	/**
	 * Sets the product version.
	 * @returns nothing
	 */
	static void setProductVersion(String newVers)
	{
		productVersion = newVers;
	}
	
}
