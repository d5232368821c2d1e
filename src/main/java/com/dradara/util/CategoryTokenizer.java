package com.dradara.util;

import java.util.NoSuchElementException;

public class CategoryTokenizer {
    String s;
    char separator;
    int currentPos = 0;

    public CategoryTokenizer(String s, char separator) {
	this.s = new String(s);
	this.separator = separator;
    }

    public boolean hasMoreTokens() {
	// If the current position does not refer to the end of the string
	// return true;
	return Math.max(0, currentPos-1) < s.length();
    }

    public String nextToken() throws NoSuchElementException {
	if (s==null || s.length()==0){
	    new NoSuchElementException("The specified string is null or empty.");
	}
	// Do we have more tokens in the string?
	if (!hasMoreTokens()) {
	    new NoSuchElementException("There is no more token.");
	}
	int index = s.indexOf(separator, currentPos);
	if(index == -1){
	    index = s.length();
	}
	String r = s.substring(currentPos, index);
	currentPos = index+1;
	return r;
    }
	
    public static void main(String[] args){

	String s = "";

	System.out.println(s);
	CategoryTokenizer t = new CategoryTokenizer(s, '.');
	while(t.hasMoreTokens()){
	    System.out.println("*"+t.nextToken()+"*");
	}
    }
}
