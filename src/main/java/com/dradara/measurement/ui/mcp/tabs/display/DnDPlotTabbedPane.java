/*
 * Tab pane of plot tabs for one window that always ends in a plus tab and lets the user reorder
 * plots by dragging. A drag moves the selected tab. It starts when the pointer is dragged over
 * another plot tab, paints a snapshot of that tab under the pointer, and on release tells the
 * mediator through pp_changePlots before moving the tab. Selecting the plus tab or clicking its
 * add button adds a plot while fewer than four plots exist. The dragging flag also mutes the
 * change listener during a move.
 */
package com.dradara.measurement.ui.mcp.tabs.display;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DnDPlotTabbedPane extends JTabbedPane {

  /**
   * Set once a drag starts; cleared on release or when the pointer leaves the plot tabs.
   */
  private boolean dragging = false;
  /**
   * Snapshot of the dragged tab header, drawn at the pointer by paintComponent.
   */
  private Image tabImage = null;
  private Point currentMouseLocation = null;
  /**
   * Index of the tab being moved, which is the tab selected when the drag began.
   */
  private int draggedTabIndex = 0;
  private JPanel addPanel;
  private JPanel plusPanel;
  private JButton addButton;
  private final ImageIcon addIcon = new ImageIcon(
      DisplayTabView.class.getResource("/com/dradara/util/graphics/icons/plus.gif"));
  private IWindowUsedInterface mediator;
  private ChangeListener changeListener;

  public DnDPlotTabbedPane(IWindowUsedInterface displayMediator) {
    super();
    mediator = displayMediator;
    addButton = getAddButton();
    addPanel = TabbedPaneGuiHelper.getJTabbedPaneHeader(null, addButton);
    plusPanel = new JPanel();
    plusPanel.setFocusable(false);
    plusPanel.setMaximumSize(null);
    plusPanel.setMinimumSize(null);
    plusPanel.setOpaque(false);
    plusPanel.setPreferredSize(null);
    plusPanel.setRequestFocusEnabled(false);
    plusPanel.setVerifyInputWhenFocusTarget(false);

    addTab("", plusPanel);
    setTabComponentAt(indexOfComponent(plusPanel), addPanel);
    setDisabledIconAt(indexOfComponent(plusPanel), addIcon);
    setTabComponentAt(indexOfComponent(plusPanel), addPanel);
    setDisabledIconAt(indexOfComponent(plusPanel), addIcon);
    addMouseMotionListener(new MouseMotionAdapter() {

      @Override
      public void mouseDragged(MouseEvent e) {
        if (!dragging) {

          // A drag starts only once the pointer moves over a plot tab other than the selected one.
          // The selected tab is the one that gets moved.
          int tabNumber =
              getUI().tabForCoordinate(DnDPlotTabbedPane.this, e.getX(), e.getY());
          if (tabNumber >= 0 && tabNumber < getTabCount() - 1 && getSelectedIndex() != tabNumber) {
            draggedTabIndex = getSelectedIndex();
            // Paints the whole pane into an ARGB image clipped to the tab's bounds, then copies
            // just that rectangle into a tab-sized image.
            Rectangle bounds = getUI().getTabBounds(DnDPlotTabbedPane.this, draggedTabIndex);
            Image totalImage =
                new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics totalGraphics = totalImage.getGraphics();
            totalGraphics.setClip(bounds);
            setDoubleBuffered(false);
            paintComponent(totalGraphics);

            tabImage = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB);
            Graphics graphics = tabImage.getGraphics();
            graphics.drawImage(totalImage, 0, 0,
                bounds.width, bounds.height,
                bounds.x, bounds.y,
                bounds.x + bounds.width, bounds.y + bounds.height, DnDPlotTabbedPane.this);
            dragging = true;
            repaint();
          }
        } else {
          currentMouseLocation = e.getPoint();
          repaint();

          // Dragging off the tabs or onto the plus tab cancels the drag; the snapshot stops being
          // painted because paintComponent checks dragging.
          if (getUI().tabForCoordinate(DnDPlotTabbedPane.this, e.getX(), e.getY()) < 0
              || getUI().tabForCoordinate(DnDPlotTabbedPane.this, e.getX(), e.getY())
              == getTabCount() - 1) {
            dragging = false;
          }
        }
        super.mouseDragged(e);
      }
    });

    addMouseListener(new MouseAdapter() {

      @Override
      public void mouseReleased(MouseEvent e) {
        // The fixed y of 10 resolves the drop by x alone, so how far below the tab row the mouse
        // is released does not matter.
        int tabNumber = getUI().tabForCoordinate(DnDPlotTabbedPane.this, e.getX(), 10);
        // Dropping on the plus tab targets the last plot tab; with three plots (4 tabs) a drop on
        // 3 becomes 2.
        if (tabNumber == getTabCount() - 1) {
          tabNumber = tabNumber - 1;
        }
        if (tabNumber >= 0 && tabNumber != draggedTabIndex && dragging
            && draggedTabIndex <= getTabCount() - 2) {
          // Removing and then inserting at tabNumber leaves the tab at that final position. With
          // plots A, B, C, dragging 0 to 2 gives B, C after removal and B, C, A after insertion.
          // dragging stays true until after setSelectedIndex, so these changes do not run the
          // change listener.
          mediator.pp_changePlots(draggedTabIndex, tabNumber);
          Component comp = getComponentAt(draggedTabIndex);
          Component tmpcmp = getTabComponentAt(draggedTabIndex);
          String title = getTitleAt(draggedTabIndex);
          removeTabAt(draggedTabIndex);
          insertTab(title, null, comp, null, tabNumber);
          setTabComponentAt(tabNumber, tmpcmp);
          setSelectedIndex(tabNumber);
          dragging = false;
          tabImage = null;
        } else if (dragging) {
          dragging = false;
          tabImage = null;
          repaint();
        }
      }
    });
    addChangeListener(changeListener = new ChangeListener() {

      @Override
      public void stateChanged(ChangeEvent e) {
        if (!dragging) {
          if (getSelectedComponent() == plusPanel) {
            peformAddNewPlotAction();
          } else if (e.getSource() instanceof JTabbedPane
              && ((JTabbedPane) e.getSource()).getSelectedComponent() instanceof PlotPanel) {
            performRefreshCurrentPlotPanel();
          }
        }
      }
    });
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    // The snapshot's top-left corner follows the pointer.
    if (dragging && currentMouseLocation != null && tabImage != null) {
      g.drawImage(tabImage, currentMouseLocation.x, currentMouseLocation.y, this);
    }
  }

  /**
   * A click requests a new plot; moving the pointer onto or off the button swaps between the plain
   * and highlighted plus icons.
   */
  private JButton getAddButton() {
    ImageIcon selectedAddIcon = new ImageIcon(DisplayTabView.class
        .getResource("/com/dradara/util/graphics/icons/selected_plus.gif"));
    JButton button = new JButton(addIcon);
    button.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseClicked(MouseEvent e) {
        peformAddNewPlotAction();
      }

      @Override
      public void mouseExited(MouseEvent e) {
        button.setIcon(addIcon);
      }

      @Override
      public void mouseEntered(MouseEvent e) {
        button.setIcon(selectedAddIcon);
      }
    });
    return button;
  }

  /**
   * It checks, if is too much plots inserted in one window. If not calls adding new plot proccess.
   */
  private void peformAddNewPlotAction() {
    // Allows at most four plot tabs: with three plots (4 tabs) 3 < 4 adds one; with four plots
    // nothing is added. The button state is refreshed either way.
    if (getTabCount() - 1 < 4) {
      mediator.pp_addPlot();
    }
    refreshAddButton();
  }

  /**
   * Both the plus tab and its button are enabled only while fewer than four plot tabs exist.
   */
  public void refreshAddButton() {
    boolean addButtonEnable = false;
    if (getTabCount() - 1 < 4) {
      addButtonEnable = true;
    }
    setEnabledAt(indexOfComponent(plusPanel), addButtonEnable);
    addButton.setEnabled(addButtonEnable);
  }

  /**
   * If selected Tab is Plot, procedure refresh all table elements depending on the number of plot
   * in the window.
   */
  private void performRefreshCurrentPlotPanel() {
    if (getSelectedComponent() instanceof PlotPanel) {
      ((PlotPanel) getSelectedComponent()).refreshPlotPanel(getTabCount() - 1 > 1);
    }
  }

  /**
   * This method and addChangeListener detach and reattach the same listener instance.
   */
  void removeChangeListener() {
    removeChangeListener(changeListener);
  }

  void addChangeListener() {
    addChangeListener(changeListener);
  }
}
