/*
 * Holds one software configuration: its base node number, the boards assigned to it, catalog and
 * version data, and an ordered list of features. Boards join and leave only through
 * Board.setBSWConfig, which calls the protected addBoard and removeBoard, so both sides of the
 * link stay in step. Features are kept in insertion order with at most one per simple class name,
 * and most lookups here scan that list. Event lists are built from features: FMN sections for
 * BSW3GEN configurations, otherwise board-event, FMN-slave and application features.
 * Configurations sort by base node number.
 */
package com.dradara.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class BSWConfig implements Comparable<BSWConfig>{
  private int baseNodeNumber;
  private List<Board> boards;
  private CatalogInfo catalogInfo;
  private Version version;
  /**
   * Insertion order matters: getFeature and hasFeature return the first match.
   */
  private LinkedList<BSWConfigFeature> features;
  private Project project;
  private String name;
  /**
   * Stays UNKNOWN until setGeneration is called, which makes getEvents use the non-BSW3 path.
   */
  private BSWGeneration generation = BSWGeneration.UNKNOWN;

  public BSWConfig( int baseNodeNumber, CatalogInfo catalogInfo, Version version ) {
    this.baseNodeNumber = baseNodeNumber;
    this.boards = new ArrayList<Board>();
    this.catalogInfo = catalogInfo;
    this.version = version;
    this.features = new LinkedList<BSWConfigFeature>();
    this.project = null;
    // Default name is built from the node number, e.g. 5 gives "SW configuration5".
    this.name = "SW configuration" + baseNodeNumber;
  }


  public int getBaseNodeNumber() {
    return this.baseNodeNumber;
  }

  public void setBaseNodeNumber( int aBaseNodeNumber ) {
    this.baseNodeNumber = aBaseNodeNumber;
  }

  public Board getBoard( int index ) {
    return this.boards.get( index );
  }

  /**
   * Returns the board with the given node number, or null if there is none.
   * Throws if several boards use the same node number.
   */
  public Board getBoardByNodeNumber( int nodeNumber ) throws InvalidProjectException {
    Iterator<Board> it = this.boards.iterator();
    Board retVal = null;
    while ( it.hasNext() ) {
      Board b = it.next();
      if ( b.getNodeNumber() == nodeNumber ) {
        // The loop does not stop at the first match, so a second board with the same number is
        // found and rejected.
        if ( retVal != null ) {
          throw new InvalidProjectException( "Several boards use node number " + nodeNumber );
      }else {
          retVal = b;
      }
    }
    }
    return retVal;
}

  /**
   * Unlike getBoardByNodeNumber, this accepts duplicates and returns every matching board in list
   * order; an empty Vector means none match.
   */
  public Vector getBoardsByNodeNumber( int nodeNumber ) {
    Vector v = new Vector();
    Iterator it = this.boards.iterator();
    while ( it.hasNext() ) {
      Board b = (Board) it.next();
      if ( b.getNodeNumber() == nodeNumber ) {
        v.add( b );
      }
    }
    return v;
  }


  /**
   * Collects distinct node numbers, so boards sharing a number count once.
   */
  public Set getUsedNodeNumbers() {
    HashSet numbers = new HashSet();
    Iterator it = this.boards.iterator();
    while ( it.hasNext() ) {
      numbers.add( new Integer( ((Board)it.next()).getNodeNumber() ) );
    }
    return numbers;
  }


  public List<Board> getBoards() {
    // Returns a copy, so callers cannot change the board list except through Board.setBSWConfig.
    return new ArrayList<Board>( this.boards );
  }

  protected void addBoard( Board board ) {
    // Board does not override equals, so this checks identity and keeps the same object from being
    // listed twice.
    if ( !this.boards.contains( board ) )
      this.boards.add( board );
  }

  protected void removeBoard( Board board ) { // called from setBSWConfig() of Board only
    this.boards.remove( board );
  }

  public CatalogInfo getCatalogInfo() {
    return this.catalogInfo;
  }

  public void setCatalogInfo( CatalogInfo aCatalogInfo ) {
    this.catalogInfo = aCatalogInfo;
  }

  public Version getVersion() {
    return this.version;
  }

  public void setVersion( Version aVersion ) {
    this.version = aVersion;
  }


  /**
   * Features match on the simple class name, e.g. "com.dradara.data.Hcm2Feature" matches
   * "Hcm2Feature". For a class without a package, lastIndexOf gives -1 and the whole name is used.
   * The first match in insertion order wins.
   */
  public BSWConfigFeature getFeature( String featureClassName ) {
    for (BSWConfigFeature f : features) {
      String className = f.getClass().getName();
      if (className.substring(className.lastIndexOf('.') + 1).equals(featureClassName)) {
        return f;
      }
    }
    return null;
  }


  /**
   * Matches subclasses too, unlike the string version, which needs the exact simple name; returns
   * the first such feature in insertion order.
   */
  public <E extends BSWConfigFeature> E getFeature( Class<E> featureClass ) {
    for (BSWConfigFeature feature : features) {
      if (featureClass.isInstance(feature)) {
        return (E) feature;
    }
    }
    return null;
  }


  public boolean hasFeature( String featureClassName ) {
    for (BSWConfigFeature f : features) {
      String className = f.getClass().getName();
      if (className.substring(className.lastIndexOf('.') + 1).equals(featureClassName)) {
        return true;
      }
    }
    return false;
  }


  public <E extends BSWConfigFeature> boolean hasFeature( Class<E> featureClass ) {
    for (BSWConfigFeature feature : features) {
      if (featureClass.isInstance(feature)) {
        return true;
      }
    }
    return false;
  }


  public void addFeature( BSWConfigFeature feature ) {
    String featureClassName = feature.getClass().getName();

    // Replaces any feature with the same simple class name; the new one is appended, so it moves
    // to the end of insertion order.
    if ( hasFeature( featureClassName.substring( featureClassName.lastIndexOf( '.' )+1 ) ) ) {
      removeFeature( featureClassName.substring( featureClassName.lastIndexOf( '.' )+1 ) );
    }
    this.features.add( feature );
    // Sets the back-reference only after the feature is in the list.
    feature.setBSWConfig(this);
  }


  public void removeFeature( String featureClassName ) {
    ListIterator it = this.features.listIterator();
    while (it.hasNext()) {
      BSWConfigFeature f = (BSWConfigFeature) it.next();
      String className = f.getClass().getName();
      // Only the first feature with this simple name is removed; addFeature keeps at most one per
      // name anyway.
      if (className.substring(className.lastIndexOf('.') + 1).equals(featureClassName)) {
              it.remove();
        break;
          }
        }
      }


  public ApplicationFeature getApplicationFeature() {
    return (ApplicationFeature)getFeature( "ApplicationFeature" );
  }

  public Hcm2Feature getHcm2Feature() {
    return (Hcm2Feature)getFeature( "Hcm2Feature" );
  }

  public ApplicationFeature getApplicationFeatureByAddressSpaceIndex( int addressSpaceIndex ) {
    ApplicationFeature retVal = null;
    ListIterator it = this.features.listIterator();
    while (it.hasNext()) {
      BSWConfigFeature f = (BSWConfigFeature) it.next();
      // Returns the first ApplicationFeature in insertion order whose index matches, or null if
      // none does.
      if ( f instanceof ApplicationFeature && ( (ApplicationFeature) f).getAddressSpaceIndex() == addressSpaceIndex ) {
        retVal = (ApplicationFeature) f;
        break;
      }
    }
    return retVal;
  }

  public List<Event> getEvents() {
    // Only BSW3GEN takes events from FMN sections; UNKNOWN, BSW1GEN and BSW2GEN all use the
    // feature-based path.
    if (generation == BSWGeneration.BSW3GEN) {
      return bsw3Events();
    } else {
      return bsw2Events();
    }
  }
  
  /** events of the board event, FMN slave and application features, regardless of generation */
  public List<Event> getDefinedEvents() {
    return bsw2Events();
  }
  
  private List<Event> bsw3Events() {
    List<Event> events = new ArrayList<Event>();
    for (Section section : getFMNSections()) {
      events.addAll( section.getEvents() );
    }
    return events;
  }
  
  /**
   * Order of the result: this board's events, then each FMN slave's board events in the slave
   * list's order, then application events.
   */
  private List<Event> bsw2Events() {
    List<Event> events = new ArrayList<Event>();
    BoardEventFeature beFeat = getFeature(BoardEventFeature.class);
    if (beFeat != null) {
      events.addAll(beFeat.getEvents());
    }
    FMNMasterFeature fmnFeat = getFeature(FMNMasterFeature.class);
    if (fmnFeat != null) {
      Iterator<BSWConfig> it = fmnFeat.getFMNSlaves().iterator();
      while (it.hasNext()) {
        beFeat = it.next().getFeature(BoardEventFeature.class);
        if (beFeat != null) {
          events.addAll(beFeat.getEvents());
        }
      }
    }
    if (getApplicationFeature() != null) {
      events.addAll(getApplicationFeature().getEvents());
    }
    return events;
  }

  /**
   * Counts the same three sources as bsw2Events, but finds features by simple class name rather
   * than by class, and builds no combined list.
   */
  public int numberOfEvents() {
    int num = 0;
    BoardEventFeature beFeat = (BoardEventFeature)getFeature( "BoardEventFeature" );
    if ( beFeat != null ) {
      num += beFeat.getEvents().size();
    }
    FMNMasterFeature fmnFeat = (FMNMasterFeature)getFeature( "FMNMasterFeature" );
    if ( fmnFeat != null ) {
      Iterator it = fmnFeat.getFMNSlaves().iterator();
      while ( it.hasNext() ) {
        beFeat = (BoardEventFeature)( (BSWConfig)it.next() ).getFeature( "BoardEventFeature" );
        if ( beFeat != null ) {
          num += beFeat.getEvents().size();
        }
      }
    }
    if ( getApplicationFeature() != null ) {
      num += getApplicationFeature().getEvents().size();
    }
    return num;
  }

/** internal use only */
  protected void setProject( Project project ) {
    this.project = project;
  }

  public Project getProject() {
    return this.project;
  }

  /**
   * Returns null, not an empty Vector, while the configuration belongs to no project.
   */
  public java.util.Vector getBSWConfigs() {
    if (this.project == null) {
      return null;
    }
    else {
      return this.project.getBSWConfigs();
    }
  }


  public Board getBaseBoard() {
    // The TreeSet orders boards by Board.compareTo, so this returns the lowest board ID; with IDs
    // 7, 3 and 5 it returns the board with ID 3. With no boards, next() throws
    // NoSuchElementException.
    return (Board) new TreeSet( this.boards ).iterator().next();
  }


  /**
   * Visits this configuration, then catalog info and version if present, then features.
   */
  public void accept( Visitor v ) {
    v.visitBSWConfig( this );

    if ( this.catalogInfo != null ) {
      this.catalogInfo.accept( v );
    }

    if ( this.version != null ) {
      this.version.accept( v );
    }

    // Features are visited in BSWConfigFeature.compareTo order (lower-cased full class name), not
    // in insertion order.
    Iterator it = new TreeSet( this.features ).iterator();
    while (it.hasNext()) {
      ( (BSWConfigFeature) it.next()).accept( v );
    }
  }

  public int compareTo( BSWConfig other ) {
    return this.baseNodeNumber - other.getBaseNodeNumber();
  }


  public void setName(String name) {
    this.name = name;
}
  public String getName() {
    return name;
  }

  public void setGeneration(BSWGeneration generation) {
    this.generation = generation;
  }

  public BSWGeneration getGeneration() {
    return generation;
  }

  /**
   * Returns the FMN feature's section map values, or an empty set when there is no FMNFeature, so
   * callers can iterate without a null check.
   */
  public Collection<Section> getFMNSections() {
    FMNFeature feature = getFeature(FMNFeature.class);
    if (feature != null) {
      return feature.getSectionMap().values();
    } else {
      return Collections.emptySet(); 
    }
  }

}
