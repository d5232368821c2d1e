/*
 * Routes chart window events of the datalog to the exit action registered at the framework, and
 * narrows the chart's display data to the trigger windows of the trigger channel currently being
 * edited. The constructor installs a listener whose two callbacks each look up
 * DataLogWrapperExitAction instances and act on the first one. createChart_createDisplayData
 * filters the group list before handing it to the inherited implementation.
 */
package com.dradara.esra.winst.datalog.handler;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.configurationdata.display.DlgDisplayConfiguration;
import com.dradara.esra.handlers.chart.DlgMCChartHandler;
import com.dradara.esra.winst.datalog.actions.DataLogWrapperExitAction;
import com.dradara.measurement.configurationdata.MeasurementWindow;
import com.dradara.measurement.handlers.chart.IMCChartHandlerListener;
import com.dradara.measurement.property.MeasuredChannelMap;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.ui.chart.DisplayDataHandler;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DataLogChartHandler extends DlgMCChartHandler {

  public DataLogChartHandler() {
    // Both callbacks do nothing when the framework returns no exit action, whether as null or as
    // an empty vector.
    setListener(new IMCChartHandlerListener() {
      @Override
      public void lastWindowClosed() {
        Vector existActions = FrameWork.getInstance().getActions(DataLogWrapperExitAction.class);
        if ((existActions != null) && !existActions.isEmpty()) {
          ((DataLogWrapperExitAction) existActions.get(0)).terminate();
        }
      }

      @Override
      public void lastWindowClosing() {
        // Before the last window closes, canExit is asked of the first registered exit action;
        // after it has closed, terminate is called on it instead.
        Vector existActions = FrameWork.getInstance().getActions(DataLogWrapperExitAction.class);
        if ((existActions != null) && !existActions.isEmpty()) {
          ((DataLogWrapperExitAction) existActions.get(0)).canExit();
        }
      }
    });
  }

  @Override
  protected void createChart_createDisplayData(MeasurementContainer mc, DisplayDataHandler ddh,
                                               List<ChartGroupData> cgdList, MeasuredChannelMap mcm) {
    List<ChartGroupData> filteredCGDList = new ArrayList<>();
    DlgDisplayConfiguration ddc = (DlgDisplayConfiguration) mc.getMcd().getDisplayConfiguration();
    // With an edited trigger channel, only groups whose id equals the id of one of that channel's
    // trigger windows are kept; e.g. groups 1, 2, 3 and windows 2, 3 give groups 2 and 3.
    if (ddc.getCurrentlyEditedTriggerChannel() != null) {
      for (ChartGroupData cgd : cgdList) {
        for (MeasurementWindow mw : ddc.getTriggerWindows()
                                                                 .get(ddc.getCurrentlyEditedTriggerChannel())) {
          if (cgd.getId() == mw.getId()) {
            filteredCGDList.add(cgd);
          }
        }
      }
    } else {
      filteredCGDList = cgdList;
    }
    // The inherited implementation only sees the filtered list, so groups outside the edited
    // trigger's windows get no display data.
    super.createChart_createDisplayData(mc, ddh, filteredCGDList, mcm);
  }

}
