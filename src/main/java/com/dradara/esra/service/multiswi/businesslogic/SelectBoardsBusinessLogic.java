/*
 * Base for the board-selection step. Next and finish both close the view before passing control to
 * the controller. Subclasses decide how a component's selection within a given unit is applied.
 */
package com.dradara.esra.service.multiswi.businesslogic;

import com.dradara.esra.service.multiswi.data.SwiComponent;
import com.dradara.esra.service.multiswi.data.SwiTrain;
import com.dradara.esra.service.multiswi.data.SwiUnit;
import com.dradara.esra.service.multiswi.ui.ISoftwareInstallationView;

/**
 * This business logic class handles the selection of one or more TCMS board(s).
 */
public abstract class SelectBoardsBusinessLogic extends SoftwareInstallAbstractBusinessLogic {

    public SelectBoardsBusinessLogic(SwiTrain swiTrain, ISoftwareInstallationView view) {
        super(swiTrain, view);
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

    /**
     * Takes the owning unit as well as the component. What the returned boolean means is left to
     * subclasses.
     */
    public abstract boolean setSelected(SwiComponent component, boolean selected, SwiUnit unit);
}
