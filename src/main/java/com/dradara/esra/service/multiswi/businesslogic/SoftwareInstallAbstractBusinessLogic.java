package com.dradara.esra.service.multiswi.businesslogic;

import com.dradara.esra.service.multiswi.controller.ISoftwareInstallController;
import com.dradara.esra.service.multiswi.data.SwiTrain;
import com.dradara.esra.service.multiswi.ui.ISoftwareInstallationView;

/**
 * Base class for the business logic of a step of the software installation.<br />
 *
 */
public abstract class SoftwareInstallAbstractBusinessLogic {

    /**
     * The constructor does not set this; setController must be called before any step action that
     * uses the controller.
     */
    protected ISoftwareInstallController controller;
    protected SwiTrain swiTrain;
    protected ISoftwareInstallationView view;

    /**
     * The controller is set separately because the controller is itself built with this business
     * logic.
     */
    public SoftwareInstallAbstractBusinessLogic(SwiTrain swiTrain, ISoftwareInstallationView view) {

        this.swiTrain = swiTrain;
        this.view = view;
    }

    /**
     * Start the business logic for this step (e.g. update the selection status)
     */
    public abstract void doBusinessLogic();

    /**
     * Finishes the step.
     */
    public abstract void finish();

    /**
     * User clicked "Next"-button
     */
    public abstract void next();

    /**
     * User clicked "Back"-button
     */
    public abstract void back();

    protected SwiTrain getSwiTrain() {
        return swiTrain;
    }

    /**
     * @param controller the controller driving this step
     */
    public void setController(ISoftwareInstallController controller) {
        this.controller = controller;
    }

}
