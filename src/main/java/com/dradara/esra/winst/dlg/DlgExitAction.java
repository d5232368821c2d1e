/*
 * Provides an exit action that, on terminate, offers to save a modified, non-empty data log
 * configuration. It then tears down data log state and hands exit handling back to the wrapper
 * action it was built with. Construction registers the instance in DlgActionRegistry under
 * exitActionKey. close and restoreDataLogWrapper both unregister it and re-add the wrapper through
 * FrameWork, but only close prompts and releases resources.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.brick.framework.FrameWork;
import com.dradara.encrypted.ActionHost;
import com.dradara.encrypted.DataLogExitCheck;
import com.dradara.esra.winst.datalog.actions.AbstractDataLogExitAction;
import com.dradara.esra.winst.datalog.actions.DataLogWrapperExitAction;
import com.dradara.esra.winst.dlg.browser.BrowserEventHub;
import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.channelselection.DlgConfiguration;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;

import javax.swing.AbstractAction;

public class DlgExitAction
extends AbstractDataLogExitAction
{
    /**
     * The exit action given to the constructor; close and restoreDataLogWrapper both pass it back
     * to FrameWork.addExitAction.
     */
    private DataLogWrapperExitAction dataLogWrapper;

    public DlgExitAction(final DataLogWrapperExitAction dataLogWrapper)
    {
        super();

        this.dataLogWrapper = dataLogWrapper;

        // Registering here makes the instance reachable under exitActionKey as soon as it exists,
        // until close or restoreDataLogWrapper unregisters it.
        DlgActionRegistry.register(DlgActionRegistry.exitActionKey, this);
    }

    @Override
	public void terminate()
    {
        close();
    }

	public void close()
    {
        final DlgConfiguration config = DlgConfigHelper.getConfiguration();
        final AbstractAction action = DlgActionRegistry.getAction(DlgActionRegistry.saveAsConfigurationKey);

        // The prompt needs all four conditions; with no configuration or no registered save-as
        // action, cleanup proceeds and unsaved changes are dropped without asking.
        if (
        		(null != config) &&
        		config.isModified &&
        		(null != action) &&
        		!config.isEmpty()
        		)
        {
            final int answer =
                KBJOptionPane.showDialog
                (
                    FrameWork.getInstance().getMainFrame(),
                    KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("There_is_unsaved_data_log_configuration_that_will_be_lost._Would_you_like_to_save_it_before_proceeding?"),
                    KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Warning"),
                    new KBJOptionPane.OptionButton [] {
                            new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Save"), 0),
                            new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Discard"), 1)
                    },
                    2,
                    false,
                    false,
                    "",
                    null
                );

            // Only answer 0 saves, so Discard (1) or any other result from the dialog falls
            // through to cleanup; the cast requires the save-as action to be a SaveCreateAction.
            if (0 == answer)
            {
                ((SaveCreateAction)action).save();
            }
        }

        DlgManager.releaseResources();
        BrowserEventHub.resetInstance();
        FrameWork.getInstance().refresh(new Class[]{ActionHost.class});
        FrameWork.getInstance().refresh(new Class[]{DataLogExitCheck.class});

        // An AbstractConfigurationException from clearing the configuration is swallowed so the
        // refresh, unregister and re-add steps still run.
        try
		{
			MeasurementTransmitter.getInstance().setConfiguration(null);
		}
		catch (final AbstractConfigurationException e)
		{
		}

        FrameWork.getInstance().refresh(new Class[]{ActionHost.class});

        /* Remove the exit action from the registry */
        DlgActionRegistry.unregister(DlgActionRegistry.exitActionKey);

        /* Put back the old exit action in place */
        FrameWork.getInstance().addExitAction(dataLogWrapper);
    }

    /**
     * Never vetoes an exit.
     */
    @Override
	public boolean isExitAllowed()
    {
        return true;
    }

    @Override
	public void saveSettings()
    {

    }

    public void restoreDataLogWrapper()
    {
        // bring back the old DataLogWrapperExitAction
        FrameWork.getInstance().addExitAction(dataLogWrapper);

        // Remove the DlgExitAction from the registry
        DlgActionRegistry.unregister(DlgActionRegistry.exitActionKey);

    }
}
