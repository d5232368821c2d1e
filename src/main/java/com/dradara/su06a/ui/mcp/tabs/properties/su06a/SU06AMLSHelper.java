package com.dradara.su06a.ui.mcp.tabs.properties.su06a;

import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.ui.mcp.tabs.display.MLSHelper;

import java.util.List;

/**
 * Helper class for generate ShortNames by MLS
 */
public class SU06AMLSHelper extends MLSHelper<MeasuredChannel> {

    /**
     * Vygenerovanie skratenych nazvov
     *
     * @param channels list kanalov
     * @param mlsHandler handler pre MLS
     */
    @Override
    public void createShortNames(List<MeasuredChannel> channels, IMLSHandler mlsHandler) {

        createShortNamesGeneric(channels, mlsHandler);
    }

    /**
     * Metoda vrati skrateny nazov pre kanal
     *
     * @param mch Spravovany kanal
     * @return Vrati skrateny nazov pre kanal
     */
    @Override
    public String getShortName(MeasuredChannel mch) {

        // Falls back to the full name when no short name exists for this id, for example before
        // createShortNames has run.
        return shortNames.containsKey(mch.getId()) ? shortNames.get(mch.getId()) : mch.getName();
    }

    @Override
    protected IDataSource getDataSource(Object channel) {

        // These overrides cast their argument to MeasuredChannel. Any other type throws
        // ClassCastException.
        return ((MeasuredChannel) channel).getChannel().getDataSource();
    }

    @Override
    protected String[] getPath(Object channel) {

        return ((MeasuredChannel) channel).getPath();
    }

    @Override
    protected int getId(Object channel) {

        return ((MeasuredChannel) channel).getId();
    }
}
