/*
 * Offers the event history view as a create action. refresh checks the project's BSW
 * configurations for event history or FMNL support; it then either enables the action and
 * registers the event history task with the base node numbers it found, or disables it. create
 * checks access according to the hardware, picks EHL type 1 or 2, starts EhlLogic, opens the view
 * and registers an ExitEventHistoryAction, whose terminate calls clearExitAction again. exitAction
 * and accessRight are static, so all instances share them: create opens at most one view at a
 * time, and the most recently computed access right wins.
 */
package com.dradara.esra.winst.events.e_history;

import com.dradara.brick.framework.CreateAction;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.IPlugInInformation;
import com.dradara.data.BSWConfig;
import com.dradara.data.EHLFeature;
import com.dradara.data.FMNLFeature;
import com.dradara.data.ProjectHwType;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.ActionHost;
import com.dradara.encrypted.DataLogCheckable;
import com.dradara.encrypted.DcuV3Checkable;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.service.eventhistory.EhlLogic;
import com.dradara.esra.service.eventhistory.EventHistoryEHLService;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.events.e_memory.EventMemoryCreateAction;
import com.dradara.esra.winst.systeminfo.SystemInformationRecorder;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.ResolutionHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class GridEventHistoryCreateAction extends CreateAction implements IPlugInInformation,
	DcuV3Checkable, ActionHost, DataLogCheckable
{
    
    
	/**
	 *  type of the event history service offered by a BSW node
	 */
    private enum EHL_TYPE
    {
        /**
         * NOT_DEFINED marks a node with the EHL feature but an unrecognised generation;
         * determineEhlType also uses it as its starting value.
         */
        BSW1, BSW2, BSW3, FMNL, NOT_DEFINED
    }
    
	/**
	 * Base node numbers found by the last refresh whose checker passed; handed to ehProv.register.
	 */
	private Vector<Integer> ehnode = null;

	/**
	 * Zero means not yet determined; determineEhlType only works while it is 0 and sets it to 1 or
	 * 2, and refresh resets it to 0 when the checker fails.
	 */
	protected int ehlType = 0;

	/**
	 * Set by every collectEhlNodes call and after a communication error; cleared once
	 * determineEhlType has settled a type.
	 */
	private boolean recheckBSW = true;

	/**
	 * Only the three-argument constructor creates the task, which is why disable and onDisconnect
	 * check it for null.
	 */
	protected EventHistoryTask ehProv = null;

     /**
      * Non-null while the view opened by create is showing; ExitEventHistoryAction.terminate
      * resets it through clearExitAction.
      */
     protected static ExitEventHistoryAction exitAction = null;
    /**
     * @return the exitAction
     */
    public static ExitEventHistoryAction getExitAction()
    {
        return exitAction;
    }

	private int esraLevel;

	private int dcuLevel;

	private static int accessRight;

	public GridEventHistoryCreateAction(int esraLevel, int dcuLevel, ActionChecker checker)
	{
		// The action path is built from the Service and Events texts of two bundles plus a fixed
		// group suffix.
		this(esraLevel, dcuLevel, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Service")
				+ "."
				+ KBResourceBundle.getBundle("com/dradara/esra/winst/criticalerror/CriticalErrorResourceBundle").getString(
					"Events") + ".DefaultCreateActionGroup", checker);

		putValue(NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Event_History"));
		putValue(SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource(
						"/com/dradara/brick/graphics/toolbarButtons/EventHistory16.gif"))));

		String keyStrokeString = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstHotKeyResourceBundle").getString("grid_event_history_hotkey");
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(keyStrokeString));
		int mnemonicKeyCode = KeyStroke.getKeyStroke(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("grid_event_history.Mnemonic")).getKeyCode();
		putValue(MNEMONIC_KEY, new Integer(mnemonicKeyCode));

		menuList.add(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Event_History.Category"));

		setHelpIDString("ser_eventhistory");

		ehProv = new EventHistoryTask();
	}

    public GridEventHistoryCreateAction(int esraLevel, int dcuLevel, String path, ActionChecker checker)
    {
        super(path, checker);
        this.esraLevel = esraLevel;
        this.dcuLevel = dcuLevel;
        // Chosen here by isEsraService; refresh recomputes the same static field from
        // isEsraHardware.
        accessRight = WinstServices.isEsraService() ? esraLevel: dcuLevel; 
    }

    /**
     * @return the accessRight
     */
    static public int getAccessRight()
    {
        return accessRight;
    }
    
	/**
	 * {@inheritDoc}
	 */

    @Override
	public void create()
	{
		// A second create while the view is open only brings the existing view to the front.
		if (exitAction == null)
		{
                boolean access;
            // On DCU hardware, access is checked against DcuV3Checkable for V3 hardware and
            // against EventMemoryCreateAction otherwise; on other hardware against this action
            // itself.
            if (WinstServices.isDcuHardware())
            {
                if (WinstServices.getProject().getHardwareType().equals(ProjectHwType.DCU_V3_HW))
                {
                    access = FrameWork.getInstance().checkAccess(this, DcuV3Checkable.class);
                }
                else
                {
                    access = FrameWork.getInstance().checkAccess(this, EventMemoryCreateAction.class);
                }
			}
			else
			{
				access = FrameWork.getInstance().checkAccess(this);
			}
			if (access)
			{
				// Must run before EhlLogic is obtained, because ehlType is passed to it.
				determineEhlType();
				EhlLogic.getEhlLogic(ehlType, EventHistoryTransmitter.getInstance(), getAccessRight(), WinstConnectionManager.getInstance().getCurrentConnection(), WinstServices.getProject()).setRunnable(true);

				exitAction = new ExitEventHistoryAction(this, getAccessRight());
				EventHistoryView.createInstance(ehlType, getAccessRight());
				FrameWork.getInstance().addExitAction(exitAction);
				EhlLogic.getEhlLogic().setRunnable(true);
				// EhlLogic.refresh runs on a new thread, so create returns without waiting for it.
				Thread t = new Thread() {
					@Override
                    public void run()
					{
						EhlLogic.getEhlLogic().refresh();
					}
				};
				t.start();

				// access is always true at this point, so errors are switched on.
				EhlLogic.getEhlLogic(ehlType, EventHistoryTransmitter.getInstance(), getAccessRight(), WinstConnectionManager.getInstance().getCurrentConnection(), WinstServices.getProject()).setShowErrors(access);
			}
		}
		else
		{
			EventHistoryView.getInstance(getAccessRight()).toFront();
		}
	}

	/**
	 * When the ExitAction has success it calls the this methode to signalice, that the action is finished
	 */
    public void clearExitAction()
    {
        exitAction = null;
    }

	/**
	 * {@inheritDoc}
	 */
    @Override
	public void refresh()
	{
		// accessRight is static, so each instance's refresh overwrites the value seen by all
		// others.
		accessRight = WinstServices.isEsraHardware() ? esraLevel : dcuLevel;
		if (checker.check())
		{
			HashMap<Integer, EHL_TYPE> ehMap = collectEhlNodes();
	
			// Duplicate base node numbers have already collapsed into one map key, so each node
			// appears once.
			ehnode = new Vector<Integer>(ehMap.keySet());
			if (!ehnode.isEmpty())
			{
				setEnabled(true);
				// The current ehlType is registered, which stays 0 until create has run
				// determineEhlType.
				ehProv.register(ehlType, ehnode);
            }
			else
			{
				// The checker passed but no BSW offers event history, so the cause text tells the
				// user why the action is disabled.
				checker.setCause(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Event_history_is_not_supported"));
				disable();
			}
		}
		else
		{
			// Clearing the type lets the next create determine it again.
			ehlType = 0;
			disable();
		}

		updateTooltip();
	}

	/**
	 * disables this create action and unregisters the event history task
	 */
	private void disable()
	{
		setEnabled(false);
		if (ehProv != null)
		{
            ehProv.unregister();
        }
	}

	/**
	 * {@inheritDoc}
	 */
    @Override
	public void onDisconnect()
	{
		if (ehProv != null)
		{
            SystemInformationRecorder.getInstance().removeTask(ehProv);
        }
	}

	/**
	 * {@inheritDoc}
	 */
    @Override
	public void onConnect()
	{
		refresh();
    }

	/**
	 * Maps the base node number of each configured BSW with event history
	 * support to the type of its event history service.
	 * 
	 * @return the EHL type of each supporting BSW, keyed by its base node number
	 */
    private HashMap<Integer, EHL_TYPE> collectEhlNodes()
	{
		HashMap<Integer, EHL_TYPE> ret = new HashMap<Integer, EHL_TYPE>();

		// Any fresh node collection marks the type for a recheck.
		recheckBSW = true;

		Vector<BSWConfig> bswCfg = WinstServices.getProject().getBSWConfigs();

		for (int i = 0; i < bswCfg.size(); i++)
		{
			BSWConfig bsw = bswCfg.elementAt(i);
			if (bsw != null)
			{
				// A BSW needs both a known generation and the EHL feature to count through its
				// generation; for example a BSW2GEN config with the feature maps to BSW2.
				if ((bsw.getGeneration() != null) && (bsw.getFeature(EHLFeature.class) != null))
				{
                    if ("BSW1GEN".equalsIgnoreCase(bsw.getGeneration().name()))
					{
                        ret.put(bsw.getBaseNodeNumber(), EHL_TYPE.BSW1);
                    }
                    else if ("BSW2GEN".equalsIgnoreCase(bsw.getGeneration().name()))
					{
                        ret.put(bsw.getBaseNodeNumber(), EHL_TYPE.BSW2);
                    }
                    else if ("BSW3GEN".equalsIgnoreCase(bsw.getGeneration().name()))
                    {
                        ret.put(bsw.getBaseNodeNumber(), EHL_TYPE.BSW3);
                    }
                    else
                    {
                        ret.put(bsw.getBaseNodeNumber(), EHL_TYPE.NOT_DEFINED);
                    }
                }
				// FMNL is checked last and overwrites any generation-based entry for the same base
				// node, so a BSW2GEN config with FMNL maps to FMNL.
				FMNLFeature fmnlf = bsw.getFeature(FMNLFeature.class);
				if (fmnlf != null)
				{
					ret.put(bsw.getBaseNodeNumber(), EHL_TYPE.FMNL);
				}
			}
		}
		return ret;
	}

    /**
     * {@inheritDoc}
     */
    @Override
	public String getName()
	{
        return KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Event_History");
	}

    /**
     * {@inheritDoc}
     */
    @Override
	public String getVersion()
	{
        return "1.0.0 Beta";
	}

    /**
     * {@inheritDoc}
     */
    @Override
	public String getDescription()
	{
		return KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Reads_Event_History");
	}

    /**
     * {@inheritDoc}
     */
    @Override
	public Date getCreationDate()
	{
		Date ret = null;
		try
		{
			ret = new SimpleDateFormat("MM/dd/yyyy").parse("11/21/2000");
		}
		catch (ParseException ex)
		{
			ret = null;
		}
		return ret;
    }

	/**
	 * Determine the EHL Type according to the generation of the configured BSWs.
	 * <ul>
	 * <li>BSW1 → 1,</li>
	 * <li>BSW2, BSW3, FMNL → 2,</li>
	 * <li>otherwise 2 if one of the nodes supports the BSW2GEN EHL service, else 1.</li>
	 * </ul>
	 * A communication error selects type 2 and causes a recheck on the next call.
	 */
    private void determineEhlType()
	{
		// Once a type is set, it is kept until refresh resets it after a failed check.
		if (ehlType == 0)
		{
			try
			{
				if (recheckBSW == true)
				{
                    HashMap<Integer, EHL_TYPE> ehlNodes = collectEhlNodes();
                    EHL_TYPE type = EHL_TYPE.NOT_DEFINED;
					Iterator<Map.Entry<Integer, EHL_TYPE>> iterator = ehlNodes.entrySet().iterator();
					Map.Entry<Integer, EHL_TYPE> entry; 
                    while (iterator.hasNext())
                    {
						entry = iterator.next();
                        // Any BSW2, BSW3 or FMNL entry ends the search, while BSW1 entries only
                        // record a candidate. For nodes {5: BSW1, 7: FMNL} the result is therefore
                        // FMNL and type 2, whatever order the map iterates in.
                        if (entry.getValue() == EHL_TYPE.BSW2 || entry.getValue() == EHL_TYPE.BSW3 || entry.getValue() == EHL_TYPE.FMNL)
						{
							type = entry.getValue();
                            break;
						}
                        if (entry.getValue() == EHL_TYPE.BSW1)
                        {
							type = entry.getValue();
						}
					}
					switch (type)
					{
						case BSW2:
						case BSW3:
						case FMNL:
							ehlType = 2;
							break;
						case BSW1:
							ehlType = 1;
							break;
						// Only reached when every node is NOT_DEFINED or the map is empty; an
						// empty map yields type 1 without any query.
						default:
							ehlType = 1;
							loop1:
							for (Iterator it = ehlNodes.entrySet().iterator(); it.hasNext();)
							{
								entry = (Map.Entry<Integer, EHL_TYPE>)it.next();
								
								try
								{
									// Each node is asked over the TCH connection, and the first
									// one that supports the service selects type 2 and stops the
									// loop.
									if(EventHistoryEHLService.isBSW2GENEHLServiceSupported(entry.getKey(), WinstConnectionManager.getInstance().getTchConnection()))
									{
										ehlType = 2;
										break loop1;
									}
								}
								catch (TimeoutException e)
								{
									// a node that does not answer is skipped
								}
							}
							break;
					}
					// Reached only without a CommunicationException, so a failed query leaves
					// recheckBSW true.
					recheckBSW = false;
				}
			}
			catch (CommunicationException cE)
			{
				recheckBSW = true;
				ehlType = 2;
			}
		}

	}

}
