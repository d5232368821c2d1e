package com.dradara.esra.winst.unitinfo;

/**
 * The unit information of WinST.
 */
public class UnitInfoFactory extends UnitInfoContext {
}
