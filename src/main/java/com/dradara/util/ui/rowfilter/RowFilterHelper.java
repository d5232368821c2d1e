package com.dradara.util.ui.rowfilter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.RowFilter;

/**
 * Static factories for RowFilter instances that test one model column index.
 */
public class RowFilterHelper {
	/*
	 * MATCHES - strings must be equal
	 * CONTAINS - string must be contained in another
	 * STARTS_WITH - string must start with value
	 */
	public enum SearchType {MATCHES, CONTAINS, STARTS_WITH}
/**
 * Build an OR filter from the nonRegSearchText separated by comas.
 * @param nonRegSearchText comma separated values, each value is either ordinary int or an interval like "1-2"
 * @throws FilterException if a value can't be parsed
 */
	public static RowFilter<Object, Object> createIntegerByTextFilter(String nonRegSearchText , int columnIndex) throws FilterException {
			// Null or empty text adds nothing here, so the method returns null.
			List<RowFilter<Object, Object>> orFilterList = new ArrayList<RowFilter<Object, Object>>(); 
			if (nonRegSearchText != null && !nonRegSearchText.isEmpty()){
				// Whitespace is stripped before splitting, so " 1 - 3 , 7 " gives "1-3" and "7";
				// "1,,2" gives an empty element, which fails to parse.
				String [] nums = nonRegSearchText.replaceAll("\\s+", "").split(",");
				if (nums != null){
					for (String num:nums) {
						if (!num.contains("-")) {
							try {
								orFilterList.add(RowFilter.numberFilter(RowFilter.ComparisonType.EQUAL, Integer.parseInt(num), columnIndex));
							} catch(NumberFormatException nfe) {
								throw new FilterException();
							}
						} else {
							try {
								// A leading minus lands in this branch: "-5" splits to "" and "5",
								// and the first parse fails.
								String [] numbers = num.split("-");
								int minNum = Integer.parseInt(numbers[0]);
								int maxNum = Integer.parseInt(numbers[1]);
								// The catch of Exception also covers "3-", whose split yields one
								// element and so no index 1.
								List<RowFilter<Object, Object>> andFilterList = new ArrayList<RowFilter<Object,Object>>(2);
								//make an interval
								andFilterList.add(RowFilter.numberFilter(RowFilter.ComparisonType.AFTER, minNum-1, columnIndex));
								// AFTER and BEFORE are strict, so shifting by one makes the range
								// inclusive: "2-4" keeps 2, 3 and 4.
								andFilterList.add(RowFilter.numberFilter(RowFilter.ComparisonType.BEFORE, maxNum+1, columnIndex));
								orFilterList.add(RowFilter.andFilter(andFilterList));
							} catch(Exception nfe) {
								throw new FilterException();
							}						
						}
					}
				}
			}
			// An empty list gives null instead of an empty orFilter; a TableRowSorter treats a
			// null filter as showing every row.
			return (!orFilterList.isEmpty()) ? RowFilter.orFilter(orFilterList) : null;
	}
/**
 * 
 * @param type MATCHES if strings must be equal, CONTAINS if string must be contained in another, STARTS_WITH if string
 * must start with string
 */
	public static RowFilter<Object, Object> createStringFilter(String regExp, int columnIndex, SearchType type) {
		// regExp is inserted unescaped, so its regex metacharacters keep their meaning.
		String finalExpression = regExp;
		// (?i) makes the text that follows case-insensitive; "^" anchors STARTS_WITH at the start
		// of the cell text.
		switch(type){
			case CONTAINS : {
				finalExpression = "(.)*(?i)"+finalExpression+"(.)*";
				break;
			}
			case STARTS_WITH : {
				finalExpression = "^(?i)"+finalExpression+"(.)*";
				break;
			}
			case MATCHES : {
				finalExpression = "(?i)"+finalExpression;
				break;
			}
		}

		// An invalid pattern makes regexFilter throw PatternSyntaxException.
		return RowFilter.regexFilter(finalExpression, columnIndex);
	}

	public static RowFilter<Object, Object> createDateFilter(Date filterDate, RowFilter.ComparisonType comparison, int columnIndex) {
		return RowFilter.dateFilter(comparison, filterDate, columnIndex);
	}
	
	public static RowFilter<Object, Object> createLongFilter(long number, RowFilter.ComparisonType comparison, int columnIndex) {
		return RowFilter.numberFilter(comparison, number, columnIndex);
	}

	
	
}
