package com.dradara.esra.service.multiswi.businesslogic;

import com.dradara.esra.service.multiswi.data.SwiComponent;
import com.dradara.esra.service.multiswi.data.SwiTrain;
import com.dradara.esra.service.multiswi.ui.ISoftwareInstallationView;

/**
 * This business logic class handles the actual software installation.
 * <p>
 * The software installation of a component can be cancelled.
 * </p>
 */
public abstract class SwiBusinessLogic extends SoftwareInstallAbstractBusinessLogic {

    public SwiBusinessLogic(SwiTrain swiTrain, ISoftwareInstallationView view) {
        super(swiTrain, view);
    }

    /**
     * Cancels the installation of the given component only.
     */
    public abstract void cancel(SwiComponent swiComponent);

}
