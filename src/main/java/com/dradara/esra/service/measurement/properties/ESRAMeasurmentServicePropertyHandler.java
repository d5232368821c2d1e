package com.dradara.esra.service.measurement.properties;

import com.dradara.data.BSWGeneration;

/**
 * Plain ESRA handler. It passes all constructor arguments to the abstract base unchanged, and
 * DlgESRAMeasurmentServicePropertyHandler builds on it.
 */
public class ESRAMeasurmentServicePropertyHandler extends AbstractESRAMeasurmentServicePropertyHandler {
    /**
     * @param nodeNumber
     *            node id
     * @param boardName
     *            name of board
     * @param applicationName
     * @param addressSizeInBits
     * @param bswGEN
     * @param errorChannel
     *            channel to forward errors
     * @param isDCU
     *            if it is dcu or not
     */
    public ESRAMeasurmentServicePropertyHandler(int nodeNumber, String boardName,
            String applicationName, int addressSizeInBits, BSWGeneration bswGEN,
            IMeasurementChannel errorChannel, boolean isDCU) {
        super(nodeNumber, boardName, applicationName, addressSizeInBits, bswGEN, errorChannel,
                isDCU);
    }
}
