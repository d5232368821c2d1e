/*
 * Adapts a DisplayDataCalculator to the scheduler task type. run executes the given Runnable,
 * while cancel and isDone are passed on to the calculator.
 */
package com.dradara.util.ui.chart;

import com.dradara.util.AbstractKBSchedulerTask;

public class DisplayDataCalculatorWrapper extends AbstractKBSchedulerTask
{
    private DisplayDataCalculator ddc;

    private Runnable r;

    public DisplayDataCalculatorWrapper(String name, DisplayDataCalculator ddc, Runnable r)
    {
        super("DisplayDataCalculatorWrapper(" + name + ")");
        this.ddc = ddc;
        this.r = r;
    }

    public DisplayDataCalculator getDdc()
    {
        return ddc;
    }

    @Override
    public void run()
    {
        r.run();
    }

    @Override
    public void cancel()
    {
        super.cancel();
        ddc.cancel();
    }

    @Override
    public boolean isDone()
    {
        // Completion comes from the calculator, not from whether r has returned.
        return ddc.isDone();
    }

}
