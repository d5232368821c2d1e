/*
 * Stores paths per key in one map that is saved as the machine-specific setting "functionMap".
 */
package com.dradara.util.standarddialog;

import com.dradara.util.Settings;

import java.util.HashMap;
import java.util.Map;

public class DefaultLastPathStorage implements ILastPathStorage {
	private Settings settings = new Settings(false);

	/**
	 * Static, so every instance reads and writes the same map.
	 */
	protected static Map<String, String> functionMap = new HashMap<String,String>();

	public DefaultLastPathStorage() {
		super();
	}

    /**
     * {@inheritDoc}
     */
    @Override
	@SuppressWarnings("unchecked")
	public String getPath(String key) {
		// Reloads the map from settings, falling back to the current map; unknown keys return
		// null.
		functionMap = (Map<String, String>) settings.getMachineSpecificValue("functionMap", functionMap);
		return functionMap.get(key);
	}

    /**
     * {@inheritDoc}
     */
    @Override
	public void setPath(String key, String path) {
		functionMap.put(key, path);
		settings.setMachineSpecificValue("functionMap", functionMap);
	}
}
