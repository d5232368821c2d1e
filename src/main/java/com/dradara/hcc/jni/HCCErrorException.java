/*
 * Keeps the raw integer code from a failed operation. getError converts it through
 * HCCError.getByValue, which yields null for unknown codes.
 */
package com.dradara.hcc.jni;

public class HCCErrorException extends HCCException {
  private final int errorCode;

  public HCCErrorException(int errorCode) {
    super("HCC operation failed with error code " + errorCode);
    this.errorCode = errorCode;
  }

  public HCCError getError() {
    return HCCError.getByValue(errorCode);
  }

  public int getErrorCode() {
    return errorCode;
  }
}
