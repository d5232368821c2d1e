/*
 * Saves and loads the queue of stored event-history filters in machine-specific Settings, under a
 * key chosen by the constructor flag.
 */
package com.dradara.esra.winst.events.e_history;

import com.dradara.util.Settings;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;

public class EhlFilterStore
{
    private String key;
    
    Settings settings = new Settings(EhlFilterStore.class);
    
    public EhlFilterStore (boolean isEsra)
    {
        // The two modes keep separate lists, so true gives the key "ehlFilters_esra".
        key = "ehlFilters" + (isEsra? "_esra": "_dcu");
    }

    @SuppressWarnings("unchecked")
    public Queue<EhlFilter> loadFilters() {
        // A HashSet is not a Queue, so if the default comes back, the caller gets a new empty
        // LinkedList.
        Object object = settings.getMachineSpecificValue(key, new HashSet<EhlFilter>());
        if (object instanceof Queue) {
            return (Queue<EhlFilter>) object;
        } else {
            return new LinkedList<EhlFilter>();
        }
    }

    @SuppressWarnings("unchecked")
    public void saveFilters(Queue<EhlFilter> queue) {
        settings.setMachineSpecificValue(key, queue);
    }
}
