package com.dradara.esra.service.multiswi.businesslogic;

import com.dradara.esra.service.multiswi.data.SwiTrain;
import com.dradara.esra.service.multiswi.ui.ISoftwareInstallationView;

/**
 * This business logic class handles the preparation part of the software installation process.
 *
 */
public abstract class PreSwiBusinessLogic extends SoftwareInstallAbstractBusinessLogic {

    /**
     * Keeps only the shared train and view; every step action is left to subclasses.
     */
    public PreSwiBusinessLogic(SwiTrain swiTrain, ISoftwareInstallationView view) {
        super(swiTrain, view);
    }


}
