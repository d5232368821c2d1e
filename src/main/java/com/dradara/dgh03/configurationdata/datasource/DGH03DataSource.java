/*
 * Holds a DGH03 measurement setup: 15 analog channels, 16 digital channels and one error channel,
 * each created by createChannels(). Every channel gets a localized description, a
 * "DGH03_"-prefixed localized alias and a back-reference to this source. The sample time and id
 * are plain settable values. convertDGH03UnlocalizedTexts rewrites localized DGH03 folder names in
 * expressions into their "#"-prefixed keys, using a map that is built on first use and then
 * cached.
 */
package com.dradara.dgh03.configurationdata.datasource;

import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.data.SampleTimes;
import com.dradara.util.KBResourceBundle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * This class contains all relevant information of a measurement session based on the DGH03 hardware.
 */
public class DGH03DataSource implements IDataSource 
{

    private static final String DGH_03_PREFIX = "DGH03_";
    /**
     * "DGH03_" has length 6, so substring(0, 5) gives "DGH03", and the result is "DGH03.".
     */
    private static final String DGH03 = DGH_03_PREFIX.substring(0, DGH_03_PREFIX.length() -1) + ".";
    private static KBResourceBundle DGH_BUNDLE = KBResourceBundle.getBundle("com.dradara.dgh03.handlers.configurationdatahandlers.dgh03.DGH03DataSourceMLS");
    private DGH03AnalogFolder analogFolder;
    private DGH03DigitalFolder digitalFolder;
    private DGH03ErrorChannel errorChannel;
    /**
     * The sampling period stays at this default until setSampleTime replaces it.
     */
    private SampleTimes sampleTime = SampleTimes.SAMPLE_10MS;
    /**
     * Stays -1 until setId assigns a value.
     */
    private int id = -1;
    
    /**
     * Empty until the first conversion fills it; later calls reuse the filled map.
     */
    private Map<String, String> locKeys = new HashMap<>();
    
    /**
     * Initializes all channels within this datasource based on the default list of channels
     */
    public void createChannels() 
    {
        // Must run before getChannels or the folder getters are used, because the folders are null
        // until then. Calling it again replaces every channel with a new instance.
        analogFolder = new DGH03AnalogFolder();
        createFolder(analogFolder, 0);
        digitalFolder = new DGH03DigitalFolder();
        for (int i = 0; i < 16; i++) 
        {
            createDGH03DigitalChannel(i, digitalFolder);
        }
        errorChannel = new DGH03ErrorChannel(this);
    }

    /**
     * Creates 15 channels with ids channelId to channelId+14. With channelId 0 these are ids 0–14,
     * the range that DefaultDGH03ChannelUnits assigns units to.
     */
    private void createFolder(DGH03AnalogFolder folder, int channelId) {
        for (int i = 0; i < 15; i++) 
        {
            createDGH03AnalogChannel(folder, channelId + i);
        }
    }

    private void createDGH03AnalogChannel(DGH03AnalogFolder folder, int id) 
    {
        // The description number is 1-based and two digits wide. For example, id 4 gives the
        // localized "Analog_Channel" text followed by " 05", and the alias is looked up under
        // "DGH_Analog_Channel_5".
        String description = DGH_BUNDLE.getString("Analog_Channel") + String.format(" %02d", id+1);
        String alias = getStringforChannel(false, id + 1);
        // The channel type code is 0 for analog channels here and 2 for digital channels below.
        DGH03AnalogChannel aCh = new DGH03AnalogChannel(this, folder, id, alias, description, 0);
        folder.addChannel(aCh);
    }

    private void createDGH03DigitalChannel(int id, DGH03DigitalFolder folder) {
        String description = DGH_BUNDLE.getString("Digital_Channel") + String.format(" %02d", id+1);
        String alias = getStringforChannel(true, id + 1);
        DGH03DigitalChannel dCh = new DGH03DigitalChannel(this, folder, id, alias,description, 2);
        folder.addChannel(dCh);
    }

    /**
     * A new list is built on each call: 15 analog channels first, then 16 digital ones, 31 in all.
     * The error channel is not included.
     */
    public List<IDSChannel> getChannels() 
    {
        List<IDSChannel> channels = new ArrayList<>();
        channels.addAll(analogFolder.getChannels());
        channels.addAll(digitalFolder.getChannels());
        return channels;
    }

    public DGH03ErrorChannel getErrorChannel() {
        return errorChannel;
    }

    public DGH03DigitalFolder getDigitalFolder() {
        return digitalFolder;
    }

    public List<File> getFiles() {
        return null;
    }

    @Override
    public String getName() {
        return DGH_BUNDLE.getString("DGH03");
    }

    public void setName(String name) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getDescription() {
        return "";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public DGH03AnalogFolder getDGH03AnalogFolder() {
        return analogFolder;
    }

    public SampleTimes getSampleTime() {
        return sampleTime;
    }

    public void setSampleTime(SampleTimes sampleTime) {
        this.sampleTime = sampleTime;
    }
    
    public boolean isGlobal() {
        return true;
    }
    
    /**
     * The index i is 1-based. For example, digital channel 3 reads key "DGH_Digital_Channel_3" and
     * returns "DGH03_" plus the localized text.
     */
    private String getStringforChannel(boolean digital, int i) {
        if (digital) {
        return DGH_03_PREFIX + DGH_BUNDLE
                .getString("DGH_Digital_Channel_" + i);
        }
        return DGH_03_PREFIX + DGH_BUNDLE
                .getString("DGH_Analog_Channel_" + i);
    }
    
    /**
     * Convert expression string, which contains unlocalized DGH03 keys 
     * A DGH03 channel has a key always starting with "DGH03."
     * @param expressionText The expression which contains unlocalized text
     * @return The expression string with replaced keys of DGH03 channels.
     */
    public String convertDGH03UnlocalizedTexts(String expressionText)
    {
        // The one-element array lets the lambda below replace the string. Each map key found in
        // the text is replaced at every occurrence, in HashMap iteration order.
        String[] text = {expressionText};
        // The map is built on the first call only.
        if (locKeys.isEmpty()) {
            locKeys = getLocalizedKeyMap();
        }
        
        locKeys.forEach((key, value) -> {
            if (text[0].contains(key))
            {
             text[0] =  text[0].replace(key, value);
            }
        });
        return text[0];
    }
    
    private Map<String, String> getLocalizedKeyMap()
    {
        // Maps "DGH03." plus each localized folder name in six locales to "DGH03.#" plus its key.
        // For example, "DGH03.Analog_channels" becomes "DGH03.#Analog_channels".
        List<Locale> languages = new ArrayList<>();
        languages.add(new Locale("en", "EN"));
        languages.add(new Locale("de", "DE"));
        languages.add(new Locale("ru", "RU"));
        languages.add(new Locale("hu", "HU"));
        languages.add(new Locale("fr", "FR"));
        languages.add(new Locale("pl", "PL"));

        List<String> keys = new ArrayList<>();
        keys.add("Analog_channels");
        keys.add("Digital_channels");
        keys.add("Error_channel_folder");
        
        Map<String, String> locKeys = new HashMap<>();
        // These entries cover the key names themselves, so unlocalized key text is converted as
        // well, whatever the bundles hold.
        locKeys.put("DGH03.Analog_channels", "DGH03.#Analog_channels");
        locKeys.put("DGH03.Digital_channels", "DGH03.#Digital_channels");
        locKeys.put("DGH03.Error_channel_folder", "DGH03.#Error_channel_folder");
        
        ResourceBundle bundle;
        for(Locale loc : languages)
        {
            // With the no-fallback control, a locale without its own bundle falls back to its
            // parent candidates or the base bundle, not to the JVM default locale.
            bundle = ResourceBundle.getBundle("com.dradara.dgh03.handlers.configurationdatahandlers.dgh03.DGH03DataSourceMLS", loc, ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT));
            for(String key : keys)
            {
                locKeys.put("DGH03."+bundle.getString(key), "DGH03.#"+key);
            }            
        }
        
        return locKeys;
    }
    
}
