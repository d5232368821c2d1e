package com.dradara.esra.service.multiswi.businesslogic;

import com.dradara.esra.service.multiswi.data.SwiComponent;
import com.dradara.esra.service.multiswi.data.SwiTrain;
import com.dradara.esra.service.multiswi.data.SwiUnit;
import com.dradara.esra.service.multiswi.ui.ISoftwareInstallationView;
import com.dradara.util.KBResourceBundle;

/**
 * This business logic class handles the selection of one or more SWI unit(s).
 * </p>At least one SWI unit needs to be selected in order to proceed to the next step.
 */
public abstract class SelectUnitsBusinessLogic extends SoftwareInstallAbstractBusinessLogic {

    public SelectUnitsBusinessLogic(SwiTrain swiTrain, ISoftwareInstallationView view) {
        super(swiTrain, view);
    }

    /**
     * Moves on only if at least one unit in the train is selected; otherwise it shows an error and
     * the view stays open on this step.
     */
    @Override
    public void next() {

        boolean hasBcuSelected = false;
        for (SwiUnit unit : swiTrain.getSwiUnitList()) {
            if (unit.isSelected()) {
                hasBcuSelected = true;
                break;
            }
        }

        if (!hasBcuSelected) {
            view.showErrorMessage(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle")
                    .getString("No_BCU_selected_for_analyzing"));
        }
        else {
            view.close();
            controller.startNextStep();
        }

    }

    /**
     * Unlike the board selection step, no unit is passed here.
     */
    public abstract boolean setSelected(SwiComponent component, boolean selected);

}
