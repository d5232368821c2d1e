/*
 * Builds the display tab: a row of action buttons above a tabbed pane of measurement-window tabs
 * that always ends in a "plus" tab, plus a text-only view that can be swapped in for all of it.
 * Selecting the plus tab, or clicking the add button in its header, asks the mediator to add a
 * window. createWindowPanel inserts each window tab just before the plus tab. Selecting a window
 * tab refreshes the mediator's advanced options and every plot table in that window, then reports
 * the selected index to the main view. A replaced selection model blocks any tab change while the
 * mediator reports that some window lacks a name.
 */
package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.MeasurementWindow;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.DefaultSingleSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DisplayTabPanel extends javax.swing.JPanel {

  /**
   * One chooser instance is created per panel and handed out by getColorChooser.
   */
  private final JColorChooser colorChooser = new javax.swing.JColorChooser();
  /**
   * Next free grid column in buttonPanel, so buttons appear left to right in the order addAction
   * is called.
   */
  private int actionCounter = 0;
  /**
   * While true, the change listener does nothing at all, including reporting the selected tab to
   * the main view.
   */
  private boolean suspendAutomaticWindowAdding = false;
  /**
   * True while displayPanel is shown, false while textPanel is shown; it keeps showTextOnly and
   * showDisplayConfig from adding or removing a panel twice.
   */
  private boolean displayMode = true;
  private DisplayTabTextPanel textPanel = new DisplayTabTextPanel();
  private IDisplayUsedInterface mediator;
  /**
   * Kept in a field so createWindowPanel can detach and reattach the same listener.
   */
  private ChangeListener changeListener;

  public DisplayTabPanel(IDisplayUsedInterface displayMediator) {
    mediator = displayMediator;
    initComponents();
    windowsTabPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
    // The plus tab gets a header with no title, only the add button.
    windowsTabPane.setTabComponentAt(windowsTabPane.indexOfComponent(plusPanel),
        TabbedPaneGuiHelper.getJTabbedPaneHeader(null, getAddButton(displayMediator)));
    windowsTabPane.addChangeListener(changeListener = new ChangeListener() {

      @Override
      public void stateChanged(ChangeEvent e) {
        if (!suspendAutomaticWindowAdding) {
          // Selecting the plus tab, which holds only an empty panel, adds a window instead of
          // showing that panel.
          if (windowsTabPane.getSelectedComponent() == plusPanel) {
            mediator.pp_addWindow();
          } else if (e.getSource() instanceof JTabbedPane
              && ((JTabbedPane) e.getSource()).getSelectedComponent() instanceof WindowPanel) {
            mediator.refreshWindowAdvancedOptionsPanel();
            // Each plot table is told whether the window holds more than one plot; with two plots
            // it gets true, with one it gets false.
            for (Component component : ((WindowPanel) (((JTabbedPane) e.getSource())
                .getSelectedComponent())).getPlotTabPane().getComponents())
              if (component instanceof PlotPanel)
                ((PlotPanel) component).refreshTable(((WindowPanel) (((JTabbedPane) e.getSource())
                    .getSelectedComponent())).getMeasurementWindow().getPlots().size() > 1);
          }
          // Runs for every change that is not suspended, including when the plus tab is selected.
          displayMediator.getMediator().getMcpMainView()
              .setSelectedWindowTab(windowsTabPane.getSelectedIndex());
        }
      }
    });
    // Vetoes selection: if any window has no name, setSelectedIndex is ignored, the current tab
    // stays and no change event fires.
    windowsTabPane.setModel(new DefaultSingleSelectionModel() {

      @Override
      public void setSelectedIndex(int index) {
        if (mediator.allWindowsHaveName()) {
          super.setSelectedIndex(index);
        }
      }
    });

    // Added first, so the import button takes column 0 of the button row.
    addAction(
        ResourceBundle.getBundle(
            "com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle")
            .getString(
                "Import_view"),
        new javax.swing.ImageIcon(getClass()
            .getResource("/com/dradara/brick/graphics/buttons/Import.gif")),
        () -> mediator.importView());
  }

  public void setSuspendAutomaticWindowAdding(boolean suspendAutomaticWindowAdding) {
    this.suspendAutomaticWindowAdding = suspendAutomaticWindowAdding;
  }

  /**
   * Replaces the whole display panel with the text panel. The text is set only when switching; if
   * the text view is already showing, a new text is ignored.
   */
  public void showTextOnly(String text) {
    if (displayMode) {
      remove(displayPanel);
      textPanel.getLabel().setText(text);
      java.awt.GridBagConstraints gridBagConstraints;

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      add(textPanel, gridBagConstraints);
      displayMode = false;
      revalidate();
      repaint();
    }
  }

  /**
   * Reverses showTextOnly, putting displayPanel back with the same fill-all constraints; it does
   * nothing while the display is already shown.
   */
  public void showDisplayConfig() {
    if (!displayMode) {
      remove(textPanel);
      java.awt.GridBagConstraints gridBagConstraints;

      gridBagConstraints = new java.awt.GridBagConstraints();
      gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      add(displayPanel, gridBagConstraints);
      displayMode = true;
      revalidate();
      repaint();
    }
  }

  /**
   * Used by initComponents to build windowsTabPane; the three addTab variants pass each component
   * through check before adding it.
   */
  JTabbedPane createTabbedPane() {
    return new JTabbedPane() {

      @Override
      public void addTab(String title, Component component) {
        check(component);
        super.addTab(title, component);
      }

      @Override
      public void addTab(String title, Icon icon, Component component) {
        check(component);
        super.addTab(title, icon, component);
      }

      @Override
      public void addTab(String title, Icon icon, Component component, String tip) {
        check(component);
        super.addTab(title, icon, component, tip);
      }

      private void check(Component c) {
        if (!(c instanceof WindowPanel)) {
        }
      }
    };
  }

  /**
   * Each action becomes a button that runs the given Runnable when pressed. All buttons share row
   * 0 and are anchored west with 5-pixel insets.
   */
  public void addAction(String name, Icon icon, Runnable action) {
    JButton button = new JButton();
    button.setIcon(icon);
    button.setText(name);
    button.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent evt) {
        action.run();
      }
    });

    java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    // Post-increment: the first button gets column 0, the second column 1, and so on.
    gridBagConstraints.gridx = actionCounter++;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    buttonPanel.add(button, gridBagConstraints);
  }

  /**
   * The plus tab is added first and is the only tab at this point, so every later window tab is
   * inserted in front of it. buttonPanel sits at row 0, top-left, and windowsTabPane fills row 1.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    displayPanel = new javax.swing.JPanel();
    windowsTabPane = createTabbedPane();
    plusPanel = new javax.swing.JPanel();
    buttonPanel = new javax.swing.JPanel();

    setLayout(new java.awt.GridBagLayout());

    displayPanel.setLayout(new java.awt.GridBagLayout());

    plusPanel.setFocusable(false);
    plusPanel.setOpaque(false);
    plusPanel.setRequestFocusEnabled(false);
    plusPanel.setVerifyInputWhenFocusTarget(false);
    plusPanel.setLayout(new java.awt.GridBagLayout());

    windowsTabPane.addTab("", plusPanel);

    java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    displayPanel.add(windowsTabPane, gridBagConstraints);

    buttonPanel.setLayout(new java.awt.GridBagLayout());

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
    displayPanel.add(buttonPanel, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    add(displayPanel, gridBagConstraints);
  }//GEN-END:initComponents

  public JTabbedPane getWindowsTabPane() {
    return windowsTabPane;
  }

  public JColorChooser getColorChooser() {
    return colorChooser;
  }

  /**
   * A click asks the mediator for a new window; moving the pointer onto or off the button swaps
   * between the plain and highlighted plus icons.
   */
  private JButton getAddButton(IDisplayUsedInterface displayMediator) {
    Icon addIcon = new ImageIcon(
        DisplayTabView.class.getResource("/com/dradara/util/graphics/icons/plus.gif"));
    Icon selectedAddIcon = new ImageIcon(DisplayTabView.class
        .getResource("/com/dradara/util/graphics/icons/selected_plus.gif"));
    JButton button = new JButton(addIcon);
    button.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseClicked(MouseEvent e) {
        displayMediator.pp_addWindow();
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
   * Creates new Window Panel and adds it to the windowsTabPane.
   */
  public void createWindowPanel(MeasurementWindow window, IWindowUsedInterface usedInterface) {
    // Detached so the selection shifts caused by inserting a tab do not run the listener, which
    // adds a window whenever the plus tab is the selected component.
    windowsTabPane.removeChangeListener(changeListener);
    WindowPanel windowPanel = new WindowPanel(usedInterface, window);
    String windowName = window.getFullName();
    // Index tabCount - 1 is the plus tab's slot; with two windows and the plus tab (3 tabs) the
    // new window goes in at 2 and the plus tab moves to 3.
    windowsTabPane.insertTab(windowName, null, windowPanel, null, windowsTabPane.getTabCount() - 1);
    windowsTabPane.setTabComponentAt(windowsTabPane.indexOfComponent(windowPanel), TabbedPaneGuiHelper
        .getJTabbedPaneHeader(windowName, getCloseButton(windowsTabPane, windowPanel)));
    windowsTabPane.addChangeListener(changeListener);
    // Reattached first, so selecting the new tab at tabCount - 2 runs the listener normally,
    // subject to the name veto of the selection model.
    windowsTabPane.setSelectedIndex(windowsTabPane.getTabCount() - 2);
  }

  public void updateWindowHeader(int i, String newName) {
    // A negative index, such as -1 from a failed index lookup, is ignored.
    if (i > -1) {
      TabbedPaneGuiHelper
          .renameJTabbedPaneHeader((JPanel) windowsTabPane.getTabComponentAt(i), newName);
    }
  }

  /**
   * The close button only asks the mediator to remove the window; it does not remove the tab
   * itself.
   */
  private JButton getCloseButton(final JTabbedPane tabbedPane, final JPanel panel) {
    Icon x_icon = new ImageIcon(
        DisplayTabView.class.getResource("/com/dradara/util/graphics/icons/x.gif"));
    Icon select_x_icon = new ImageIcon(
        DisplayTabView.class.getResource("/com/dradara/util/graphics/icons/selected_x.gif"));
    JButton button = new JButton(x_icon);
    button.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseClicked(MouseEvent e) {
        // More than two tabs means at least two windows besides the plus tab. With one window
        // left, a warning dialog is shown instead.
        if (tabbedPane.getTabCount() > 2) {
          mediator.pp_removeWindow(((WindowPanel) panel).getMeasurementWindow());
        } else {
          mediator.showWarningDialog(null, KBResourceBundle.getBundle(
              "com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle")
              .getString("The_last_element_cannot_be_deleted."),
              KBResourceBundle
                  .getBundle(
                      "com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle")
                  .getString("Warning"), new KBJOptionPane.OptionButton[]{
                    new KBJOptionPane.OptionButton(KBResourceBundle.getBundle(
                        "com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle")
                        .getString("OK"), 4)},
              false, false, null,
              null);
        }
      }

      @Override
      public void mouseExited(MouseEvent e) {
        button.setIcon(x_icon);
      }

      @Override
      public void mouseEntered(MouseEvent e) {
        button.setIcon(select_x_icon);
      }
    });
    return button;
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JPanel buttonPanel;
  private javax.swing.JPanel displayPanel;
  private javax.swing.JPanel plusPanel;
  private javax.swing.JTabbedPane windowsTabPane;
  // End of variables declaration//GEN-END:variables
}
