package com.dradara.util.checker;

/**
 * Testclass
 * geerbte Methode check():boolean gibt immer true zurueck, nutzen mit and() or() not()
 * 
 * nutzen mit operatoren and, or, not
 * 
 * (new TrueChecker()).and((new TrueChecker()).and(new TrueChecker()))
 * 
 * oder: 
 * ((new TrueChecker()).not()).and(
 * (new TrueChecker()).and(new TrueChecker())
 * )
 * 
 * 
 */
public class TrueChecker extends Checker {
    /**
     * Never sets cause, so getCause() returns the class's simple name from the base default.
     */
    public boolean check() {
        return true;
    }
}
