/*
 * Holds the data parsed for one application: its name, description, master board, slave boards,
 * requests, channels, process data, events, environment variables and hex file. The constructor
 * links the instance to its master board. The parser fills it through the package-private setters
 * and add methods, and ApplicationBuilder reads it back through the getters.
 */
package com.dradara.openproject.projectimporter;

import com.dradara.data.HexAppFile;

import java.util.Vector;

public class Application implements IEventHandler {
	private String name = null;
	private String description = null;
	private ProjectBoard mainBoard;
	private Vector mySlaves;
	private Vector myRequests;
	private String myFileName;
	private String STNNumber;
	
	private Vector channels;
	private Vector myProcessData;
	private Vector myEvents;
	
	private Vector myEHEnvVar;
	private Vector myEHEnvVarGroups;

	private HexAppFile implementation;
	
	/**
	 * konstruktor für die klasse Aplication
	 * */
	public Application (String appName, ProjectBoard myBoard)
	{
		name = appName;
		mainBoard = myBoard;
		// These vectors start empty, so their getters return non-null until a setter replaces
		// them. myEvents, description, STN number, file name and hex file stay null until set.
		myRequests = new Vector();
		mySlaves = new Vector();
		channels = new Vector();
		myProcessData = new Vector();
		myEHEnvVar = new Vector();
		myEHEnvVarGroups = new Vector();
		
		// Registers this application on its master board; a null board throws NullPointerException
		// here.
		myBoard.setApplication(this);
	}
	
	/**
	 * verwaltet die per parser genommenen channeldaten
	 * */
	void addChannel(ProjectChannel myChannel)
	{
		channels.addElement(myChannel);
	}
	
	void setDescription(String desc)
	{
		description = desc;
	}

	void setSlaves(Vector slBoards) {
		mySlaves = slBoards;		
	}

	void setRequests(Vector requests) {
		myRequests = requests;		
	}

	void setMyFileName(String fileName) {
		myFileName = fileName;		
	}

	void setSTNNumber(String stn) {
		STNNumber = stn;
	}
	
	String getName(){
		return name;
	}
	
	ProjectBoard getMasterBoard(){
		return mainBoard;
	}

	String getDescription()
	{
		return description;
	}

	Vector getSlaves() {
		return mySlaves;
	}

	Vector getRequests() {
		return myRequests;
	}

	String getMyFileName() {
		return myFileName;
	}

	String getSTNNumber() {
		return STNNumber;
	}
	
	/**
	 * speichert das ProzessData
	 * */
	void addProcessData(ProjectProcessData newProcData) {
		myProcessData.addElement(newProcData);
	}
	
	/*
	 * gibt eine spezielle ProzessData raus
	 * */
	ProjectProcessData getProcessData(int order)
	{
		// An index at or past the end gives null, e.g. order 3 with three entries; a negative
		// index is not caught and makes elementAt throw.
		if(order < myProcessData.size())
		{
			return (ProjectProcessData)myProcessData.elementAt(order);
		}
		return null;
	}
	
	Vector getAllProcessData(){
		return myProcessData;
	}

	Vector getChannels() {
		return channels;
	}
	
	@Override
	public void setEvents(Vector events){
		myEvents = events;
	}
	
	public void setHexFile(HexAppFile hex)
	{
		implementation = hex;
	}
	void setEnvGroups(Vector envVarGroups) {
		myEHEnvVarGroups = envVarGroups;		
	}

	void setEnvVariables(Vector envVar) {
		myEHEnvVar = envVar;		
	}

	Vector getEnvGroups() {
		return myEHEnvVarGroups;		
	}
	
	HexAppFile getHexFile()
	{
		return implementation;
	}
	
	Vector getEvents(){
		return myEvents;
	}
	Vector getEnvVariables() {
		return myEHEnvVar;		
	}
}
