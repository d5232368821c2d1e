/*
 * Lays out one chart plot in a single row: the left vertical scale container, a graphic area built
 * by a subclass, the right scale container, and a panel holding a vertical DoubleScrollBar. The
 * constructor's order matters. The scale containers must exist before initComponents adds them,
 * and the graphic area must exist before its size is recorded and before the zoom, mouse and
 * time-cursor layers attach to it. Scroll bar adjustments are forwarded to ChartHandler as a
 * fraction of the visible amount. The range setters run on the event thread and detach that
 * listener while they change the bar. Resizes of the graphic area reach ChartHandler only when the
 * size has actually changed.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.displaydata.VerticalScaleData;
import com.dradara.util.ui.chart.ui.scales.DoubleRange;
import com.dradara.util.ui.chart.ui.scales.VerticalScale;
import com.dradara.util.ui.chart.ui.scales.VerticalScaleContainer;
import com.dradara.util.ui.doublescrollbar.DoubleScrollBar;
import com.dradara.util.ui.doublescrollbar.DoubleScrollBarAdjustmentEvent;
import com.dradara.util.ui.doublescrollbar.IDoubleScrollBarAdjustmentListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

// this class contains the two vertical scales and the graphic area in the middle
public abstract class ChartGraphic extends JPanel
{
   /**
    * Created through createGraphicArea during initComponents, and null before that call.
    */
   protected AbstractGraphicArea graphicArea;
   private JPanel scrollBarPanel;
   private VerticalScaleContainer leftVerticalScaleContainer;
   private VerticalScaleContainer rightVerticalScaleContainer = null;
   protected ChartPlotData cpd;
   protected DoubleScrollBar verticalScrollBar = new DoubleScrollBar(true);

   protected GridDrawer gridDrawer;
   protected ChartHandler ch;
   /**
    * Drawable lists returned by getScales and getGraphic. They are filled in
    * initDrawingTaskParameter with the two scale containers and the graphic area.
    */
   private final List<IDrawableObject> scales = new ArrayList<>();
   private final List<IDrawableObject> graphic = new ArrayList<>();
   /**
    * Last graphic-area size seen by the resize listener. It is compared with the current size to
    * skip events that do not change the size.
    */
   private Dimension componentResize_LastSize;

   protected ChartGroupData cgd;
   /**
    * Identity hash captured once at construction and returned by getId.
    */
   private final int id;
   /**
    * Created once, lazily, so the same instance can be removed and re-added around changes made in
    * code.
    */
   private IDoubleScrollBarAdjustmentListener verticalScrollbarListener;
   private final ChartPlot cp;

   public ChartGraphic(ChartGroupData cgd,
                       ChartPlot cp,
                       ChartPlotData plot,
                       GridDrawer gridDrawer,
                       ChartHandler ch)
   {
      this.cp = cp;
      this.cpd = plot;
      this.cgd = cgd;
      this.gridDrawer = gridDrawer;
      this.ch = ch;
      this.id = this.hashCode();
      initVerticalScales();
      initComponents();
      // Needs graphicArea from initComponents, and seeds the first resize comparison.
      componentResize_LastSize = graphicArea.getSize();
      initScrollBar();
      // These layers attach to graphicArea, so they must come after initComponents.
      initManualZoomAction();
      initMouseStabilizer();
      initTimeCursorAction();
      initDrawingTaskParameter();
      initComponentListener();
   }

   public ChartHandler getCh()
   {
      return ch;
   }

   public VerticalScaleContainer getLeftVerticalScaleContainer()
   {
      return leftVerticalScaleContainer;
   }

   public VerticalScaleContainer getRightVerticalScaleContainer()
   {
      return rightVerticalScaleContainer;
   }

   public int getLeftVerticalScaleWidth()
   {
      return leftVerticalScaleContainer.getSize().width;
   }

   public int getRightVerticalScaleWidth()
   {
      return rightVerticalScaleContainer.getSize().width;
   }

   public int getId()
   {
      return id;
   }

   public ChartPlotData getChartPlotData()
   {
      return cpd;
   }

   public List<IDrawableObject> getScales()
   {
      return scales;
   }

   public List<IDrawableObject> getGraphic()
   {
      return graphic;
   }

   private void initComponentListener()
   {
      graphicArea.addComponentListener(new ComponentAdapter()
      {
         @Override
         public void componentResized(ComponentEvent e)
         {
            // prevent from double repaint of the same size
            if ((componentResize_LastSize != null &&
                 (componentResize_LastSize.width != graphicArea.getWidth() ||
                  componentResize_LastSize.height != graphicArea.getHeight())))
            {
               ch.doComponentResize(ChartGraphic.this, componentResize_LastSize);
            }
            // Updated on every event, including unchanged ones, so the next comparison uses the
            // latest size.
            componentResize_LastSize = graphicArea.getSize();
         }
      });

   }

   public ChartPlot getChartPlot()
   {
      return cp;
   }

   private void initDrawingTaskParameter()
   {
      // Cleared before adding, so the list holds only the two containers, left first.
      scales.clear();
      scales.add(leftVerticalScaleContainer);
      scales.add(rightVerticalScaleContainer);

      graphic.add(graphicArea);
   }

   public AbstractGraphicArea getGraphicArea()
   {
      return graphicArea;
   }

   public int getVerticalScalesSize()
   {
      // Counts the vertical scale data entries and treats a null list as zero.
      return cpd.getVerticalScaleDataList() == null ? 0 : cpd.getVerticalScaleDataList().size();
   }

   protected final void initManualZoomAction()
   {
      // The zoom layer gets this graphic and a new DefaultManualZoomHandler, and is registered as
      // a layer of the area.
      final ManualZoomAction mza = new ManualZoomAction(graphicArea,
                                                        cgd,
                                                        cpd,
                                                        ch,
                                                        this,
                                                        new DefaultManualZoomHandler());
      graphicArea.addGraphicLayer(mza);
   }

   protected final void initMouseStabilizer()
   {
      MouseStabilizer mouseStabilizer = new MouseStabilizer(graphicArea);
      mouseStabilizer.activate();
   }

   protected final void initTimeCursorAction()
   {
      // Cursor moves, given in pixels, are forwarded to ChartHandler together with this plot's
      // data.
      final TimeCursorAction tca = new TimeCursorAction(graphicArea, cpd, cgd, new ITimeCursorHandler()
      {
         @Override
         public void timeCursorChanged(int newPositionInPixel)
         {
            ch.setTimeCursors(newPositionInPixel, cpd);
         }

         @Override
         public void differenceTimeChanged(int newPositionInPixel)
         {
            ch.setDifferenceTimeCursors(newPositionInPixel, cpd);
         }
      });
      graphicArea.addGraphicLayer(tca);
   }

   public int getVerticalScrollBarWidth()
   {
      return verticalScrollBar.getSize().width;
   }

   public void setVerticalScrollBarDisplayedRange(DoubleRange range)
   {
      // Runs directly on the event dispatch thread. From any other thread it blocks until the
      // update has run there, so the new range is in place when the call returns.
      if (SwingUtilities.isEventDispatchThread())
      {
         setVerticalScrollBarDisplayedRangeTS(range);
      }
      else
      {
         try
         {
            SwingUtilities.invokeAndWait(() -> setVerticalScrollBarDisplayedRangeTS(range));
         }
         catch (InterruptedException | InvocationTargetException e1)
         {
         }
      }
   }

   private void setVerticalScrollBarDisplayedRangeTS(DoubleRange range)
   {
      // The listener is detached while the thumb is set, so this change is not reported to
      // ChartHandler as a scroll.
      removeListernersToVerticalScrollbar();
      verticalScrollBar.setVisibleAmount(range.getRangeHeight());
      verticalScrollBar.setValue(range.getLowerValue());
      addListernersToVerticalScrollbar();
   }

   public void setVerticalScrollBarWholeRange(DoubleRange range)
   {
      // Uses the same thread handling as setVerticalScrollBarDisplayedRange.
      if (SwingUtilities.isEventDispatchThread())
      {
         setVerticalScrollBarWholeRangeTS(range);
      }
      else
      {
         try
         {
            SwingUtilities.invokeAndWait(() -> setVerticalScrollBarWholeRangeTS(range));
         }
         catch (InterruptedException | InvocationTargetException e1)
         {
         }
      }
   }

   private void setVerticalScrollBarWholeRangeTS(DoubleRange range)
   {
       removeListernersToVerticalScrollbar();
       // The whole range becomes the bar's minimum and maximum, with the listener detached as in
       // the displayed-range setter.
       verticalScrollBar.setMinMax(range.getLowerValue(), range.getUpperValue());
       addListernersToVerticalScrollbar();
   }

   private void initScrollBar()
   {
      // Starts with the visible amount equal to the whole span, so the thumb covers the full track
      // until a range setter changes it.
      verticalScrollBar.setMinimum(0.0d); // Minimum
      verticalScrollBar.setMaximum(300.0d); // Maximum
      verticalScrollBar.setVisibleAmount(300.0d); // this is the range of the displayed data
      verticalScrollBar.setValue(0.0d); // lower value

      addListernersToVerticalScrollbar();
   }

   public DoubleRange getVerticalSBDisplRange()
   {
      // The displayed range runs from value to value plus visible amount; value 30 with 120
      // visible gives 30 to 150.
      return new DoubleRange(verticalScrollBar.getValue(), verticalScrollBar.getValue() + verticalScrollBar.getVisibleAmount());
   }

   private void addListernersToVerticalScrollbar()
   {
      if (verticalScrollbarListener == null)
      {
         verticalScrollbarListener = new IDoubleScrollBarAdjustmentListener()
         {
            @Override
            public void adjustmentValueChanged(DoubleScrollBarAdjustmentEvent e)
            {
               // The delta is relative to the visible amount: moving from 0 to 30 with 120 visible
               // reports 0.25.
               ch.doVerticalScroll(ChartGraphic.this,
                                   (e.getNewValue() - e.getOldValue()) / verticalScrollBar.getVisibleAmount(),
                                   true);
            }
         };
      }
      verticalScrollBar.addAdjustmentListener(verticalScrollbarListener);
   }

   private void removeListernersToVerticalScrollbar()
   {
      verticalScrollBar.removeAdjustmentListener(verticalScrollbarListener);
   }

   /**
    * Called from initComponents during this constructor, so it runs before the subclass's own
    * field initializers have run.
    */
   protected abstract AbstractGraphicArea createGraphicArea(ChartGroupData cgd, ChartPlotData cpd, GridDrawer gridDrawer);

   public abstract VerticalScale createVerticalScale(VerticalScaleData data);

   private void initVerticalScales()
   {
      // Both containers exist before ScaleHandler.initScales receives this object, and each
      // refreshes its content only after that call.
      leftVerticalScaleContainer = new VerticalScaleContainer(cgd, this, VerticalScaleData.POSITION.LEFT);
      rightVerticalScaleContainer = new VerticalScaleContainer(cgd, this, VerticalScaleData.POSITION.RIGHT);

      ScaleHandler.initScales(this, cpd);

      leftVerticalScaleContainer.refreshContent();
      rightVerticalScaleContainer.refreshContent();

   }

   private void initComponents()
   {
      graphicArea = createGraphicArea(cgd, cpd, gridDrawer);

      // The grid drawer is pointed at the area right after the area is created.
      gridDrawer.setPanel(graphicArea);

      scrollBarPanel = new JPanel();

      setLayout(new GridBagLayout());

      GridBagConstraints gridBagConstraints;

      // Row 0 holds the left scale, the graphic area and the right scale in columns 0 to 2. Only
      // the graphic area has weights, so it takes all extra width and height while the scales keep
      // their preferred width.
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      add(leftVerticalScaleContainer, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1;
      gridBagConstraints.weighty = 1;
      add(graphicArea, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      add(rightVerticalScaleContainer, gridBagConstraints);

      scrollBarPanel.setLayout(new GridBagLayout());

      // With the default relative grid position, the scroll bar panel goes after the right scale.
      // Vertical fill and weighty stretch it to the row's height.
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.VERTICAL;
      gridBagConstraints.weighty = 1.0;
      add(scrollBarPanel, gridBagConstraints);

      // Inside its own panel the scroll bar fills all the space.
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      scrollBarPanel.add(verticalScrollBar, gridBagConstraints);
   }
}
