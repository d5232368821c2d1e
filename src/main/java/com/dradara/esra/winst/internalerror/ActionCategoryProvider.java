package com.dradara.esra.winst.internalerror;

/**
 * Names the menu group in which the error views of the service are offered.
 */
public interface ActionCategoryProvider {

    /**
     * @return the action category (menu path and group) of the error views
     */
    String getActionCategory();
}
