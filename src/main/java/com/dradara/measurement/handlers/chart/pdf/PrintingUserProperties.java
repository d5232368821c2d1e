/*
 * Keeps an insertion-ordered map of print properties, each a value string with a description, that
 * callers look up by key. A transient flag records whether the set was initialized.
 */
package com.dradara.measurement.handlers.chart.pdf;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class PrintingUserProperties implements Serializable {

	public class PrintingProperty implements Serializable {

		private String value;

		private String description;

		public PrintingProperty(String value, String description) {
			this.value = value;
			this.description = description;
		}

		public PrintingProperty(String description) {
			this.description = description;
			this.value = "";
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

	}

	protected Map<String, PrintingProperty> properties = new LinkedHashMap<>();
	/**
	 * Transient, so it reads false again after deserialization.
	 */
	private transient boolean initialized = false;

	/**
	 * Returns a shallow copy: adding or removing keys on the result leaves this map untouched, but
	 * the property objects are shared.
	 */
	public Map<String, PrintingProperty> getProperties() {
		Map<String, PrintingProperty> propertyMap = new LinkedHashMap<>();
		propertyMap.putAll(properties);
		return propertyMap;
	}

	public void addProperty(String key, String description) {
		properties.put(key, new PrintingProperty(description));
	}

	public void addProperty(String key, String value, String description) {
		PrintingProperty pp = new PrintingProperty(value, description);
		properties.put(key, pp);
	}

	public PrintingProperty findByKey(String key) {
		return properties.get(key) != null ? properties.get(key) : null;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public boolean isInitalized() {
		return initialized;
	}

}
