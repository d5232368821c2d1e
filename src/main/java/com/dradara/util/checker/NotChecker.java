/*
 * Negates the wrapped checker's result but takes over its cause, so the reason text stays readable
 * after negation.
 */
package com.dradara.util.checker;

/**
 * 
 * Negiert das Ergebnis des Checkers
 */
final class NotChecker extends Checker{
    private Checker c;

    public NotChecker(Checker orig){
        this.c=orig;
    }

    @Override
    public boolean check() {
        boolean result=!c.check();
        this.cause=c.getCause();
        return result;
    }

}
