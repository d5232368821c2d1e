/*
 * Maps the numeric result codes 0 through 40 to constants that each carry a readable meaning.
 * getByValue turns a raw integer back into its constant. HCCErrorException relies on that lookup
 * to expose the enum for the code it holds.
 */
package com.dradara.hcc.jni;

public enum HCCError {
  /**
   * Code 0 reports success rather than a failure, so it should not normally reach an exception.
   */
  F_NO_ERROR(0, "Successful execution."),
  F_ERR_INVALIDDRIVE(1, "The specified drive does not exist."),
  F_ERR_NOTFORMATTED(2, "The specified volume has not been formatted."),
  F_ERR_INVALIDDIR(3, "The specified directory is invalid."),
  F_ERR_INVALIDNAME(4, "The specified file name is invalid."),
  F_ERR_NOTFOUND(5, "The file or directory could not be found."),
  F_ERR_DUPLICATED(6, "The file or directory already exists."),
  F_ERR_NOMOREENTRY(7, "The volume is full."),
  F_ERR_NOTOPEN(8, "The file access function requires the file to be open."),
  F_ERR_EOF(9, "End of file."),
  F_ERR_RESERVED(10, "Not used."),
  F_ERR_NOTUSEABLE(11, "Invalid parameters for f_seek()."),
  F_ERR_LOCKED(12, "The file has already been opened for writing/appending."),
  F_ERR_ACCESSDENIED(13, "The necessary physical read and/or write functions are not present for this volume."),
  F_ERR_NOTEMPTY(14, "The directory to be moved or deleted is not empty."),
  F_ERR_INITFUNC(15, "No init function is available for a driver, or the function generates an error."),
  F_ERR_CARDREMOVED(16, "The card has been removed."),
  F_ERR_ONDRIVE(17, "Non-recoverable error on drive."),
  F_ERR_INVALIDSECTOR(18, "A sector has developed an error."),
  F_ERR_READ(19, "Error reading the volume."),
  F_ERR_WRITE(20, "Error writing file to volume."),
  F_ERR_INVALIDMEDIA(21, "Media not recognized."),
  F_ERR_BUSY(22, "The caller could not obtain the semaphore within the expiry time."),
  F_ERR_WRITEPROTECT(23, "The physical medium is write protected."),
  F_ERR_INVFATTYPE(24, "The type of FAT is not recognized."),
  F_ERR_MEDIATOOSMALL(25, "Media is too small for the format type requested."),
  F_ERR_MEDIATOOLARGE(26, "Media is too large for the format type requested."),
  F_ERR_NOTSUPPSECTORSIZE(27, "The sector size is not supported. The only supported sector size is 512 bytes."),
  F_ERR_UNKNOWN(28, "Unspecified error has occurred."),
  F_ERR_DRVALREADYMNT(29, "The drive is already mounted."),
  F_ERR_TOOLONGNAME(30, "The name is too long."),
  F_ERR_NOTFORREAD(31, "Not for read."),
  F_ERR_DELFUNC(32, "The delete drive driver function failed."),
  F_ERR_ALLOCATION(33, "psp_malloc() failed to allocate the required memory."),
  F_ERR_INVALIDPOS(34, "An invalid position is selected."),
  F_ERR_NOMORETASK(35, "All task entries are exhausted."),
  F_ERR_NOTAVAILABLE(36, "The called function is not supported by the target volume."),
  F_ERR_TASKNOTFOUND(37, "The caller's task identifier was not registered - normally because f_enterFS() has not been called."),
  F_ERR_UNUSABLE(38, "The file system has become unusable, normally due to excessive error rates on the underlying media."),
  F_ERR_CRCERROR(39, "A CRC error has been detected on the file."),
  F_ERR_CARDCHANGED(40, "The card that was being accessed has been replaced with a different card.");

  /**
   * This is the numeric code itself. It matches the ordinal here only because the constants are
   * listed in order, and getByValue compares this field rather than the ordinal.
   */
  private final int value;
  private final String meaning;

  HCCError(int value, String meaning) {
    this.value = value;
    this.meaning = meaning;
  }

  public int getValue() {
    return value;
  }

  public String getMeaning() {
    return meaning;
  }
  
  /**
   * Scans every constant in declaration order and returns the first whose value equals the
   * argument. A code outside the table, such as 41 or -1, leaves error as null, and null is what
   * the caller receives. Because matching uses the value field, reordering the constants would not
   * change the result.
   */
  public static HCCError getByValue(int value) {
      HCCError error = null;
      for (HCCError actError : HCCError.values()) {
          if (actError.getValue() == value) {
              error = actError;
              break;
          }
      }
      return error;
  } 
}
