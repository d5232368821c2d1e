package com.dradara.util.sql;

import java.sql.SQLException;

/**
 * Wraps some SQL and database related security code 
 * 
 *  
 */
public class SqlSecurity {

	/**
	 * Check the given SQL field value and throw an exception if you find a character "'" in there as they are NOT allowed. This function will not help if you use field values without using "setString". If you
	 * use setString the correct escaping of the "'"-Character will be done 
	 * <br><br> Example: DOIT
	 * <br>
	 * <pre>
	 * 	try
	 * 	{
	 * 	   String sqlFieldValue = checkSqlFieldValue(sqlFieldValueFromInputControl);
	 * 	   st.setString(1, sqlFieldValue);
	 * }
	 * </pre> 
	 * <br>
	 * <br> ...do NOT DOIT
	 * <br>
	 * <pre>
	 * try
	 * { 
	 * String sqlFieldValue = checkSqlFieldValue(sqlFieldValueFromInputControl);
	 * String insert = "INSERT INTO (xyz) value='" + sqlFieldValue + "'") //... this is NOT ok!
	 * }
	 * </pre> 
	 * @param fieldValue to check
	 * @return fieldValue string in case we do not find a prohibited character inside
	 * @throws SQLException in case we find a prohibited character inside
	 */
	public static String checkSqlFieldValue(String fieldValue) throws SQLException {
		// 0x27 is the single quote. Null passes unchanged; any value containing a quote, such as
		// "it's", is rejected.
		if ((fieldValue != null) && (fieldValue.indexOf(0x27) != -1)) {
			// The message contains the rejected value itself.
			throw new SQLException("Invalid character in the SQL field. value:" + fieldValue);
		}
		return fieldValue;
	}

}
