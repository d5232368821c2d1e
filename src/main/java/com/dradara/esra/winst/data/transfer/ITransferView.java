/*
 * Progress view: start, bar value, status text and finish calls; RUNNING (0) and FINISHED (1) are
 * its state codes.
 */
package com.dradara.esra.winst.data.transfer;

public interface ITransferView
{
   public static final int RUNNING = 0;
   public static final int FINISHED = 1;
    
   void startProgress();
   
   void setProgressBarValue(int n);
   
   void setStatusText(String text);
    
   void finishProgress2();
   
   int getState();

}
