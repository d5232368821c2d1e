package com.dradara.esra.winst.swinstallhistory;

/**
 * The history of the software installations of the product, handed out by the application
 * context.
 */
public abstract class SwInstallHistory {
}
