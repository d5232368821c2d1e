/*
 * Package-private contract for anything whose checked state the broadcaster can set.
 */
package com.dradara.esra.winst.events.common;

interface Checkable{

    public abstract void setChecked(boolean value);
}
