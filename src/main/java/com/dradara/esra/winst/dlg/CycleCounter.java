/*
 * Counts cycles; elapsed time is count times the current cycle time, so changing the cycle time
 * rescales all cycles already counted.
 */
package com.dradara.esra.winst.dlg;

public class CycleCounter {
	private int cycleTime;
	private int count;
	
	public CycleCounter(int ct) {
		this.cycleTime = ct;
		this.count = 0;
	}
	
	public void increment() {
		this.count++;
	}
	
	public void setCycleTime(int ct) {
		this.cycleTime = ct;
	}
	
	public int getCount() {
		return count;
	}
	
	public void setCount(int value) {
		this.count = value;
	}
	
	public long getElapsedTime() {
		return count * cycleTime;
	}
	
	
}
