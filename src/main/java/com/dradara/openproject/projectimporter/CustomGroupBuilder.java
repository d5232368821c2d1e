package com.dradara.openproject.projectimporter;

import com.dradara.data.BoardSignal;
import com.dradara.data.BoardSignalGroup;
import com.dradara.data.Project;
import com.dradara.data.XMLHandler.XMLReaderException;
import com.dradara.data.custom.IoChannelGroup;
import com.dradara.data.custom.PdGroup;
import com.dradara.data.custom.ProjectElements;
import com.dradara.data.custom.Signal;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.MlsString;
import com.dradara.util.ILogView;

/**
 * The CustomGroupBuilder class is responsible for constructing and managing custom groups 
 * within a project. It provides methods to build I/O channel groups and PD groups based 
 * on the elements provided, ensuring that the number of custom groups does not exceed 
 * a predefined maximum limit.
 * 
 * This class is initialized with ProjectElements that contain the definitions of custom 
 * groups and their signals. It performs validation on the elements to ensure they meet 
 * the required criteria.
 * 
 * Usage example:
 * 
 * CustomGroupBuilder builder = new CustomGroupBuilder(projectElements);
 * boolean success = builder.buildIOChannelGroups(project);
 * 
 * The class maintains a constant MAX_CUSTOM_GROUP_NUMBER to limit the number of custom 
 * groups that can be created.
 */
public class CustomGroupBuilder
{
	private ProjectElements elements;
	/**
	 * The limit applies separately to I/O channel and PD custom groups. It is checked against the
	 * imported list here and against the custom groups already in the project when each group is
	 * added.
	 */
	private static final int MAX_CUSTOM_GROUP_NUMBER = 50;

	/**
	 * Null elements, or missing custom group sections, are accepted. Only a list longer than
	 * MAX_CUSTOM_GROUP_NUMBER is rejected, so exactly 50 groups still pass.
	 */
	public CustomGroupBuilder(ProjectElements elements) throws XMLReaderException
	{
		this.elements = elements;
		if(!isValidElements())
		{
			throw new XMLReaderException("Invalid element is found.");
		}
	}
	
	private boolean isValidElements() throws XMLReaderException
	{
		boolean valid = true;
		if(this.elements != null)
		{
			if(this.elements.getCustomGroups() != null)
			{
				if(this.elements.getCustomGroups().getIoChannelCustomGroups() != null)
				{
					if(this.elements.getCustomGroups().getIoChannelCustomGroups().getIoChannelGroup() != null)
					{
						if(this.elements.getCustomGroups().getIoChannelCustomGroups().getIoChannelGroup().size() > MAX_CUSTOM_GROUP_NUMBER)
						{
							valid = false;
						}
					}
				}
				if(this.elements.getCustomGroups().getPdCustomGroups() != null)
				{
					if(this.elements.getCustomGroups().getPdCustomGroups().getPdGroup() != null)
					{
						if(this.elements.getCustomGroups().getPdCustomGroups().getPdGroup().size() > MAX_CUSTOM_GROUP_NUMBER)
						{
							valid = false;
						}
					}
				}
			}
		}
		return valid;
	}
	
	/***
	 * Method to build I/O channel groups. If any of the signals don't exist in the imported
	 * project, an error message is presented (returns false).
	 * 
	 * @param project
	 * @return false If any of the signals shall be assigned to that group don't exist
	 */
	public boolean buildIOChannelGroups(Project project)
	{
		// Stays true when there is nothing to import. It turns false on the first unmatched
		// signal, but the remaining signals and groups are still processed.
		boolean allSignalsFound = true;
		if(this.elements != null)
		{
			if(this.elements.getCustomGroups() != null)
			{
				if(this.elements.getCustomGroups().getIoChannelCustomGroups() != null)
				{
					if(this.elements.getCustomGroups().getIoChannelCustomGroups().getIoChannelGroup() != null)
					{
						if(this.elements.getCustomGroups().getIoChannelCustomGroups().getIoChannelGroup().size() <= MAX_CUSTOM_GROUP_NUMBER)
						{
							for(IoChannelGroup io : this.elements.getCustomGroups().getIoChannelCustomGroups().getIoChannelGroup())
							{
								// Taken from the project before this group is added, so each added
								// group bumps the next ID by one. A group dropped at the limit
								// leaves the ID for the next one.
								BoardSignalGroup bsg = new BoardSignalGroup(new MlsString(null, io.getName()), true, getIOId(project), true);
								for(Signal sig : io.getSignal())
								{
									com.dradara.data.Signal foundSignal = null;
									// Only non-custom groups are searched, so custom groups never
									// take members from other custom groups. A match needs the
									// same signal name and board name. An empty application name
									// matches any board, while a non-empty one matches only boards
									// that have an application feature with that name.
									for(BoardSignalGroup pbsg : project.getIOChannelGroups())
									{
										if(!pbsg.isCustomSignalGroup())
										{
											for(BoardSignal signal : pbsg.getMembers())
											{
												if(	signal.getSignal().getName().equals(sig.getName())	&&
													(
													signal.getBoard().getName().equals(sig.getBoardName())		&&
													(
													(signal.getBoard().getBSWConfig().getApplicationFeature() != null && 
													signal.getBoard().getBSWConfig().getApplicationFeature().getApplicationName().equals(sig.getApplicationName())) || 
													sig.getApplicationName().isEmpty()
													)
													))
												{
													foundSignal = signal.getSignal();
													bsg.addMember(signal);
													break;
												}
											}
											if(foundSignal != null)
											{
												break;
											}
										}
									}
									for(BoardSignalGroup pbsg : project.getAppChannelGroups())
									{
										if(!pbsg.isCustomSignalGroup())
										{
											for(BoardSignal signal : pbsg.getMembers())
											{
												if(	signal.getSignal().getName().equals(sig.getName())	&&
													(
													signal.getBoard().getName().equals(sig.getBoardName())		&&
													(
													(signal.getBoard().getBSWConfig().getApplicationFeature() != null && 
												    signal.getBoard().getBSWConfig().getApplicationFeature().getApplicationName().equals(sig.getApplicationName())) || 
												    sig.getApplicationName().isEmpty()
												    )
												    ))
												{
													foundSignal = signal.getSignal();
													bsg.addMember(signal);
													break;
												}
											}
											if(foundSignal != null)
											{
												break;
											}
										}
									}
									// A missing signal is only logged. The group is still created
									// with the signals that were found.
									if(foundSignal == null)
									{
										allSignalsFound = false;
										LogViewTransmitter.create().println(ILogView.DEVELOPER, "The current project does not contain " + sig.getName() + " signal with "+ sig.getApplicationName() +" application name.");
									}
								}
								// The count is taken per group, so existing and newly added custom
								// groups together stay within the limit. For example, with 48
								// custom groups already present and 5 to import, 2 are added and 3
								// are logged.
								if(getIOCustomGroupCounter(project) < MAX_CUSTOM_GROUP_NUMBER)
								{
									project.addIOChannelGroup(bsg);
								}
								else
								{
									LogViewTransmitter.create().println(ILogView.DEVELOPER, bsg+" custom group is not imported because the project file contains the maximum custom group ("+MAX_CUSTOM_GROUP_NUMBER+").");
								}
							}
						}
					}
				}
			}
		}
		
		return allSignalsFound;
	}

	/***
	 * Method to build PD groups. If any of the signals don't exist in the imported
	 * project, an error message is presented (returns false).
	 * 
	 * @param project
	 * @return false If any of the signals shall be assigned to that group don't exist
	 */
	public boolean buildPDGroups(Project project)
	{
		boolean allSignalsFound = true;
		if(this.elements != null)
		{
			if(this.elements.getCustomGroups() != null)
			{
				if(this.elements.getCustomGroups().getPdCustomGroups() != null)
				{
					if(this.elements.getCustomGroups().getPdCustomGroups().getPdGroup() != null)
					{
						if(this.elements.getCustomGroups().getPdCustomGroups().getPdGroup().size() <= MAX_CUSTOM_GROUP_NUMBER)
						{
							for(PdGroup pd : this.elements.getCustomGroups().getPdCustomGroups().getPdGroup())
							{
								// Same ID, matching and limit rules as for I/O channel groups, but
								// only PD groups are searched.
								BoardSignalGroup bsg = new BoardSignalGroup(new MlsString(null, pd.getName()), true, getPDId(project), true);
								for(Signal sig : pd.getSignal())
								{
									com.dradara.data.Signal foundSignal = null;
									for(BoardSignalGroup pbsg : project.getPDGroups())
									{
										if(!pbsg.isCustomSignalGroup())
										{
											for(BoardSignal signal : pbsg.getMembers())
											{
												if(	signal.getSignal().getName().equals(sig.getName())	&&
													(signal.getBoard().getName().equals(sig.getBoardName())		&&
												    (
												    (signal.getBoard().getBSWConfig().getApplicationFeature() != null && 
												    signal.getBoard().getBSWConfig().getApplicationFeature().getApplicationName().equals(sig.getApplicationName())) || 
												    sig.getApplicationName().isEmpty()
												    )
													))
												{
													foundSignal = signal.getSignal();
													bsg.addMember(signal);
													break;
												}
											}
											if(foundSignal != null)
											{
												break;
											}
										}
									}
									if(foundSignal == null)
									{
										allSignalsFound = false;
										LogViewTransmitter.create().println(ILogView.DEVELOPER, "The current project does not contain " + sig.getName() + " signal with "+ sig.getApplicationName()+" application name.");
									}
								}
								if(getPDCustomGroupCounter(project) < MAX_CUSTOM_GROUP_NUMBER)
								{
									project.addPDGroup(bsg);
								}
								else
								{
									LogViewTransmitter.create().println(ILogView.DEVELOPER, bsg+" custom group is not imported because the project file contains the maximum custom group ("+MAX_CUSTOM_GROUP_NUMBER+").");
								}
							}
						}
					}
				}
			}
		}
		
		return allSignalsFound;
	}

	/**
	 * Returns one above the highest custom group ID, or 0 if there are none. IDs of non-custom
	 * groups are ignored. For example, custom IDs 0 and 3 give 4.
	 */
	private int getIOId(Project project)
	{
		int getMaxUsedId = -1;
		for(BoardSignalGroup bsg : project.getIOChannelGroups())
		{
			if (bsg.isCustomSignalGroup())
			{
				if(bsg.getId() > getMaxUsedId)
				{
					getMaxUsedId = bsg.getId();
				}
			}
		}
		getMaxUsedId += 1;
		return getMaxUsedId;
	}

	private int getPDId(Project project)
	{
		int getMaxUsedId = -1;
		for(BoardSignalGroup bsg : project.getPDGroups())
		{
			if (bsg.isCustomSignalGroup())
			{
				if(bsg.getId() > getMaxUsedId)
				{
					getMaxUsedId = bsg.getId();
				}
			}
		}
		getMaxUsedId += 1;
		return getMaxUsedId;
	}

	/**
	 * Only custom groups count towards MAX_CUSTOM_GROUP_NUMBER.
	 */
	private int getIOCustomGroupCounter(Project project)
	{
		int counter = 0;
		for(BoardSignalGroup bsg : project.getIOChannelGroups())
		{
			if (bsg.isCustomSignalGroup())
			{
				counter++;
			}
		}
		return counter;
	}

	private int getPDCustomGroupCounter(Project project)
	{
		int counter = 0;
		for(BoardSignalGroup bsg : project.getPDGroups())
		{
			if (bsg.isCustomSignalGroup())
			{
				counter++;
			}
		}
		return counter;
	}

}
