/*
 * Turns project and DCU configuration data into one XMLBoards element holding one XMLBoard per
 * board. The build method first appends one entry per board from the project data source, then one
 * entry for the DCU, so the DCU, when present, is always last in the list. Each entry copies the
 * node number, name, address size and board STN, plus the software-configuration attributes when
 * that configuration exists.
 */
package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.Dcu;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class XMLBoardsBuilder {

	public XMLBoards build(MeasurementConfigurationData mcd, ChannelGroup chg, ProjectDataSource pds, DcuDataSource dds,  ObjectFactory factory) {
				
		XMLBoards boards          = factory.createXMLBoards2();
		// Created on each call, so no formatter instance is shared between calls; it writes day,
		// month and two-digit year separated by dots.
		SimpleDateFormat sdf  = new SimpleDateFormat("dd.MM.yy",Locale.ENGLISH);
		
		
		// Either source may be null; a null source simply adds no entries, so with both null the
		// result is an empty boards list.
		if (pds!=null) {
			for (Board b : pds.getSvBoards()) {
				XMLBoard board = factory.createXMLBoard();
				// Node number and address size are ints written as decimal strings, so node 3
				// becomes "3".
				board.setNode(Integer.toString(b.getNodeNumber()));
				board.setName(b.getName());
				// With a software configuration, each sub-value is copied only when non-null, so a
				// missing value leaves its attribute null and JAXB omits it from the XML.
				if (b.getSwConfig()!=null) {					
					if (b.getSwConfig().getApplicationName()!=null) {
						board.setApplicationName(b.getSwConfig().getApplicationName());
					}
					if (b.getSwConfig().getApplicationSTN()!=null) {
						board.setApplicationStn(b.getSwConfig().getApplicationSTN());
					}
					if (b.getSwConfig().getVersion()!=null) {
						board.setApplicationVersion(b.getSwConfig().getVersion().getVersionNumber());
						// The creation date is only looked at when a version exists, so a date
						// without a version is never written.
						if (b.getSwConfig().getVersion().getDate()!=null) {
							board.setApplicationCreationDate(sdf.format(b.getSwConfig().getVersion().getDate()));	
						}	
					}
					if (b.getSwConfig().getGeneration()!=null) {
						board.setBswGeneration(b.getSwConfig().getGeneration().toXMLString());
					}
				} else {
					board.setApplicationName("");
					board.setApplicationStn("");
					board.setApplicationVersion("");
					board.setApplicationCreationDate("");
					board.setBswGeneration("");
				}				
				board.setAddressMode(Integer.toString(b.getAddressSize()));
				board.setBoardStn(b.getBoardStn());
				boards.getBoard().add(board);
			}
		}
		// Repeats the per-board mapping for the single DCU, adding exactly one entry.
		if (dds!=null) {
			Dcu b = dds.getDcu();
			XMLBoard board = factory.createXMLBoard();
			board.setNode(Integer.toString(b.getNodeNumber()));
			board.setName(b.getName());
			if (b.getSwConfig()!=null) {
				if (b.getSwConfig().getApplicationName()!=null) {
					board.setApplicationName(b.getSwConfig().getApplicationName());
				}
				if (b.getSwConfig().getApplicationSTN()!=null) {
					board.setApplicationStn(b.getSwConfig().getApplicationSTN());
				}
				if (b.getSwConfig().getVersion()!=null) {
					board.setApplicationVersion(b.getSwConfig().getVersion().getVersionNumber());
					if (b.getSwConfig().getVersion().getDate()!=null) {
						board.setApplicationCreationDate(sdf.format(b.getSwConfig().getVersion().getDate()));	
					}	
				}
				if (b.getSwConfig().getGeneration()!=null) {
					board.setBswGeneration(b.getSwConfig().getGeneration().toXMLString());
				}
			} else {
				board.setApplicationName("");
				board.setApplicationStn("");
				board.setApplicationVersion("");
				board.setApplicationCreationDate("");
				board.setBswGeneration("");
			}
			board.setAddressMode(Integer.toString(b.getAddressSize()));
			board.setBoardStn(b.getBoardStn());
			boards.getBoard().add(board);
		}
		
		return boards;
	}
}
