package com.dradara.openproject.projectimporter;

import com.dradara.data.ADIPDFeature;
import com.dradara.data.Board;
import com.dradara.data.BoardSignal;
import com.dradara.data.BoardSignalGroup;
import com.dradara.data.MONPDFeature;
import com.dradara.data.PDFeature;
import com.dradara.data.ProcessData;
import com.dradara.data.Project;
import com.dradara.util.MlsString;

import java.util.Vector;

/**
 * This class goes through the project file and build all PD groups within the project.
 * The process data feature (MON or ADI) is chosen by the access type of the process data.
 *
 */
public class PDGroupBuilder {

	private ProjectFile myFile;	
	/**
	 * Cache shared by all groups, so a board and process data pair found in several groups gets
	 * one BoardSignal instance.
	 */
	Vector<BoardSignal> pds = new Vector<BoardSignal> ();

	public PDGroupBuilder (ProjectFile prjFile) {
		this.myFile=prjFile;
	}

	void buildPDGroups(Project myProject) {
		Vector prjPdGroups=myFile.getProcessDataGroupSection().getAllGroups();
		for (int i=0; i<prjPdGroups.size(); i++) {
			ProcessDataGroups prjPdGroup=(ProcessDataGroups) prjPdGroups.elementAt(i);
			BoardSignalGroup pdGrp= new BoardSignalGroup (new MlsString(null,prjPdGroup.getName()),false, -1, false);
			Vector allPrjPData=prjPdGroup.getAllProcessData();
			for (int k=0; k<allPrjPData.size(); k++) {
				ProjectProcessData prjPData=(ProjectProcessData) allPrjPData.elementAt(k);

				// Members are attached to the board whose ID matches the master board of the
				// process data's application.
				Board brd=myProject.getBoardByID(prjPData.getApplication().getMasterBoard().getID());
				
				
				PDFeature pdFeat = null;
			
				// Access type 4 selects the MON feature. Every other value selects the ADI
				// feature.
				if (prjPData.getAccessType() == 4) {
					pdFeat= (MONPDFeature)brd.getBSWConfig().getFeature("MONPDFeature");
				} else {
					pdFeat= (ADIPDFeature)brd.getBSWConfig().getFeature("ADIPDFeature");
				}
				ProcessData pData= pdFeat.getDataByName(prjPData.getName());
				BoardSignal pdGrpMember=createBs(brd,pData);
				pdGrp.addMember(pdGrpMember);
			}	
			myProject.addPDGroup(pdGrp);

		}

	}
	
	/**
	 * This method makes sure that only one instance of BoardSignal for given Board
	 * and ProcessData exists
	 */
	BoardSignal createBs(Board board, ProcessData pd){
		// Linear scan using equals on board and signal, so each lookup costs time in proportion to
		// the signals created so far.
		for (Object elem : pds) {
			BoardSignal bs = (BoardSignal) elem;
			if (bs.getBoard().equals(board) &&
					bs.getSignal().equals(pd)) {
				return bs;
			}
		}
		BoardSignal bs = new BoardSignal(board, pd);
		pds.add(bs);
		return bs;
	}

}
