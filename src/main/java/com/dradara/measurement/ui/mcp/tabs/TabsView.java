/*
 * Builds the tabbed pane of the measurement configuration panel from the tab views supplied by the
 * mediator's factory and routes the current selection to whichever view is showing. Each wrapper
 * panel is mapped back to its view, which lets a custom selection model refuse a switch while the
 * current view is not saveable, and lets tabs be found by class. createTabs must run first,
 * because the blocking, refresh and selection methods dereference the pane or the current view.
 * Selection changes are stored and pushed only to the current view; another view receives them
 * when it becomes current.
 */
package com.dradara.measurement.ui.mcp.tabs;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.properties.IPropertiesTabView;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.KBSwingExecutor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultSingleSelectionModel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class TabsView implements ITabsView {

    public static final String CONNECTION_TAB_VISIBLE_PROPERTY_KEY = "connectionTab.visible";
    
    private MeasurementConfigurationPanelMediator mediator;
    private JTabbedPane tabPanel;

    /**
     * Ids run from 0 to 5; each name is a resource bundle key that getTabName resolves into a
     * localized title.
     */
    public enum Tab {
        CHANNELS_TAB(0, "Channels"),
        PROPERTIES_TAB(1, "Properties"),
        EXPRESSIONS_TAB(2, "Expression"),
        MEASUREMENT_DISPLAY_TAB(3, "Measurement_Display"),
        CONNECTIONS_TAB(4, "Connections"),
        SETUP_TAB(5, "Setup");

        private final String name;
        private final int id;
        
        Tab(int id, String name) {
            this.name = name;
            this.id = id;
        }
        
        public String getTabName() {
            return KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle").getString(name);
        }

        public int getId() {
            return id;
        }
        
        /**
         * Linear search; an id outside the listed ones throws IllegalArgumentException.
         */
        public static Tab getById(int id){
            for(Tab wm : values()){
                if(wm.getId()==id) return wm;
            }
            throw new IllegalArgumentException("Invalid tab: "+id);
        }
        
        /**
         * Compares against the localized title, not the raw key, so the caller passes the
         * displayed text.
         */
        public static Tab getByName(String name){
            for(Tab wm : values()){
                if(wm.getTabName().equals(name)) return wm;
            }
            throw new IllegalArgumentException("Invalid tab: "+name);
        }
    }

    /**
     * Keys are the wrapper panels actually added to the pane, so components returned by
     * getComponentAt can be looked up directly.
     */
    private HashMap<JPanel, ITabView> tabPanelToView = new HashMap<>();
    /**
     * View of the selected tab; null until createTabs runs.
     */
    private ITabView currentTabView;
    /**
     * Last selection accepted by setSelectedObject, replayed to a view by refreshCurrentTab when
     * it becomes current.
     */
    private ISelectedObject selectedObject;
    private List<ISelectedObject> selectedSiblingsWithISO;
    private List<ISelectedObject> childSelectedObjects;

    public TabsView(MeasurementConfigurationPanelMediator mediator) {
        this.mediator = mediator;
    }
    
    /**
     * Wraps the view's panel in a scroll pane that fills a GridBag cell with full weight, so the
     * content stretches with the tab and scrolls when it is larger.
     */
    private void createTab(ITabView view) {
        JPanel panel = view.createPanel();

        JPanel wrapperPanel = new JPanel();
        wrapperPanel.setLayout(new GridBagLayout());

        JScrollPane sp = new JScrollPane();
        sp.getViewport().setView(panel);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        wrapperPanel.add(sp, gbc);

        // The map stores the wrapper, not the inner panel, because the wrapper is the component
        // the pane returns for an index.
        tabPanelToView.put(wrapperPanel, view);
        tabPanel.addTab(view.getTitle(), wrapperPanel);
    }

    @Override
    public JTabbedPane createTabs() {
        tabPanel = new JTabbedPane();
        for (ITabView tv : mediator.getController().getMpcHandler().getTabViewFactory().createTabViews(mediator)) {
            // The first view created becomes current, which matches index 0 being selected below.
            if (currentTabView == null) {
                currentTabView = tv;
            }
            createTab(tv);
        }
        // Every tab change, from a click or from selectTab, passes through this model, so leaving
        // a tab can be refused here.
        tabPanel.setModel(new DefaultSingleSelectionModel() {
            @Override
            public void setSelectedIndex(int index) {
                ITabView newTabView = tabPanelToView.get((JPanel) tabPanel.getComponentAt(index));
                if ( currentTabView != newTabView) {
                    // While the current view is not saveable the index stays unchanged and nothing
                    // is refreshed.
                    if (currentTabView.isSaveAble()) {
                        super.setSelectedIndex(index);
                        currentTabView = newTabView;
                        // The new view receives the stored selection, and the help id is moved to
                        // it.
                        refreshCurrentTab();
                        refreshHelpId();
                    }
                } else {
                    // Reselecting the current view's tab always goes through; the initial select
                    // of index 0 takes this branch.
                    super.setSelectedIndex(index);
                }
            }
        });
        tabPanel.setSelectedIndex(0);
        // That initial select goes through the branch without a refresh, so the first view is
        // refreshed explicitly here.
        refreshCurrentTab();
        return tabPanel;
    }

    @Override
    public void refreshCurrentTab() {
        if (currentTabView != null) {
            currentTabView.setSelectedObject(selectedObject, selectedSiblingsWithISO, childSelectedObjects);
            // The selection is set at once, while refresh is handed to KBSwingExecutor because
            // ITabView requires it on the UI thread.
            KBSwingExecutor.execute(() -> refresh());
        }
    }

    @Override
    public void setSelectedObject(ISelectedObject o, List<ISelectedObject> siblingsWithISO, List<ISelectedObject> childSelectedISOs) {
        // While the current view blocks selection, the new object is dropped and not stored for
        // later.
        if (!isSelectionBlocked()) {
            selectedObject = o;
            selectedSiblingsWithISO = siblingsWithISO;
            childSelectedObjects = childSelectedISOs;
            if (currentTabView != null) {
                currentTabView.setSelectedObject(selectedObject, selectedSiblingsWithISO, childSelectedObjects);
                refreshHelpId();
            }
        }       
    }

    /**
     * Attaches the current view's help id to the main panel so context help follows the visible
     * tab.
     */
    private void refreshHelpId(){
        mediator.getProperties().getHelpProvider().setHelpIDString(mediator.getMcpMainView().getPanel(), currentTabView.getHelpId());
    }
    
    @Override
    public void blockSelection() {
        // Disables every tab except the selected one so the user cannot leave it, then tells the
        // view to block as well.
        for (int i=0; i<tabPanel.getTabCount(); i++) {
            if (i != tabPanel.getSelectedIndex()) {
                tabPanel.setEnabledAt(i, false);
            }
        }
        currentTabView.blockSelection();
    }

    @Override
    public void unblockSelection() {
        for (int i=0; i<tabPanel.getTabCount(); i++) {
            tabPanel.setEnabledAt(i, true);
        }
        currentTabView.unblockSelection();
    }

    @Override
    public boolean isSelectionBlocked() {
        // The blocking state lives in the current view, not in this class.
        return currentTabView.isSelectionBlocked();
    }

    @Override
    public void refresh() {
        currentTabView.refresh();
    }

    @Override
    public boolean checkCloseAble() {
        boolean ret = true;
        // Short-circuit skips further isCloseable calls after the first false; an empty map gives
        // true.
        for (Map.Entry<JPanel,ITabView> entry : tabPanelToView.entrySet()) {
            ret = ret && entry.getValue().isCloseable();
        }
        return ret;
    }
    
    @Override
    public boolean checkChanging() {
        boolean ret = true;
        for (Map.Entry<JPanel,ITabView> entry : tabPanelToView.entrySet()) {
            // Same pattern as checkCloseAble, using isSaveAble: true only if every view is
            // saveable.
            ret = ret && entry.getValue().isSaveAble();
        }
        return ret;
    }

    public void showInformation(String message) {
        KBJOptionPane.showMessageDialog(tabPanel.getParent(), message , KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle").getString("Information_in_the_title"), JOptionPane.INFORMATION_MESSAGE);
    }
    
    @Override
    public void selectTab(Class<IPropertiesTabView> tabViewClass) {
        // Picks the first tab whose view is an instance of the class and selects it through the
        // model above, so the switch can still be refused; with no match the selection stays as it
        // is.
        for (int i=0;i< tabPanel.getComponentCount();i++) {
            ITabView tabView = tabPanelToView.get((JPanel) tabPanel.getComponentAt(i));
            if (tabViewClass.isInstance(tabView)) {
                tabPanel.setSelectedIndex(i);
                break;
            }
        }
    }
}
