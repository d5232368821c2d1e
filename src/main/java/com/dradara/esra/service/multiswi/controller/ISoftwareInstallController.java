package com.dradara.esra.service.multiswi.controller;

/**
 * One step in a chain of installation steps; neighbours are linked through setSteps.
 */
public interface ISoftwareInstallController {
    /** Start the current step. **/
    void startCurrentStep();

    /** Start the next step. **/
    void startNextStep();

    /** Start the previous step. **/
    void startPrevStep();

    /** Update the controller for the current state of the business logic **/
    void updateUI();

    /** The whole process (or part of the process) has finished */
    void finish();

    /** Set the next and previous steps **/
    void setSteps(ISoftwareInstallController prev, ISoftwareInstallController next);
}
