/*
 * Gives each board its own copy of the internal BSW error list found in the catalog entry matching
 * the board's name. buildFeature walks the boards, and createInternalErrorFeature looks the errors
 * up and copies them. cloneInternalError builds each copy as a new object with the same name,
 * number and description.
 */
package com.dradara.openproject.projectimporter;

import com.dradara.data.BSWConfig;
import com.dradara.data.Board;
import com.dradara.data.InternalBSWError;
import com.dradara.data.InternalBSWErrorFeature;
import com.dradara.data.Project;
import com.dradara.openproject.ESRACatalog;

import java.util.Vector;

public class InternalErrorBuilder {

	/**
	 * Creates & Adds the feature for the given vector of boards ...
	 * OUTPUT:
	 * - complet initialzed boards
	 * 
	 * @param: Vector boards = vector of boards should be initialized
	 * @return: none
	 */
	public void buildFeature(Vector boards, ESRACatalog cat) {
		for (int i = 0; i < boards.size(); i++) {
			Board selectedBoard = (Board) boards.elementAt(i);
			InternalBSWErrorFeature intErrFeature = createInternalErrorFeature(selectedBoard.getName(), cat);
			// A board with no catalog entry, no BSW configs or no such feature gets nothing added.
			if (intErrFeature != null)
				selectedBoard.getBSWConfig().addFeature(intErrFeature);
		}
	}
	/**
	 * Create the internal Error Feature.
	 */
	protected InternalBSWErrorFeature createInternalErrorFeature(String boardName, ESRACatalog cat) {
		Project p = cat.getBoardInfo(boardName);
		BSWConfig bswc = null;
		if (p != null && p.getBSWConfigs() != null) {
		
			// With more than one configuration the second one, index 1, is taken; otherwise the
			// first.
			if(p.getBSWConfigs().size() > 1)
				bswc = p.getBSWConfigs().elementAt(1);
			else
				bswc = p.getBSWConfigs().elementAt(0);
			InternalBSWErrorFeature ieF =
				(InternalBSWErrorFeature) bswc.getFeature("InternalBSWErrorFeature");
				if(ieF == null)
					return null;
			Vector intErrorVect = ieF.getInternalBSWErrors();
			InternalBSWErrorFeature intErrFeature = new InternalBSWErrorFeature();
			for (int i = 0; i < intErrorVect.size(); i++)
				intErrFeature.addInternalBSWError(
					cloneInternalError((InternalBSWError) intErrorVect.elementAt(i)));
			return intErrFeature;
		}
		return null;
	}
	private InternalBSWError cloneInternalError(InternalBSWError catIntErr) {
		return new InternalBSWError(
			catIntErr.getName(),
			catIntErr.getNumber(),
			catIntErr.getDescription());
	}

}
