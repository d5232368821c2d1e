/*
 * Holds eight long counts that setData assigns together and the getters return one by one. Every
 * count is zero until setData runs. Each count has a matching ...High field, which is stored
 * separately; this class never combines the two.
 */
package com.dradara.hcc.data;

public class FreeSpaceData {
	private long total;
	private long free;
	private long used;
	private long bad;
	private long totalHigh;
	private long freeHigh;
	private long usedHigh;
	private long badHigh;

	/**
	 * Overwrites all eight values at once, so a caller must pass every count, even the unchanged
	 * ones.
	 */
	public void setData(long total, long free, long used, long bad, long totalHigh, long freeHigh, long usedHigh, long badHigh) {
		this.total = total;
		this.free = free;
		this.used = used;
		this.bad = bad;
		this.totalHigh = totalHigh;
		this.freeHigh = freeHigh;
		this.usedHigh = usedHigh;
		this.badHigh = badHigh;
	}

	public long getTotal() {
		return total;
	}

	public long getFree() {
		return free;
	}

	public long getUsed() {
		return used;
	}

	public long getBad() {
		return bad;
	}
	
	public long getTotalHigh() {
		return totalHigh;
	}
	
	public long getFreeHigh() {
		return freeHigh;
	}
	
	public long getUsedHigh() {
		return usedHigh;
	}
	
	public long getBadHigh() {
		return badHigh;
	}

	@Override
	public String toString() {
		return "FreeSpaceData{" + "total=" + total + ", free=" + free + ", used=" + used + ", bad=" + bad + ", totalHigh=" + totalHigh + ", freeHigh=" + freeHigh + ", usedHigh=" + usedHigh + ", badHigh=" + badHigh + '}';
	}
}
