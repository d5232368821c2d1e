package com.dradara.util.stringdb;

import java.io.IOException;

/**
 * This class represents the virtual records in a StringDBT. It is obligatory, that every implementation 
 * of StringDBTRecord be used only once at a time for each record. That means that no two or more different records 
 * of a StringDBT should use one StringDBTRecord object.
 */
public class StringDBTRecord {
	protected String data = "";
	protected StringDBT dbt;

	public StringDBTRecord(StringDBT dbt) {
		this.dbt = dbt;
		return;
	}
	
	public void save() throws IOException {
		// The base save always updates, so the record must already exist in its table.
		// FilenameStringDBTRecord overrides this to insert first.
		dbt.update(this);
	}
	
	public StringDBT getStringDBT() {
		return dbt;
	}
	
	public void setData(String data) {
		this.data = data;
	}
	
	public String getData() {
		return data;
	}

}
