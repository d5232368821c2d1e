/*
 * Converts the position-info map of FMNLDownload to and from an XML-friendly form: marshal turns
 * each map entry into an Entry written as a posInfo element with key and value attributes, and
 * unmarshal rebuilds a HashMap from those entries.
 */
package com.dradara.esra.winst.fmnl.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * PositionInfoAdapter
 */
public class PositionInfoAdapter extends XmlAdapter {

    public Map<String, String> entryListToMap(EntryList list) throws Exception {
        Map<String, String> map = new HashMap<>();
        // A repeated key keeps only the value of its last posInfo element.
        for (Entry entry : list.entries) {
            map.put(entry.key, entry.value);
        }
        return map;
    }

    public EntryList mapToEntryList(Map<String, String> map) throws Exception {
        EntryList list = new EntryList();

        // Element order follows the map's iteration order, which for a HashMap is unspecified.
        for (Map.Entry<String, String> mapEntry : map.entrySet()) {
            Entry entry = new Entry();
            entry.key = mapEntry.getKey();
            entry.value = mapEntry.getValue();
            list.entries.add(entry);
        }
        return list;
    }

    @Override
    public Object marshal(Object object) throws Exception {
        return mapToEntryList((Map<String, String>) object);
    }

    @Override
    public Object unmarshal(Object object) throws Exception {
        return entryListToMap((EntryList) object);
    }

    public static class Entry {

        @XmlAttribute(name = "key")
        public String key;

        @XmlAttribute(name = "value")
        public String value;

    }

    public static class EntryList {

        @XmlElement(name = "posInfo")
        public List<Entry> entries = new ArrayList<>();

    }
}
