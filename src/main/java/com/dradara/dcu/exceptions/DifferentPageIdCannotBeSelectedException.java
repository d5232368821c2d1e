/*
 * Signals that a page of a given type cannot be selected for a DCU, and keeps the DCU, page type
 * and id for callers. The message comes from the DcuDataSourceMLS bundle, and the page type is
 * translated through that same bundle first.
 */
package com.dradara.dcu.exceptions;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.Dcu;
import com.dradara.esra.service.framemeasurement.data.dcuv3.PageType;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.util.KBResourceBundle;

public class DifferentPageIdCannotBeSelectedException extends MeasurementException {

    private final Dcu dcu;
    private final PageType pageType;
    private final int dcuId;

    public DifferentPageIdCannotBeSelectedException(Dcu dcu, PageType pageType, int dcuId) {
        // The page type's toString() is used as a bundle key to get its display text, and that
        // text and dcuId fill the DifferentPageId<pageType> pattern. A null pageType throws
        // NullPointerException here.
        super(KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").getString("DifferentPageId<pageType>", new Object[]{KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").getString(pageType.toString()), dcuId}));
        this.dcu = dcu;
        this.pageType = pageType;
        this.dcuId = dcuId;
    }

    /**
     * @return the pageType
     */
    public PageType getPageType() {
        return pageType;
    }

    /**
     * @return the dcuId
     */
    public int getDcuId() {
        return dcuId;
    }

    /**
     * @return the dcu
     */
    public Dcu getDcu() {
        return dcu;
    }
}
