/*
 * Describes one board I/O signal as a ProjectChannel of type IO. It locates the signal inside a
 * net variable by start bit and bit width. It also carries two scalings, physical and logical,
 * each with a factor, an offset, a unit and an optional min and max. One constructor derives all
 * of these from a ChannelAccess, and the other takes every value directly. viewType picks which
 * scaling getUnit, getFactor and getOffset return, so setViewType changes their results without
 * touching the stored values.
 */
package com.dradara.esra.configurationdata.datasource.projectdatasource;

import com.dradara.data.ChannelAccess;
import com.dradara.data.ExpressionFormat;
import com.dradara.data.NetVarAccess;
import com.dradara.data.UndefinedPropertyException;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.NetVarSizeType;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.io.SignalTools;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.eval.IAbstractIOChannel;

public class IOChannel extends ProjectChannel implements IAbstractIOChannel {

	/**
	 * The has-flags record which of the min and max values below were supplied.
	 * initPhisycalLogicalView sets each flag together with its value.
	 */
	private boolean hasLogicalMinValue, hasLogicalMaxValue;
	private boolean hasPhysicalMinValue, hasPhysicalMaxValue;
	private double logicalFactor;
	private double logicalOffset;
	private double logicalMinValue;
	private double logicalMaxValue;
	private String logicalUnit;
	private double physicalFactor;
	private double physicalOffset;
	private double physicalMinValue;
	private double physicalMaxValue;
	private String physicalUnit;
	private boolean signed;
	/**
	 * Starts as PHYSICAL and selects the scaling that the overridden unit, factor and offset
	 * getters report.
	 */
	private ViewType viewType = ViewType.PHYSICAL;
	private String signalName;
	private NetVar netVar;
	/**
	 * Bit offset of the signal inside the net variable, and its width in bits.
	 */
	private int startBit, sizeBit;

	/**
	 * Ties each view to the attribute string used by getById and getDefaultViewTypeFunction.
	 */
	public static enum ViewType {

		PHYSICAL("physical"),
		ELECTRICAL("electrical");

		private final String attribute;

		private ViewType(String attribute) {
			this.attribute = attribute;
		}

		public String getAttribute() {
			return attribute;
		}

		/**
		 * Scans the values and matches the attribute exactly, case included. An unknown or null
		 * string throws IllegalArgumentException.
		 */
		public static ViewType getById(String attribute) {
			for (ViewType type : ViewType.values()) {
				if (type.getAttribute().equals(attribute)) {
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid view type: " + attribute);
		}
	}

	public IOChannel(IDataSource ds, Board board, ChannelAccess chAccess, NetVarAccess nvAccess, int netVarSize, boolean isSigned, boolean visible, boolean ioManuallySelectable) {
		super(chAccess.getName(), ds, board, 0, visible, ioManuallySelectable);
		this.projectChannelType = ProjectChannelType.IO;
		// Looks up the net variable through the owning data source, so ds must be a
		// ProjectDataSource. The key is the board node number, the access's net variable id and
		// scope, and the given size. Two flags are also passed, each true when the net variable's
		// sub type or safety equals 1.
		this.netVar = ((ProjectDataSource) getDataSource()).getIoNetVar(board.getNodeNumber(), nvAccess.getNetVarID(), nvAccess.getScope(), netVarSize, nvAccess.getNetVar().getSubType() == 1, nvAccess.getNetVar().getSafety() == 1);
		// Counts bits from the start of the net variable. Byte position 2 and bit position 3 give
		// 2 * 8 + 3 = 19.
		this.startBit = chAccess.getChannel().getBytePosition() * 8 + chAccess.getChannel().getBitPosition();
		this.sizeBit = chAccess.getVariable().getSizeInBits();
		this.signed = isSigned;
		// getUnit is overridden below, so getUnit does not return this inherited unit. The units
		// it does return are filled in by the next call.
		setUnit(chAccess.getUnit());
		initPhisycalLogicalView(chAccess);
	}

	public IOChannel(IDataSource ds, Board board, String name, boolean hasLogicalMinValue, boolean hasLogicalMaxValue,
		boolean hasPhysicalMinValue, boolean hasPhysicalMaxValue, double logicalFactor, double logicalOffset,
		double logicalMinValue, double logicalMaxValue, String logicalUnit, double physicalFactor, double physicalOffset,
		double physicalMinValue, double physicalMaxValue, String physicalUnit, boolean signed, ViewType viewType,
		boolean visible, String signalName, NetVar netVar, int startBit, int sizeBit, boolean ioManuallySelectable) {

		super(name, ds, board, 0, visible, ioManuallySelectable);
		this.projectChannelType = ProjectChannelType.IO;
		this.hasLogicalMinValue = hasLogicalMinValue;
		this.hasLogicalMaxValue = hasLogicalMaxValue;
		this.hasPhysicalMinValue = hasPhysicalMinValue;
		this.hasPhysicalMaxValue = hasPhysicalMaxValue;
		this.logicalFactor = logicalFactor;
		this.logicalOffset = logicalOffset;
		this.logicalMinValue = logicalMinValue;
		this.logicalMaxValue = logicalMaxValue;
		this.logicalUnit = logicalUnit;
		this.physicalFactor = physicalFactor;
		this.physicalOffset = physicalOffset;
		this.physicalMinValue = physicalMinValue;
		this.physicalMaxValue = physicalMaxValue;
		this.physicalUnit = physicalUnit;
		this.signed = signed;
		this.viewType = viewType;
		this.signalName = signalName;
		this.netVar = netVar;
		this.startBit = startBit;
		this.sizeBit = sizeBit;
	}

	@Override
	public boolean isTransform() {
		return true;
	}

	/**
	 * Getter dinamico, in base alla viewMode
	 *
	 * @return la stringa rappresentante l'unità di misura presente
	 */
	@Override
	public String getUnit() {
		// Any view other than PHYSICAL, which here means ELECTRICAL, selects the logical values.
		// getFactor and getOffset make the same choice.
		return viewType == ViewType.PHYSICAL ? getPhysicalUnit() : getLogicalUnit();
	}

	@Override
	public double getFactor() {
		return viewType == ViewType.PHYSICAL ? getPhysicalFactor() : getLogicalFactor();
	}

	@Override
	public double getOffset() {
		return viewType == ViewType.PHYSICAL ? getPhysicalOffset() : getLogicalOffset();
	}

	@Override
	public void setName(String name) {
		// Saves the original name around the rename. getOriginalPath then still ends with the name
		// the channel had before this call.
		String origName = getOriginalName();
		super.setName(name);
		setOriginalName(origName);
	}

	/**
	 * Fills the units, factors, offsets and bounds from the channel access. With no access it sets
	 * identity scaling, factor 1 and offset 0, and leaves the units and bounds as they are.
	 */
	private void initPhisycalLogicalView(ChannelAccess chAccess) {
		if (chAccess != null) {
			// The display description of the access's variable becomes the signal name.
			signalName = chAccess.getVariable().getDisplayFormat().getDescriptionForDisplay();

			setLogicalUnit(SignalTools.getUnitName(chAccess, false));
			setPhysicalUnit(SignalTools.getUnitName(chAccess, true));

			// Physical scaling stays at factor 1 and offset 0 unless the display format is an
			// ExpressionFormat with a valid view definition.
			double ioFactor = 1;
			double ioOffset = 0;
			if (chAccess.getVariable().getDisplayFormat() instanceof ExpressionFormat) {
				ExpressionFormat ef = (ExpressionFormat) chAccess.getVariable().getDisplayFormat();
				if (ef.hasValidViewDefinition()) {
					ioOffset = ef.getOffset();
					ioFactor = ef.getFactor();
					// An UndefinedPropertyException is caught and ignored. Bounds set before it
					// stay as set, the later ones are skipped, and the factor and offset
					// assignments after the block still run.
					try {
						setHasPhysicalMaxValue(true);
						// Physical bounds are taken exactly as the expression's physical view
						// gives them.
						setPhysicalMaxValue(ef.getPhysicalView().getMaxValue());
						setHasPhysicalMinValue(true);
						setPhysicalMinValue(ef.getPhysicalView().getMinValue());

						setHasLogicalMaxValue(true);
						// Logical bounds are scaled by the access factor and offset. A max of 100
						// with factor 0.5 and offset 10 gives 100 * 0.5 + 10 = 60.
						setLogicalMaxValue((ef.getLogicalView().getMaxValue() * chAccess.getFactor()) + chAccess.getOffset());
						setHasLogicalMinValue(true);
						setLogicalMinValue((ef.getLogicalView().getMinValue() * chAccess.getFactor()) + chAccess.getOffset());
					} catch (UndefinedPropertyException e) {
					}
				}
			}
			// Physical scaling comes from the expression format, or identity when there is none.
			// Logical scaling always comes from the channel access.
			setPhysicalFactor(ioFactor);
			setPhysicalOffset(ioOffset);
			setLogicalFactor(chAccess.getFactor());
			setLogicalOffset(chAccess.getOffset());

		} else {
			setPhysicalFactor(1.d);
			setPhysicalOffset(0.d);
			setLogicalFactor(1.d);
			setLogicalOffset(0.d);
		}
	}

	@Override
	public String[] getPath() {
		// Delegates to ProjectChannel with full detail. getOriginalPath builds its four elements
		// directly instead.
		return getPath(ProjectChannel.PATH_DETAIL.FULL);
	}

	@Override
	public String[] getOriginalPath() {
		// The elements are the data source name, the folder name of the IO channel type, the
		// board's full name, and the name that setName preserves.
		return new String[]{getDataSource().getName(), getProjectChannelType().getFolderName(), getBoard().getFullName(), getOriginalName()};
	}

	public NetVar getNetVar() {
		return netVar;
	}

	public int getNodeNumber() {
		// Returns -1 when no board is set.
		return getBoard() != null ? getBoard().getNodeNumber() : -1;
	}

	public boolean isHasLogicalMinValue() {
		return hasLogicalMinValue;
	}

	public void setHasLogicalMinValue(boolean hasLogicalMinValue) {
		this.hasLogicalMinValue = hasLogicalMinValue;
	}

	public boolean isHasLogicalMaxValue() {
		return hasLogicalMaxValue;
	}

	public void setHasLogicalMaxValue(boolean hasLogicalMaxValue) {
		this.hasLogicalMaxValue = hasLogicalMaxValue;
	}

	public boolean isHasPhysicalMinValue() {
		return hasPhysicalMinValue;
	}

	public void setHasPhysicalMinValue(boolean hasPhysicalMinValue) {
		this.hasPhysicalMinValue = hasPhysicalMinValue;
	}

	public boolean isHasPhysicalMaxValue() {
		return hasPhysicalMaxValue;
	}

	public void setHasPhysicalMaxValue(boolean hasPhysicalMaxValue) {
		this.hasPhysicalMaxValue = hasPhysicalMaxValue;
	}

	public double getLogicalFactor() {
		return logicalFactor;
	}

	public void setLogicalFactor(double logicalFactor) {
		this.logicalFactor = logicalFactor;
	}

	public double getLogicalOffset() {
		return logicalOffset;
	}

	public void setLogicalOffset(double logicalOffset) {
		this.logicalOffset = logicalOffset;
	}

	public double getLogicalMinValue() {
		return logicalMinValue;
	}

	public void setLogicalMinValue(double logicalMinValue) {
		this.logicalMinValue = logicalMinValue;
	}

	public double getLogicalMaxValue() {
		return logicalMaxValue;
	}

	public void setLogicalMaxValue(double logicalMaxValue) {
		this.logicalMaxValue = logicalMaxValue;
	}

	public String getLogicalUnit() {
		return logicalUnit;
	}

	public void setLogicalUnit(String logicalUnit) {
		this.logicalUnit = logicalUnit;
	}

	public double getPhysicalFactor() {
		return physicalFactor;
	}

	public void setPhysicalFactor(double physicalFactor) {
		this.physicalFactor = physicalFactor;
	}

	public double getPhysicalOffset() {
		return physicalOffset;
	}

	public void setPhysicalOffset(double physicalOffset) {
		this.physicalOffset = physicalOffset;
	}

	public double getPhysicalMinValue() {
		return physicalMinValue;
	}

	public void setPhysicalMinValue(double physicalMinValue) {
		this.physicalMinValue = physicalMinValue;
	}

	public double getPhysicalMaxValue() {
		return physicalMaxValue;
	}

	public void setPhysicalMaxValue(double physicalMaxValue) {
		this.physicalMaxValue = physicalMaxValue;
	}

	public String getPhysicalUnit() {
		return physicalUnit;
	}

	public void setPhysicalUnit(String physicalUnit) {
		this.physicalUnit = physicalUnit;
	}

	public boolean isSigned() {
		return signed;
	}

	public void setSigned(boolean signed) {
		this.signed = signed;
	}

	public int getScopeID() {
		// Scope id, net variable id and size all come from the net variable held here, so they
		// need netVar to be non-null.
		return netVar.getScope().getId();
	}

	public int getNetVarID() {
		return netVar.getNetVarID();
	}

	public int getNetVarSize() {
		return netVar.getNetVarSize();
	}

	public int getStartBit() {
		return startBit;
	}

	public void setStartBit(int startBit) {
		this.startBit = startBit;
	}

	public int getSizeBit() {
		return sizeBit;
	}

	public void setSizeBit(int sizeBit) {
		this.sizeBit = sizeBit;
	}

	public ViewType getViewType() {
		return viewType;
	}

	public String getDefaultViewTypeFunction() {
		// Returns the attribute string of the current view, "physical" or "electrical".
		return viewType.getAttribute();
	}

	public void setViewType(ViewType viewType) {
		this.viewType = viewType;
	}

	public String getSignalName() {
		return signalName;
	}

	public void setSignalName(String signalName) {
		this.signalName = signalName;
	}

	@Override
	public IChannel clone() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public IDSChannel cloneIDSChannel() {
		return this;
	}

	public boolean isExtended() {
		// True only when the net variable's size type is EXTENDED_NETVAR.
		return this.netVar.getNetVarSizeType() == NetVarSizeType.EXTENDED_NETVAR;
	}

}
