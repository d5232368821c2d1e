/*
 * Hosts a plot's channels table inside a scroll pane that fills the panel, and recolors the table
 * and its viewport when difference mode is toggled. The table receives this panel when it is
 * constructed. Vertical scrolling is turned off when the plot's table data is oriented at the top.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.displaydata.ChartTableInformation;
import com.dradara.util.ui.chart.ui.table.ChartChannelsTable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ChartChannelsTablePanel extends JPanel
{
   private ChartChannelsTable table;
   private JScrollPane scrollPane;

   private final static Color GREEN_BG_COLOR = new Color(170, 255, 204);

   /**
    * Creates new form ChartChannelsTablePanel
    */
   public ChartChannelsTablePanel(ChartHandler ch, ChartPlot cp, ChartPlotData plotData, ChartGroupData cgd)
   {
      setLayout(new GridBagLayout());

      this.scrollPane = new JScrollPane();

      table = new ChartChannelsTable(ch, cp, plotData, this, cgd);

      GridBagConstraints c = new GridBagConstraints();

      c.weightx = 1.0;
      c.weighty = 1.0;
      c.gridheight = 1;
      c.gridwidth = 1;
      c.fill = GridBagConstraints.BOTH;

      // Weights of 1 with BOTH fill let the scroll pane take all of the panel's space.
      add(scrollPane, c);

      if (plotData.getTableData().getOrientation() == ChartTableInformation.TABLE_ORIENTATION.TOP)
      {
         scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
      }
      else
      {
         scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      }

      scrollPane.setViewportView(table);
      // The viewport is colored as well, so the area below the table rows matches the table
      // background.
      scrollPane.getViewport().setBackground(Color.WHITE);

      // A null preferred size makes Swing derive it from the layout, and a zero minimum lets
      // enclosing layouts shrink the panel fully.
      setPreferredSize(null);
      setMinimumSize(new Dimension(0, 0));
   }

   public ChartChannelsTable getTable()
   {
      return table;
   }

   public void setDifferenceMode(boolean value)
   {
      // Table and viewport are always set together, so the rows and the empty viewport area show
      // the same color.
      if (value)
      {
         table.setBackground(GREEN_BG_COLOR);
         scrollPane.getViewport().setBackground(GREEN_BG_COLOR);
      }
      else
      {
         table.setBackground(Color.WHITE);
         scrollPane.getViewport().setBackground(Color.WHITE);
      }

   }
}
