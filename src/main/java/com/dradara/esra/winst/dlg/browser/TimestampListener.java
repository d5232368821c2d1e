package com.dradara.esra.winst.dlg.browser;

import java.util.Date;

public interface TimestampListener
{

    /**
     * Receives a timestamp together with EDLG feature flags packed in a short.
     */
    public void onTimestamp(Date timeStamp, short edlgFeatureFlags);
}
