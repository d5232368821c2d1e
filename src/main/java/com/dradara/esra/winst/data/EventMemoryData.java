/*
 * Pairs an event memory State with its counter. The timestamped constructor passes the Date to
 * Data, while the other uses Data's no-argument constructor.
 */
package com.dradara.esra.winst.data;

import com.dradara.data.Data;
import com.dradara.esra.service.eventmemory.State;

import java.util.Date;

/**
 * A <code>EventMemoryData</code> encapsulates an event memory <code>State</code>
 * together with its counter.
 */
public class EventMemoryData extends Data {

	protected boolean isCurrent;
	protected int counter;
	private State state;
	
	 public EventMemoryData(State state, int counter){
	  super();
	  this.state = state;
	  this.counter = counter;
	 }

	 public EventMemoryData(State state, int counter  ,Date timeStamp){
	  super(timeStamp);
	  this.state = state;
	  this.counter = counter; 
	 }
 
	 public State getState(){
	  return this.state;
	 }
 
	 public int getCounter(){
	  return this.counter;
	 }
}
