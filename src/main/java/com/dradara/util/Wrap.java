package com.dradara.util;

import java.util.Vector;

public class Wrap {

	/**
	 * Wraps a text at the spaces (&#32;) so that every part is accepted by the checker.
	 * The parts won't contain the spaces where they were split. The method is trying to find a minimum
	 * amount of parts by searching the longest possible string accepted by the checker for every part.
	 * If the wrapping is not possible, null is returned.
	 * @param text		the text to wrap
	 * @param checker	decides whether a string part is acceptable
	 * @return the parts of the <code>text</code>. null is returned, if
	 * 		the wrapping is not possible (e.g. a single word of the <code>text</code> is not
	 * 		accepted by the checker) or if one of the arguments is null
	 */
	public static Vector<String> wrap(String text,IWrapChecker checker) {
		if (checker==null || text==null)
			return null;
		StringBuffer textToWrap=new StringBuffer(text.length());
		boolean lastWasSpace=false;
		// Drops leading spaces and collapses runs of spaces into one, so each split point is a
		// single space.
		for (int i=0;i<text.length();i++) {
			if (text.charAt(i)==' ') {
				if (!lastWasSpace && i>0)
					textToWrap.append(text.charAt(i));
				lastWasSpace=true;
			}
			else {
				textToWrap.append(text.charAt(i));
				lastWasSpace=false;
			}
		}
		text=textToWrap.toString();
		Vector<String> parts=new Vector<String>();
		// Greedy wrap: a part grows one word at a time while the checker accepts it. With a
		// checker accepting at most 5 characters, "aa bb cc" gives "aa bb" and "cc".
		int index=0;
		int start=0;
		int lastIndex=0;
		do {
			index=text.indexOf(' ',index);
			index=index<0?text.length():index;
			String tmp = text.substring(start,index);
			if (!checker.check(tmp)){
				// The current word alone is rejected, so no wrapping exists.
				if(lastIndex==start){
					return null;
				}else{
					parts.add(text.substring(start,lastIndex));
					lastIndex++;
					start=lastIndex;
					index=lastIndex;
				}
			}else{
				lastIndex=index;
				index++;
			}
		}while(index<text.length());
		// Empty text checks "" once: accepted gives an empty vector, rejected gives null.
		if(lastIndex!=start)
			parts.add(text.substring(start,lastIndex));
		return parts;
	}
	
	public static void main(String[] args) {
		String[] testTexts={
				"123 123 123 123 123"
		};
		for (String text: testTexts) {
			Vector<String> parts= wrap(text, null);
			System.out.println("*"+text+"*");
			if (parts==null || parts.size() == 0)
				System.out.println("    not possible to wrap");
			else
				for (String p: parts)
					System.out.println("    *"+p+"*");
		}
	}
}
