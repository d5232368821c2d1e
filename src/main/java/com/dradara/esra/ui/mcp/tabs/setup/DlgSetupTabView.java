/*
 * Supplies the setup tab with two single-choice options, the horizontal time scale (relative or
 * absolute) and the absolute date-time format, both read from and written back to the mediator's
 * settings. getOptions builds each option with its current selection and stores an apply handler
 * in optionToApply, keyed by that option object. apply later looks the handler up by the same
 * object and writes the chosen value back. createPanel registers a UI builder for each option
 * class on a SetupTabPanel and builds it, and refresh rebuilds and repaints that panel, so
 * createPanel must run first.
 */
package com.dradara.esra.ui.mcp.tabs.setup;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.setup.ComplexOptionBuilder;
import com.dradara.measurement.ui.mcp.tabs.setup.IOptionApplyWrapper;
import com.dradara.measurement.ui.mcp.tabs.setup.ISetupUsedInterface;
import com.dradara.measurement.ui.mcp.tabs.setup.OptionBuilder;
import com.dradara.measurement.ui.mcp.tabs.setup.SelectOptionBuilder;
import com.dradara.measurement.ui.mcp.tabs.setup.SetupTabPanel;
import com.dradara.measurement.ui.mcp.tabs.setup.data.ComplexOption;
import com.dradara.measurement.ui.mcp.tabs.setup.data.Option;
import com.dradara.measurement.ui.mcp.tabs.setup.data.SelectOption;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.property.ISettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

public class DlgSetupTabView implements ISetupUsedInterface {

    private final MeasurementConfigurationPanelMediator mediator;
    /**
     * Maps each option object returned by getOptions to the handler that writes it back; it is
     * filled on every getOptions call, so apply only works for options that came from there.
     */
    private HashMap<Object, IOptionApplyWrapper> optionToApply = new HashMap<>();
    private SetupTabPanel panel;
    private final String RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";

    /**
     * Sub-option names matched in the handlers' switch statements; as compile-time constants they
     * can serve as case labels.
     */
    private static final String RELATIVE_TIME = "RELATIVE_TIME";
    private static final String ABSOLUTE_TIME = "ABSOLUTE_TIME";
    public static final String DATE_TIME_FORMAT_1 = "DATE_TIME_FORMAT_1";
    public static final String DATE_TIME_FORMAT_2 = "DATE_TIME_FORMAT_2";

    public DlgSetupTabView(MeasurementConfigurationPanelMediator mediator) {
        this.mediator = mediator;
    }

    @Override
    public List<Object> getOptions() {
        List<Object> options = new ArrayList<>();
        ResourceBundle bundle = ResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/setup/SetupTabResourceBundle");

        List<Option> subOptions = new ArrayList<>();
        // When the setting is absent it defaults to false, so relative time starts selected.
        boolean useAbsoluteTime = getSettings().get("use.absolute.time", false);
        subOptions.add(new Option(RELATIVE_TIME, bundle.getString("Use_relative_time"), !useAbsoluteTime));
        subOptions.add(new Option(ABSOLUTE_TIME, bundle.getString("Use_absolute_time"), useAbsoluteTime));
        SelectOption selectOption = new SelectOption(bundle.getString("Horizontal_scale_time_format"), null, subOptions);
        options.add(selectOption);

        // Writes the chosen mode back as a boolean; if several sub-options are selected the last
        // one in the list wins, and if none is selected the setting stays unchanged.
        optionToApply.put(selectOption, new IOptionApplyWrapper<SelectOption>() {
            @Override
            public void apply(SelectOption option) {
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

        // Format 1 is the default; a stored value other than 1 or 2 leaves both choices
        // unselected.
        int absoluteTimeFormat = getSettings().get("absolute.time.format", 1);
        subOptions = new ArrayList<>();
        // The pattern strings are only display labels; the setting stores just the number 1 or 2.
        subOptions.add(new Option(DATE_TIME_FORMAT_1, "yyyy-mm-dd hh:mm:ss.ms", absoluteTimeFormat == 1));
        subOptions.add(new Option(DATE_TIME_FORMAT_2, "mm/dd/yyyy hh:mm:ss.ms", absoluteTimeFormat == 2));
        selectOption = new SelectOption(bundle.getString("Absolute_date_and_time_format"), null, subOptions);
        options.add(selectOption);

        optionToApply.put(selectOption, new IOptionApplyWrapper<SelectOption>() {
            @Override
            public void apply(SelectOption option) {
                for (Option o : option.getSubOptions()) {
                    if (o.isSelected()) {
                        switch (o.getName()) {
                            case DATE_TIME_FORMAT_1:
                                getSettings().put("absolute.time.format", 1);
                                break;
                            case DATE_TIME_FORMAT_2:
                                getSettings().put("absolute.time.format", 2);
                                break;
                        }
                    }
                }
            }
        });
        
        return options;
    }

    @Override
    public void apply(Object option) {
        // The lookup relies on the option's equals and hashCode, so it must be an option
        // registered by getOptions; unknown options are logged as severe under SetupTabPanel's
        // logger name and are otherwise ignored.
        IOptionApplyWrapper apply = optionToApply.get(option);

        if (apply == null) {
            Logger.getLogger(SetupTabPanel.class.getName()).log(Level.SEVERE, "Option is not supported: " + option.getClass());
        } else {
            apply.apply(option);
        }
    }

    @Override
    public ISettings getSettings() {
        return mediator.getProperties().getSettings();
    }

    @Override
    public JPanel createPanel() {
        panel = new SetupTabPanel(this);
        // A builder is registered for each option class before build is called on the panel.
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
    public void refresh() {
        // Rebuilds the panel, then revalidates and repaints it so Swing lays out and redraws the
        // new components.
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

    @Override
    public void blockSelection() {
    }

    @Override
    public void unblockSelection() {
    }

    @Override
    public boolean isSelectionBlocked() {
        return false;
    }

    @Override
    public String getHelpId() {
        return "mea_configuration";
    }

}
