/*
 * Holds the configuration model of one project: hardware segments with their boards, BSW
 * configurations, signal groups, version and catalog data, and flags read from the project file.
 * The collections are private; most getters return copies, while the add, remove and set methods
 * change what is stored, so changes to the project must go through them. Query methods reach
 * boards through the hardware segments, and events or net variables through the BSW configurations
 * and their features. Net variable readers and writers are computed once by initNetVarsMasters and
 * then looked up by a string key, so that method must run before any reader or writer lookup.
 * accept drives a Visitor over the project and then its parts in a fixed order.
 */
package com.dradara.data;

import com.dradara.data.XMLHandler.ProjectExcetion;
import com.dradara.project.exception.ProjectException;
import com.dradara.util.ILogView;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.StandardLogView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.Vector;

import org.w3c.dom.Element;

public class Project
{ 
  /**
   * Limit used by hasmoreLogsConfiguredThan2GENAllowed. A trigger with 21 configured logs makes
   * that check true; exactly 20 does not.
   */
  public static final int MAX_CONFIGURED_LOGS_2GEN = 20;
  
  /**
   * Kind of project file. Each constant carries a numeric id, returned by getId, and a display
   * name, which toString returns instead of the constant's name.
   */
  public static enum ProjectType
  {
    /**
     * DOS Project
     */
    DOS_PROJECT(0, "Dos Project"),
    /**
     * XML Project
     */
    XML_PROJECT(1, "XML Project"),
    /**
     * Compact Project
     */
    COMPACT_PROJECT(2, "Compact Project"),
    /**
     * Multiple Project
     */
    MULTIPLE_PROJECT(3, "Multiple Project"),
    /**
     * Encrypted Compact Project
     */
    ENCRYPTED_COMPACT_PROJECT(4, "Encrypted Compact Project"),
    /**
     * Encrypted Multiple Project
     */
    ENCRYPTED_MULTIPLE_PROJECT(5, "Encrypted Multiple Project"),
    ;

    private ProjectType(int id, String name)
    {
      this.id = id;
      this.name = name;
    }
    
    private int id;
    
    private String name;

    public int getId()
    {
      return id;
    }
    
    @Override
    public String toString()
    {
      return name;
    }
    
    /**
     * Tests the fixed extensions in the order prj, project, prz, mpz, eprz, empz, and the first
     * match wins. Both sides are upper-cased in the English locale, so the match ignores case
     * whatever the default locale is. A fixed extension matches when it ends with the given text.
     * For example "prz" and "PRZ" both give COMPACT_PROJECT, while "eprz" fails the prz test and
     * reaches ENCRYPTED_COMPACT_PROJECT. Text that matches no entry throws ProjectException, and a
     * null extension fails with a NullPointerException at the first upper-casing.
     */
    public static ProjectType getProjectTypeByExtension(String extension) throws ProjectException
    {
      if ("prj".toUpperCase(Locale.ENGLISH).endsWith(extension.toUpperCase(Locale.ENGLISH)))
      {
        return DOS_PROJECT;
      }
      else if ("project".toUpperCase(Locale.ENGLISH).endsWith(extension.toUpperCase(Locale.ENGLISH)))
      {
        return XML_PROJECT;
      }
      else if ("prz".toUpperCase(Locale.ENGLISH).endsWith(extension.toUpperCase(Locale.ENGLISH)))
      {
        return COMPACT_PROJECT;
      }
      else if ("mpz".toUpperCase(Locale.ENGLISH).endsWith(extension.toUpperCase(Locale.ENGLISH)))
      {
        return MULTIPLE_PROJECT;
      }
      else if ("eprz".toUpperCase(Locale.ENGLISH).endsWith(extension.toUpperCase(Locale.ENGLISH)))
      {
        return ENCRYPTED_COMPACT_PROJECT;
      }
      else if ("empz".toUpperCase(Locale.ENGLISH).endsWith(extension.toUpperCase(Locale.ENGLISH)))
      {
        return ENCRYPTED_MULTIPLE_PROJECT;
      }
      else
      {
        throw new ProjectException("Invalid extension given for project type: " + extension);
      }
    }
  }
  /**
   * Stays DOS_PROJECT until setProjectType is given a non-null type.
   */
  private ProjectType projectType = ProjectType.DOS_PROJECT;
  
  /**
   * Creates empty collections, sets ESRA_HW as the hardware type and leaves the RTC configuration
   * and graphical view null. The baud rate stays 0 from its field initializer. Catalog info and
   * version are stored as given, even when null: getName and accept check for null, but
   * getUniqueID does not.
   */
  public Project(CatalogInfo ci, Version v)
  { 
    hardwareType = ProjectHwType.ESRA_HW;
    catalogInfo = ci;
    version = v;
    hardwareSegments = new ArrayList<HardwareSegment>();
    bswConfigs = new Vector<BSWConfig>(); 
    pdGroups = new Vector(); 
    appChannelGroups = new Vector();
    ioChannelGroups = new Vector();
    rtcConfig = null;
    g_view = null;
    downloadableConfigFiles = new Vector();
  }
  
  private String schemaVersion;

  public String getSchemaVersion()
  {
    return schemaVersion;
  }

  public void setSchemaVersion(String schemaVersion)
  {
    this.schemaVersion = schemaVersion;
  }
  
  private String originalSchemaVersion;

  public String getOriginalSchemaVersion()
  {
    return originalSchemaVersion;
  }

  public void setOriginalSchemaVersion(String originalSchemaVersion)
  {
    this.originalSchemaVersion = originalSchemaVersion;
  }
  
  /**
   * Project-level flag only. hasI3hu also reports true when any board is marked, whatever this
   * flag holds.
   */
  private boolean i3huProject = false;
  
  public boolean isI3huProject() {
    return i3huProject;
  }

  public void setI3huProject(boolean i3huProject) {
    this.i3huProject = i3huProject;
  }  
  
  /**
   * A null type is ignored, so the type set before is kept.
   */
  public void setProjectType(ProjectType type)
  {
    if (type != null)
    {
      this.projectType = type;
    }
  }
  
  public ProjectType getProjectType()
  {
    return projectType;
  }
  
  /**
   * Builds a new list on each call, so adding to or removing from the result leaves the project
   * unchanged; use addHardwareSegment to change it. The segment objects themselves are shared.
   */
  public List<HardwareSegment> getHardwareSegments() 
  { 
    return new ArrayList<HardwareSegment>(hardwareSegments); 
  }
  
  /**
   * Stores a shallow copy of the given list, so later changes to the caller's list are not seen
   * here. The segments are shared, not copied.
   */
  public void setHardwareSegments(ArrayList aHardwareSegments) 
  { 
    hardwareSegments = (ArrayList)aHardwareSegments.clone(); 
  }
  
  public void addHardwareSegment(HardwareSegment hws)
  { 
    hardwareSegments.add(hws); 
  }
  
  public Vector<BoardSignalGroup> getPDGroups() 
  { 
    // Vector.clone is a shallow copy: the list is new but the group objects are the project's own,
    // so changing a group through the result changes the project.
    return (Vector<BoardSignalGroup>)(pdGroups.clone());
  }
  
  public void setPDGroups(Vector aPdGroups) 
  { 
    // Keeps a copy of the given vector, so the caller can reuse or clear its vector afterwards
    // without affecting the project.
    pdGroups = (Vector<BoardSignalGroup>)(aPdGroups.clone());
  }
  
  public void addPDGroup(BoardSignalGroup pdGroup) 
  { 
    // Changes the stored list directly, unlike editing the copy that getPDGroups returns.
    this.pdGroups.add(pdGroup);
  }
  
  public void removePDGroup(BoardSignalGroup pdGroup) 
  { 
    // Removal uses the group's equals, and only the first equal element is taken out.
    this.pdGroups.remove(pdGroup);
  }
  
  public Vector<BoardSignalGroup> getIOChannelGroups() 
  { 
    return (Vector<BoardSignalGroup>)(ioChannelGroups.clone());
  }
  
    /**
     * get a board signal by name
     * @param name
     * @return 
     */
  public BoardSignal getBoardSignalByName(String name) {
        // Searches the IO channel groups first and then the application channel groups. It returns
        // the first member whose signal name equals the given name, or null when none does. The
        // getters return copies, so appending the application groups here leaves the stored IO
        // groups unchanged. A null name throws a NullPointerException on the first member.
        Vector<BoardSignalGroup> groups = getIOChannelGroups();
        groups.addAll(getAppChannelGroups());
        for (BoardSignalGroup boardSignalGroup : groups) {
            for (java.util.Iterator bsigit = boardSignalGroup.getMembers().iterator(); bsigit.hasNext();) {
                BoardSignal member = (BoardSignal) bsigit.next();
                if (name.equals(member.getSignal().getName())) {
                    return member;
                }
            }
        }
        return null;

    }
    
  public void setIOChannelGroups(Vector<BoardSignalGroup> aIOChannelGroups) 
  { 
    // Same copy rule as setPDGroups: the caller's vector is not kept.
    ioChannelGroups = (Vector<BoardSignalGroup>)(aIOChannelGroups.clone());
  }
  
  public void addIOChannelGroup(BoardSignalGroup ioChannelGroup) 
  { 
    this.ioChannelGroups.add(ioChannelGroup);
  }
  
  public void removeIOChannelGroup(BoardSignalGroup ioChannelGroup) 
  { 
    // Removes only the first element equal to the given group; an absent group leaves the list
    // unchanged.
    this.ioChannelGroups.remove(ioChannelGroup);
  }
  
  public Vector<BoardSignalGroup> getAppChannelGroups() 
  { 
    return (Vector<BoardSignalGroup>)(appChannelGroups.clone());
  }
  
  public void setAppChannelGroups(Vector<BoardSignalGroup> aAppChannelGroups) 
  { 
    // Stores a copy; later changes must go through addAppChannelGroup.
    appChannelGroups = (Vector<BoardSignalGroup>)(aAppChannelGroups.clone());
  }
  
  public void addAppChannelGroup(BoardSignalGroup appChannelGroup)
  {
    appChannelGroups.add(appChannelGroup);
  }
  
  public Version getVersion()
  {
    return version;
  }
  
  public void setVersion(Version aVersion)
  {
    version = aVersion;
  }
  
  public CatalogInfo getCatalogInfo()
  {
    return catalogInfo;
  }
  
  public void setCatalogInfo(CatalogInfo aCatalogInfo)
  {
    catalogInfo = aCatalogInfo;
  }

  /**
   * @return the name of the project from its catalog information, null without one
   */
  public String getName()
  {
    return catalogInfo == null ? null : catalogInfo.getName();
  }
  
  public Vector<BSWConfig> getBSWConfigs()
  {
    return (Vector<BSWConfig>)(bswConfigs.clone());    
  }
  
  public void setBSWConfigs(Vector aBSWConfigs)
  {
    // Copies the given vector and sets each configuration's project back-reference to this
    // project. Every stored configuration then points back here, which code using a BSWConfig may
    // rely on.
    bswConfigs = (Vector)(aBSWConfigs.clone());
    for(BSWConfig bswConfig : bswConfigs)
      bswConfig.setProject(this);
    
  }
  
  public void addBSWConfig(BSWConfig bswConfig)
  {
    // Appends the configuration by reference and sets its back-reference, as setBSWConfigs does
    // for a whole list.
    bswConfigs.add(bswConfig);
    bswConfig.setProject(this);
    
  }
  
  public RTCConfig getRTCConfig()
  {
    // May be null. It is null after construction, and accept skips it in that case.
    return rtcConfig;
  }
  
  public void setRTCConfig(RTCConfig aRtcConfig)
  {
    rtcConfig = aRtcConfig;
  }
  
  /**
   * Returns a list of boards in the hardware segment
   * @return a vector with all the boards in all the hardware segments
   */
  public Vector<Board> getBoards()
  {
    // Builds a new vector on each call by appending each segment's boards in segment order. The
    // boards are shared, so the result reflects which boards belong to the project at the time of
    // the call, not a copy of their state.
    Vector<Board> b = new Vector<Board>();
    for(HardwareSegment segment : hardwareSegments)
      b.addAll(segment.getBoards());
    return b;
  }
  
  /**
   * Determines if there are boards with certain type in the project
   * @return <code>java.util.List</code> of all boards found 
   */
  public java.util.List<Board> getPositionInfoBoards(){
      // Keeps the board order of getBoards. The result is empty, never null, when no board
      // qualifies.
      java.util.List<Board> result = new java.util.ArrayList<Board>();
      java.util.List<Board> boards = this.getBoards();
      for(Board b : boards){
          if(b.isPositionInfoBoard()){
              result.add(b);
          }
      }
      return result;
  }
  
  /**
   * Returns a board by ID.
   * @param bid the boardID
   * @return board or null if there's no board registered with the given ID
   */
  public Board getBoardByID(int bid)
  {
    // Returns the first board in segment order with this ID, so a later board with the same ID is
    // never returned.
    for(Board b : (java.util.List<Board>)getBoards()) {
      if (b.getBoardID() == bid)
        return b;
    }
    return null;
  }
  
  /**
   * Returns the board with the given nodenumber
   * @param nodeNumber the nodenumber
   * @return board or null if there's no board registered with the given node number
   */
  public Board getBoardByNodeNumber(int nodeNumber) throws InvalidProjectException
  {
    // Collects every board on this node first, so the empty and single-board cases return at once
    // without the consistency check below.
    java.util.List<Board> boards = new java.util.ArrayList<Board>();
    for(Board b : (java.util.List<Board>)getBoards())
    {
      if(b.getNodeNumber() == nodeNumber)
      {
        boards.add(b);
      }      
    }    
    if(boards.isEmpty())
    {
      return null;
    }
    else if(boards.size() == 1)
    {
      return boards.get(0);
    }
    else
    {
      //Several boards on one node: all boards with a BSW configuration must
      //share the same BSW base node number, and no board without BSW
      //configuration may follow a configured one. Otherwise the project is
      //corrupt and an exception is thrown.
      int bswID = -1;
      
      // -1 means no configured board has been seen yet. Example: for boards [A without BSW, B base
      // 10, C base 10], A is skipped, B sets the base to 10, C matches, and A is returned. For [B
      // base 10, A without BSW], the loop throws at A.
      for(int i=0; i<boards.size();i++)
      {
        Board b = boards.get(i);
        if(b.getBSWConfig() != null)
        {
          if(bswID == -1)
          {
            bswID = b.getBSWConfig().getBaseNodeNumber();
          }
          else // bswID != -1
          {
            if(bswID == b.getBSWConfig().getBaseNodeNumber())
            {
              continue;
            }
            else // if(bswID != b.getBSWConfig().getBaseNodeNumber())
            {
              // Both failure paths log to a developer log view and print the stack trace before
              // throwing, so the error is recorded even if a caller catches the exception.
              ILogView lv = new StandardLogView();
              lv.println(System.currentTimeMillis(), ILogView.DEVELOPER,
                "There are some boards on the " + nodeNumber + ". node with different BSWConfig.");
              InvalidProjectException e = new InvalidProjectException("Several boards exist on node " + nodeNumber);
              e.printStackTrace();
              throw e;
            }
          }
        }
        else // if(b.getBSWConfig() == null)
        {
          if(bswID == -1)
          {
            continue;
          }
          else // if(bswID != -1)
          {
            ILogView lv = new StandardLogView();
              lv.println(System.currentTimeMillis(), ILogView.DEVELOPER,
                "There are some boards on the " + nodeNumber + ". node with different BSWConfig.");
              InvalidProjectException e = new InvalidProjectException("Several boards exist on node " + nodeNumber);
              e.printStackTrace();
              throw e;
          }
        }
      }
      // Returns the first collected board. This can be one without a BSW configuration when
      // unconfigured boards come before the configured ones.
      return boards.get(0);
    }
  
    
  }
  
  /**
   * Returns a Vector with boards with the given nodenumber
   * @param nodeNumber the nodenumber
   * @return the boards on the given node number, empty if there are none
   */
  public Vector getBoardsByNodeNumber(int nodeNumber)
  {
    // Unlike getBoardByNodeNumber, this returns every matching board in segment order and does not
    // check their BSW configurations. The result is empty, never null, when nothing matches.
    Vector boards = new Vector();
    for(Iterator hwsit = this.hardwareSegments.iterator(); hwsit.hasNext();)
    {
      for(Iterator bit = ((HardwareSegment)hwsit.next()).getBoards().iterator(); bit.hasNext();)
      {
        Board b = (Board)bit.next();
        if(b.getNodeNumber() == nodeNumber)
          boards.add(b);
      }      
    }

    return boards;
  }
  
  /**
   * Return a BSWConfig with a specified baseNodeNumber
   * @param baseNodeNumber 
   */
  public BSWConfig getBSWConfigByBaseNodeNumber(int baseNodeNumber)
  {
    // Linear search over the stored configurations. The first one with this base node number is
    // returned, or null when none matches.
    for(BSWConfig bsw:bswConfigs)
    {
      if(bsw.getBaseNodeNumber() == baseNodeNumber)
        return bsw;
    }
    return null;
  }
  
  /**
   * Returns a Vector with BSWConfig's with ApplicationFeature
   * @return Vector containing the BSWConfigs
   */
  public Vector<BSWConfig> getApplications()
  {
    // Keeps configuration order. A configuration is included when hasFeature reports an
    // ApplicationFeature for it.
    Vector<BSWConfig> v = new Vector<BSWConfig>();
    for(BSWConfig bswConfig: bswConfigs)
    {
      if(bswConfig.hasFeature(ApplicationFeature.class))
      {
        v.add(bswConfig);
      }
    }
    
    return v;
  }
  
  public void accept(Visitor v)
  { 
    // The project itself is visited before any of its parts. The catalog info, version and RTC
    // configuration are visited only when set.
    v.visitProject(this);
    
    if(catalogInfo != null)
      catalogInfo.accept(v);
    
    if(version != null)
      version.accept(v);
    
    // Hardware segments and BSW configurations are visited in their natural order through a
    // TreeSet copy, not in insertion order. Their classes must therefore be Comparable, and
    // elements that compare as equal are visited only once.
    for(Iterator it = new TreeSet(hardwareSegments).iterator(); it.hasNext();)
      ((HardwareSegment)it.next()).accept(v);
    
    for(Iterator it = new TreeSet(bswConfigs).iterator(); it.hasNext();)
      ((BSWConfig)it.next()).accept(v);
    
    if(rtcConfig != null)
      rtcConfig.accept(v);
    
    // The signal groups follow in insertion order: application groups, then IO groups, then PD
    // groups.
    for(Iterator it = appChannelGroups.iterator(); it.hasNext();)
      ((BoardSignalGroup)it.next()).accept(v);
    
    for(Iterator it = ioChannelGroups.iterator(); it.hasNext();)
      ((BoardSignalGroup)it.next()).accept(v);

    for(Iterator it = pdGroups.iterator(); it.hasNext();)
      ((BoardSignalGroup)it.next()).accept(v);
  }

    /**
    * Returns if the given event belongs to the Board Events of the Project
    */
    public boolean isBoardEvent(Event e)
    {
        // Looks up the board event feature by its name string in each configuration. Events are
        // compared by identity, so an equal but distinct Event object gives false.
        for(Iterator bswIt = bswConfigs.iterator(); bswIt.hasNext();)
        {
            BSWConfig bsw = (BSWConfig)bswIt.next();
            BoardEventFeature beFeat = (BoardEventFeature)bsw.getFeature("BoardEventFeature");
            if(beFeat != null)
            {
                for(Iterator eIt = beFeat.getEvents().iterator(); eIt.hasNext();)
                    if((Event)eIt.next() == e)
                        return true;
            }
        }
        return false;
    }

    public Event getApplicationEventByName(String n)
    {
      Event e;
      // Searches only the configurations returned by getApplications, and each of them must return
      // a non-null ApplicationFeature. The first event whose original name equals n is returned,
      // or null when none does.
      Iterator appIt = getApplications().iterator();
      while(appIt.hasNext())
      {
        BSWConfig bswc = (BSWConfig)appIt.next();
        for(Iterator evIt = bswc.getApplicationFeature().getEvents().iterator(); evIt.hasNext();)
        {
          e = (Event)evIt.next();
          if(e.getOrigName().equals(n))
            return e;
        }
      }
      return null;
    }

    public Event getBoardEventByName(String n)
    {
      // Searches the board event features of all configurations, skipping those without one. The
      // first event whose original name equals n is returned.
      for(Iterator bswIt = bswConfigs.iterator(); bswIt.hasNext();)
      {
          BSWConfig bsw = (BSWConfig)bswIt.next();
          BoardEventFeature beFeat = (BoardEventFeature)bsw.getFeature("BoardEventFeature");
          if(beFeat != null)
          {
              Event e;
              for(Iterator evIt = beFeat.getEvents().iterator(); evIt.hasNext();)
              {
                  e = (Event)evIt.next();
                  if(e.getOrigName().equals(n))
                      return e;
              }
          }
      }
      return null;
    }

    public Event getEventByID(int id)
    {
        Event e;

        // Board events of all configurations are searched before application events. When a board
        // event and an application event share an ID, the board event is returned.
        for(Iterator bswIt = bswConfigs.iterator(); bswIt.hasNext();)
        {
            BSWConfig bsw = (BSWConfig)bswIt.next();
            BoardEventFeature beFeat = (BoardEventFeature)bsw.getFeature("BoardEventFeature");
            if(beFeat != null)
            {
                for(Iterator eIt = beFeat.getEvents().iterator(); eIt.hasNext();)
                {
                    e = (Event)eIt.next();
                    if(e.getID() == id)
                        return e;
                }
            }
        }

        // This part is reached only when no board event has the ID. If nothing matches here
        // either, the method returns null.
        Iterator appIt = getApplications().iterator();
        while(appIt.hasNext())
        {
            BSWConfig bswc = (BSWConfig)appIt.next();
            for(Iterator evIt = bswc.getApplicationFeature().getEvents().iterator(); evIt.hasNext();)
            {
                e = (Event)evIt.next();
                if(e.getID() == id)
                    return e;
            }
        }
        return null;
    }

    public String getUniqueID()
    {
      // Needs catalog info to be set. Unlike getName, there is no null check here, so a project
      // without catalog info throws a NullPointerException.
      return catalogInfo.getSTNNumber();
    }

  private Element projectElement = null;

  public Element getProjectElement()
  {
    return projectElement;
  }

  public void setProjectElement(Element projectElement)
  {
    this.projectElement = projectElement;
  }
  
  /**
   * Private class used to hold netvariable masters
   */
  private class NetVarMastersContainer
  {
    /**
     * Node numbers of the readers. Their order depends on the add method used, as shown in
     * addNetVarReader.
     */
    List<Integer> readers = new ArrayList<Integer>(); // contains Integer objects;
    /**
     * -1 means that no writer has been set. The outer getNetVarWriter also returns -1 for an
     * unknown key.
     */
    int writer = -1;
    /**
     * Set by addOwnNetVarReader and never cleared. It switches addNetVarReader from inserting at
     * the front to appending.
     */
    boolean hasOwner = false;
    
    public int getNetVarWriter()
    {
      return writer;
    }
    public void setWriter(int nodeNumber)
    {
      writer = nodeNumber;
    }
    public List<Integer> getNetVarReaders() 
    { 
      return readers; 
    }
    /**
     * Public method without any constraint on the list add position
     * @param nodeNumber 
     */
    public void addNetVarReaderByBroad(int nodeNumber)
    {
      readers.add(new Integer(nodeNumber));
    }
    /**
     * Public method for inserting non-own readers
     * @param nodeNumber 
     * If there is no owner yet, insert a non-own readers at the first position
     */
    public void addNetVarReader(int nodeNumber)
    {
      // Example: addNetVarReader(5) and then addNetVarReader(7) give [7, 5]. After
      // addOwnNetVarReader(3) the list is [3, 7, 5], and a further addNetVarReader(9) gives [3, 7,
      // 5, 9].
      if (!hasOwner)
      {
        readers.add(0, new Integer(nodeNumber));
      }
      else
      {
        readers.add(new Integer(nodeNumber));
      }
    }
    /**
     * Public method def. for inserting own (own means same board) readers
     * @param nodeNumber 
     * Inserts the reader at the first position of the list
     */
    public void addOwnNetVarReader(int nodeNumber)
    {
      hasOwner = true;
      readers.add(0, new Integer(nodeNumber));
    }
  }

 /**
  * Contains a list of net variables, each has a list of readers and a writer. 
  */
  private HashMap netVarsMasters = null;
 /**
  * Initialize <b>netVarsMasters</b> HashMap with data. If this had already been done
  * through the project, this function has no effect.
  */
  public void initNetVarsMasters()
  {
    // The null check makes the computation run only once. Nothing in this class resets the map, so
    // board or net variable changes made after the first call are not reflected in later lookups.
    if(netVarsMasters == null)
    {
      Vector boards = getBoards();
      netVarsMasters = new HashMap();
      
      if(boards != null)
      {
        for(int i = 0; i < boards.size(); i++)
        {
          Board currentBoard = (Board) boards.get(i);
          if(currentBoard != null)
          {
            BSWConfig config = currentBoard.getBSWConfig();
            if(config != null)
            {
              ApplicationFeature appFeature = config.getApplicationFeature();
              if(appFeature != null)
              {
                Vector netVarAccesses = appFeature.getNetVarAccesses();
                if(netVarAccesses != null)
                {
                  for(int j = 0; j < netVarAccesses.size(); j++)
                  {
                    NetVarAccess netVarAccess = (NetVarAccess) netVarAccesses.get(j);
                    // Type 2 is used when getType throws; the switch below then treats the access
                    // as local to this board.
                    int type = 2;
                    try
                    {
                      type = netVarAccess.getType();
                    }
                    catch(Exception e)
                    {
                      System.out.println("NetVar type is not definied.");
                    }
                    
                    //calculating the correct node number of the master and the slave (on which the channel is defined)
                    int master = currentBoard.getNodeNumber();
                    int slaveBoard = 0;
                    // Computes the node on which the channel is defined; this node becomes the
                    // last part of the map key, after the net variable ID and its scope string.
                    // Types 0 and 1 move the access node number from the BSW base into this
                    // board's range: access node 12, base 10 and board node 20 give 22. Types 2 to
                    // 4 use this board's own node. Types 5 and 6 add the access node number as an
                    // offset, so board 20 and access 3 give 23. Any other type leaves 0.
                    switch(type)
                    {
                      case 0:
                      case 1:
                        slaveBoard = (netVarAccess.getNodeNumber() - currentBoard.getBSWConfig().getBaseNodeNumber()) + currentBoard.getNodeNumber();
                        break;
                      case 2:
                      case 3:
                      case 4:
                         
                        master = currentBoard.getNodeNumber();
                        slaveBoard = currentBoard.getNodeNumber();   
                        break;
                      case 5:
                      case 6:
                        slaveBoard = currentBoard.getNodeNumber() + netVarAccess.getNodeNumber();
                        break;
                    }
                    //ID uniquely identifies the board-netvaraccess binding
                    String netVarID = netVarAccess.getNetVarID() + netVarAccess.getNetVar().getScopeStr() + slaveBoard;

                    Board slaveBoard1 = null;
                    boolean isApplicationChannelDefinied = false;
                    
                    //checking whether there are application channels defined in the NetVar
                    Vector channels = null;
                    // Any channel that is not an IOChannel marks the net variable as having an
                    // application channel. A null or empty channel list leaves the flag false.
                    if((channels = netVarAccess.getNetVar().getChannels()) != null)
                    {
                      for(int k = 0; k < channels.size(); k++)
                      {
                        if(!(channels.get(k) instanceof IOChannel))
                        {
                          isApplicationChannelDefinied = true;
                        }
                      }
                    }

                    NetVarMastersContainer masters;
                    // All accesses that produce the same key share one container. Readers from
                    // several boards therefore add up in it, and the writer set last replaces any
                    // earlier one.
                    if(netVarsMasters.containsKey(netVarID))
                    {
                      masters = (NetVarMastersContainer) netVarsMasters.get(netVarID);
                    }
                    else
                    {
                      masters = new NetVarMastersContainer();
                      netVarsMasters.put(netVarID, masters);
                    }
                    //checking the type of the NetVar
                    if(isApplicationChannelDefinied && master == slaveBoard)
                    {
                        // With an application channel on the board's own node, types 1, 4 and 6
                        // only set the writer and add no reader. Other types leave the container
                        // unchanged.
                        if(type == 1 || type == 6)
                          masters.setWriter(master);
                        else if(type == 4)
                        {
                          masters.setWriter(master);
                        }
                    }
                    else
                    {
                      // Otherwise, types 1, 3 and 6 set the writer and also add it as a reader
                      // that is not the board's own. Type 4 appends the node as a reader and sets
                      // the writer. All remaining types add a reader, marked as the board's own
                      // when the master and slave nodes are the same.
                      if (type == 3 || type == 1 || type == 6)
                      {
                        masters.setWriter(master);
                        masters.addNetVarReader(master);
                      }
                      else if(type == 4)
                      {
                        masters.addNetVarReaderByBroad(master);
                        masters.setWriter(master);
                      }
                      else if (master == slaveBoard)
                      {
                        masters.addOwnNetVarReader(master);
                      }
                      else
                      {
                        masters.addNetVarReader(master);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }
  /**
   * Returns net variable reader list
   * @return 
   */
  public List<Integer> getNetVarReaders(String Id)
  {
    // initNetVarsMasters must have run first: before that the map is null and this lookup throws a
    // NullPointerException. An unknown key gives null, not an empty list, and a known key gives
    // the container's stored list itself.
    NetVarMastersContainer temp = (NetVarMastersContainer)netVarsMasters.get(Id);
    return temp == null ? null : temp.getNetVarReaders();
  }
  /**
   * Convenience method for <i>getNetVarReaders(String id)</i>
   * @param nva
   * @return 
   */
  public List<Integer> getNetVarReaders(NetVarAccess nva)
  {
    // The key is built from the net var's board node number, joined in the same order as in
    // initNetVarsMasters.
    return getNetVarReaders( nva.getNetVarID() + 
                            nva.getNetVar().getScopeStr() + 
                            nva.getNetVar().getBoard().getNodeNumber() );
  }
  /**
   * Returns net variable writer
   * @param Id
   * @return 
   */
  public int getNetVarWriter(String Id)
  {
    // An unknown key, or a net variable without a writer, gives -1. Like the reader lookup, this
    // needs initNetVarsMasters to have run.
    NetVarMastersContainer temp = (NetVarMastersContainer)netVarsMasters.get(Id);
    return temp == null ? -1 : temp.getNetVarWriter();
  }
  
  private ProjectHwType hardwareType;

    public ProjectHwType getHardwareType() {
        return hardwareType;  }
    
    public void setHardwareType(String hwType) throws ProjectExcetion {
        // The field is assigned before the check, so after an unsupported type it holds null when
        // the exception is thrown. The message comes from the XMLHandler resource bundle, with the
        // rejected text inserted by MessageFormat.
        this.hardwareType = ProjectHwType.parse(hwType);
        if (this.hardwareType == null) {
            throw new ProjectExcetion(MessageFormat.format(KBResourceBundle.getBundle("com.dradara.data.XMLHandler.XMLHandlerResourceBundle").getString("Unsupported_project_hw_type"), hwType));
        }
    }
    
    private int baudRate = 0;
    
    public void setBaudRate(int baudRateValue) throws ProjectExcetion {
      // BaudRate.parse returns 0 for an unsupported rate. As with the hardware type, the field
      // already holds 0 when the exception is raised.
      this.baudRate = BaudRate.parse(baudRateValue);
      if (this.baudRate == 0) {
         throw new ProjectExcetion(MessageFormat.format(KBResourceBundle.getBundle("com.dradara.data.XMLHandler.XMLHandlerResourceBundle").getString("Unsupported_baudRate"), baudRateValue));
      }
    }
    
    public int getBaudRate() {
        return this.baudRate;
    }

  /**
   * The constructor fills each collection, and the setters store copies of what they are given.
   * That is why most methods iterate them without null checks.
   */
  private List<HardwareSegment> hardwareSegments;
  private Vector pdGroups;
  private Vector ioChannelGroups;
  private Version version;
  private Vector appChannelGroups;
  private CatalogInfo catalogInfo;
  private Vector<BSWConfig> bswConfigs;
  private RTCConfig rtcConfig;
  private GraphicalView g_view;
  private Vector downloadableConfigFiles;
  
  public GraphicalView getGraphicalview()
  {
    return g_view;
  }
  
  public void setGraphicalview(GraphicalView g_view)
  {
    this.g_view = g_view;
  }
  
  /**
   * Returns the list of all downlodable configuration files of the Project.
   * @return the list of all downlodable configuration files of the Project.
   */
  public Vector getDownloadableConfigFiles() { return (Vector)downloadableConfigFiles.clone(); }
  /**
   * Same copy rules as the other vector fields: the getter returns a shallow copy, the setter
   * stores a copy, and the add method changes the stored vector.
   */
  public void setDownloadableConfigFiles(Vector aDownloadableConfigFiles) { downloadableConfigFiles = (Vector)aDownloadableConfigFiles.clone(); }
  public void addDownloadableConfigFile(DownloadableConfigFile dcf) { downloadableConfigFiles.add(dcf); }
  
  
  /**
   * Determines if any eDL/G trigger of the project is readable with the given access right.
   * @param accessRight the accessright of the actual logged on user.
   * @return true if a trigger's read permission matches the access right, else false
   */
  public boolean isDlgFeatureAccessible(long accessRight)
  {
    boolean fit = false;
    java.util.List<Board> boards = this.getBoards();
    for(Board board : boards){
      if(board.getBSWConfig() != null)
      {
        // check the read permissions of the triggers
        DlgFeature df = board.getBSWConfig().getFeature(DlgFeature.class);
        if(df != null)
        {
          java.util.Vector<Trigger> triggers = df.getTriggers();
          for(Trigger trigger : triggers)
          {
            // A trigger grants access when its read permission and the access right share a set
            // bit. Permission 6 with right 2 gives 2, so true; permission 4 with right 2 gives 0.
            // The first match returns at once, and boards without a BSW configuration or DLG
            // feature are skipped.
            long perm = trigger.getPermission().getReadPermission();
            if((perm & accessRight)!=0)
            {
              return true;
            }
          }
        }
      }
    }
    return fit;
  }
  
  /**
   * Determines the maximum generation of the bsw instances
   * @return the maximum generation of the bsw instances
   */
  public BSWGeneration getMaxGeneration(){
    // Starts at UNKNOWN and keeps a generation only when its getAsInt value is strictly higher. So
    // among equal generations the first one found is kept, and a project without configurations
    // gives UNKNOWN.
    BSWGeneration retVal = BSWGeneration.UNKNOWN;
    if(bswConfigs != null){
      for(BSWConfig config : bswConfigs){
        if(config.getGeneration().getAsInt() > retVal.getAsInt()){
          retVal = config.getGeneration();
        }
      }
    }
    return retVal;
  }
  
  /**
   * Determines if there are BSW3GEN instances existing
   * @return true if there are BSW3GEN instances existing, else false
   */
  public boolean hasBSW3GEN(){
      boolean ret = false;
      if(bswConfigs != null){
          for(BSWConfig config : bswConfigs){
              // Compares by identity with the enum constant and stops at the first match.
              if(config.getGeneration() == BSWGeneration.BSW3GEN){
                  ret = true;
                  break;
              }
          }
      }
      return ret;
  }

  /**
   * Determines if there are BSW3GEN instances with DLG Feature
   * @return true if there are BSW3GEN instances with DLG Feature, else false
   */
  public boolean hasBSW3GENDLGFeature(){
      boolean ret = false;
      if(bswConfigs != null){
          for(BSWConfig config : bswConfigs){
              // Looks up the feature by its name string and checks only that an EdlgFeature is
              // marked as the board's own; the configuration's generation is not examined.
              EdlgFeature ef = (EdlgFeature) config.getFeature("EdlgFeature");
              if(ef!= null && ef.isOwnBoard()){
                  ret = true;
                  break;
              }
          }
      }
      
      return ret;
  }
  
  /**
   * Returns the first board with own DLG Feature
   * @return a java.util.List with at most one board with DLG Feature
   */
    public java.util.List<Board> getBoardsWithDLGFeature(){
        // Stops at the first board whose configuration has its own EdlgFeature, so the list holds
        // zero or one board in segment order. The boards come from getBoards; the bswConfigs check
        // only decides whether the search runs at all.
        java.util.List<Board> ret = new java.util.ArrayList();
        if (this.bswConfigs != null) {
            java.util.List<Board> boards = this.getBoards();
            for (Board b : boards) {
                if (b.getBSWConfig() != null) {
                    EdlgFeature ef = (EdlgFeature) b.getBSWConfig().getFeature("EdlgFeature");
                    if (ef != null && ef.isOwnBoard()) {
                        ret.add(b);
                        break;
                    }
                }
            }
        }

        return ret;
    }
    
    public boolean hasExtNV()
    {
        if (bswConfigs != null)
            for (BSWConfig config : bswConfigs) {
                // A net variable with subtype 1 counts as found, whether it comes from the
                // configuration's IOFeature iterator or from its application net variable
                // accesses. Null entries are skipped, and the first hit returns at once.
                IOFeature ioFeature = (IOFeature) config.getFeature("IOFeature");
                Iterator<NetVar> netvars;
                if (ioFeature != null && (netvars = ioFeature.getNetVars()) != null) {
                    while (netvars.hasNext()) {
                        NetVar nv = netvars.next();
                        if (nv != null && nv.getSubType() == 1)
                            return true;
                    }
                }
                if (config.getApplicationFeature() != null && config.getApplicationFeature().getNetVarAccesses() != null) {
                    for (NetVarAccess nvAccess : config.getApplicationFeature().getNetVarAccesses())
                        if (nvAccess != null && nvAccess.getNetVar() != null && nvAccess.getNetVar().getSubType() == 1)
                            return true;
                }
            }
        return false;
    }

    public boolean hasSafeCAN()
    {
        if (bswConfigs != null)
            for (BSWConfig config : bswConfigs) {
                // Follows the same walk as hasExtNV but tests for a safety value of 1. The
                // application access check uses a stream with anyMatch, which stops at the first
                // hit.
                IOFeature ioFeature = (IOFeature) config.getFeature("IOFeature");
                Iterator<NetVar> netvars;
                if (ioFeature != null && (netvars = ioFeature.getNetVars()) != null) {
                    while (netvars.hasNext()) {
                        NetVar nv = netvars.next();
                        if (nv != null && nv.getSafety() == 1)
                            return true;
                    }
                }
                if (config.getApplicationFeature() != null && config.getApplicationFeature().getNetVarAccesses() != null && config.getApplicationFeature().getNetVarAccesses().stream().anyMatch(nvAccess -> (nvAccess != null && nvAccess.getNetVar() != null && nvAccess.getNetVar().getSafety() == 1)))
                    return true;
            }
        return false;
    }

    /**
   * Determines if there are projects with more logs configured than allowed (max 20 for 2GEN) 
   * @return more logs configured than allowed
   */
  public boolean hasmoreLogsConfiguredThan2GENAllowed(){
      DlgFeature feature = null;
      java.util.Vector<Trigger> triggers = null;
      int configuredLogs = 0;
      boolean moreLogsThanAllowed = false;
      // The break leaves only the trigger loop of the current configuration. Later configurations
      // are still scanned, but the flag never goes back to false.
      for (BSWConfig c : bswConfigs) {
          feature = c.getFeature(DlgFeature.class);
          if (feature != null) {
              triggers = feature.getTriggers();
              for (Trigger t : triggers) {
                  configuredLogs = t.getConfiguredLogs();
                  if (configuredLogs > MAX_CONFIGURED_LOGS_2GEN) {
                      moreLogsThanAllowed = true;
                      break;
                  }
              }
          }
      }
      return moreLogsThanAllowed;
    }
    
    /**
     * check if STN checking is expected at least for one board of project
     * @return 
     */
    public boolean expectSTNChecking() {
        boolean stnCheckingExpected = false;
        Vector<Board> boards = this.getBoards();
        if (boards != null) {
            // The loop condition ends the scan at the first board that expects STN checking. A
            // project without boards gives false.
            for (int i = 0; i < boards.size() && !stnCheckingExpected; i++) {
                if (boards.get(i).isStnNumberCheck()) {
                    stnCheckingExpected = true;
                }
            }
        }
        return stnCheckingExpected;
    }
    
    /**
     * check, if there are any CB12As in the project
     * @return true if there are any CB12As in the project
     */
    public boolean hasCB12A() {
        boolean ret = false;
        Vector<Board> boards = this.getBoards();
        // Null boards are skipped, and the scan stops at the first CB12A board.
        for (Board board : boards) {
            if (board != null && board.isCB12A()) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Check if there are boards with HCM2Feature
     * @return true if there are boards with HCM2Feature
     */
    public boolean hasHCM2Feature(){
      boolean isHCM2Project = false;
      for(Board board : this.getBoards()){
        // Null boards are skipped, and the scan stops at the first board that reports the feature.
        if(board != null && board.hasHCM2Feature()){
          isHCM2Project = true;
          break;
        }
      }
      return isHCM2Project;
    }

    public boolean hasI3hu() 
    {
      // The project flag is checked first; boards are scanned only when it is false, and the first
      // flagged board ends the scan.
      boolean isI3huProject = this.isI3huProject();
      
      if(isI3huProject == false)
      {
        for(Board board : this.getBoards())
        {
          if(board != null && board.isI3hu())
          {
            isI3huProject = true;
            break;
          }
        }
      }
      return isI3huProject;
    }
 
  /**
   * Starts as an empty string, not null. setCustomerID stores whatever it is given, null included.
   */
  private String customerID = "";
  
  public void setCustomerID(String customerIDValue) {
    this.customerID = customerIDValue;
  }
  public String getCustomerID() {
    return this.customerID;
  }
  
  private boolean dummyBoard = false;

  public boolean hasDummyBoard() {
    return dummyBoard;
  }

  public void setDummyBoard(boolean dummyBoard) {
    this.dummyBoard = dummyBoard;
  }  
  
  private boolean masterEventSection = false;

  public boolean hasMasterEventSection() {
    return masterEventSection;
  }

  public void setMasterEventSection(boolean masterEventSection) {
    this.masterEventSection = masterEventSection;
  }
}
