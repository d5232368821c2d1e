/*
 * Supplies the retrofit options page. Constructing it registers it with Option. createPanel
 * initializes and returns one shared RetrofitOptionPanel, and apply asks that panel to save its
 * settings. Reset, refresh and close do nothing. Title, component name and toString all return the
 * localized "Retrofit" text.
 */
package com.dradara.brick.framework.options;

import com.dradara.brick.framework.IPropertyHandler;
import com.dradara.util.KBResourceBundle;

import java.awt.event.KeyListener;

import javax.swing.JPanel;

/**
 * retrofit Option handler - provides the retrofit option panel and saves its settings on apply.
 */
public class RetrofitOptionHandler implements IPropertyHandler
{
    /**
     * Each constant stores the fixed string given in its declaration, which getText returns
     * unchanged.
     */
    enum UpdateResult {
        UPDATED("Retrofit_database_updated"),  //not translateable variable
        NO_UPDATE_NEEDED("No_update_needed"), //not translateable variable
        UPDATE_FAILED("Database_update_failed"); //not translateable variable

        private final String text;

        private UpdateResult(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * One panel per handler, reused for every createPanel call.
     */
    private final RetrofitOptionPanel retrofitPanel = new RetrofitOptionPanel();

    /**
     * Creates the retrofit option handler and registers it
     */
    public RetrofitOptionHandler()
    {
        // Field initializers run before this body, so the panel already exists when Option
        // receives the handler.
        Option.addHandler(this);
    }

    @Override
    public JPanel createPanel(KeyListener listener)
    {
        // initialize runs each time the page is shown, with the listener passed in, which may be
        // null.
        retrofitPanel.initialize(listener);
        return retrofitPanel;
    }

    @Override
    public String getTitle()
    {
        return getComponentName();
    }

    @Override
    public String getComponentName()
    {
        return KBResourceBundle.getBundle("com/dradara/brick/framework/options/OptionsResourceBundle").getString("Retrofit");
    }

    @Override
    public int getMode()
    {
        return 3;
    }


    @Override
    public void apply()
    {
        if (null != retrofitPanel) {
            retrofitPanel.saveSettings();
        }
    }

    /**
     * The cancel pass calls this method, but nothing is restored here.
     */
    @Override
    public void reset()
    {
        // not supported
    }

    @Override
    public void refreshContent()
    {
        // nothing to refresh
    }

    /**
     * Called in the close pass after every apply(); there is no work here.
     */
    @Override
    public void close()
    {
    }

    @Override
    public String toString()
    {
        return getComponentName();
    }

}
