/*
 * Pairs a stack trace string with the label name attached to it.
 */
package com.dradara.util;

class ContextLabel{
    String trace, name;
    ContextLabel(String trace, String name){
        this.trace = trace;
        this.name = name;
    }
}
