/*
 * Holds the mutable per-node state of a download run. It records the node number, board type,
 * software generation, flags for whether a download is required, succeeded or was canceled, and,
 * for each erase phase, whether it is required, whether it succeeded and what exception it raised.
 * Every constructor leads to the three-argument one, which creates an entry for each ERASE_PHASE,
 * so the per-phase getters and setters always find one. The aggregate methods fold those entries
 * into an any-required flag, an all-required-succeeded flag and an HTML results table.
 */
package com.dradara.esra.service.swi;

import com.dradara.data.BSWGeneration;
import com.dradara.util.KBResourceBundle;

import java.util.EnumMap;

public class BoardInfo {

  public enum BOARD_TYPE {
    MAIN_BOARD, MMI, CU01, REMOTE_BOARD, UNKNOWN, NON_DOWNLOADABLE
  }

  public enum ERASE_PHASE {
    EVENT_MEMORY, EVENT_HISTORY, INTERNAL_ERRORS, CRITICAL_ERRORS, DATA_LOGS
  }

  /**
   * A new record starts with a download required, but neither succeeded nor canceled.
   */
  private boolean downloadRequired = true;

  private boolean downloadOK = false;

  private int nodeNumber;

  private BOARD_TYPE boardType;

  private boolean downloadCanceled = false;

  /**
   * EnumMap iterates in declaration order, so the aggregate checks and getEraseResults visit
   * phases in the order ERASE_PHASE declares them.
   */
  private EnumMap<ERASE_PHASE, ErasePhase> phases = new EnumMap<>(ERASE_PHASE.class);

private BSWGeneration bswGeneration = BSWGeneration.UNKNOWN;

  public BSWGeneration getBswGeneration() {
	return bswGeneration;
}

public void setBswGeneration(BSWGeneration bswGeneration) {
	this.bswGeneration = bswGeneration;
}

/**
 * Marks every erase phase as required by default.
 */
public BoardInfo(int nodeNumber, BOARD_TYPE boardType) {
    		
	this(nodeNumber, boardType, true);
  }

  
  /**
   * Each phase gets its own ErasePhase, with required taken from the flag, OK false and no
   * exception, so no map lookup below returns null.
   */
  public BoardInfo(int nodeNumber, BOARD_TYPE boardType,boolean defaultValueForEraseEventPhase) {
	this.nodeNumber = nodeNumber;
	this.boardType = boardType;
	for (ERASE_PHASE phase : ERASE_PHASE.values()) {
	ErasePhase ep = new ErasePhase();
	ep.required = defaultValueForEraseEventPhase;
	phases.put(phase, ep);
	}
	  }

public BoardInfo(int nodeNumber) {
    this(nodeNumber, BOARD_TYPE.UNKNOWN);
  }

  public BoardInfo(int nodeNumber,boolean defaultValueForEraseEventPhase) {
    this(nodeNumber, BOARD_TYPE.UNKNOWN,defaultValueForEraseEventPhase);
  }

  public boolean isDownloadCanceled() {
    return downloadCanceled;
  }

  public void setDownloadCanceled(boolean downloadCanceled) {
    this.downloadCanceled = downloadCanceled;
  }

  public boolean isDownloadOK() {
    return downloadOK;
  }

  public void setDownloadOK(boolean downloadOK) {
    this.downloadOK = downloadOK;
  }

  public boolean isDownloadRequired() {
    return downloadRequired;
  }

  public void setDownloadRequired(boolean downloadRequired) {
    this.downloadRequired = downloadRequired;
  }

  public boolean isErasePhaseRequired(ERASE_PHASE phase){
    return phases.get(phase).required;
  }

  public boolean isErasePhaseOK(ERASE_PHASE phase) {
    return phases.get(phase).OK;
  }

  public Throwable getErasePhaseException(ERASE_PHASE phase) {
    return phases.get(phase).exception;
  }

  public void setErasePhaseRequired(ERASE_PHASE phase,boolean required) {
    phases.get(phase).required = required;
  }

  public void setErasePhaseOK(ERASE_PHASE phase,boolean OK) {
    phases.get(phase).OK = OK;
  }

  public void setErasePhaserException(ERASE_PHASE phase,Throwable exception) {
    phases.get(phase).exception = exception;
  }

  public BOARD_TYPE getBoardType() {
    return boardType;
  }

  public void setBoardType(BOARD_TYPE boardType) {
    this.boardType = boardType;
  }

  public int getNodeNumber() {
    return nodeNumber;
  }

  public void setNodeNumber(int nodeNumber) {
    this.nodeNumber = nodeNumber;
  }

  /**
   * Overwrites the required flag of every phase; OK flags and exceptions are left as they are.
   */
  public void setEraseMemoriesRequired(boolean erase){
    for(ERASE_PHASE phase : phases.keySet()){
      setErasePhaseRequired(phase,erase);
    }
  }

  /**
   * Returns true as soon as any phase is required, and false only when none is.
   */
  public boolean isEraseMemoriesRequired(){
    for(ERASE_PHASE phase : phases.keySet()){
      if(isErasePhaseRequired(phase)){
        return true;
      }
    }
    return false;
  }

  /**
   * Phases that are not required are skipped, so the result is true when no phase is required.
   */
  public boolean isEraseMemoriesOK() {
    for (ERASE_PHASE phase : phases.keySet()) {
      if (isErasePhaseRequired(phase) && !isErasePhaseOK(phase)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Adds one row per required phase with a spacer cell, the localized phase name looked up by enum
   * name, and a localized Succeeded or Failed; with no required phase the result is an empty
   * table.
   */
  public String getEraseResults() {
    StringBuffer sb = new StringBuffer();
    sb.append("<table>");
    for (ERASE_PHASE phase : phases.keySet()) {
      if (isErasePhaseRequired(phase)) {
        sb.append("<tr><td>&nbsp;&nbsp;</td><td>");
        sb.append(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle")
            .getString(phase.name())
            + ":</td><td>"
            + KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString(isErasePhaseOK(phase)
                ? "Succeeded"
                : "Failed"));
        sb.append("</td></tr>");
      }
    }
    sb.append("</table>");
    return sb.toString();
  }

  /**
   * The required default of true is always overwritten by the three-argument constructor.
   */
  private static class ErasePhase{
    private boolean required = true;
    private boolean OK = false;
    private Throwable exception = null;
  }
}
