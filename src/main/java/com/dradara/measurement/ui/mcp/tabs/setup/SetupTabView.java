/*
 * Builds the options shown on the setup tab and applies the user's choices back. getOptions reads
 * the current auto-display mode from the mediator's configuration and the time settings from the
 * mediator's settings. It turns them, together with options contributed by data source handlers,
 * into option objects. For each object it also stores a callback in optionToApply. apply later
 * looks up the callback for the exact option object it receives and runs it, so it only works for
 * objects returned by an earlier getOptions call on this instance. createPanel registers one UI
 * builder per option class and builds the panel; refresh rebuilds that panel.
 */
package com.dradara.measurement.ui.mcp.tabs.setup;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.MeasurementConfigurationOptions;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceHandler;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.setup.data.ComplexOption;
import com.dradara.measurement.ui.mcp.tabs.setup.data.Option;
import com.dradara.measurement.ui.mcp.tabs.setup.data.SelectOption;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.datetime.DateTimeFormats;
import com.dradara.util.property.ISettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

public class SetupTabView implements ISetupUsedInterface {

    private MeasurementConfigurationPanelMediator mediator;
    private SetupTabPanel panel;
    private final String AUTO_DISPLAY_OPTION = "AutoDisplay";
    private final String ADD_TO_FIRST_OPTION = "ADD_TO_FIRST";
    private final String SEPARATED_WINDOWS_OPTION = "SEPARATED_WINDOWS";
    private final String SEPARATED_PLOTS_OPTION = "SEPARATED_PLOTS";
    /**
     * Keyed by option object. Entries are only added, never removed, so each getOptions call adds
     * more. An option that is equal to an existing key replaces that key's callback.
     */
    private HashMap<Object, IOptionApplyWrapper> optionToApply = new HashMap<>();
    private final String RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";
    private static final String RELATIVE_TIME = "RELATIVE_TIME";
    private static final String ABSOLUTE_TIME = "ABSOLUTE_TIME";
    public static final String DATE_TIME_FORMAT_1 = "DATE_TIME_FORMAT_1";
    public static final String DATE_TIME_FORMAT_2 = "DATE_TIME_FORMAT_2";

    public SetupTabView(MeasurementConfigurationPanelMediator mediator) {

        this.mediator = mediator;

    }

    public List<Object> getOptions() {
        List<Object> options = new ArrayList<>();
        ResourceBundle bundle = ResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/setup/SetupTabResourceBundle");

        MeasurementConfigurationOptions.AutoDisplayMode adm = mediator.getConfiguration().getOptions().getAutoDisplayMode();
        // The parent checkbox is selected whenever the mode is not NONE, and at most one
        // sub-option matches the mode; for SEPARATED_PLOTS the parent and the third sub-option are
        // selected.
        ComplexOption co = new ComplexOption(AUTO_DISPLAY_OPTION, bundle.getString("Automatic_display_definition_in_the_actual_configuration"), (adm != MeasurementConfigurationOptions.AutoDisplayMode.NONE));

        List<Option> suboptions = new ArrayList<>();
        suboptions.add(new Option(ADD_TO_FIRST_OPTION, bundle.getString("Add_to_first"), (adm == MeasurementConfigurationOptions.AutoDisplayMode.ADD_TO_FIRST)));
        suboptions.add(new Option(SEPARATED_WINDOWS_OPTION, bundle.getString("Separated_window"), (adm == MeasurementConfigurationOptions.AutoDisplayMode.SEPARATED_WINDOWS)));
        suboptions.add(new Option(SEPARATED_PLOTS_OPTION, bundle.getString("Separated_plot"), (adm == MeasurementConfigurationOptions.AutoDisplayMode.SEPARATED_PLOTS)));
        co.setOptions(suboptions);

        options.add(co);

        optionToApply.put(co, new IOptionApplyWrapper<ComplexOption>() {

            public void apply(ComplexOption option) {
                // An unchecked parent forces NONE whatever the sub-options say. Otherwise each
                // selected sub-option sets the mode in list order, so if several are selected the
                // last one wins. If none is selected, the mode is left as it was.
                if (!option.isSelected()) {
                    mediator.getConfiguration().getOptions().setAutoDisplayMode(MeasurementConfigurationOptions.AutoDisplayMode.NONE);
                } else {

                    for (Option o : option.getOptions()) {
                        if (o.isSelected()) {
                            switch (o.getName()) {
                                case ADD_TO_FIRST_OPTION:
                                    mediator.getConfiguration().getOptions().setAutoDisplayMode(MeasurementConfigurationOptions.AutoDisplayMode.ADD_TO_FIRST);
                                    break;
                                case SEPARATED_WINDOWS_OPTION:
                                    mediator.getConfiguration().getOptions().setAutoDisplayMode(MeasurementConfigurationOptions.AutoDisplayMode.SEPARATED_WINDOWS);
                                    break;
                                case SEPARATED_PLOTS_OPTION:
                                    mediator.getConfiguration().getOptions().setAutoDisplayMode(MeasurementConfigurationOptions.AutoDisplayMode.SEPARATED_PLOTS);
                                    break;
                            }

                        }
                    }
                }
            }

        });

        // Each handler that has a configuration handler adds its own options, and their callbacks
        // delegate back to that same handler. A handler may return null for no options.
        for (IDataSourceHandler dch : mediator.getController().getDataSourceHandlerContainer().getDataSourceHandlers()) {
            if (dch.getDataSourceConfigurationHandler() != null) {
                List dsOptions = dch.getDataSourceConfigurationHandler().getOptions(mediator.getConfiguration());
                if (dsOptions != null) {
                    for (Object dsOption : dsOptions) {
                        optionToApply.put(dsOption, new IOptionApplyWrapper() {
                            public void apply(Object option) {
                                dch.getDataSourceConfigurationHandler().apply(mediator.getConfiguration(), option);

                            }
                        });

                        // An option equal to one already listed is not shown twice, but its map
                        // entry still points to the handler that returned it last.
                        if (!options.contains(dsOption)) {
                            options.add(dsOption);
                        }

                    }
                }
            }
        }

        List<Option> subOptions = new ArrayList<>();
        // Absolute time is the default when the setting has never been stored.
        boolean useAbsoluteTime = getSettings().get("use.absolute.time", true);
        subOptions.add(new Option(RELATIVE_TIME, bundle.getString("Use_relative_time"), !useAbsoluteTime));
        subOptions.add(new Option(ABSOLUTE_TIME, bundle.getString("Use_absolute_time"), (useAbsoluteTime)));
        SelectOption selectOption = new SelectOption(bundle.getString("Horizontal_scale_time_format"), null, subOptions);
        options.add(selectOption);
        optionToApply.put(selectOption, new IOptionApplyWrapper<SelectOption>() {

            public void apply(SelectOption option) {

                // The last selected sub-option decides the value; with none selected the setting
                // stays unchanged.
                for (Option o : option.getSubOptions()) {
                    if (o.isSelected()) {
                        switch (o.getName()) {

                            case RELATIVE_TIME:
                                getSettings().put("use.absolute.time", false);
                                break;

                            case ABSOLUTE_TIME:
                                getSettings().put("use.absolute.time", true);
                                break;
                        }
                    }
                }
            }
        });

        // The setting holds the int constant from DateTimeFormats, while the options are named
        // with this class's string constants. A stored value that matches neither leaves both
        // options unselected.
        int absoluteTimeFormat = getSettings().get("absolute.time.format", DateTimeFormats.DATE_TIME_FORMAT_1);
        subOptions = new ArrayList<>();
        // These labels are fixed display text and are not read from the resource bundle.
        subOptions.add(new Option(DATE_TIME_FORMAT_1, "yyyy-mm-dd hh:mm:ss.ms", (absoluteTimeFormat == DateTimeFormats.DATE_TIME_FORMAT_1)));
        subOptions.add(new Option(DATE_TIME_FORMAT_2, "mm/dd/yyyy hh:mm:ss.ms", (absoluteTimeFormat == DateTimeFormats.DATE_TIME_FORMAT_2)));
        selectOption = new SelectOption(bundle.getString("Absolute_date_and_time_format"), null, subOptions);
        options.add(selectOption);
        optionToApply.put(selectOption, new IOptionApplyWrapper<SelectOption>() {

            public void apply(SelectOption option) {
                for (Option o : option.getSubOptions()) {
                    if (o.isSelected()) {
                        switch (o.getName()) {
                            case DATE_TIME_FORMAT_1:
                                getSettings().put("absolute.time.format", DateTimeFormats.DATE_TIME_FORMAT_1);
                                break;
                            case DATE_TIME_FORMAT_2:
                                getSettings().put("absolute.time.format", DateTimeFormats.DATE_TIME_FORMAT_2);
                                break;
                        }
                    }
                }
            }

        });

        return options;
    }

    public ISettings getSettings() {
        return mediator.getProperties().getSettings();
    }

    @Override
    public void apply(Object option) {
        // An option with no registered callback is logged as SEVERE by its class and otherwise
        // ignored, with no exception thrown.
        IOptionApplyWrapper apply = optionToApply.get(option);
        if (apply == null) {
            Logger.getLogger(SetupTabPanel.class.getName()).log(Level.SEVERE, "Option is not supported: " + option.getClass());
        } else {
            apply.apply(option);
        }
    }

    public void blockSelection() {
    }

    public void unblockSelection() {
    }

    public boolean isSelectionBlocked() {
        return false;
    }

    /**
     * Builders must be registered before build so each option class has a renderer. The panel is
     * kept for refresh, which needs createPanel to have run first.
     */
    public JPanel createPanel() {

        panel = new SetupTabPanel(this);
        panel.addUIBuilder(ComplexOption.class, new ComplexOptionBuilder());
        panel.addUIBuilder(SelectOption.class, new SelectOptionBuilder());
        panel.addUIBuilder(Option.class, new OptionBuilder());
        panel.build();
        return panel;
    }

    @Override
    public void setSelectedObject(ISelectedObject iso, List<ISelectedObject> siblingsWithISO, List<ISelectedObject> childSelectedISOs) {
    }

    @Override
    public String getHelpId() {
        return "mea_setup_tab";
    }

    @Override
    public void refresh() {
        // The panel is rebuilt and then revalidated and repainted so Swing lays out and redraws
        // the new content.
        panel.build();
        panel.revalidate();
        panel.repaint();

    }

    @Override
    public String getTitle() {
        return KBResourceBundle.getBundle(RESOURCE_BUNDLE).getString("Setup");
    }

    @Override
    public boolean isCloseable() {
        return true;
    }

    @Override
    public boolean isSaveAble() {
        return true;
    }

}
