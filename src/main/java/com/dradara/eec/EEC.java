package com.dradara.eec;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * The board catalogue: which board an STN number belongs to, the net variables of each board and
 * the resolution (factor, offset, unit) of their logical signals. It is read from the resource
 * {@value #CATALOGUE}, whose keys are
 * <ul>
 * <li>{@code board.<first 5 characters of the STN>=<board name>}</li>
 * <li>{@code netvar.<STN><net variable id>=<net variable key>}</li>
 * <li>{@code size.<net variable key>_<offset>=<size>}</li>
 * <li>{@code segment.<net variable key>_<offset>=<logical signal id>}</li>
 * <li>{@code signal.<logical signal id><config>=<name>;<factor>;<offset>;<unit>}</li>
 * </ul>
 */
public class EEC {

    public static final String CATALOGUE = "/com/dradara/eec/eec.properties";

    /** Resolution of a logical signal: physical value = factor * raw value + offset. */
    public static class ResolutionInfo {

        private final String name;
        private final double factor;
        private final double offset;
        private final String unit;

        public ResolutionInfo(String name, double factor, double offset, String unit) {
            this.name = name;
            this.factor = factor;
            this.offset = offset;
            this.unit = unit;
        }

        public String getName() {
            return name;
        }

        public double getfactor() {
            return factor;
        }

        public double getOffset() {
            return offset;
        }

        public String getUnit() {
            return unit;
        }
    }

    /** Board name to its STN. */
    protected final HashMap<String, String> defaultStn = new HashMap<String, String>();

    /** STN (first 5 characters) to board name. */
    protected final HashMap<String, String> boardStn = new HashMap<String, String>();

    /** STN followed by net variable id to net variable key. */
    protected final HashMap<String, String> netVarIds = new HashMap<String, String>();

    /** Net variable key, "_" and offset to size. */
    protected final HashMap<String, String> netVarToSize = new HashMap<String, String>();

    /** Net variable key, "_" and offset to logical signal id. */
    protected final HashMap<String, String> netVarSegmentIds = new HashMap<String, String>();

    /** Logical signal id followed by the configuration name to its resolution. */
    protected final HashMap<String, ResolutionInfo> logicalSignals = new HashMap<String, ResolutionInfo>();

    public EEC() {
        Properties catalogue = new Properties();
        try (InputStream in = EEC.class.getResourceAsStream(CATALOGUE)) {
            if (in != null) {
                catalogue.load(in);
            }
        } catch (IOException e) {
            // an unreadable catalogue knows no boards
        }
        for (String key : catalogue.stringPropertyNames()) {
            String value = catalogue.getProperty(key).trim();
            int dot = key.indexOf('.');
            String name = key.substring(dot + 1);
            switch (key.substring(0, dot + 1)) {
                case "board.":
                    boardStn.put(name, value);
                    defaultStn.put(value, name);
                    break;
                case "netvar.":
                    netVarIds.put(name, value);
                    break;
                case "size.":
                    netVarToSize.put(name, value);
                    break;
                case "segment.":
                    netVarSegmentIds.put(name, value);
                    break;
                case "signal.":
                    String[] parts = value.split(";", -1);
                    logicalSignals.put(name, new ResolutionInfo(parts[0], Double.parseDouble(parts[1]),
                            Double.parseDouble(parts[2]), parts.length > 3 ? parts[3] : ""));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @return the board names by the first 5 characters of their STN
     */
    public HashMap<String, String> getEsraBoards() {
        return boardStn;
    }

    /**
     * @return whether the STN belongs to the board of the given name
     */
    public boolean equalsSTN(String boardName, String stn) {
        if (boardName == null || stn == null) {
            return false;
        }
        return boardName.equals(boardStn.get(stn.length() > 5 ? stn.substring(0, 5) : stn));
    }
}
