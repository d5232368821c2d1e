package com.dradara.data.XMLHandler;

import com.dradara.data.ADIPDFeature;
import com.dradara.data.ApplicationFeature;
import com.dradara.data.BSWConfig;
import com.dradara.data.Board;
import com.dradara.data.BoardEventFeature;
import com.dradara.data.EdlgFeature;
import com.dradara.data.IOFeature;
import com.dradara.data.InvalidProjectException;
import com.dradara.data.MONPDFeature;
import com.dradara.data.Project;
import com.dradara.util.KBResourceBundle;

import java.util.Vector;

/**
 * this class makes the core of the application accessible
 * the data model can be accessed and also some kind of "Callbacks"
 * are implemented to give the user some feedback of running task (whilst Project is loaded)
 * the event-signals upon user mechanism makes use of "extended" Observerpattern
 */
public class XMLAssistant implements IUseXMLHandler
{
	/**
	 * All state is static and shared by the whole load. The constructor's initialisation runs only
	 * on the first create().
	 */
	private static XMLAssistant myself = null;
	private static BSWConfig bswConfig = null;
	private static Vector bswConfigs = null;
	private static Project project = null;
	private static int[] swConfigArray = null;
	private static IUseXMLHandler userObject = null;

	protected XMLAssistant()
	{
		this.bswConfigs = new Vector();

		// create a array for the reference to sw config for each hw node
		this.swConfigArray = new int[31];
		// Node numbers must be below 31 here, or setSWConfigRef and getSWConfigRef throw
		// ArrayIndexOutOfBoundsException.
		for(int i = 0; i < this.swConfigArray.length; i++)
		{
			this.swConfigArray[i] = -1;
		}
    userObject = this; //default: the dummy callbacks of this class
	}

	public static XMLAssistant create()
	{
		if(myself == null)
	        {
			myself = new XMLAssistant();
		}
		return myself;
	}

	/**
	 * The feature getters all read the current BSW config, so one must be set first. Each cast
	 * assumes the feature stored under that class's simple name has that type.
	 */
	public static ApplicationFeature getApplicationFeature()
	{
		return bswConfig.getApplicationFeature();
	}

  public static ADIPDFeature getADIPDFeature()
  {
    return (ADIPDFeature)bswConfig.getFeature(ADIPDFeature.class.getSimpleName());
  }

  public static MONPDFeature getMONPDFeature()
  {
    return (MONPDFeature)bswConfig.getFeature(MONPDFeature.class.getSimpleName());
  }
  
  public static BoardEventFeature getBoardEventFeature()
  {
    return (BoardEventFeature)bswConfig.getFeature(BoardEventFeature.class.getSimpleName());
  }

	public static IOFeature getIOFeature()
	{
		return (IOFeature)bswConfig.getFeature(IOFeature.class.getSimpleName());
	}

	public static EdlgFeature getEdlgFeature()
	{							
		return (EdlgFeature)bswConfig.getFeature(EdlgFeature.class.getSimpleName());
	}

	public static BSWConfig getCurrentBSWConfig()
	{
		return bswConfig;
	}
	
	public static void setCurrentBSWConfig(BSWConfig newBSWConfig)
	{
		bswConfig = newBSWConfig;
	}

	/**
	 * Requires setProject first, because the config is also added to the project.
	 */
	public static void addBSWConfig(BSWConfig newBSWConfig)
	{
		bswConfigs.add(newBSWConfig);
		project.addBSWConfig(newBSWConfig);
	}

	/**
	 * Starts a fresh load: configs of any earlier project are forgotten and every node reference
	 * is reset to -1.
	 */
	public static void setProject(Project p)
	{
		project = p;
		bswConfigs.clear();
		bswConfig = null;

		// create a array for the reference to sw config for each hw node
		XMLAssistant.swConfigArray = new int[31];
		for(int i = 0; i < XMLAssistant.swConfigArray.length; i++)
		{
			XMLAssistant.swConfigArray[i] = -1;
		}
	}

	public static Project getProject()
	{
		return project;
	}

	public static BSWConfig getBSWConfigByIndex(int index)
	{
		return (BSWConfig)bswConfigs.elementAt(index);
	}

	// get bsw config by node number
	// returns the last matching bswconfig, null if not found
	public static BSWConfig getBSWConfigByNodeNumber(int nodeNumber)
	{
		BSWConfig ret = null;
		for(int i = 0; i < bswConfigs.size(); i++)
		{
			if(((BSWConfig)bswConfigs.elementAt(i)).getBaseNodeNumber() == nodeNumber)
			{
				ret = (BSWConfig)bswConfigs.elementAt(i);
			}
		}
		return ret;
	}

	/**
	 * The MMI board is node 0 of the config with base node 0. If getBoardByNodeNumber rejects the
	 * lookup, the first board at node 0 is taken instead.
	 */
	public static Board getBoardOfMMI()
	{
		try
		{
			return XMLAssistant.getBSWConfigByNodeNumber(0).getBoardByNodeNumber(0);
		}
		catch (InvalidProjectException e)
		{
			return (Board)XMLAssistant.getBSWConfigByNodeNumber(0).getBoardsByNodeNumber(0).get(0);
		}
	}

	/**
	 * Negative node numbers are ignored. Repeating the same reference for a node is allowed, but a
	 * different one throws.
	 */
	public static void setSWConfigRef(int nodeNumber, int swConfigRef) throws ProjectExcetion
	{
		if(nodeNumber >= 0)
		{
			// one node number can be related to only one sw config reference
			if((XMLAssistant.swConfigArray[nodeNumber] != -1) && (XMLAssistant.swConfigArray[nodeNumber] != swConfigRef))
			{
				throw new ProjectExcetion(KBResourceBundle.getBundle("com/dradara/data/XMLHandler/XMLHandlerResourceBundle").getString("More_than_one_configurations_are_assigned_to_one_node_number."));
			}
			XMLAssistant.swConfigArray[nodeNumber] = swConfigRef;
		}
	}

	/**
	 * Returns -1 for negative node numbers and for nodes without a reference.
	 */
	public static int getSWConfigRef(int nodeNumber)
	{
		int ret = -1;
		if(nodeNumber >= 0)
		{
			ret = XMLAssistant.swConfigArray[nodeNumber];
		}
		return ret;
	}

  //implementation of extended pattern
  public static void setUserObject(IUseXMLHandler user)
  { //activate callbacks from XMLHandler
    // Replaces the default no-op callbacks; passing null would make ProjectFactory's next() calls
    // throw NullPointerException.
    userObject=user;
  }

  /**
   * By default this returns the singleton itself, whose callbacks do nothing.
   */
  public static IUseXMLHandler getUserObject()
  {
    return userObject;
  }
  //public methods
  @Override
  public void start(){} //dummy
  @Override
  public void next(){} //dummy
  @Override
  public void finish(){} //dummy
  @Override
  public void setNumberOfSteps(int maximumValue){} //dummy
} //end class
