package com.dradara.esra.winst.unitinfo;

/**
 * The unit information of the product, handed out by the application context.
 */
public abstract class UnitInfoContext {
}
