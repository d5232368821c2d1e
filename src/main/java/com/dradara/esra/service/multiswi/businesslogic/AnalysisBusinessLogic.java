/*
 * Runs a simulated analysis for the train's selected units. Each selected unit gets its own
 * background thread, which moves a single-phase progress bar from 0 to 100 percent in steps of 10,
 * one step per second, and asks the view to repaint after each step. Finish and next close the
 * view and then hand control to the controller; back does nothing.
 */
package com.dradara.esra.service.multiswi.businesslogic;

import com.dradara.esra.service.multiswi.data.ProgressInfo;
import com.dradara.esra.service.multiswi.data.SwiTrain;
import com.dradara.esra.service.multiswi.data.SwiUnit;
import com.dradara.esra.service.multiswi.ui.ISoftwareInstallationView;
import com.dradara.util.progress.ProgressPhase;

import java.util.ArrayList;
import java.util.List;

/**
 * This business logic class handles the analyses of one or more SWI unit(s).
 * </p>
 *
 */
public class AnalysisBusinessLogic extends SoftwareInstallAbstractBusinessLogic {

    public AnalysisBusinessLogic(SwiTrain swiTrain, ISoftwareInstallationView view) {
        super(swiTrain, view);
    }

    @Override
    public void doBusinessLogic() {
        // Each call only starts a thread and returns, so doBusinessLogic returns before any
        // analysis ends.
        for (final SwiUnit swiUnit : getSelectedUnits()) {
            analyze(swiUnit);
        }
    }

    @Override
    public void finish() {
        view.close();
        controller.finish();
    }

    @Override
    public void next() {
        view.close();
        controller.startNextStep();
    }

    @Override
    public void back() {
        // ignore, no way to go back!
    }

    /**
     * Builds a new list in the train's unit order, so a caller can change it without changing the
     * train.
     */
    protected final List<SwiUnit> getSelectedUnits() {
        List<SwiUnit> result = new ArrayList<SwiUnit>();
        for (SwiUnit swiUnit : swiTrain.getSwiUnitList()) {
            if (swiUnit.isSelected()) {
                result.add(swiUnit);
            }
        }
        return result;
    }

    protected void analyze(final SwiUnit swiUnit) {
        Thread t = new Thread("Analyze thread for " + swiUnit.getName()) {
            public void run() {
                // The phase id 1 is the one later passed to setPercent. With this as the only
                // phase, the overall percentage equals i.
                swiUnit.setProgressInfo(new ProgressInfo(new ProgressPhase(1, "Analysis", 100, false)));
                int i = 0;
                while (i <= 100) {
                    try {
                        // If sleep throws, i is not advanced and the same step runs again.
                        sleep(1000);
                        swiUnit.getProgressInfo().setPercent(1, i);
                        i += 10;
                    } catch (Exception e) {
                    }
                    // Called on every pass, including a pass where sleep threw.
                    view.updateUI();
                }
            }
        };
        t.start();
    }
}
