/*
 * Builds and holds the fixed SU06A channel layout: three analog group folders, a digital folder,
 * an output folder and an error channel, all created by createChannels. The analog folders sit in
 * a TreeMap keyed by group id, so they come out in group order 1, 2, 3. getChannels flattens them,
 * then the digital and output channels, into a new list; the error channel is left out and is
 * reached through getErrorChannel. Until createChannels runs, the folder getters return null and
 * getChannels throws a NullPointerException. convertSU06AUnlocalizedTexts rewrites translated
 * folder names in expression text back to their language-neutral keys.
 */
package com.dradara.su06a.configurationdata.datasource.su06a;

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
import java.util.TreeMap;

public class SU06ADataSource implements IDataSource {
    
    private static KBResourceBundle SU_BUNDLE = KBResourceBundle.getBundle("com.dradara.su06a.handlers.configurationdatahandlers.su06a.SU06ADataSourceMLS");

    private Map<Integer,SU06AAnalogFolder> analogGroups = new TreeMap<>();
    private SU06ADigitalFolder digitalFolder;
    private SU06AOutputFolder outputFolder;
    private SU06AErrorChannel errorChannel;
    private int sampleTime = SampleTimes.SAMPLE_20MS.getSampleTime();

    /**
     * Prefix put on both sides of every replacement entry in locKeys.
     */
    private static final String SU06A = "SU06A."; //NOI18N
    /**
     * Filled on first use by convertSU06AUnlocalizedTexts and reused afterwards.
     */
    private Map<String, String> locKeys = new HashMap<>();
    private int id = -1;

    public void createChannels() {
        // Each folder's offset plus 1 to 4 gives its channel ids: offset 0 gives 1-4, offset 4
        // gives 5-8 and offset 8 gives 9-12.
        SU06AAnalogFolder analogFolder =  new SU06AAnalogFolder(SU06AAnalogFolder.GROUP_CH1_CH4, "#Group_of_CH1_CH4");
        createFolder(analogFolder, 0);
        analogGroups.put(SU06AAnalogFolder.GROUP_CH1_CH4,analogFolder);

        analogFolder =  new SU06AAnalogFolder(SU06AAnalogFolder.GROUP_CH5_CH8, "#Group_of_CH5_CH8");
        createFolder(analogFolder, 4);
        analogGroups.put(SU06AAnalogFolder.GROUP_CH5_CH8,analogFolder);

        analogFolder =  new SU06AAnalogFolder(SU06AAnalogFolder.GROUP_CH9_CH12, "#Group_of_CH9_CH12");
        createFolder(analogFolder, 8);
        analogGroups.put(SU06AAnalogFolder.GROUP_CH9_CH12,analogFolder);

        //digital
        digitalFolder = new SU06ADigitalFolder();
        // Creates digital channels 1 to 16, named SU06A_D01 to SU06A_D16.
        for (int i = 1; i < 17; i++) {
            createSU06ADigitalChannel(i, digitalFolder);
        }
        
        //outputs
        outputFolder = new SU06AOutputFolder();
        // The analog outputs get ids 1 and 2 and the relay gets id 0; all three share the output
        // folder key.
        SU06AOutputChannel anOut1 = new SU06AOutputChannel("AnOut1", outputFolder.getKey(), this, 1);//NOI18N
        anOut1.setDescription(SU_BUNDLE.getString("Analog_output_channel_1"));
        SU06AOutputChannel anOut2 = new SU06AOutputChannel("AnOut2", outputFolder.getKey(), this, 2);//NOI18N
        anOut2.setDescription(SU_BUNDLE.getString("Analog_output_channel_2"));
        SU06AOutputChannel relay = new SU06ARelayOutputChannel("Relay", outputFolder.getKey(), this, 0);//NOI18N
        relay.setDescription(SU_BUNDLE.getString("Relay_output_channel"));

        outputFolder.addChannel(anOut1);
        outputFolder.addChannel(anOut2);
        outputFolder.addChannel(relay);

        //error channel
        errorChannel = new SU06AErrorChannel(this);
        
    }

    private void createFolder(SU06AAnalogFolder folder, int channelId) {
        for (int i = 1; i < 5; i++) {
            // Id 12, the last channel of the third group, becomes the accelerator channel named
            // SU06A_AC; all other ids become ordinary analog channels.
            if (channelId + i == 12) {
                createSU06AAcceleratorChannel(folder,channelId + i);
            } else {
                createSU06AAnalogChannel(folder,channelId + i);
            }
        }
    }

    private void createSU06AAnalogChannel(SU06AAnalogFolder folder, int id) {
        // Zero-pads and keeps the last two digits: id 7 gives "00007" then "07", and id 12 gives
        // "000012" then "12", so the aliases are SU06A_A07 and SU06A_A12.
        String nameId = "0000" + Integer.toString(id);//NOI18N
        nameId = nameId.substring(nameId.length() - 2);
        String alias = "SU06A_A" + nameId;//NOI18N
        SU06AAnalogChannel aCh = new SU06AAnalogChannel(this,folder.getGroupId(),folder.getKey(), id, alias, SU_BUNDLE.getString("Analog_channel_n", new Object[]{nameId}), 0);
        // Matches the folder's default 15V range, so channel and folder agree before any change.
        aCh.setInputRange(SU06AAnalogFolder.InputRange.IR_15V.getInputRange());
        folder.addChannel(aCh);
    }
    
    private void createSU06AAcceleratorChannel(SU06AAnalogFolder folder, int id) {
        String alias =  "SU06A_AC";//NOI18N
        SU06AAcceleratorChannel aCh = new SU06AAcceleratorChannel(this,folder.getGroupId(),folder.getKey(), id, alias, SU_BUNDLE.getString("Accelerator_sensor"), 0);
        aCh.setInputRange(SU06AAnalogFolder.InputRange.IR_15V.getInputRange());
        folder.addChannel(aCh);
    }    

    private void createSU06ADigitalChannel(int id, SU06ADigitalFolder folder) {
        String nameId = "00000" + Integer.toString(id);//NOI18N
        nameId = nameId.substring(nameId.length() - 2);
        String alias = "SU06A_D" + nameId;//NOI18N
        SU06ADigitalChannel dCh = new SU06ADigitalChannel(this, folder.getKey() ,id, alias, SU_BUNDLE.getString("Digital_channel_n", new Object[]{nameId}), 2);
        folder.addChannel(dCh);
    }

    public String convertSU06AUnlocalizedTexts(String expressionText) {
        // A one-element array lets the lambda below replace the text, because captured locals must
        // be effectively final.
        String text[] = {expressionText};
        if (locKeys.isEmpty()) {
            locKeys = getLocalizedKeyMap();
        }
        // Every occurrence of each key is replaced. For example, the entry "SU06A.Outputs" maps to
        // "SU06A.#Outputs", so the text "SU06A.Outputs > 0" becomes "SU06A.#Outputs > 0".
        locKeys.forEach((key, value) -> {
            if (text[0].contains(key)) {
                text[0] = text[0].replace(key, value);
            }
        });
        return text[0];
    }

    private Map<String, String> getLocalizedKeyMap() {
        List<Locale> languages = new ArrayList<>();
        languages.add(new Locale("en", "EN"));
        languages.add(new Locale("de", "DE"));
        languages.add(new Locale("ru", "RU"));
        languages.add(new Locale("hu", "HU"));
        languages.add(new Locale("fr", "FR"));
        languages.add(new Locale("pl", "PL"));
        
        List<String> keys = new ArrayList<>();
        keys.add("Digital_channels");
        keys.add("Outputs");
        keys.add("Group_of_CH1_CH4");
        keys.add("Group_of_CH5_CH8");
        keys.add("Group_of_CH9_CH12");
        keys.add("Error_channel_folder");
        
        
        Map<String, String> locKeys = new HashMap<>();
        // The untranslated key names also map to their '#' forms, so text written with the bare
        // keys is converted too.
        locKeys.put(SU06A+"Digital_channels", SU06A+"#Digital_channels");
        locKeys.put(SU06A+"Outputs", SU06A+"#Outputs");
        locKeys.put(SU06A+"Group_of_CH1_CH4", SU06A+"#Group_of_CH1_CH4");
        locKeys.put(SU06A+"Group_of_CH5_CH8", SU06A+"#Group_of_CH5_CH8");
        locKeys.put(SU06A+"Group_of_CH9_CH12", SU06A+"#Group_of_CH9_CH12");
        locKeys.put(SU06A+"Error_channel_folder", SU06A+"#Error_channel_folder");
        
        for (Locale loc : languages) {
            // The no-fallback control keeps a locale without its own bundle from being served by
            // the JVM default locale's bundle; lookup still falls back to the language-only and
            // base bundles.
            ResourceBundle bundle = ResourceBundle.getBundle("com.dradara.su06a.handlers.configurationdatahandlers.su06a.SU06ADataSourceMLS", loc, ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT));
            for(String key:keys) {
                // For every listed locale and key, the translated folder name prefixed with SU06A.
                // maps to SU06A.# plus the key, for example the German text for Outputs maps to
                // SU06A.#Outputs.
                locKeys.put(SU06A + bundle.getString(key), SU06A + "#" + key);//NOI18N
            }
        }
        return locKeys;       
    }

 

    public List<IDSChannel> getChannels() {
        List<IDSChannel> channels = new ArrayList<>();
        for(SU06AAnalogFolder folder:getAnalogGroups().values()) {
            channels.addAll(folder.getChannels());
        }
        channels.addAll(digitalFolder.getChannels());
        channels.addAll(outputFolder.getChannels());
        return channels;
    }

    public SU06AErrorChannel getErrorChannel() {
        return errorChannel;
    }

    public SU06ADigitalFolder getDigitalFolder() {
        return digitalFolder;
    }

    public SU06AOutputFolder getOutputFolder() {
        return outputFolder;
    }

    public List<File> getFiles() {
        return null;
    }

    @Override
    public String getName() {
        return "SU06A";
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

    public Map<Integer, SU06AAnalogFolder> getAnalogGroups() {
        return analogGroups;
    }

    public int getSampleTime() {
        return sampleTime;
    }

    public void setSampleTime(int sampleTime) {
        this.sampleTime = sampleTime;
    }

    public boolean isGlobal() {
        return true;
    }
}
