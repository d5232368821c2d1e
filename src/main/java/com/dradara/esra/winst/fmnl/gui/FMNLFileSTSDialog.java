/*
 * Standard dialog preset with directoryChooser and openFile both false; setOpenFile lets callers
 * change openFile after construction.
 */
package com.dradara.esra.winst.fmnl.gui;

import com.dradara.esra.winst.ui.STStandardDialog;

import java.awt.Component;

public class FMNLFileSTSDialog extends STStandardDialog {
    
    public FMNLFileSTSDialog(Component parent, STStandardDialog.Function function){
        super(parent, function);
        this.directoryChooser = false;
        this.openFile = false;
    }

    public void setOpenFile(boolean open){
        this.openFile = open;
    }

}
