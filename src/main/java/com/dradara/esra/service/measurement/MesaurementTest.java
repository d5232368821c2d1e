/*
 * Entry point whose main method is empty, so running it does nothing.
 */
package com.dradara.esra.service.measurement;

public class MesaurementTest {

  public static void main(String[] args) {
  }
}
