package com.dradara.esra.service.measurement.data;

/**
 * This class contains the error message on different levels
 *
 */
public class ErrorMessageContainer {

    /**
     * Holds one error at two levels, and callers pick the level they show: advanced (engineer)
     * text and simple (operator) text.
     */
    private String simple;
    private String advanced;

    /**Constructor
     *
     * @param advanced
     * @param simple
     */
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
