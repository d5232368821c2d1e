package com.dradara.esra.comm.ui;

import com.dradara.esra.comm.directcan.IXXATDevice;

/**
 * Option entry of a IXXAT adapter.
 */
public class IXXATOptionDevice extends CanAdapterOptionDevice {

    public IXXATOptionDevice(boolean enabled) {
        super(IXXATDevice.create(null), enabled);
    }
}
