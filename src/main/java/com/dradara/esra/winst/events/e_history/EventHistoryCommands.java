package com.dradara.esra.winst.events.e_history;

/**
 * Commands for recording modes.
 */
public interface EventHistoryCommands {

  /**
   * Start recording for all records.
   */
  public void startRecording();

  /**
   * Stop recording for all records.
   */
  public void stopRecording();

  /**
   * Pause recording for all records 
   */
  public void pauseRecording();

  /**
   * Resume recording for all records (opposite to pause recording).
   */
  public void resumeRecording();
}
