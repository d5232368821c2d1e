/*
 * Keeps one MeasurementConfiguration per trigger id for a project, keyed by Integer, and creates
 * an entry lazily the first time a trigger is asked for. Only the project name and the trigger map
 * are serialized, so an instance read back from a stream has a null STN number and a false change
 * flag. removeStaleConfigurations then checks such an instance against the open project, fills in
 * the STN number, drops entries whose trigger no longer exists and rejects entries of the wrong
 * type.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.data.Board;
import com.dradara.data.DlgFeature;
import com.dradara.data.Project;
import com.dradara.data.Trigger;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.dlg.DlgConfigHelper;
import com.dradara.util.KBResourceBundle;

import java.io.ObjectStreamField;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Holds the measurement configurations of a project, one per trigger id
 */
public class DlgConfiguration implements Serializable{
  static final long serialVersionUID = 110;

  private String projectName;             //< the project name of this configuration
  private String projectStnNumber = null;

  /**
   * Keys are boxed trigger ids, which compare by value, so a new Integer for the same id finds the
   * entry; values are expected to be MeasurementConfiguration objects.
   */
  private HashMap triggerConfigurations = new HashMap();

  public boolean isModified = false;

  /**
   * Default serialization writes only these two fields, so projectStnNumber, isModified and
   * isChanged come back as null or false, which sends a loaded instance down the null STN branch
   * of removeStaleConfigurations.
   */
  private static final ObjectStreamField[] serialPersistentFields = {
      new ObjectStreamField( "projectName", String.class ),
      new ObjectStreamField( "triggerConfigurations", HashMap.class )
  };

  private boolean isChanged = false;

  public DlgConfiguration(String projectStnNumber) {
      this.projectStnNumber = projectStnNumber;
  }

  public String getProjectName() {
      return projectName;
  }

  public String getProjectStnNumber() {
      return projectStnNumber;
  }

  public Iterator getTriggerIds() {
      return triggerConfigurations.keySet().iterator();
  }

  /**
   * Sets the flag, if this configuration is modified
   * @param changed Flag, if this configuration is modified
   */
  public void setChanged(boolean changed) {
      isChanged = changed;
  }

  /**
   * Returns a flag, if this configuration is modified
   * @return Flag, if this configuration is modified
   */
  public boolean isChanged() {
      return isChanged;
  }

  /**
   * Returns null for a null trigger; otherwise a miss creates, stores and returns a new
   * configuration, and that also marks this object changed.
   */
  public MeasurementConfiguration getConfiguration(Trigger trigger) {
    MeasurementConfiguration mc = null;
    if (trigger != null) {
        mc = (MeasurementConfiguration) triggerConfigurations.get(new Integer(trigger.getId()));
        if (mc == null) {
          mc = createConfiguration(trigger);
        }
    }
    return mc;
  }

  /**
   * Works like getConfiguration but resolves the trigger through DlgConfigHelper, and returns null
   * when the id is neither stored nor found as a trigger.
   */
  public MeasurementConfiguration getConfigurationById(int triggerId) {
    MeasurementConfiguration mc = (MeasurementConfiguration) triggerConfigurations.get(new Integer(triggerId));
    if (mc == null) {
      Trigger tr = DlgConfigHelper.findTrigger(triggerId);
      if (tr != null)
        mc = createConfiguration(tr);
    }
    return mc;
  }

  /**
   * A null configuration is ignored, so this can never clear an entry; any existing entry for the
   * id is replaced.
   */
  public void setConfiguration(int triggerId, MeasurementConfiguration configuration) {
    if (configuration != null) {
        triggerConfigurations.put(new Integer(triggerId), configuration);
    }

  }

  /**
   * Builds a configuration for the open project with a single data source for this trigger, and
   * stores it under the trigger's id.
   */
  private MeasurementConfiguration createConfiguration(Trigger trigger) {
    isChanged = true;
    Vector sources = new Vector();

    TriggerDataSourceProvider.getInstance();
    sources.add(TriggerDataSourceProvider.createDataSource(trigger));

    MeasurementConfiguration mc = MeasurementConfiguration.create(WinstServices.getProject(), sources);
    triggerConfigurations.put( new Integer(trigger.getId()), mc);
    return mc;
  }

  /**
   * Makes sure that some configuration is only valid for the current project
   * and removes the configurations of triggers which no longer exist
   * @param mc the configuration
   * @throws AbstractConfigurationException DifferentProjectNameException if configuration for different project
   */
public static void removeStaleConfigurations(DlgConfiguration mc) throws AbstractConfigurationException {
  // No open project counts as a mismatch.
  if( WinstServices.getProject() == null) {
      throw new DifferentProjectNameException();
  }

  // A missing STN number is taken from the open project, but the stored project name must then
  // match the opened project's name.
  if (mc.projectStnNumber == null) {
      mc.projectStnNumber = WinstServices.getProject().getCatalogInfo().getSTNNumber();
      if (mc.projectName == null || !mc.projectName.equals(WinstServices.getOpenedProjectName())) {
          throw new DifferentProjectNameException();
      }
  }
  else
  if (!mc.projectStnNumber.equals(WinstServices.getProject().getCatalogInfo().getSTNNumber())) {
      throw new DifferentProjectNameException();
  }

  Project p = WinstServices.getProject();
  if( mc.triggerConfigurations == null || p == null)
      return;

  // Gathers the id of every trigger in the DlgFeature of each board that has a BSW configuration;
  // a board without one adds nothing.
  List<Board> boardVec = p.getBoards();
  DlgFeature dlgFeature;
  Vector triggerIds = new Vector();

  if (boardVec != null) {
      for (Board board : boardVec) {
          if (board.hasBSWConfig()) {
              dlgFeature = (DlgFeature) (Object) board.getBSWConfig().getFeature("DlgFeature");
              if (dlgFeature != null) {
                  Vector triggerVec = dlgFeature.getTriggers();
                  int numOfTriggers = triggerVec.size();
                  for( int j1 = 0; j1 < numOfTriggers; j1++ ){
                      triggerIds.add( new Integer(((Trigger)triggerVec.elementAt( j1 )).getId()));
                  }
              }
          }
      }
  }

  //Delete configurations whose trigger no longer exists in the project
  Iterator keys = mc.triggerConfigurations.keySet().iterator();
  // Keys are collected and removed after the loop because removing from the HashMap while its key
  // iterator runs makes the iterator fail. Example: stored ids 1, 2 and 5 with project triggers 1
  // and 2 remove 5 and keep 1 and 2.
  Vector keysToRemove = new Vector();
  while( keys.hasNext() ){
    Object key = keys.next();
    Object o = mc.triggerConfigurations.get(key);
    if(o != null && !triggerIds.contains(key)){
        keysToRemove.add(key);
    } else if (o != null && o instanceof MeasurementConfiguration) {
        MeasurementTransmitter.getInstance().setConfiguration((MeasurementConfiguration) o);
        MeasurementTransmitter.getInstance().setConfiguration((MeasurementConfiguration) null);
    } else if (o != null) {
        // A value of any other type stops the whole check, and entries already marked for removal
        // stay in the map.
        throw new WrongFileFormatException( KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Inconsistent_configuration.") );
    }
  }
  for( int i = 0; i < keysToRemove.size(); i++ ){
      mc.triggerConfigurations.remove(keysToRemove.get(i));
  }
}

  /**
   * The null check covers an instance read from a stream that held no map.
   */
  public boolean isEmpty() {
      return triggerConfigurations == null || triggerConfigurations.isEmpty();
  }
}
