/*
 * Holds one named environment value with its unit and, optionally, state names paired with numeric
 * values. The constructor used fixes bitfield. The three-argument form sets it false, and both
 * state getters then return null. The five-argument form sets it true, and the getters return the
 * given arrays as stored. toString returns only the name.
 */
package com.dradara.esra.service.eventhistory;

import java.io.Serializable;

public class HSPEnvData implements Serializable {

	private String envDataName;
	private String envDataValue;
	private String envDataUnit;
	
	private String envDataStates[];
	private boolean bitfield;
	private int envDataStatesValues[];

	public HSPEnvData(String envDataName, String envDataValue, String envDataUnit) {
		this.envDataName = envDataName;
		this.envDataValue = envDataValue;
		this.envDataUnit = envDataUnit;
		
		this.bitfield = false;
	}


	public HSPEnvData(String envDataName, String envDataValue, String envDataUnit, String envDataStates[], int envDataStatesValues[]) {
		this.envDataName = envDataName;
		this.envDataValue = envDataValue;
		this.envDataUnit = envDataUnit;
		
		this.envDataStates = envDataStates;
		this.envDataStatesValues = envDataStatesValues;
		
		this.bitfield = true;
	}

	public String getEnvDataName() {
		return envDataName;
	}	

	public String getEnvDataValue() {
		return envDataValue;
	}
	
	
	public String getEnvDataUnit() {
		return envDataUnit;
	}
	
	public String[] getEnvDataStates() {
		if(bitfield) {
			return envDataStates;
		}
		else {
			return null;
		}
	}

	public int[] getEnvDataStatesValues() {
		if(bitfield) {
			return envDataStatesValues;
		}
		else {
			return null;
		}
	}
	
	
	public boolean isBitfield() {
		return bitfield;
	}
	
	@Override
	public String toString() {
		return getEnvDataName();
	}

}
