package com.dradara.esra.winst.fmnl.controll;

import com.dradara.brick.framework.ExitAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.IPanelContainer;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.fmnl.gui.FMNLMainPanel;
import com.dradara.esra.winst.fmnl.gui.FMNLPanelContainer;

/**
 * Closes the fault management window: its size and place are kept for the next opening.
 */
public class FMNLExitAction extends ExitAction {

    private final FMNLMainPanel panel;

    public FMNLExitAction(FMNLCreateAction owner, FMNLMainPanel panel) {
        super(owner, owner.getActionCategory(), WinstServices.getResourceBundle().getString("Fault_Management"));
        this.panel = panel;
    }

    @Override
    protected void terminate() {
        panel.close();
        IPanelContainer container = FMNLPanelContainer.getContainer();
        if (container != null) {
            FMNLCreateAction.SETTINGS.setUserAndMachineSpecificValue(FMNLCreateAction.FRAME_SIZE, container.getSize());
            FMNLCreateAction.SETTINGS.setUserAndMachineSpecificValue(FMNLCreateAction.FRAME_POSITION, container.getLocation());
            container.dispose();
        }
        FMNLPanelContainer.reset();
        ((FMNLCreateAction) owner).resetFile();
        FrameWork.getInstance().removeExitAction(this);
        FrameWork.getInstance().refresh();
    }
}
