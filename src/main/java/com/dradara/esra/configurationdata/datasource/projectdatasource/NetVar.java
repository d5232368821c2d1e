package com.dradara.esra.configurationdata.datasource.projectdatasource;

import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.NetVarSizeType;

import java.io.Serializable;
import java.util.Objects;

/**
 * A net variable of the project data source: node, net variable ID, scope, size in bytes, size
 * type and safe CAN flag. IO net variables are kept in the data source's ioNetVars list, sniffed
 * net variables (with the name of their folder) in svNetVars. Two net variables are equal when
 * name, node, ID, scope, size and safe CAN flag are equal.
 */
public class NetVar implements Serializable {

	public static enum NetVarScope {

		LOCAL(0, "local"),
		GLOBAL(1, "global");

		private final int id;
		private final String attribute;

		private NetVarScope(int id, String attribute) {
			this.id = id;
			this.attribute = attribute;
		}

		public int getId() {
			return id;
		}

		/**
		 * The lower-case text written to the configuration files.
		 */
		public String getAttribute() {
			return attribute;
		}

		/**
		 * Unknown ids throw IllegalArgumentException.
		 */
		public static NetVarScope getById(int id) {
			for (NetVarScope scope : values()) {
				if (scope.id == id) {
					return scope;
				}
			}
			throw new IllegalArgumentException("Invalid net variable scope: " + id);
		}
	}

	private String nvFolderName;
	private int nodeNumber;
	private int netVarID;
	private NetVarScope scope;
	private int netVarSize;
	private NetVarSizeType netVarSizeType;
	private boolean safeCan;

	/**
	 * IO net variable. Sizes above 8 bytes are extended net variables.
	 */
	public NetVar(int nodeNumber, int netVarID, int scope, int netVarSize, boolean safeCan) {
		this(nodeNumber, netVarID, scope, netVarSize, netVarSize > 8, safeCan);
	}

	public NetVar(int nodeNumber, int netVarID, int scope, int netVarSize, boolean isExtended, boolean safeCan) {
		this(null, nodeNumber, netVarID, scope, netVarSize, isExtended, safeCan);
	}

	/**
	 * Sniffed net variable, named after its folder.
	 */
	public NetVar(String nvFolderName, int nodeNumber, int netVarID, int scope, int netVarSize, boolean isExtended, boolean safeCan) {
		this.nvFolderName = nvFolderName;
		this.nodeNumber = nodeNumber;
		this.netVarID = netVarID;
		this.scope = NetVarScope.getById(scope);
		this.netVarSize = netVarSize;
		this.netVarSizeType = isExtended ? NetVarSizeType.EXTENDED_NETVAR : NetVarSizeType.SIMPLE_NETVAR;
		this.safeCan = safeCan;
	}

	public String getNvFolderName() {
		return nvFolderName;
	}

	public void setSvFolderName(String nvFolderName) {
		this.nvFolderName = nvFolderName;
	}

	public int getNodeNumber() {
		return nodeNumber;
	}

	public void setNodeNumber(int nodeNumber) {
		this.nodeNumber = nodeNumber;
	}

	public int getNetVarID() {
		return netVarID;
	}

	public void setNetVarID(int netVarID) {
		this.netVarID = netVarID;
	}

	public NetVarScope getScope() {
		return scope;
	}

	public void setScope(NetVarScope scope) {
		this.scope = scope;
	}

	public int getNetVarSize() {
		return netVarSize;
	}

	public void setNetVarSize(int netVarSize) {
		this.netVarSize = netVarSize;
	}

	public NetVarSizeType getNetVarSizeType() {
		return netVarSizeType;
	}

	public void setNetVarSizeType(NetVarSizeType netVarSizeType) {
		this.netVarSizeType = netVarSizeType;
	}

	public boolean isSafeCan() {
		return safeCan;
	}

	public void setSafeCan(boolean safeCan) {
		this.safeCan = safeCan;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof NetVar)) {
			return false;
		}
		NetVar other = (NetVar) obj;
		return nodeNumber == other.nodeNumber && netVarID == other.netVarID && scope == other.scope
				&& netVarSize == other.netVarSize && safeCan == other.safeCan
				&& Objects.equals(nvFolderName, other.nvFolderName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(nvFolderName, nodeNumber, netVarID, scope, netVarSize, safeCan);
	}

	/**
	 * The folder name of a sniffed net variable; node, scope and ID for an IO net variable.
	 */
	@Override
	public String toString() {
		if (nvFolderName != null) {
			return nvFolderName;
		}
		return nodeNumber + "_" + scope.getAttribute() + "_" + netVarID;
	}
}
