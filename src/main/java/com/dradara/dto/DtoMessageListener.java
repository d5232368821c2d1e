/*
 * Callback base for Dto delivery; the class-taking constructor supports waiters that keep a
 * matching Dto.
 */
package com.dradara.dto;

public  abstract class DtoMessageListener {
  public abstract void onMessage(Dto dto);
  public abstract void onError(Exception e);

  protected Class mClass;
  /**
   * Volatile, so a polling thread sees a result written by the notifying thread.
   */
  protected volatile Dto mResult;
  
  public DtoMessageListener() {
  }
  
  public DtoMessageListener(Class clazz) {
	mClass=clazz;
	mResult=null;
  }
 
  public Dto getResult() {
	  return mResult;
  }
  
}
