/*
 * Builds event-handler (EHL) features from the imported project file and attaches each to the
 * master board of an application that has environment groups. For such an application,
 * buildEHLFeature resolves every environment variable against the master board's application
 * feature and creates any that are missing through createEnvData. createEHLEntries then pairs
 * project events with board and application events to link them to the groups. Boards, their BSW
 * configs, application features and BoardEventFeature must already exist in the project, because
 * they are read here without null checks.
 */
package com.dradara.openproject.projectimporter;

import com.dradara.data.ApplicationFeature;
import com.dradara.data.BitFieldFormat;
import com.dradara.data.Board;
import com.dradara.data.BoardEventFeature;
import com.dradara.data.DisplayFormat;
import com.dradara.data.EHLEntry;
import com.dradara.data.EHLFeature;
import com.dradara.data.EHLGroup;
import com.dradara.data.Event;
import com.dradara.data.ExpressionFormat;
import com.dradara.data.Permission;
import com.dradara.data.Project;
import com.dradara.data.Variable;
import com.dradara.data.VariableView;
import com.dradara.util.MlsString;

import java.util.List;
import java.util.Vector;

public class EHLBuilder {

  private ProjectFile myPrjFile;
  
  public EHLBuilder(ProjectFile myFile) {
    myPrjFile = myFile;
  }
  
  void buildEHLFeature(ProjectBuilder prjBuilder) {

    Project myProject = prjBuilder.getProject();

    Vector prjApplications = myPrjFile.getApplications();
    for (int i=0; i < prjApplications.size(); i++) {
      Application prjApp = (Application) prjApplications.elementAt(i);
      // Applications without environment groups get no EHL feature at all.
      if (prjApp.getEnvGroups().size() != 0) {
        EHLFeature ehlFeature = new  EHLFeature();
        Board board = myProject.getBoardByID(prjApp.getMasterBoard().getID());
        ApplicationFeature myAppFeat = board.getBSWConfig().getApplicationFeature();
        Vector prjEnvGroups = prjApp.getEnvGroups();
        for (int k=0; k<prjEnvGroups.size(); k++) {
          HSPEnvGroup prjGroup = (HSPEnvGroup) prjEnvGroups.elementAt(k);
          // Empty groups are never added, so an event that names one finds no group in
          // createEHLEntries and gets no entry.
          if ( prjGroup.getVariables().size() > 0) {
            EHLGroup ehlGrp = new EHLGroup(prjGroup.getName());
            for (int j=0; j < prjGroup.getVariables().size(); j++) {
              HSPEnv prjEnvData = (HSPEnv) prjGroup.getVariables().elementAt(j);
              // A variable is looked up by name before it is created, so groups that share a
              // variable name all refer to one Variable on the application feature.
              Variable envData = myAppFeat.getVariableByName(prjEnvData.getName());
              if (envData == null) {
                envData = createEnvData(prjEnvData);
                myAppFeat.addVariable(envData);
              }
              ehlGrp.addVariable(envData);
            }
            ehlFeature.addEHLGroup(ehlGrp);
          }
        }

        createEHLEntries(ehlFeature, myProject, myPrjFile);

        board.getBSWConfig().addFeature(ehlFeature);
      }
    }
  }

  private void createEHLEntries(EHLFeature ehlFeat, Project project, ProjectFile prjFile) {
    int i;

    // Every board in the project file is scanned, not only the boards of the current application,
    // so entries may refer to events on any board.
    for (i=0; i<prjFile.getBoardSection().getBoards().size(); i++) {
      ProjectBoard prjBrd = (ProjectBoard) prjFile.getBoardSection().getBoards().elementAt(i);
      Board brd = project.getBoardByID(prjBrd.getID());
      if (brd.getNodeNumber() > 0) { // boards without a node number are skipped
        Vector prjEvents = prjBrd.getEvents();
        List<Event> events = ((BoardEventFeature)brd.getBSWConfig().getFeature("BoardEventFeature")).getBSW1EventHandler().getEvents();
        
        ProjectEvent prEv;
        for (int k=0; k<prjEvents.size(); k++) {
          // Project events are paired with handler events by position: the k-th project event maps
          // to the k-th handler event. This relies on both lists being in the same order and the
          // handler list being at least as long.
          Event ev = events.get(k);
          prEv = (ProjectEvent) prjBrd.getEvents().elementAt(k);
          Permission perm = new Permission(0x0f, 0x0c);
          if (prEv.getEnvGroup() != null) {
            EHLGroup ehlGrp = ehlFeat.getEHLGroupByName(prEv.getEnvGroup().getName());
            if (ehlGrp != null) {
              EHLEntry ehlEntry = new EHLEntry (ev, ehlGrp, perm);
              ehlFeat.addEHLEntry(ehlEntry);
            }
          }
        }

        ApplicationFeature appFeat = brd.getBSWConfig().getApplicationFeature();
        if (appFeat != null) {
          Vector prjAppEvents = prjBrd.getApplicationOnBoard().getEvents();
          for (int k=0; k<prjAppEvents.size(); k++) {
            // Application events use the same positional pairing, against the application
            // feature's event list.
            Event ev = appFeat.getEvents().get(k);
            prEv = (ProjectEvent) prjAppEvents.elementAt(k);
            Permission perm = new Permission(0x0f, 0x0c);
            if (prEv.getEnvGroup() != null) {
              EHLGroup ehlGrp = ehlFeat.getEHLGroupByName(prEv.getEnvGroup().getName());
              if (ehlGrp != null) {
                EHLEntry ehlEntry = new EHLEntry (ev, ehlGrp, perm);
                ehlFeat.addEHLEntry(ehlEntry);
              }
            }
          }
        }
      }
    }
  }
  
  private Variable createEnvData(HSPEnv prjEnvData) {
    String outForm = "DECIMAL";
    double factor = prjEnvData.getFactor();
    double offset = prjEnvData.getOffset();
    DisplayFormat dispFormat = null;
    if (prjEnvData.isBitfield()) {
      dispFormat = new BitFieldFormat();
      Vector names = prjEnvData.getBitFieldNames();
      for(int i=0; i < names.size(); i++) {
        ((BitFieldFormat)dispFormat).addBit(i,(String)names.elementAt(i));
      }
      outForm = "BITFIELD";
    } else {
      // Whole-number scaling keeps decimal output; for example, factor 2 and offset 10 give
      // DECIMAL, while factor 0.5 gives FLOAT.
      if ((int)factor == factor && (int)offset==offset) {
        outForm = "DECIMAL";
      } else {
        outForm = "FLOAT";
      }
      dispFormat = new ExpressionFormat("DECIMAL", outForm);
      // Views are only added when scaling is not the identity. For a 1-byte value with factor 0.5
      // and offset 10, the logical range is 0..255 and the physical range is 10..137.5.
      if (factor != 1 || offset != 0) {
        VariableView logView = new VariableView();
        logView.setMinValue(0);
        logView.setMaxValue((Math.pow(2,prjEnvData.getSize()*8)-1));

        VariableView physView = new VariableView();
        physView.setMinValue(offset);
        physView.setMaxValue(((Math.pow(2,prjEnvData.getSize()*8)-1)*factor + offset) );
        physView.setUnit(new MlsString(null, prjEnvData.getUnit()));
        ((ExpressionFormat) dispFormat).setViews(physView, logView);
      } else {
        // With identity scaling, a logical view is created only to carry a non-empty unit.
        if (prjEnvData.getUnit().length() != 0) {
          VariableView logView = new VariableView();
          logView.setMinValue(0);
          logView.setMaxValue((Math.pow(2,prjEnvData.getSize()*8)-1));
          logView.setUnit(new MlsString(null, prjEnvData.getUnit()));
          ((ExpressionFormat) dispFormat).setViews(null, logView);
        }
      }
    }
    // The variable width is given in bits, from the byte size.
    return new Variable(new MlsString(null, prjEnvData.getName()), dispFormat, prjEnvData.getSize()*8);
  }
}
