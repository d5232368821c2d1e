/*
 * Pairs a simple and an advanced message text; the constructor takes the advanced text first.
 */
package com.dradara.esra.service.framemeasurement.data;

public class ErrorMessageContainer {
    
    private String simple;
    private String advanced;
    
    public ErrorMessageContainer(String advanced, String simple) {
        this.simple = simple;
        this.advanced = advanced;
    }

    public String getSimple() {
        return simple;
    }

    public String getAdvanced() {
        return advanced;
    }
}
