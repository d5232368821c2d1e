package com.dradara.esra.winst.swinstallhistory;

/**
 * The software installation history of WinST.
 */
public class SwInstallHistoryImpl extends SwInstallHistory {
}
