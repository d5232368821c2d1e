/*
 * JAXB folder element that groups sniffed variables by board, and inherits its name and open state
 * from XMLFolderInfo.
 */
package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "board" })
public class XMLSniffedVariables extends XMLFolderInfo {
	protected List<XMLBoard3> board;

	// Created lazily on first call; callers add boards through this live list, because there is no
	// setter.
	public List<XMLBoard3> getBoard() {
		if (board == null) {
			board = new ArrayList<>();
		}
		return this.board;
	}
}
