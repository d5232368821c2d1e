/*
 * Keeps a lazily created singleton list of up to five recent measurement file names, most recent
 * first. The names persist as user-specific settings whose keys are the index 1 to 5 followed by
 * RECENT_FILE_PROPERTY_SUFFIX. A matching list of RecentlyUsedMeasurement actions is registered
 * with the framework. reload stores the level, checker and license values and rebuilds both lists
 * from the settings. addRecentFile, reached through the shared listener, moves or inserts a name
 * at the top, saves the names and renames the actions to match.
 */
package com.dradara.esra.winst.measurement.handler;

import com.dradara.brick.framework.FrameWork;
import com.dradara.encrypted.ActionChecker;
import com.dradara.esra.winst.measurement.actions.RecentlyUsedMeasurement;
import com.dradara.measurement.handlers.AbstractRecentMeasurementListener;
import com.dradara.util.Settings;
import com.dradara.util.ui.KBAbstractAction;
import com.dradara.util.ui.KBSwingExecutor;

import java.io.File;
import java.util.Vector;

public class RecentMeasurementManager {

	private static RecentMeasurementManager instance = null;

	/**
	 * With no stored names, this holds only the noMeasurementFileText placeholder.
	 */
	private Vector<String> recentFileNames = new Vector<>();
	/**
	 * Kept the same length as recentFileNames, with the action at index i showing name i after
	 * addRecentFile.
	 */
	private Vector<RecentlyUsedMeasurement> recentMeasurements = new Vector<>();
	private Settings setting = new Settings();
	private static final String RECENT_FILE_PROPERTY_SUFFIX = "_RECENT_MEASUREMENT_FILE_PROPERTY_NAME";
	private static AbstractRecentMeasurementListener recentMeasurementListener;

	/**
	 * These four values are passed to each new RecentlyUsedMeasurement. They hold their defaults
	 * (true, 0, 0, null) until reload sets them.
	 */
	private boolean tempOperatorLic = true;
	private int esraLevel;
	private int dcuLevel;
	private ActionChecker checker;


	public static RecentMeasurementManager getInstance() {
		if (instance == null) {
			instance = new RecentMeasurementManager();
			recentMeasurementListener = new RecentMeasurementListener();
		}
		return instance;
	}

	private RecentMeasurementManager() {
		init();
	}

	public AbstractRecentMeasurementListener getRecentMeasListener() {
		return recentMeasurementListener;
	}

	private void init() {
		String lastValue = null;

		RecentlyUsedMeasurement.reset();
		recentFileNames.clear();
		recentMeasurements.clear();
		// Reads keys 1 to 5 and stops at the first missing one, so a gap hides later entries. If
		// key 1 is missing, a single placeholder entry is created instead.
		for (int i = 1; i < 6; i++) {

			// lastValue is always null at this call, so a missing key gives null.
			lastValue = setting.getUserSpecificValue(Integer.toString(i) + RECENT_FILE_PROPERTY_SUFFIX, lastValue);
			if (lastValue != null) {
				recentFileNames.add(lastValue);
				recentMeasurements.add(new RecentlyUsedMeasurement(esraLevel, dcuLevel, checker, lastValue, tempOperatorLic));
				lastValue = null;
			} else {
				if (i == 1) {
					recentFileNames.add(RecentlyUsedMeasurement.noMeasurementFileText);
					recentMeasurements.add(new RecentlyUsedMeasurement(esraLevel, dcuLevel, checker, RecentlyUsedMeasurement.noMeasurementFileText, tempOperatorLic));
				}
				break;
			}
		}
	}

	public Vector<RecentlyUsedMeasurement> reload(int esraLevel, int dcuLevel, ActionChecker checker, boolean tempOperatorLic) {
		this.esraLevel = esraLevel;
		this.dcuLevel = dcuLevel;
		this.checker = checker;
		this.tempOperatorLic = tempOperatorLic;
		init();
		return recentMeasurements;
	}
	
	public void addRecentFile(final File file) {
		// The work is handed to KBSwingExecutor.execute. A null file or path is ignored.
		KBSwingExecutor.execute(() -> {
			if(file!=null) {
				String fileName = file.getPath();
				if (fileName != null) {

					insertRecentFileName(fileName);
					saveRecentFileNames();

					if (recentMeasurements.size() == 1) {
						RecentlyUsedMeasurement usedtemp = recentMeasurements.get(0);

						// remove (hide) temporarily the empty merged recent file list entry.
						RecentlyUsedMeasurement temp = new RecentlyUsedMeasurement(esraLevel, dcuLevel, checker, RecentlyUsedMeasurement.noMeasurementFileText, 1, tempOperatorLic);
						FrameWork.getInstance().addAction((KBAbstractAction) temp);
						FrameWork.getInstance().removeAction(usedtemp);

						// rebuild your desired merged recent file list
						usedtemp.setFileName(recentFileNames.get(0));
						FrameWork.getInstance().addAction((KBAbstractAction) usedtemp);
						FrameWork.getInstance().removeAction(temp);
					} else {
						// Each action is removed, renamed to the name at its index and added back.
						// For example, reopening the third file moves it to the front, and actions
						// 0 to 2 take the new order.
						for (int i = 0; i < recentMeasurements.size(); i++) {
							FrameWork.getInstance().removeAction(recentMeasurements.get(i));
							recentMeasurements.get(i).setFileName(recentFileNames.get(i));
							FrameWork.getInstance().addAction((KBAbstractAction) recentMeasurements.get(i));
						}
					}
				}
			}
		});
	}

	private void insertRecentFileName(String fileName) {
		boolean found = false;
		// A placeholder at the top is replaced by the new name without adding an action;
		// addRecentFile renames the existing one.
		if (recentFileNames.get(0).compareTo(RecentlyUsedMeasurement.noMeasurementFileText) == 0) {
			/* move the name at the top of the list */
			recentFileNames.remove(0);
			recentFileNames.add(0, fileName);
		} else {
			// The comparison is exact and case-sensitive. A match is moved to the front, or left
			// where it is if it is already at index 0.
			for (int i = 0; i < recentFileNames.size(); i++) {
				if (recentFileNames.get(i).compareTo(fileName) == 0) {
					if (i != 0) {/* move the name to the top of the list */
						recentFileNames.remove(i);
						recentFileNames.add(0, fileName);
					}
					found = true;
				}
			}
			// A new name goes in front, and the oldest is dropped at six. For example, A,B,C,D,E
			// plus F gives F,A,B,C,D.
			if (!found) {
				recentFileNames.add(0, fileName);
				// A new action is appended only while fewer than five exist. Its name is replaced
				// by the renaming loop in addRecentFile.
				if (recentMeasurements.size() < 5) {
					recentMeasurements.add(recentMeasurements.size(),
							new RecentlyUsedMeasurement(esraLevel, dcuLevel, checker, fileName, tempOperatorLic));
					FrameWork.getInstance().addAction((KBAbstractAction) recentMeasurements.get(recentMeasurements.size() - 1));
				}
				if (recentFileNames.size() > 5) {
					recentFileNames.remove(5);
				}
			}
		}
	}

	private void saveRecentFileNames() {
		for (int i = 0; i < recentFileNames.size(); i++) {
			// The placeholder is never persisted. Keys above the current count are left untouched.
			if (recentFileNames.get(i).compareTo(RecentlyUsedMeasurement.noMeasurementFileText) != 0) {
				setting.setUserSpecificValue(Integer.toString(i + 1) + RECENT_FILE_PROPERTY_SUFFIX, recentFileNames.get(i));
			}
		}
	}

	/**
	 * Forwards each reported file to the singleton's addRecentFile.
	 */
	private static class RecentMeasurementListener extends AbstractRecentMeasurementListener {

		@Override
		public void addRecentMeasurement(File file) {
			RecentMeasurementManager.getInstance().addRecentFile(file);
		}
	}

}
