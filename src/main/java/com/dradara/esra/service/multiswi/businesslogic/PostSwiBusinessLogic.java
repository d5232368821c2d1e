package com.dradara.esra.service.multiswi.businesslogic;

import com.dradara.esra.service.multiswi.data.SwiTrain;
import com.dradara.esra.service.multiswi.ui.ISoftwareInstallationView;

/**
 * This business logic class handles the last phase of the software installation process.
 * </p>
 *
 */
public abstract class PostSwiBusinessLogic extends SoftwareInstallAbstractBusinessLogic {

    /**
     * Keeps only the shared train and view; every step action is left to subclasses.
     */
    public PostSwiBusinessLogic(SwiTrain swiTrain, ISoftwareInstallationView view) {
        super(swiTrain, view);
    }

}
