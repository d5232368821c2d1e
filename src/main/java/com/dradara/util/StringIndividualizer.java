package com.dradara.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Mit dieser Klasse lassen sich eindeutige Strings erzeugen, die
 * noch nicht verwendet wurden.
 */
public class StringIndividualizer {

    private Set set = new HashSet();

    /**
     * Liefert einen individualisierten String. Fuer mehrere Requests
     * sind diese ebenfalls individuell. Wenn string freigegebenen
     * wurde darf dieses wieder vergeben werden.
     */
    public String getUniqueString(String string) {
        String str = string;
        // The first request returns the string unchanged. Later ones get the lowest free suffix:
        // "a", "a" gives "a", "a_2". A released "a_2" is handed out again.
        if (set.contains(string)) {
            int i = 2;
            while (set.contains(str + "_" + i)) i++;
            str = str + "_" + i;
        }
        set.add(str);
        return str;
    }

    /**
     * Gibt einen String frei.
     */
    public boolean removeUniqueString(String uniqueString) {
        if (set.contains(uniqueString)) {
            set.remove(uniqueString);
            return true;
        }
        return false;
    }
}
