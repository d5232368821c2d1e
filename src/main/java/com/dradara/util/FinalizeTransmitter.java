package com.dradara.util;

public class FinalizeTransmitter extends Transmitter implements IFinalize{
	
	private static final FinalizeTransmitter myObject= new FinalizeTransmitter();

	private FinalizeTransmitter(){
		
	}
	public static FinalizeTransmitter get(){
		return myObject;
	}
	@Override
	public void finalize() throws Throwable{
		
		for(IFinalize listener : elements(IFinalize.class)){
			try{
				listener.finalize();
			} catch(Throwable t){
				
			}
		}
	}
}
