/*
 * Action that asks the SignalPanel reached from the given component to show only non-custom
 * groups, and reports itself checked while that panel's filter equals FILTER.ONLY_PROJECT_GROUPS.
 * Its display name comes from the Winst resource bundle.
 */
package com.dradara.esra.winst.signal;

import com.dradara.esra.winst.signal.SignalPanel.FILTER;
import com.dradara.util.KBResourceBundle;

import java.awt.Component;
import java.awt.event.ActionEvent;

public class ShowOnlyNonCustomGroupAction extends AbstractAction
{
    //--------------------------------------------------------------------------------
    //member variables
    private final KBResourceBundle bundle = KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle");
    private final java.awt.Component parent;

    //--------------------------------------------------------------------------------
    public ShowOnlyNonCustomGroupAction(Component parent)
    {
        super(1,"");
        // The stored parent is the enclosing Window, or the component itself when it has no Window
        // ancestor. Both actionPerformed and getChecked cast it to SignalPanel, so that resolved
        // object must be a SignalPanel or a ClassCastException follows.
        this.parent = SignalFiltersAction.getOwnerWindow(parent);
        putValue(NAME,
                 bundle.getString("Show_only_non_custom_groups"));

    }

    //--------------------------------------------------------------------------------
    @Override
    public void actionPerformed(ActionEvent e)
    {
        ((SignalPanel)parent).showOnlyNonCustomGroups();
    }

    //--------------------------------------------------------------------------------
    /**
     * is the button for selecting only non custom group signals selected
     * @return true if this button is selected, otherwise false
     */
    @Override
    public boolean getChecked()
    {
        // The checked state is read from the panel on every call rather than stored, so it tracks
        // any change to the panel's filter.
        return ((SignalPanel) parent).getFilter() == FILTER.ONLY_PROJECT_GROUPS;
    }
}
