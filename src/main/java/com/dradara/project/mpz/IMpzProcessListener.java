package com.dradara.project.mpz;

/**
 * Generic interface for replace and edit mpz file process listener.
 * Usage:
 * begin() method starts an operation with this listener
 * setDescription(), setPercent() and setDebugInfo() can be used to show current status
 * end() stops this operation. 
 *        
 */
public interface IMpzProcessListener
{
	/**
	 * Begin new operation with this listener
	 * @param title Title of this operation
	 */
	public void begin(String title);
    
	/**
	 * Progress description
	 * @param desc Description
	 */
	public void setDescription(String desc);
	
	/**
	 * Progress percentage
	 * @param percent Percentage
	 */
	public void setPercent(int percent);
	
	/**
	 * Set progress debug info
	 * @param info Debug info
	 */
	public void setDebugInfo(String info);
    
	/**
	 * End this operation
	 */
	public void end();
}
