/*
 * Carries the time fields of one KCF time frame; DLGDataChunkIterator fills a new instance each
 * time it reads a time frame.
 */
package com.dradara.esra.handlers.datastorage;

/**
 * 
 * Beinhaltet Daten der KCF Zeitstempel
 *
 */
public class TimeData {
	/**
	 * -1 marks a field not yet set from a time frame.
	 */
	private long u32TimeDate48 = -1;
	private long u32MicroTime  = -1;
	private int  u16Index      = -1;
	
	public long getU32TimeDate48() {
		return u32TimeDate48;
	}
	public void setU32TimeDate48(long u32TimeDate48) {
		this.u32TimeDate48 = u32TimeDate48;
	}
	public long getU32MicroTime() {
		return u32MicroTime;
	}
	public void setU32MicroTime(long u32MicroTime) {
		this.u32MicroTime = u32MicroTime;
	}
	public int getU16Index() {
		return u16Index;
	}
	public void setU16Index(int u16Index) {
		this.u16Index = u16Index;
	}
}
