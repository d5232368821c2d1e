package com.dradara.esra.winst.data.transfer;

import com.dradara.brick.framework.FrameWindow;
import com.dradara.brick.framework.FrameWork;

/**
* Default transfer view.
*
*/
public class DefaultTransferView implements ITransferView
{
    /**
    * Start progress.
    */
    @Override
    public void startProgress()
    {
    // do nothing
    }

    /**
    * Sets the progress bar value.
    *
    * @param n the new progress bar value
    */
    @Override
    public void setProgressBarValue(final int n)
    {
        // Progress is forwarded to the frame window. startProgress does nothing, so the bar moves
        // only through this method.
        FrameWork.getInstance().getMainFrame().setProgressBarValue(n);
    }

    /**
    * Sets the statusText.
    * @param newStatusText a status text
    */
    @Override
    public void setStatusText(final String newStatusText)
    {
        FrameWork.getInstance().getMainFrame().setStatusText(newStatusText, newStatusText == null || newStatusText.length() == 0);
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public void finishProgress2()
    {
        // This ends the frame window's progress display.
        FrameWork.getInstance().getMainFrame().resetProgress();
    }

    /**
    * Gets the state.
    *
    * @return the state, always 0
    */
    @Override
    public int getState()
    {
        // This is always 0, because this view keeps no state of its own.
        return 0;
    }
}
