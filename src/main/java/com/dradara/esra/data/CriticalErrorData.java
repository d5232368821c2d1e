/*
 * Holds one reported critical error as six strings: node, board name, sequence number, failure
 * number, reporter service ID and message. The constructor sets them once and the getters read
 * them back; there are no setters. It extends Data, so it can be wrapped, for example, in a
 * DataContainer.
 */
package com.dradara.esra.data;

import com.dradara.data.Data;

public class CriticalErrorData
  extends Data
{
  private String node;
  private String boardName;
  private String sequensNumber;
  private String failureNumber;
  private String reporterServiceID;
  private String message;

  /**
   * Values are stored as given, with no null or format checks; repServiceID becomes
   * reporterServiceID.
   */
  public CriticalErrorData(String node, String boardName, String sequensNumber, String failureNumber, String repServiceID, String message)
  {
    this.node = node;
    this.boardName = boardName;
    this.sequensNumber = sequensNumber;
    this.failureNumber = failureNumber;
    this.reporterServiceID = repServiceID;
    this.message = message;
  }

  public String getBoardName() {
    return this.boardName;
  }

  public String getFailureNumber() {
    return this.failureNumber;
  }

  public String getMessage() {
    return this.message;
  }

  public String getNode() {
    return this.node;
  }

  public String getSequensNumber() {
    return this.sequensNumber;
  }

  public String getReporterServiceID() {
    return this.reporterServiceID;
  }
}
