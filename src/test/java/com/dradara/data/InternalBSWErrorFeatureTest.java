package com.dradara.data;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class InternalBSWErrorFeatureTest {

    @Test
    public void errorIsReturnedByIndex() {
        InternalBSWErrorFeature feature = new InternalBSWErrorFeature();
        InternalBSWError error = new InternalBSWError("Overflow", 3);
        feature.addInternalBSWError(error);
        assertSame(error, feature.getInternalBSWError(0));
    }
}
