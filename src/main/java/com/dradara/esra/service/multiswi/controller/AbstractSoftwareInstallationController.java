/*
 * Holds the shared state of one step in a chain of installation steps: its business logic and
 * view, the train they work on, a license type, and links to the previous and next controllers.
 * The links are set only by setSteps and stay null until it is called. startNextStep and
 * startPrevStep do nothing here and are left for subclasses to override.
 */
package com.dradara.esra.service.multiswi.controller;

import com.dradara.esra.service.multiswi.businesslogic.SoftwareInstallAbstractBusinessLogic;
import com.dradara.esra.service.multiswi.data.SwiTrain;
import com.dradara.esra.service.multiswi.ui.ISoftwareInstallationView;

/**
 * This controller controls the actual flow between the business logic and the UI.
 *
 */
public abstract class AbstractSoftwareInstallationController implements ISoftwareInstallController {

    protected int licenseType;

    protected ISoftwareInstallController next;
    protected ISoftwareInstallController prev;
    protected SoftwareInstallAbstractBusinessLogic swiBusinessLogic;
    protected SwiTrain train;
    protected ISoftwareInstallationView swiView;

    public AbstractSoftwareInstallationController(int licenseType,
        SoftwareInstallAbstractBusinessLogic swiBusinessLogic,
        SwiTrain train, ISoftwareInstallationView swiView) {
        this.licenseType = licenseType;
        this.swiBusinessLogic = swiBusinessLogic;
        this.train = train;
        this.swiView = swiView;
    }

    /**
     * The body is empty, and the business logic's next() calls this method. A subclass that does
     * not override it therefore never leaves the current step.
     */
    @Override
    public void startNextStep() {

    }

    @Override
    public void startPrevStep() {

    }

    public int getLicenseType() {
        return licenseType;
    }

    public ISoftwareInstallController getNext() {
        return next;
    }

    public ISoftwareInstallController getPrev() {
        return prev;
    }

    public SoftwareInstallAbstractBusinessLogic getSwiBusinessLogic() {
        return swiBusinessLogic;
    }

    public ISoftwareInstallationView getSwiView() {
        return swiView;
    }

    public SwiTrain getTrain() {
        return train;
    }

    @Override
    public void setSteps(ISoftwareInstallController prev, ISoftwareInstallController next) {
        // The parameters come in the order prev, then next.
        this.next = next;
        this.prev = prev;
    }

}
