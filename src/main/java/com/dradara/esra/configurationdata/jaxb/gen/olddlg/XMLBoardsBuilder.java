/*
 * Converts each board of the project data source, except node 31, into a JAXB board element and
 * collects them in one boards container built through the given object factory.
 */
package com.dradara.esra.configurationdata.jaxb.gen.olddlg;

import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.util.DateConverter;

public class XMLBoardsBuilder {

	public XMLBoards build(ProjectDataSource pds,
			ObjectFactory factory) {
		XMLBoards xmlBoards = factory.createXMLBoards();
		for (Board svBoard : pds.getSvBoards()) {
			// Node 31 is excluded from the output; every other board yields exactly one entry, in
			// source order.
			if(svBoard.getNodeNumber() == 31) continue;
			XMLBoard xmlBoard = factory.createXMLBoard();
			xmlBoard.setNode(String.valueOf(svBoard.getNodeNumber()));
			xmlBoard.setName(svBoard.getName());
			xmlBoard.setBoardStn(svBoard.getBoardStn());
			xmlBoard.setAddressMode(String.valueOf(svBoard.getAddressSize()));
			// Null application fields become empty strings, so these attributes are never null.
			xmlBoard.setApplicationName(svBoard.getSwConfig().getApplicationName() !=null ? svBoard.getSwConfig().getApplicationName() : "");
			xmlBoard.setApplicationStn(svBoard.getSwConfig().getApplicationSTN() !=null ? svBoard.getSwConfig().getApplicationSTN() : "");
			xmlBoard.setApplicationVersion(svBoard.getSwConfig().getVersion() != null ? svBoard.getSwConfig().getVersion().getVersionNumber(): "");
			// Version number and date share one version object; when it is null both are empty.
			xmlBoard.setApplicationCreationDate(svBoard.getSwConfig().getVersion() !=null ? DateConverter.Date2swiDateFormat(svBoard.getSwConfig().getVersion().getDate()): "");
			xmlBoard.setBswGeneration(svBoard.getSwConfig().getGeneration()!= null ? svBoard.getSwConfig().getGeneration().toXMLString() : "");
			xmlBoard.setEdlgFeatureEnabled(String.valueOf(svBoard.getSwConfig().isEdlg()));
			xmlBoards.getBoard().add(xmlBoard);
		}
		return xmlBoards;
	}
}
