package com.dradara.util.ui.chart.ui;

/**
 * Lifecycle of a drawing task: start, check isRunning, stop.
 */
public interface IDrawingTask {

    /** 
     * stops the drawing task 
     */
    public void stop();
    
    /** 
     * Is the drawing task running
     * @return true of running
     */
    public boolean isRunning();
   
    /** 
     * Start the drawing task
     */
    public void start();
}
