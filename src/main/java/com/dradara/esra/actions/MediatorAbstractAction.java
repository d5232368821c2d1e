/*
 * Abstract measurement action that holds a settable panel mediator reference. The constructor
 * passes a TrueChecker, the value 0, the same name string twice and two true flags to the
 * superclass. The mediator starts as null until setMediator is called.
 */
package com.dradara.esra.actions;

import com.dradara.measurement.ui.display.MeasurementAction;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.util.checker.TrueChecker;

public abstract class MediatorAbstractAction extends MeasurementAction {
    private MeasurementConfigurationPanelMediator mediator;

    public MediatorAbstractAction() {
        super(new TrueChecker(), 0, "DataLogAddToProjectAction", 					//$NON-NLS-1$
                true, true, "DataLogAddToProjectAction", null); 						//$NON-NLS-1$
    }

    public MeasurementConfigurationPanelMediator getMediator() {
        return mediator;
    }

    public void setMediator(MeasurementConfigurationPanelMediator mediator) {
        this.mediator = mediator;
    }

}
