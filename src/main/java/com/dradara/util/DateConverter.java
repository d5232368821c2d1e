package com.dradara.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Ez az osztaly biztosit metodusokat a Date osztaly alabbi atalakitasaira:<br><br>
 *
 * <ul>
 *   <li>ESRA datum formatumu szoveg -> java.util.Date formatum</li>
 *   <li>java.util.Date formatum -> UI (User Interface) datum formatum</li>
 *   <li>ESRA datum formatumu szoveg -> UI (User Interface) datum formatum</li>
 * </ul>
 *
 * A letezo formatumokat az alabbi fuggvenyekkel lehet atpiszkalni:<br>
 *
 * <li> <code>DateConverter.setDateFormats( DateFormat uiDateFormat, DateFormat uiTimeFormat)</code></li>
 */
public class DateConverter {

    private static DateFormat esraDateFormat = new SimpleDateFormat(""); /** format for esra dates */
    private static DateFormat uiDateFormat   = new SimpleDateFormat("yyyy-MM-dd"); /** format for date */
    private static DateFormat swiDateFormat    = new SimpleDateFormat(""); /** format for swi table dates */
    private static DateFormat uiTimeFormat   = new SimpleDateFormat("yyyy-MM-dd HH:mm z"); /** format for time */

    private DateConverter () {
        // Ez egy utility osztaly nem kell, hogy peldanyositani lehessen
    }

    /**
     * Allitja az egyes formatumokat nem feltetelek, csak ajanlasok mert lehet
     * nem biztos, hogy mindenben igaza van, peldaul arra gondolok,
     * hogy a timeFormat es a dateFormat nem lehet ellentmondasban egymassal
     * @param uiDateFormat a datum formatum
     * @param uiTimeFormat az ido format
     */
    public static void setDateFormats( DateFormat uiDateFormat, DateFormat uiTimeFormat ) {

        DateConverter.uiDateFormat = uiDateFormat;
        DateConverter.uiTimeFormat = uiTimeFormat;
    }

    /**
     * ESRA formatumbol Date formatumba konvertal.
     * A konvertalas szamolhat hibat, ekkor <code>null</code>-t ad vissza.
     * @param esraString az esra formatumu szoveg
     * @return <code>null</code>, ha nem talalhato datum a formatumban, egybkent datum
     */
    public static Date ESRADateFormat2javaUtilDate( String esraString ) {

        if ( esraString == null ) {
            return null;
        }
        return esraDateFormat.parse( esraString, new ParsePosition(0) );
    }

    /**
     * ESRA formatumbol UI formatumba konvertal.
     * A konvertalas szamolhat hibat, ekkor visszadobunk egy ParseException-t.
     * @param esraString az esra formatumu szoveg
     * @return az UI formatumu szoveg
     * @throws java.text.ParseException ha nem tudja parsolni az esra szoveget
     */
    public static String ESRADateFormat2uiDateFormat( String esraString ) throws ParseException {

        if ( esraString == null ) {
            return null;
        }
        return uiDateFormat.format( esraDateFormat.parse( esraString ) );
    }

    /**
     * java datumbol UI formatumba konvertal.
     * A konvertalas nem szamolhat hibat.
     * @param date a java datum es ido
     * @return az UI formatumu datum es ido
     */
    public static String Date2uiDateFormat( Date date ) {

        if ( date == null ) {
            return null;
        }
        return uiDateFormat.format( date );
    }
    
    /**
     * java datumbol SWIDATUM formatumba konvertal.
     * A konvertalas nem szamolhat hibat.
     * @param date a java datum es ido
     * @return az SWIDATUM formatumu datum es ido
     */
    public static String Date2swiDateFormat( Date date ) {

        if ( date == null ) {
            return null;
        }
        return swiDateFormat.format( date );
    }

    /**
     * Converts swiString date string to Date object
     * @param swiString
     * @return the parsed date, or null if the string is null or cannot be parsed
     */
    public static Date swiString2Date(String swiString){

    	Date result = null;
    	if ( swiString != null ){
    		try {
				result = swiDateFormat.parse(swiString);
			} catch (ParseException e) {
				// an unparsable string gives null
			}
    	}
    	return result;
    }

    /**
     * java datumbol UI formatumba konvertal.
     * A konvertalas nem szamolhat hibat.
     * @param date a java datum es ido
     * @return az UI formatumu datum es ido
     */
    public static String Date2uiTimeFormat( Date date ) {

        if ( date == null ) {
            return null;
        }
        return uiTimeFormat.format( date );
    }

}
