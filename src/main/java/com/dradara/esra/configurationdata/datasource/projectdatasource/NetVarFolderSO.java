/*
 * Presents one NetVar of a given board as an NV_FOLDER node in the project data source tree. Its
 * name is the net variable's toString. Its path runs through the data source's net variable folder
 * and the board.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;

import java.util.List;

public class NetVarFolderSO extends ProjectDataSourceSO {

	private final NetVar netvar;
	/**
	 * Not final, unlike netvar, because setBoard can move the node to another board, which changes
	 * the path getPath returns.
	 */
	private Board board;

	public NetVarFolderSO(NetVar netvar, Board board, ProjectDataSource projectDataSource, ChannelGroup chg) {
		super(chg, projectDataSource);
		this.netvar = netvar;
		this.board = board;
	}

	@Override
	public Type getType() {
		return Type.NV_FOLDER;
	}

	public Board getBoard() {
		return board;
	}

	public MeasurementConfigurationData getMeasurementConfigurationData() {
		return null;
	}

	public List<IConnectionDescriptor> getConnections() {
		return null;
	}

	@Override
	public ManagedChannel getManagedChannel() {
		return null;
	}

	public NetVar getNetVar() {
		return netvar;
	}

	public void setBoard(Board board) {
		this.board = board;
	}

	@Override
	public String[] getPath() {
		// Requires dataSource to be a ProjectDataSource and a board to be set. Returns four
		// elements: the source name, the net variable folder name, the board's full name and this
		// node's name.
		return new String[]{dataSource.getName(), ((ProjectDataSource) dataSource).getNvFolder().getFolderType().getFolderName(), board.getFullName(), getName()};
	}

	@Override
	public String getName() {
		return netvar.toString();
	}

}
