/*
 * Drives the main frame's progress bar and status line for a long task. setStepCount turns a step
 * count into a percentage per step, step adds that share and shows the rounded, capped value, and
 * reset goes back to zero. start and finish put up the optional start and end texts.
 */
package com.dradara.brick.framework;

import com.dradara.util.io.IMonitor;

/**
 * Default monitor for showing a ProgressBar
 * or Status messages 
 */
public class DefaultProcessMonitor implements IMonitor
{
    // Members
    protected double stepRatio = 1.0;
    protected double currentValue = 0.0;
    protected String startText = null;
    protected String endText = null;
    
    public DefaultProcessMonitor(){}
    
    public DefaultProcessMonitor(String startString, String endString)
    {
    	this.startText = startString;
    	this.endText = endString;
    }

    public void step(int i)
    {
        currentValue += stepRatio * i;
        FrameWork.getInstance().getMainFrame().setProgressBarValue((int) Math.min(100, Math.round(currentValue)));
    }

    public void setStepCount(int stepCount)
    {
        // Double division, so stepCount 4 gives 25.0 per step, and stepCount 3 gives 33.33, whose
        // third step rounds 99.99 up to 100.
        stepRatio = 100.0 / stepCount;
    }
    
    public void start()
    {
    	if(startText != null)
    		FrameWork.getInstance().getMainFrame().setStatusText(startText, false);
    }
    
    public void reset()
    {
        currentValue = 0.0;
        FrameWork.getInstance().getMainFrame().setProgressBarValue(0);
    }
    
    public void finish()
    {
    	FrameWork.getInstance().getMainFrame().resetProgress();
    	// The end text is shown only when a start text was given; a null end text clears the
    	// status line with an empty string.
    	if(startText != null)
        	FrameWork.getInstance().getMainFrame().setStatusText((endText == null) ? "" : endText);
    }
}
