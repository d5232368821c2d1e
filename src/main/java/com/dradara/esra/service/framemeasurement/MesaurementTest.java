/*
 * Holds an empty main method that does nothing when run.
 */
package com.dradara.esra.service.framemeasurement;

public class MesaurementTest {


    public static void main(String[] args) {
    }
}
