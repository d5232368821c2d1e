package com.dradara.measurement.handlers.datastorage.frame;

import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.datastorage.FileDataStorage;
import com.dradara.measurement.handlers.datastorage.IDataBaseHandler;
import com.dradara.measurement.handlers.datastorage.IDataTransformer;
import com.dradara.measurement.handlers.datastorage.IMeasurementDB;
import com.dradara.measurement.handlers.datastorage.TransformerBuilder;
import com.dradara.measurement.handlers.datastorage.frame.query.FrameQueryFactory;
import com.dradara.measurement.property.MeasuredChannelMap;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.service.FrameDataDescriptor;
import com.dradara.measurement.service.IParserInfo;
import com.dradara.measurement.service.ParseInfo;
import com.dradara.measurement.service.ServiceData;
import com.dradara.util.ui.chart.IQueryFactory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The handler for all {@link MeasurementFrameDB}
 */
public class MeasurementFrameDBHandler implements IDataBaseHandler {

	/**
	 * Gets all {@link MeasurementFrameDB} from the {@link MeasurementContainer}
	 * @param mc The {@link MeasurementContainer}
	 * @return All {@link MeasurementFrameDB} from the {@link MeasurementContainer}
	 */
	private List<MeasurementFrameDB> getDB(MeasurementContainer mc) {
		List<MeasurementFrameDB> ret = new ArrayList<>();
		// Any null along the container path gives an empty list, so every caller just loops over
		// nothing.
		if (mc != null && mc.getDataBaseContainer() != null && mc.getDataBaseContainer().getDatabases() != null) {
			for(IMeasurementDB db : mc.getDataBaseContainer().getDatabases()) {
				if (db instanceof MeasurementFrameDB) {
					ret.add((MeasurementFrameDB) db);
				}
			}
		}
		return ret;
	}



	@Override
	public Set<IMeasurementDB> create(MeasurementContainer mc, FileManager fm) {
		List<ServiceData> allSD = new ArrayList<>();
		Set<IMeasurementDB> dbs = new HashSet<>();

		// Get all service data
		if(mc.getServiceContainer() != null && mc.getServiceContainer().getServicadataLists() != null) {
			mc.getServiceContainer().getServicadataLists().stream().forEach(l -> allSD.addAll(l));
		}

		// Set up the frame data base
		MeasurementFrameDB mfDB = new MeasurementFrameDB();
		try {
			// On FileNotFoundException the storages opened so far are closed and the error is rethrown.
			setUp(mfDB, allSD, mc.getMeasuredChannelMap(), fm, mc);
			dbs.add(mfDB);
		} catch (FileNotFoundException e) {
			mfDB.getFrameIds().forEach(id -> mfDB.getDataInfo(id).getDataStorage().close());
			throw new UncheckedIOException(e);
		}

		return dbs;			
	}


	@Override
	public IQueryFactory createQueryFactory(MeasurementContainer mc) {
		FrameQueryFactory fqf = new FrameQueryFactory();

		fqf.setFrameDB(mc.getDataBaseContainer().getFirstDB(MeasurementFrameDB.class));

		return fqf;
	}

	@Override
	public void clear(MeasurementContainer mc, FileManager fm) {
		List<MeasurementFrameDB> ret = getDB(mc);

		for(MeasurementFrameDB mfDb : ret) {
			// Every frame's storage is closed, but the entries stay registered in the data base.
			mfDb.getFrameIds().forEach(id -> mfDb.getDataInfo(id).getDataStorage().close());
		}

	}



	@Override
	public void flush(MeasurementContainer mc, FileManager fm, Set<Integer> ids) {
		List<MeasurementFrameDB> frameDBs = getDB(mc);

		if (mc != null && fm != null && ids != null && mc.getMeasuredChannelMap() != null && mc.getDataBaseContainer() != null && mc.getDataBaseContainer().getDatabases() != null) {
			for(MeasurementFrameDB fc : frameDBs) {

				// Get the frame ids to be updated
				Set<Integer> frameIdsToBeRemoved = new HashSet<>();
				// A frame carrying several of the given channels is collected into the set once,
				// so it is flushed only once.
				for(int chIdToBeFlushed : ids) {
					for(int frameId : fc.getFrameIds()) {
						MeasurementFrameDBEntry mfdbe = fc.getDataInfo(frameId);

						if (mfdbe.getParserInfo() != null && mfdbe.getParserInfo().getChannelIds().contains(chIdToBeFlushed)) {
							frameIdsToBeRemoved.add(frameId);
						}
					}
				}

				// Flush
				for(int frameId : frameIdsToBeRemoved) {
					// An IOException on one frame is rethrown unchecked and stops the flush.
					try {
						fc.getDataInfo(frameId).getDataStorage().flush();
					} catch (IOException e) {
						throw new UncheckedIOException(e);
					}
				}
			}
		}

	}

	@Override
	public Set<Integer> getHandledIDs(MeasurementContainer mc) {
		HashSet<Integer> handledIDs = new HashSet<>();
		List<MeasurementFrameDB> ret = getDB(mc);

		if (mc != null) {
			for(MeasurementFrameDB fc : ret) {

				fc.getFrameDBEntries().forEach(entry -> handledIDs.addAll(entry.getValue().getParserInfo().getChannelIds()));
			}
		}

		return handledIDs;
	}

	@Override
	public void flush(MeasurementContainer mc, FileManager fm) {
		if (mc != null && fm != null && mc.getMeasuredChannelMap() != null && mc.getDataBaseContainer() != null && mc.getDataBaseContainer().getDatabases() != null) {
			List<MeasurementFrameDB> frameDBs = getDB(mc);
			for(MeasurementFrameDB fc : frameDBs) {

				// Get the frame ids to be updated
				Set<Integer> frameIdsToBeFlushed = new HashSet<>();							
				for(int frameId : fc.getFrameIds()) {
					MeasurementFrameDBEntry mfdbe = fc.getDataInfo(frameId);

					if (mfdbe.getParserInfo() != null) {
						frameIdsToBeFlushed.add(frameId);
					}
				}

				// Flush
				for(int frameId : frameIdsToBeFlushed) {
					try {
						fc.getDataInfo(frameId).getDataStorage().flush();
					} catch (IOException e) {
						throw new UncheckedIOException(e);
					}
				}
			}

		}

	}

	/**
	 * Setups the data base using the service structure  
	 * @param fc The entry file container
	 * @param serviceDataList The list of available service data
	 * @param mcm The {@link MeasuredChannelMap}
	 * @param fm The {@link FileManager}
	 * @param mc The {@link MeasurementContainer}
	 * @return The given entry file container
	 * @throws FileNotFoundException  - If a data file can't be created 
	 */
	private MeasurementFrameDB setUp(MeasurementFrameDB fc, List<ServiceData> serviceDataList, MeasuredChannelMap mcm, FileManager fm, MeasurementContainer mc) throws FileNotFoundException {
		TransformerBuilder transformerBuilder = new TransformerBuilder();

		if (serviceDataList != null && !serviceDataList.isEmpty()) {
			for (ServiceData sd : serviceDataList) {
				for(Integer frameId : sd.getServiceDataDescriptor().getFrameIdToIParseInfo().keySet()) {
					// Only the first service data naming a frame creates its entry and storage.
					// Later ones replace parsers only for channels the frame already has; channels
					// new to an existing frame are not added.
					if (fc.getDataInfo(frameId) == null) {
						// Create new entry
						MeasurementFrameDBEntry mfDBEntry = new MeasurementFrameDBEntry();
						FrameDataDescriptor fdd = sd.getServiceDataDescriptor().getFrameIdToIParseInfo().get(frameId);
						FrameParserInfo fpi = new FrameParserInfo();

						// Build the time parser
						fpi.setTimestampParser(mc.getProperties().getMcc().getTimeParserFactory().createTimeParser(fdd, mc));

						// The frame length is at least 4 bytes, or else the largest ceil((startBit
						// + length) / 8) over all channels. For example, start bit 40 and length
						// 16 give (56 + 7) / 8 = 7 bytes.
						int fl = 4;
						// Build the parser infos (value parser) for every channel 
						for(int channelId : fdd.getChannelIds()) {
							IDataTransformer dt = transformerBuilder.build(mcm.getChannel(channelId).getChannel());
							fpi.addParser(channelId, new FrameDataParser(fdd.getParseInfo(channelId), dt));
							fl = Math.max(fl, (fdd.getParseInfo(channelId).getStartBit() + fdd.getParseInfo(channelId).getLength() + 7) / 8);
						}
						mfDBEntry.setParserInfo(fpi);

						// Set the frame length and the data storage
						mfDBEntry.setFrameLengthInByte(fl);
						// The file is named "Data_" + frameId. The third argument scales with the
						// frame length, so 8-byte frames give 8000.
						mfDBEntry.setDataStorage(new BufferedFrameDataStorage(new FileDataStorage(fm.createFile(FileManager.FOLDER_TYPE.DATA, "Data_" +  frameId), 2048), fl, 1000 * fl, 0.8, 0.2));
						fc.addDataInfo(frameId, mfDBEntry);

					} else {

						FrameParserInfo fpi = fc.getDataInfo(frameId).getParserInfo();

						FrameDataDescriptor fdd = sd.getServiceDataDescriptor().getFrameIdToIParseInfo().get(frameId);
						for(int channelId : fdd.getChannelIds()) {
							FrameDataParser fdp = fpi.getParser(channelId);

							// Replace the parser if it already exists
							if (fdp != null) {
								IDataTransformer dt = transformerBuilder.build(mcm.getChannel(channelId).getChannel());
								fpi.addParser(channelId, new FrameDataParser(fdd.getParseInfo(channelId), dt));
							}
						}
					}
				}
			}
		}

		return fc;
	}


	/**
	 * Removes all handled {@link MeasuredChannel} from the frame data base
	 * @param mc The {@link MeasurementContainer}
	 * @param fm The {@link FileManager}
	 * @param ids The ids to be removed
	 */
	@Override
	public void remove(MeasurementContainer mc, FileManager fm, Set<Integer> ids) {
		List<MeasurementFrameDB> frameDBs = getDB(mc);

		for(MeasurementFrameDB fc : frameDBs) {
			// Remove all handled list from the parserInfos
			for(int chId : ids) {
				int chIdToBeRemoved = chId;
				for(int frameId : fc.getFrameIds()) {
					MeasurementFrameDBEntry mfdbe = fc.getDataInfo(frameId);
					// All given channels are stripped from every frame before any entry is
					// dropped, so an entry that loses several channels is checked once.
					if (mfdbe.getParserInfo() != null && mfdbe.getParserInfo().getChannelIds().contains(chIdToBeRemoved)) {
						mfdbe.getParserInfo().removeParser(chIdToBeRemoved);
					}
				}
			}


			// Get all entries whose parser info has no channels left. Remove these entries
			Set<Integer> frameIdsToBeRemoved = new HashSet<>();							
			// Ids are collected first so the frame id collection is not changed while it is being
			// iterated.
			for(int frameId : fc.getFrameIds()) {
				MeasurementFrameDBEntry mfdbe = fc.getDataInfo(frameId);

				if (mfdbe.getParserInfo() != null && mfdbe.getParserInfo().getChannelIds().isEmpty()) {
					frameIdsToBeRemoved.add(frameId);
				}
			}

			for(int frameId : frameIdsToBeRemoved) {
				MeasurementFrameDBEntry mfdbe = fc.getDataInfo(frameId);
				// The entry leaves the data base before its storage is closed.
				fc.removeDataInfo(frameId);
				mfdbe.getDataStorage().close(); // Close the file handle
			}
		}
	}



	/**
	 * The parser is rebuilt with the same start bit, length, sign, endianness and transformer;
	 * only the raw value type changes. Type 0 maps to LONG, 1 to DOUBLE and 2 to BOOLEAN, and any
	 * other value gives LONG.
	 */
	protected void updateChannelType(MeasurementFrameDB fc, MeasuredChannelMap mcm, FileManager fm, Set<Integer> ids) {
		// Update the parser infos of the given channels
		for(Map.Entry<Integer, MeasuredChannel> mcmEntry : mcm.getEntrySet()) {
			if (ids.contains(mcmEntry.getKey())) {
				// For all frames
				for(int frameId : fc.getFrameIds()) {
					// Frames are matched by the channel's own getId(), not by its key in the map.
					if (fc.getDataInfo(frameId).getParserInfo().getChannelIds().contains(mcmEntry.getValue().getId())) {
						// Create the new parser
						IParserInfo oldPi = fc.getDataInfo(frameId).getParserInfo().getParser(mcmEntry.getValue().getId()).getPi();
						IParserInfo.RawValueType rwt = IParserInfo.RawValueType.LONG;
						switch (mcmEntry.getValue().getChannel().getChannelTypeForDataStore()) {
						case 0:
							rwt = IParserInfo.RawValueType.LONG;
							break;
						case 1:
							rwt = IParserInfo.RawValueType.DOUBLE;
							break;
						case 2:
							rwt = IParserInfo.RawValueType.BOOLEAN;
							break;
						default:
							break;
						}

						IParserInfo pi = new ParseInfo(oldPi.getStartBit(), oldPi.getLength(), rwt, oldPi.isSigned(), oldPi.isLittleEndian());
						fc.getDataInfo(frameId).getParserInfo().addParser(mcmEntry.getValue().getId(), 
								new FrameDataParser(pi, fc.getDataInfo(frameId).getParserInfo().getParser(mcmEntry.getValue().getId()).getDt()));
					}
				}

			}

		}
	}

	@Override
	public void add(MeasurementContainer mc, FileManager fileManager, Set<Integer> selectedChId) {
		//nothing to do
	}

	@Override
	public void update(MeasurementContainer mc, FileManager fm, Set<Integer> ids) {
		List<MeasurementFrameDB> frameDBs = getDB(mc);

		// For all data bases
		for(MeasurementFrameDB db : frameDBs) {
			// Update transformation
			updateTransformation(mc, db);

			// Update channel type
			updateChannelType(db, mc.getMeasuredChannelMap(), fm, ids);
		}
	}

	/**
	 * Updates the transformation of {@link MeasuredChannel}
	 * @param mc The {@link MeasurementContainer}
	 * @param db The {@link MeasurementFrameDB}
	 */
	protected void updateTransformation(MeasurementContainer mc, MeasurementFrameDB db) {
		// Update all parser for all frames
		TransformerBuilder transformerBuilder = new TransformerBuilder();

		// A copy is used so that removing handled ids does not touch the measured channel map
		// itself.
		HashMap<Integer, MeasuredChannel> idToMC = new HashMap<>();
		for(Map.Entry<Integer, MeasuredChannel> entry : mc.getMeasuredChannelMap().getEntrySet()) {
			idToMC.put(entry.getKey(), entry.getValue());
		}

		// For all frames
		for(int frameId : db.getFrameIds()) {
			// Integer.MIN_VALUE means no channel matched in this frame. Only the last matching id
			// is dropped, so other channels of this frame are rebuilt again for later frames.
			int idToRemove = Integer.MIN_VALUE;
			// Set the transformer of every measured channel parsed by this frame
			for(Map.Entry<Integer, MeasuredChannel> entry : idToMC.entrySet()) {
				FrameDataParser fdp = db.getDataInfo(frameId).getParserInfo().getParser(entry.getKey());
				if (fdp != null) {
					fdp.setDt(transformerBuilder.build(entry.getValue().getChannel()));
					idToRemove = entry.getKey();
				}
			}

			// Removes the last handled ID
			if (idToRemove != Integer.MIN_VALUE) {
				idToMC.remove(idToRemove);
			}
		}

	}

	@Override
	public void clearData(MeasurementContainer mc, FileManager fm, int measuredChannelID) {
		List<MeasurementFrameDB> frameDBs = getDB(mc);

		// For all data bases
		for(MeasurementFrameDB mfDB : frameDBs) {
			for(int frameId : mfDB.getFrameIds()) {
				// In each data base, only the first frame carrying the channel gets a fresh file
				// with the same frame length. The break ends that data base's search even when the
				// file cannot be created.
				FrameDataParser fdp = mfDB.getDataInfo(frameId).getParserInfo().getParser(measuredChannelID);
				if (fdp != null) {
					int fl = mfDB.getDataInfo(frameId).getFrameLengthInByte();
					try {
						mfDB.getDataInfo(frameId).getDataStorage().close();
						mfDB.getDataInfo(frameId).setDataStorage(new BufferedFrameDataStorage(new FileDataStorage(fm.createFile(FileManager.FOLDER_TYPE.DATA, "Data_" +  frameId), 2048), fl, 1000 * fl, 0.8, 0.2));
						break;
					} catch (FileNotFoundException e) {							
						break;
					}
				}
			}
		}

	}

	@Override
	public boolean contains(MeasurementContainer mc, FileManager fm,
			int measuredChannelID) {
		List<MeasurementFrameDB> frameDBs = getDB(mc);

		// For all data bases
		for(MeasurementFrameDB mfDB : frameDBs) {
			for(int frameId : mfDB.getFrameIds()) {
				// Returns true at the first frame in any data base that has a parser for the
				// channel.
				FrameDataParser fdp = mfDB.getDataInfo(frameId).getParserInfo().getParser(measuredChannelID);
				if (fdp != null) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public void extend(MeasurementContainer mc, FileManager fm, ServiceData sd) {
		if (sd != null) {
			List<ServiceData> allSD = new ArrayList<>();
			allSD.add(sd);

			// Extend the frame data base
			try {
				// Frames already in the first frame data base keep their storage and only get
				// their existing channel parsers replaced.
				setUp(mc.getDataBaseContainer().getFirstDB(MeasurementFrameDB.class), allSD, mc.getMeasuredChannelMap(), fm, mc);
			} catch (FileNotFoundException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
