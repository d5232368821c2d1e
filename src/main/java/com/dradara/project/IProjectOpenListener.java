package com.dradara.project;

/**
 * This listener is used to show the procedure of the project opening
 * which is done by the PPRC.
 *
 */
public interface IProjectOpenListener 
{
	public void start ();
	
	public void setStep ( int xStep );
	
	public void next ();
	
	public void finish ();
	
	/**
	 * Total number of steps that setStep and next count towards.
	 */
	public void setStepCount ( int xStepCount );
}
