/*
 * Declares one callback for each data-model type, so code that walks the model can live outside
 * the model classes. Each model class's accept method calls the matching callback on the visitor
 * it is given. For example, Variable.accept calls visitVariable and then, if a display format is
 * set, passes the same visitor to that format's accept. Several methods take the same parameter
 * type, so the object's type alone does not pick the callback; the caller does. Every implementer
 * must provide a body for each method, so adding a method here requires adding it to each existing
 * implementation.
 */
package com.dradara.data;

/**
 * A visitor is a pattern to traverse data objects from the outside. The interface declares methods that are implemented
 * by visitor objects to access static data objects in a generic way.
 */
public interface Visitor {

  public void visitProject(Project proj);

  public void visitEvent(Event ev);

  /**
   * Variable.accept calls this before it hands the visitor to the variable's format, so an
   * implementation sees the variable before any callback the format triggers.
   */
  public void visitVariable(Variable var);

  /**
   * VariableView.accept calls this and does nothing more, so no further callbacks follow from a
   * view.
   */
  public void visitVariableView(VariableView varView);

  /**
   * Version.accept calls only this method; visitInitialFwVersion and visitDataSetVersion take the
   * same type but are never reached through Version.accept.
   */
  public void visitVersion(Version version);

  public void visitRack(Rack rack);

  public void visitConnector(Connector con);

  public void visitBoard(Board brd);
  
  public void visitBackPlane(BackPlane brd);

  public void visitChannel(Channel chan);
  
  public void visitNetVar(NetVar netVar);

  public void visitChannelAccess(ChannelAccess chanAcc);

  public void visitLoggedChannel(LoggedChannel loggedChan);

  public void visitTrigger(Trigger trigger);

  public void visitRequest(Request req);

  public void visitBitFieldFormat(BitFieldFormat bitForm);

  public void visitExpressionFormat(ExpressionFormat exprFormat);

  public void visitStateFormat(StateFormat exprFormat);

  public void visitPermission(Permission perm);

  public void visitHardwareSegment(HardwareSegment hwSeg);

  public void visitIOChannel(IOChannel ioChan);

  public void visitPin(Pin pin);

  public void visitNetVarAccess(NetVarAccess NetVarAcc);

  public void visitProcessData(ProcessData procData);

  public void visitInternalBSWError(InternalBSWError bswError);            
  
  public void visitMasterTableTransmission(MasterTableTransmission tel);

  public void visitFilterFile(FilterFile filterFile);

  public void visitAppFile(ApplicationFile appl);

  /**
   * Takes an ApplicationFile, the same type as visitAppFile, so which of the two runs is chosen by
   * the caller, not by the object.
   */
  public void visitDataSetS3BFFile(ApplicationFile dataSet);

  /**
   * Shares the Version parameter type with visitVersion and visitDataSetVersion; the caller
   * decides which one applies.
   */
  public void visitInitialFwVersion(Version initialFwVersion);

  public void visitDataSetVersion(Version dataSetVersion);

  public void visitApplicationFeature(ApplicationFeature appFeature);                 
               
  public void visitBSWConfig(BSWConfig bswConfig);
  
  public void visitEEPUserArea(EEPUserArea eepArea);
            
  public void visitBoardSignal(BoardSignal bs);

  public void visitBoardEventFeature(BoardEventFeature boardEventFeature);

  public void visitFMNMasterFeature(FMNMasterFeature masterFeature);

  public void visitRBCMasterFeature(RBCMasterFeature masterFeature);

  public void visitRBCSlaveFeature(RBCSlaveFeature slaveFeature);

  public void visitMONPDFeature(MONPDFeature mon);
  
  public void visitADIPDFeature(ADIPDFeature adi);
  
  public void visitInternalBSWErrorFeature(InternalBSWErrorFeature feature);

  /**
   * The three CatalogInfo callbacks share one parameter type, so the caller chooses among them.
   */
  public void visitDataSetCatalogInfo(CatalogInfo catalogInfo);

  public void visitInitialFwCatalogInfo(CatalogInfo catalogInfo);

  public void visitCatalogInfo(CatalogInfo catalogInfo);

  public void visitMeasData(MeasData md);

  public void visitSMproperties(SMProperties smProperties);

  public void visitEEPFeature(EEPFeature eepFeature);
  
  public void visitBoardSignalGroup(BoardSignalGroup bigro);
  
  public void visitIOSAD01Feature(IOSAD01AFeature ealFeature);
  
  public void visitIOSMB03AFeature(IOSMB03AFeature ealFeature);
  
  public void visitIOSMB03BFeature(IOSMB03BFeature ealFeature);
  
  public void visitIOSEB03Feature(IOSEB03Feature ealFeature);
  
  public void visitRequestData(RequestData rd);
  
  public void visitHcm2Feature(Hcm2Feature rArray2App);

  /** 
   * Visits the DLG configuration data.
   * 
   * @param dlgFeature dlg feature
   */
  public void visitDlgFeature(DlgFeature dlgFeature);
  
  public void visitEHLGroup(EHLGroup eELGroup);

  public void visitEHLEntry(EHLEntry eELEntry);

  public void visitRTCFeature(RTCFeature ehlFeature);

  public void visitEHLFeature(EHLFeature ehlFeature);
  
  public void visitRTCConfig(RTCConfig rtConfig);

  public void visitIpsFeature(IpsFeature ipsFeature);
  
  public void visitIOFeature(IOFeature ioFeature);
}
