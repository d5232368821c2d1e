package com.dradara.esra.ui.display;

import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.checker.Checker;

public class DlgEsraMeasurementConfigurationAction extends EsraMeasurementConfigurationAction {

    public DlgEsraMeasurementConfigurationAction(Checker checker, MeasurementContainer main) {
        super(checker, main);
    }

    /**
     * Overrides the hook run after every actionPerformed, so DLG configurations never run the CAN
     * bus load check.
     */
    @Override
    protected void detectCanBusLoad() {
        //NOTHING - CAN bus load is not detected here for DLG
    }

}
