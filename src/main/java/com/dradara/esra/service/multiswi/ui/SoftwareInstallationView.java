package com.dradara.esra.service.multiswi.ui;

import com.dradara.esra.service.multiswi.controller.ISoftwareInstallController;

public abstract class SoftwareInstallationView implements ISoftwareInstallationView {

    private ISoftwareInstallController controller;

    /**
     * Subclasses reach the private controller field only through this getter.
     */
    protected ISoftwareInstallController getController() {
        return controller;
    }

    /**
     * The controller is set separately because the controller is itself built with this view.
     *
     * @param controller the controller driving this view
     */
    public void setController(ISoftwareInstallController controller) {
        this.controller = controller;
    }
}
