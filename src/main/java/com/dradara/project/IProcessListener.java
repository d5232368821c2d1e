package com.dradara.project;

/**
 * ProcessListener to show the procedure of the project opening.
 *
 */
public interface IProcessListener 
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
