/*
 * Turns each application's process data from the parsed project file into variables and
 * process-data features on the board of its master board. buildPDFeature drives the walk,
 * createProcData builds each variable with its scaling views, and createPermission derives rights
 * from the access type. Features are created per application only once they receive data and are
 * attached at the end of that application's pass.
 */
package com.dradara.openproject.projectimporter;

import com.dradara.data.ADIPDFeature;
import com.dradara.data.ApplicationFeature;
import com.dradara.data.Board;
import com.dradara.data.ExpressionFormat;
import com.dradara.data.MONPDFeature;
import com.dradara.data.Permission;
import com.dradara.data.ProcessData;
import com.dradara.data.Project;
import com.dradara.data.Variable;
import com.dradara.data.VariableView;
import com.dradara.util.MlsString;

import java.util.Vector;

public class PDBuilder {

	private ProjectFile prjFile;
	
	public PDBuilder(ProjectFile myFile) {
		super();
		this.prjFile = myFile;
	}
	
	/**
	 * Creates the Process Data Features eg.:
	 * 
	 * - MONPDFeature & ADIPDFeature for the Project master app
	 * 
	 * 
	 * @param Project myProject = the project structure
	 * 
	 */
	void buildPDFeature(Project myProject ){
	
		Vector prjApps = prjFile.getApplications();
		
		for(int i = 0;  i < prjApps.size(); i++){
			
			MONPDFeature monFeature = null;
			ADIPDFeature adiFeature = null; 
			Application prjApp = (Application)prjApps.elementAt(i);
			// The master board is looked up by ID in the built project, so its boards must exist
			// before this runs.
			Board board = myProject.getBoardByID(prjApp.getMasterBoard().getID());
			ApplicationFeature myAppFeat = board.getBSWConfig().getApplicationFeature();
			
			Vector allPrjProcData = prjApp.getAllProcessData();
			
			for(int k = 0; k < allPrjProcData.size(); k++){
			
				ProjectProcessData prjProcData = (ProjectProcessData)allPrjProcData.elementAt(k);
				Variable prcDataVar = myAppFeat.getVariableByName(prjProcData.getName());
				// Process data whose name already exists as a variable is skipped entirely and
				// added to neither feature.
				if ( prcDataVar == null) {
					prcDataVar = createProcData(prjProcData);
					myAppFeat.addVariable(prcDataVar);
					ProcessData procData = new ProcessData(prcDataVar, createPermission(prjProcData));
					
					// Access type 4 goes to the MON feature, every other type to the ADI feature.
					if(prjProcData.getAccessType() == 4){
						if(monFeature == null){
							monFeature = new MONPDFeature(true,6);
						}
						monFeature.addData(procData);
					} else {
						if(adiFeature == null){
							adiFeature = new ADIPDFeature();
						}
						adiFeature.addData(procData);
					}
				}
			}
			
			if( monFeature !=null) 
				board.getBSWConfig().addFeature(monFeature);
			
			if(adiFeature != null) 
				board.getBSWConfig().addFeature(adiFeature);
			
		}
	}
	
	/**
	 * This Method creates & returns a PD-Variable for a given ProjectProceddData (ProjectFile)
	 * 
	 * @param prjPD - the project process data
	 * @return Variable - the created variable
	 */
	private Variable createProcData(ProjectProcessData prjPD){
		String outForm = "DECIMAL";
		double factor = prjPD.getFactor();
		double offset = prjPD.getOffset();
		
		// Type 2 is output in hexadecimal, any other type in decimal; input is always decimal.
		if(prjPD.getType() == 2)
			outForm = "HEXADECIMAL";
		ExpressionFormat expForm = new ExpressionFormat("DECIMAL", outForm);
		VariableView physView, logView;
		
		// With factor 1 and offset 0, physical and logical values match, so only a logical view is
		// set, and only when a unit exists.
		if((factor == 1) && (offset == 0)){
			
			if(prjPD.getUnit().length() != 0){
				logView = new VariableView();
				logView.setMinValue(0);
				logView.setMaxValue((Math.pow(2.0, (prjPD.getSize() * 8)) - 1));
				logView.setUnit(new MlsString(null, prjPD.getUnit()));
				expForm.setViews(null, logView);
			}
		} else {
			
			// The logical range is the full unsigned range of the byte size, mapped linearly to
			// physical: size 1, factor 0.5, offset -10 give 0..255 and -10..117.5.
			logView = new VariableView();
			logView.setMinValue(0);
			logView.setMaxValue(Math.pow(2.0, (prjPD.getSize() * 8)) - 1);
		
			physView = new VariableView();
			physView.setMinValue(offset);
			physView. setMaxValue((Math.pow(2.0, (prjPD.getSize() * 8)) - 1) * factor + offset);
			physView.setUnit(new MlsString(null, prjPD.getUnit()));
		
			expForm.setViews(physView, logView);
		}
	
		return new Variable(new MlsString(null, prjPD.getName()), expForm, (prjPD.getSize()*8));
	}
	
	/**
	 * Creates the read and write permissions for the given process data.
	 */
	Permission createPermission(ProjectProcessData prjPD){
		
		// read permission is always 1111 (15)
		long read = 15, write = 0;
	
		// Access types other than 1 to 4 keep write permission 0.
		switch(prjPD.getAccessType()){
			case 1: // write permission 1110 (14)
					write = 14;
					break;
			case 2: // write permission 1100 (12)
					write = 12;
					break;
			case 3:
			case 4:	// no write permission
					write = 0;
					break;
			
		}
		
		return new Permission(read, write);
	}
	
}
