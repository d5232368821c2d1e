package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.data.Data;
import com.dradara.esra.data.DataContainer;
import com.dradara.esra.winst.data.transfer.DataRecordingController;
import com.dradara.esra.winst.dlg.expression.ExpressionChannel;
import com.dradara.esra.winst.dlg.expression.IDataSource;
import com.dradara.esra.winst.dlg.visualization.ChannelInfo;
import com.dradara.esra.winst.dlg.visualization.MeasuredDataOutputStream;
import com.dradara.util.KBResourceBundle;

import java.io.ObjectStreamException;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * Repräsentiert einen Messkanal der Data ereugen kann. Die erzeugten Daten
 * können sowohl gespeichert als auch angezeigt werden.
 */
public abstract class Channel implements IDataSource, Serializable {

	/**
	 * Changing this value makes previously serialized channels unreadable.
	 */
	static final long serialVersionUID = (long) 110;

	/**
	 * Flag managing validation enablement.
	 */
	public static boolean validateEnabled = true;

	/**
	 * ob der Kanal gemessen wird
	 */
	protected boolean measured = false;

	/**
	 * der Channelname
	 */
	protected String name;

	/**
	 * auf welchem Blatt befindet sich der Channel;
	 */
	protected ChannelLeafNode container;

	/**
	 * Benutzerliste
	 */
	private List<Channel> myUsers;

	/**
	 * Zeitpunkt der letzten Sample; muü weiter verwendet werden, damit der
	 * Start nach einem Pause-Resume Cycle vernünftig gemacht werden kann
	 */
	protected Date lastSampleTime;

	/**
	 * ob der Channel manuell ausgesucht wurde
	 */
	private boolean isSelectedByHand = false;

	/**
	 * Der Name in Applikation
	 */
	private String aliasName;

	/**
	 * Marks if this channel is modified since last save
	 */
	private boolean modified = false;

	/**
	 * Gibt die Einheit des Channels an
	 */
	private String unit = "";

	/**
	 * Determines whether this channel is enabled.
	 */
	private boolean isEnabled = true;

	/**
	 * Determines whether this channel is editable in diagram config dialog.
	 */
	private boolean isEditable = true;

	/**
	 * Determines whether icon is shown as edtiable
	 */
	private boolean hasEditableIcon = true;

	/**
	 * Only the fields named here are serialized, by these exact names and types. A new field must
	 * be added here too or it is lost on save and load, and renaming a listed field breaks reading
	 * stored configurations.
	 */
	private static final ObjectStreamField[] serialPersistentFields = {new ObjectStreamField("measured",
							java.lang.Boolean.TYPE), new ObjectStreamField("name", String.class), new ObjectStreamField("container",
			com.dradara.esra.winst.dlg.channelselection.ChannelLeafNode.class), new ObjectStreamField("myUsers",
			java.util.List.class), new ObjectStreamField("isSelectedByHand", Boolean.TYPE), new ObjectStreamField("id",
			Integer.TYPE), new ObjectStreamField("lastSampleTime", java.util.Date.class),
			new ObjectStreamField("aliasName", String.class), new ObjectStreamField("unit", String.class),
			new ObjectStreamField("isEnabled", Boolean.TYPE), new ObjectStreamField("isEditable", Boolean.TYPE),
			new ObjectStreamField("modified", Boolean.TYPE), new ObjectStreamField("hasEditableIcon", Boolean.TYPE)};

	private int id;

	public static final int DEFAULT_SIZE = 10;

	/**
	 * Constructor
	 */
	public Channel(String name) {
		this.name = name;
		// Only named channels get a fresh id; a channel built with a null name keeps id 0 until
		// setId is called.
		if (name != null) {
			id = MeasurementConfiguration.createChannelId();
		}

		myUsers = new Vector<Channel>(1);

		lastSampleTime = new Date(0);
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public boolean hasUsers() {
		return myUsers != null ? !myUsers.isEmpty() : false;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public boolean isEnabledFlag() {
		return isEnabled;
	}

	/**
	 * Some channels are not selectable by hand; they are being measured by
	 * other channels.
	 * 
	 * @return true if the channel can be selected by hand, otherwise false
	 */
	public boolean isSelectable() {
		return true;
	}

	/**
	 * A channel read back from a stream always starts as unmodified, whatever flag was stored.
	 */
	private Object readResolve() throws ObjectStreamException {
		modified = false;
		return this;
	}

	public void setModified(boolean modified) {
		// The flag is passed on only when it actually changes. It goes to every direct and
		// indirect user, since collectUsers walks the whole user graph.
		if (this.modified != modified) {
			this.modified = modified;
			Vector allUsers = new Vector();
			this.collectUsers(allUsers);
			for (int i = 0; i < allUsers.size(); i++)
				//hack: suppose all users are channels
				((Channel) allUsers.get(i)).setModified(modified);
		}

		this.modified = modified;
	}

	public boolean isModified() {
		return this.modified;
	}

	public String getAliasName() {
		return this.aliasName;
	}

	public void setAliasName(String aliasName) {
		setAliasNameAndNotify(aliasName, true);
	}

	public void setAliasNameAndNotify(String aliasName, boolean resetDependencyNeeeded) {
		// Users are told before the alias changes, so getAliasName still returns the old alias
		// while they react. They are told with forRemove true.
		if (resetDependencyNeeeded) {
			// Users are notified over a copy, so changes to myUsers during notification do not
			// disturb the loop.
			List<Channel> cloneMyUsers = new ArrayList<Channel>();
			if (hasUsers())
				cloneMyUsers.addAll(this.myUsers);

			notifyUsers(true, cloneMyUsers);
		}

		this.aliasName = aliasName;
	}

	void applyAliasName(String aliasName, boolean resetDependencyNeeeded) {
		setAliasNameAndNotify(aliasName, resetDependencyNeeeded);
	}

	public String getUnit() {
		// A null unit is reported as an empty string.
		return this.unit == null ? "" : this.unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * @param forRemove
	 * @param cloneMyUser
	 */
	protected void notifyUsers(boolean forRemove, List<Channel> cloneMyUser) {
		// if configuration is still null then there is no need to notify
		if (MeasurementTransmitter.getInstance().getConfiguration() == null)
			return;

		//hack:notify every user
		if (cloneMyUser != null && !cloneMyUser.isEmpty()) {
			for (Channel ch : cloneMyUser)
				ch.notifyUserChanged(this, forRemove);
		}
	}

	/**
	 * Called on a user when one of the channels it uses has changed.
	 * 
	 * @param ch
	 *            the changed channel
	 * @param forRemove
	 *            <true> if the channel was removed; otherwise <false>
	 */
	protected void notifyUserChanged(Channel ch, boolean forRemove) {
		// this method has to be implemented in subclass!
	}

	public boolean isSelectedByHand() {
		return isSelectedByHand;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setContainer(ChannelLeafNode container) {
		this.container = container;
	}

	public ChannelLeafNode getContainer() {
		return container;
	}

	public String getName() {
		return name;
	}

	/**
	 * retrieves the channel path (used in log messages etc)
	 */
	public String getPath() {
		// A channel not placed on a leaf has no path.
		if (container == null) {
			return null;
		}

		TreeNode[] path = container.getPath();
		String spath = new String();

		// Tree nodes are joined from the root down with backslashes. For example, nodes Root,
		// Brakes and Leaf give "Root\Brakes\Leaf".
		spath = path[0].toString();
		for (int i = 1; i < path.length; i++) {
			spath += "\\" + path[i].toString();
		}
		return spath;
	}

	public void setName(String newName) {
		name = newName;
	}

	public void setMeasured(boolean measured) {
		this.measured = measured;
	}

	public void setLastSampleTime(long t) {
		lastSampleTime = new Date(t);
	}

	public void setAliasNameRaw(String aliasName) {
		this.aliasName = aliasName;
	}

	public void setSelectedByHand(boolean selection) {
		isSelectedByHand = selection;
	}

	public void setMeasuredBy(boolean measure, Channel user) throws ChannelCannotBeMeasuredException {
		if (measure) {
			// Setting validateEnabled to false lets disabled channels be measured. The hidden
			// check below always applies, and container must not be null.
			if (validateEnabled && !isEnabled()) {
				throw new ChannelCannotBeMeasuredException(KBResourceBundle.getBundle(
						"com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString(
						"<0>_channel_cannot_be_measured_because_it_is_disabled",
						new Object[] {getAliasName()}));
			}

			if (container.isHidden())
				throw new ChannelCannotBeMeasuredException(KBResourceBundle.getBundle(
						"com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString(
						"<0>_channel_cannot_be_measured_because_it_is_hidden", new Object[] {getAliasName()}));

			// measured is set before the folder update, so the folder sees the new state.
			if (measure != measured) {
				Folder parent = (Folder) container.getParent();
				measured = measure;
				ChannelSelectionHelper.updateFolderSelection(parent);
			}
			// A null user means the channel was picked by hand; otherwise the user is recorded
			// once.
			if (user != null) {
				if (!myUsers.contains(user)) {
					myUsers.add(user);
				}
			} else {
				isSelectedByHand = true;
			}
			measured = measure;
		} else {
			// Unmeasuring a channel that is not measured does nothing.
			if (measure == measured)
				return;

			// Unmeasuring by hand also unmeasures every user recursively and forgets all of them.
			if (user == null)
			{
				measured = false;
				for (Channel ch : myUsers) {
					ch.setMeasuredBy(false, null);
					ChannelSelectionHelper.updateFolderSelection(ch.getContainer());
				}
				myUsers.clear();
			} else {
				myUsers.remove(user);
			}

			// When a user is released, the channel stays measured while other users remain or it
			// was picked by hand.
			if ((myUsers.isEmpty() && !isSelectedByHand) || user == null) {
				measured = false;
				isSelectedByHand = false;
				ChannelSelectionHelper.updateFolderSelection(container);
			}
		}
	}

	/**
	 * Answers if this channel is measured or not
	 * 
	 * @return boolean
	 */
	public boolean isMeasured() {
		return measured;
	}

	/**
	 * Answer a Vector of channels that use this channel for calculation
	 */
	public Vector<Channel> collectUsers(Vector users) {
		// The contains check stops recursion on cycles and keeps each user once. For example, if A
		// is used by B and B by A, B is added and then A, and the walk ends.
		for (Channel ch : myUsers) {
			if (!users.contains(ch)) {
				users.add(ch);
				ch.collectUsers(users);
			}
		}
		return users;
	}

	/**
	 * Remove myself from the configuration
	 */
	public void remove() {
		remove(true);
	}

	public void remove(boolean GUImanipulationIsNeeded) {
		// Users are copied first because setMeasuredBy(false, null) clears myUsers for a measured
		// channel, and they still need to be notified.
		List<Channel> cloneMyUser = new ArrayList<Channel>();

		if (hasUsers())
			cloneMyUser.addAll(this.myUsers);

		// The unmeasure branch throws nothing in this class; the catch only satisfies the
		// signature.
		try {
			setMeasuredBy(false, null);
		} catch (ChannelCannotBeMeasuredException ex) {
		}

		notifyUsers(true, cloneMyUser);
		MeasurementConfiguration configuration = MeasurementTransmitter.getInstance().getConfiguration();
		container.removeFromParent();
		if (GUImanipulationIsNeeded)
			ChannelSelectionHelper.updateFolderSelection(container);
		for (Channel ch : myUsers) {
			ch.remove();
		}
		configuration.getChannelAlias().removeChannel(this);
	}

	/**
	 * Getter für lastSampleTime
	 * 
	 * @return lastSampleTime
	 */
	public Date getLastSampleTime() {
		// lastSampleTime can be null after deserialization; the epoch is used instead.
		if (lastSampleTime == null) {
			lastSampleTime = new Date(0);
		}
		return lastSampleTime;
	}

	/**
	 * Sende allen Benutzen den Sample.
	 * 
	 * @param dos
	 *            der Ausgabestrom, oder null
	 */
	private void notifyExpressionUsers(MeasuredDataOutputStream dos) {
		for (Channel ch : myUsers) {
			if (ch instanceof ExpressionChannel)
				((ExpressionChannel) ch).sendSamples(dos);
		}
	}

	private void notifyDataChanged() {
		// Recorded data is passed to expression users without an output stream; streamed data
		// passes the stream.
		notifyExpressionUsers((MeasuredDataOutputStream) null);
	}

	protected void recordList(List data) {
		recordListAndNotify(data, true);
	}

	protected void recordListAndNotify(List data, boolean notification) {
		// An empty list leaves lastSampleTime unchanged. All elements must be Data, and the last
		// element's timestamp becomes lastSampleTime.
		if (data.isEmpty())
			return;

		for (int i = 0; i < data.size(); i++) {
			DataRecordingController.getInstance().writeData(new DataContainer((Data) data.get(i), this));
		}
		lastSampleTime = ((Data) data.get(data.size() - 1)).getTimeStamp();

		if (notification)
			notifyDataChanged();
	}

	protected void streamList(List data, MeasuredDataOutputStream os) {
		streamListAndNotify(data, os, true);
	}

	protected void streamListAndNotify(List data, MeasuredDataOutputStream os, boolean notification) {
		if (data.isEmpty())
			return;

		for (int i = 0; i < data.size(); i++) {
			os.writeData(new DataContainer((Data) data.get(i), this));
		}
		lastSampleTime = ((Data) data.get(data.size() - 1)).getTimeStamp();

		if (notification)
			notifyExpressionUsers(os);
	}

	/**
	 * Gives the identity hash of Object, since hashCode is overridden to return the id.
	 */
	public int identityHash() {
		return super.hashCode();
	}

	public void writeData(Data data) {
		recordData(data, true);
	}

	public void recordData(Data data, boolean notification) {
		DataRecordingController.getInstance().writeData(new DataContainer(data, this));
		lastSampleTime = data.getTimeStamp();
		if (notification)
			notifyDataChanged();
	}

	public void recordContainer(DataContainer dataContainer) {
		recordContainerAndNotify(dataContainer, true);
	}

	public void recordContainerAndNotify(DataContainer dataContainer, boolean notification) {
		DataRecordingController.getInstance().writeData(dataContainer);
		lastSampleTime = dataContainer.getData().getTimeStamp();
		if (notification)
			notifyDataChanged();
	}

	/**
	 * Answer a list of Data for time between <from,to>.
	 */
	public List getDataBetween2(Date from, Date to) {
		MeasuredDataOutputStream mdos = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream();
		return mdos.findEntries(this, from, to);
	}

	/**
	 * Implements IDataSource's method
	 * 
	 * @return List
	 * @param from
	 *            Date
	 * @param to
	 *            Date
	 */
	@Override
	public List getDataBetween(Date from, Date to) {
		MeasuredDataOutputStream mdos = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream();
		return mdos.getDataForCalc(this, from, to);
	}

	/**
	 * Answers the data value at exact Date dst
	 * 
	 * @return Data
	 * @param dst
	 *            Date
	 */
	public Data getDataAt(Date dst) {
		MeasuredDataOutputStream mdos = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream();
		return mdos.getDataAt(this, dst);
	}

	public int getDataKind() {
		return getDataType();
	}

	@Override
	public abstract int getDataType();

	@Override
	public int getSourceType() {
		return getDataType();
	}

	/**
	 * Determines the data type of the values produced by this source.
	 */
	public int getChannelDataType() {
		return getDataType();
	}

	@Override
	public String toString() {
		return this.aliasName;
	}

	/**
	 * Hashing and equality rest on id alone. Two channels with the same id, including two unnamed
	 * ones with id 0, count as the same entry in myUsers and in collectUsers.
	 */
	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public boolean equals(Object obj) {
		// Any object whose hashCode equals this id is treated as equal, even if it is not a
		// Channel.
		return (obj != null && obj.hashCode() == id);
	}

	/**
	 * Indicates if the given object represents the same observed channel as
	 * this channel.
	 * 
	 * @param obj
	 *            the channel to check
	 * @return true if both objects reference the same channel.
	 */
	public boolean isSameChannel(Object obj) {
		if (obj instanceof Channel && this.hashCode() == obj.hashCode()) return true;
		else
			return false;
	}

	/**
	 * Command to reset data of this channel.
	 */
	public void resetData() {
		resetDataSource();
		lastSampleTime = new Date(0);
	}

	public void clearData() {
		resetData();
		MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().resetChannel(this);
	}

	public void validateConfiguration() throws AbstractConfigurationException {
	}

	public void onPostLoad() {
	}

	/**
	 * These channels do not support resetting.
	 */
	@Override
	public void resetDataSource() {
		//nop
	}

	/**
	 * Appends additional info to the channel info if needed. By default does
	 * nothing.
	 * 
	 * @param mdos
	 * @param channelInfo
	 */
	public void appendChannelInfo(MeasuredDataOutputStream mdos, ChannelInfo channelInfo) {
	}

	/**
	 * Builds an HTML table of name/value pairs to be used as tooltip text.
	 */
	public String getToolTipText() {
		List<String> values = getTooltipRows();
		StringBuffer result = new StringBuffer("<HTML><TABLE border=0 cellpadding=1 cellspacing=1>");
		// values alternates label and value. Even indices open a row, and row colours alternate
		// per row. For example, 4 values give 2 rows; 5 values leave the last row with one cell.
		for (int i = 0, j = 0; i < values.size(); i++) {
			if ((i % 2) == 0) {
				if ((j % 2) == 0) {
					result.append("<TR bgcolor=#FFFFE1><TD>");
				} else {
					result.append("<TR bgcolor=#EFEFD1><TD>");
				}
				j++;
			} else {
				result.append("<TD>");
			}
			result.append(values.get(i));
		}
		result.append("</TABLE></HTML>");

		return result.toString();
	}

	/*
	 * Builds tool tip text. Should be overriden by subclasses.
	 * 
	 * @return LinkedList
	 */
	protected LinkedList<String> getTooltipRows() {
		LinkedList<String> list = new LinkedList<String>();
		list.add(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString(
				"Name"));
		list.add(this.getName());
		list.add(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString(
				"Alias_name"));
		list.add(this.getAliasName());
		return list;
	}

	/**
	 * @return Returns the isEditable.
	 */
	public boolean isEditable() {
		return isEditable;
	}

	/**
	 * @param isEditable
	 *            The isEditable to set.
	 */
	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	public boolean hasEditableIcon() {
		return hasEditableIcon;
	}

	public void setEditableIcon(boolean hasEditableIcon) {
		this.hasEditableIcon = hasEditableIcon;
	}

	/**
	 * @see com.dradara.esra.winst.dlg.expression.IDataSource#isConstantDataSource()
	 */
	@Override
	public boolean isConstantDataSource() {
		return false;
	}

	/**
	 * @see com.dradara.esra.winst.dlg.expression.IDataSource#setConstantDataSource(boolean)
	 */
	@Override
	public void setConstantDataSource(boolean value) {
	}
}//class
