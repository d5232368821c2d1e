/*
 * Opens and closes the SU06A outputs window inside the framework and supplies its toolbar actions.
 * create() calls init() once per open cycle, and init() registers a Set action, a cyclic-setting
 * toggle, an exit action and a panel container holding a new SU06AOutputsPanel; a repeat call only
 * raises the open window. Both toolbar actions forward to the SU06AOutputsController singleton.
 * Closing goes through the static close(), reached from the exit action, which runs teardown() on
 * the last constructed instance to stop the controller and to unregister and dispose what init()
 * added.
 */
package com.dradara.esra.winst.su06aoutputs;

import com.dradara.brick.WinSTHelpService;
import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.IPanelContainer;
import com.dradara.encrypted.ActionChecker;
import com.dradara.esra.winst.WinstServices;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class SU06AOutputsCreateAction extends CreateAction {

    private SetAction setAction = null;
    private CyclicSettingAction cyclicSettingAction = null;
    /**
     * Guards create(); it is set there and cleared only in teardown(), so init() runs once per
     * open cycle.
     */
    private boolean isRunning = false;
    private SU06AOutputsPanel panel;
    private IPanelContainer container;
    /**
     * Overwritten by every constructor run, so the static close() and setCyclicEnabled() act on
     * the most recently constructed action.
     */
    private static SU06AOutputsCreateAction instance;

    public SU06AOutputsCreateAction(String actionCategory, ActionChecker actionChecker) {
        super(actionCategory, actionChecker);

        putValue(NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/su06aoutputs/SU06AOutputsResourceBundle").getString("SU06A_outputs"));
        putValue(SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/su06a.gif"))));
        // The hotkey and the mnemonic below come from resource strings parsed as KeyStrokes; for
        // the mnemonic only the key code is kept.
        String keyStroke = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstHotKeyResourceBundle").getString("SU06_outputs_hotkey");
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(keyStroke));
        KeyStroke mnemonicKeyStroke = KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/su06aoutputs/SU06AOutputsResourceBundle").getString("SU06AOutputs.Mnemonic"));
        int nKey = mnemonicKeyStroke.getKeyCode();
        this.putValue(MNEMONIC_KEY, new Integer(nKey));
        this.setEnabled(true);
        this.menuList.add(KBResourceBundle.getBundle("com/dradara/esra/winst/su06aoutputs/SU06AOutputsResourceBundle").getString("SU06A_outputs.Category"));
        instance = this;
        setHelpIDString("ser_su06aoutputs");
    }

    /**
     * Builds the action category from the Service entry of the shared bundle plus the suffix
     * .DefaultCreateActionGroup.
     */
    public SU06AOutputsCreateAction(ActionChecker ac) {
        this(WinstServices.getResourceBundle().getString("Service") + ".DefaultCreateActionGroup", ac);
    }

    /**
     * Synchronized like teardown(), so isRunning is read and written under the same lock. While
     * the window is open, a repeat call raises the existing container instead of building a second
     * one.
     */
    @Override
    synchronized public void create() {
        if (!isRunning) {
            isRunning = true;
            init();
        } else if (container != null) {
            container.toFront();
        }
    }

    public void init() {
        ImageIcon panelContainerIcon = ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/su06a.gif")));
        FrameWork.getInstance().addActionGroup(panelContainerIcon, KBResourceBundle.getBundle("com/dradara/esra/winst/su06aoutputs/SU06AOutputsResourceBundle").getString("SU06A_outputs.Category") + ".DefaultCreateActionGroup", KBResourceBundle.getBundle("com/dradara/esra/winst/su06aoutputs/SU06AOutputsResourceBundle").getString("SU06A_outputs"));

        setAction = new SetAction();
        cyclicSettingAction = new CyclicSettingAction();

        FrameWork.getInstance().addAction(setAction);
        FrameWork.getInstance().addAction(cyclicSettingAction);

        SU06AOutputsExitAction exitAction = new SU06AOutputsExitAction(this);
        FrameWork.getInstance().addExitAction(exitAction);

        // The exit action registered with the framework above is also attached to this container.
        container = FrameWork.getInstance().createPanelContainer();
        container.getContentPane().add(panel = new SU06AOutputsPanel());
        container.addExitAction(exitAction);

        container.setTitle(getName());
        container.setIcon((ImageIcon) getValue(SMALL_ICON));
        // pack() sizes the container to the panel's preferred size before maximizing is turned off
        // and the window is shown.
        container.pack();
        container.setMaximizable(false);
        container.setVisible(true);

        WinSTHelpService.setHelpIDString((Component)container, "ser_su06aoutputs");
    }

    /**
     * Clears isRunning first, so a later create() rebuilds everything through init(). The
     * setAction null check makes a second call, such as a repeat close(), skip the controller stop
     * and the disposal.
     */
    synchronized private void teardown() {
        isRunning = false;

        if (setAction != null) {
            // Stop communication with su06a class
            SU06AOutputsController.getInstance().stop();

            FrameWork.getInstance().removeAction(setAction);
            FrameWork.getInstance().removeAction(cyclicSettingAction);
            container.setVisible(false);
            container.dispose();
            // Nulling both actions is what the null check above relies on to tell that the window
            // is already torn down.
            setAction = null;
            cyclicSettingAction = null;
        }
    }

    /**
     * Does nothing if no create action was ever constructed.
     */
    static public void close() {
        if (instance != null) {
            instance.teardown();
        }
    }
    
    /**
     * Changes only the checked state of the toggle. cyclicSettingAction holds an action only
     * between init() and teardown(), so this expects the window to be open.
     */
    static public void setCyclicEnabled(boolean enable) {
        if (instance != null) {
            instance.cyclicSettingAction.setChecked(enable);
        }
    }    
    
    private class SetAction extends KBAbstractAction {

        public SetAction() {
            super(0, KBResourceBundle.getBundle("com/dradara/esra/winst/su06aoutputs/SU06AOutputsResourceBundle").getString("SU06A_outputs.Category") + ".DefaultAction", true, KBResourceBundle.getBundle("com/dradara/esra/winst/su06aoutputs/SU06AOutputsResourceBundle").getString("Set"));
            putValue(SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/Hammer16.gif"))));
            putValue(SHORT_DESCRIPTION, KBResourceBundle.getBundle("com/dradara/esra/winst/su06aoutputs/SU06AOutputsResourceBundle").getString("Set"));
            KeyStroke mnemonicKeyStroke = KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/su06aoutputs/SU06AOutputsResourceBundle").getString("SU06AOutputs.Set.Mnemonic"));
            int nKey = mnemonicKeyStroke.getKeyCode();
            this.putValue(MNEMONIC_KEY, new Integer(nKey));
            setChecked(true);
        }

        /**
         * Each click sends the outputs once through the controller singleton.
         */
        public void actionPerformed(ActionEvent e) {
            SU06AOutputsController.getInstance().sendOutputs();
        }
    }

    public class CyclicSettingAction extends KBAbstractAction {

        public CyclicSettingAction() {
            super(1, KBResourceBundle.getBundle("com/dradara/esra/winst/su06aoutputs/SU06AOutputsResourceBundle").getString("SU06A_outputs.Category") + ".DefaultAction", true, KBResourceBundle.getBundle("com/dradara/esra/winst/su06aoutputs/SU06AOutputsResourceBundle").getString("Cyclic_setting"));
            putValue(SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(this.getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/ServiceMode16.gif"))));
            putValue(SHORT_DESCRIPTION, KBResourceBundle.getBundle("com/dradara/esra/winst/su06aoutputs/SU06AOutputsResourceBundle").getString("Cyclic_setting"));
            KeyStroke mnemonicKeyStroke = KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/su06aoutputs/SU06AOutputsResourceBundle").getString("SU06AOutputs.CyclicSetting.Mnemonic"));
            int nKey = mnemonicKeyStroke.getKeyCode();
            this.putValue(MNEMONIC_KEY, new Integer(nKey));
            setEnabled(true);
        }

        /**
         * Passes the toggle's checked state at the time of the click to the controller.
         */
        public void actionPerformed(ActionEvent e) {
            SU06AOutputsController.getInstance().setCyclic(getChecked());
        }
    }

    public String getName() {
        return KBResourceBundle.getBundle("com/dradara/esra/winst/su06aoutputs/SU06AOutputsResourceBundle").getString("SU06A_outputs");
    }

    public String getVersion() {
        return "1.0.0";
    }

    /**
     * Reuses the localized name as the description.
     */
    public String getDescription() {
        return getName();
    }

    /**
     * Parses a fixed string with a fixed pattern and returns null if parsing fails.
     */
    public Date getCreationDate() {
        try {
            return new SimpleDateFormat("dd/MM/yyyy").parse("18/10/2005");
        } catch (ParseException e) {
            return null;
        }
    }
}
