/*
 * Saves the first frame database of a measurement to an XML descriptor, and rebuilds a frame
 * database from that descriptor. write hands the first MeasurementFrameDB of the container to
 * writeFrameDb, which turns each frame's timestamp parser and channel parsers into JAXB objects
 * and passes them to XMLDBFileHelper under FRAME_DB_FILE_NAME. read takes the same file from the
 * CONFIG folder, decrypts it into memory and unmarshals it. It then creates parsers and buffered
 * file storage for each frame element. read mirrors write field by field, so a change to the
 * element layout on one side must be made on the other.
 */
package com.dradara.measurement.handlers.xml;

import com.dradara.crypto.Encryption;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.framedata.ObjectFactory;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.framedata.XMLV2FrameChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.framedata.XMLV2FrameData;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.framedata.XMLV2FrameInfo;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.framedata.XMLV2Time;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.datastorage.DefaultDataTransformer;
import com.dradara.measurement.handlers.datastorage.FileDataStorage;
import com.dradara.measurement.handlers.datastorage.IDataTransformer;
import com.dradara.measurement.handlers.datastorage.IMeasurementDB;
import com.dradara.measurement.handlers.datastorage.MeasurementDBContainer;
import com.dradara.measurement.handlers.datastorage.TransformerBuilder;
import com.dradara.measurement.handlers.datastorage.frame.BufferedFrameDataStorage;
import com.dradara.measurement.handlers.datastorage.frame.FrameDataParser;
import com.dradara.measurement.handlers.datastorage.frame.FrameParserInfo;
import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDB;
import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDBEntry;
import com.dradara.measurement.property.MeasuredChannelMap;
import com.dradara.measurement.service.IParserInfo;
import com.dradara.measurement.service.ParseInfo;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.io.KBByteArrayOutputStream;
import com.dradara.util.ui.chart.data.Value;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class XMLFrameDBFileHandler implements IXMLDBFileHandler {

	/**
	 * write saves under this name, and read looks for it in the CONFIG folder of the FileManager.
	 */
	private static String FRAME_DB_FILE_NAME = "FrameDB.cfg";

	@Override
	public void write(MeasurementDBContainer dbContainer, FileManager fm) {
		// Only the first frame database in the container is saved; when there is none, nothing is
		// written.
		MeasurementFrameDB frameDB = dbContainer.getFirstDB(MeasurementFrameDB.class);

		if (frameDB != null) {
			writeFrameDb(frameDB, fm, FRAME_DB_FILE_NAME);
		}
	}

	/**
	 * Builds one XMLV2FrameInfo per frame id, holding the timestamp layout as the time element,
	 * one channel element per channel id of the parser info, the frame id and the frame length in
	 * bytes. Each entry must carry a parser info with a timestamp parser.
	 */
	protected void writeFrameDb(MeasurementFrameDB frameDB, FileManager fm, String fileName) {
		final ObjectFactory frameDBOF = new ObjectFactory();
		XMLV2FrameData frameData = frameDBOF.createXMLV2FrameData();

		for (int frameId : frameDB.getFrameIds()) {
			XMLV2FrameInfo xmlFrameInfo = frameDBOF.createXMLV2FrameInfo();

			MeasurementFrameDBEntry measurementFrameDBEntry = frameDB.getDataInfo(frameId);
			FrameParserInfo frameParserInfo = measurementFrameDBEntry.getParserInfo();
			// The timestamp parser is stored apart from the channel parsers; read rebuilds it with
			// a LONG transformer rather than a channel-specific one.
			FrameDataParser frameDataParser = frameParserInfo.getTimestampParser();
			IParserInfo parserInfo = frameDataParser.getPi();
			XMLV2Time xmlTime = frameDBOF.createXMLV2Time();
			xmlTime.setLength(parserInfo.getLength());
			// Stored as the enum's toString text; read parses it back with RawValueType.valueOf,
			// so the round trip holds only while toString yields the constant's name.
			xmlTime.setRawValueType(parserInfo.getRawValueType().toString());
			xmlTime.setSigned(parserInfo.isSigned());
			xmlTime.setStartBit(parserInfo.getStartBit());
			xmlTime.setLittleEndian(parserInfo.isLittleEndian());
			xmlFrameInfo.setTime(xmlTime);

			for (int channelId : frameParserInfo.getChannelIds()) {
				frameDataParser = frameParserInfo.getParser(channelId);
				parserInfo = frameDataParser.getPi();

				XMLV2FrameChannel xmlFrameChannel = frameDBOF.createXMLV2FrameChannel();
				xmlFrameChannel.setLength(parserInfo.getLength());
				xmlFrameChannel.setRawValueType(parserInfo.getRawValueType().toString());
				xmlFrameChannel.setSigned(parserInfo.isSigned());
				xmlFrameChannel.setStartBit(parserInfo.getStartBit());
				xmlFrameChannel.setLittleEndian(parserInfo.isLittleEndian());
				// Only the channel id is stored; read resolves it against the MeasuredChannelMap
				// to rebuild the channel's transformer.
				xmlFrameChannel.setChannelIDRef(channelId);
				xmlFrameInfo.getFrameChannel().add(xmlFrameChannel);
			}

			xmlFrameInfo.setId(frameId);
			xmlFrameInfo.setLengthInBytes(measurementFrameDBEntry.getFrameLengthInByte());

			frameData.getFrameInfo().add(xmlFrameInfo);
		}

		XMLDBFileHelper.saveToFile(frameData, fm, fileName, true, "Frame Database Descriptor");
	}

	/**
	 * Returns null when the file is absent or when reading fails with a JAXB, stream or I/O error.
	 * Otherwise it returns a new MeasurementFrameDB with one entry per frame element, and restore
	 * has already been called on each entry's storage.
	 */
	@Override
	public IMeasurementDB read(MeasuredChannelMap mcm, FileManager fm, MeasurementDBContainer dbContainer) {
		File frameDBXMLFile = fm.getFile(FileManager.FOLDER_TYPE.CONFIG, FRAME_DB_FILE_NAME);

		if (frameDBXMLFile != null) {
			try {

				// The file is encrypted, so it is first decrypted completely into a memory buffer;
				// the finally block closes the input stream even when decryption throws.
				FileInputStream fis = new FileInputStream(frameDBXMLFile);
				KBByteArrayOutputStream tmp = new KBByteArrayOutputStream();
				try {
					Encryption.decrypt(fis, tmp);
				} finally {
					fis.close();
				}
				KBByteArrayInputStream tmpOs = new KBByteArrayInputStream(tmp.getBuffer());

				// Creating the context from the package name makes every generated frame-data
				// class of that package known to the unmarshaller.
				JAXBContext jaxbCtx = JAXBContext.newInstance(XMLV2FrameData.class.getPackage().getName());
				Unmarshaller unmarshaller = jaxbCtx.createUnmarshaller();
				XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
				// no DTDs or external entities in the frame database file
				xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
				xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
				// The reader parses the decrypted bytes from memory, not the file itself.
				XMLStreamReader xsr = xmlInputFactory.createXMLStreamReader(tmpOs);

				// Unmarshalling with a declared type binds the root element to XMLV2FrameData
				// whatever its element name.
				XMLV2FrameData xmlFrameData = unmarshaller.unmarshal(xsr, XMLV2FrameData.class).getValue();

				MeasurementFrameDB measurementFrameDB = new MeasurementFrameDB();
				TransformerBuilder transformerBuilder = new TransformerBuilder();

				for (XMLV2FrameInfo xmlFrameInfo : xmlFrameData.getFrameInfo()) {
					MeasurementFrameDBEntry measurementFrameDBEntry = new MeasurementFrameDBEntry();
					measurementFrameDBEntry.setFrameLengthInByte(xmlFrameInfo.getLengthInBytes());
					FrameParserInfo frameParserInfo = new FrameParserInfo();
					XMLV2Time xmlTime = xmlFrameInfo.getTime();
					IParserInfo pi = new ParseInfo(xmlTime.getStartBit(), xmlTime.getLength(),
												   IParserInfo.RawValueType.valueOf(xmlTime.getRawValueType()),
												   xmlTime.isSigned(), xmlTime.isLittleEndian());
					// Timestamps are always decoded as LONG values, independent of any channel.
					FrameDataParser frameDataParser = new FrameDataParser(pi,
																		  new DefaultDataTransformer(Value.TYPE.LONG));
					frameParserInfo.setTimestampParser(frameDataParser);

					for (XMLV2FrameChannel x : xmlFrameInfo.getFrameChannel()) {
						pi = new ParseInfo(x.getStartBit(), x.getLength(),
										   IParserInfo.RawValueType.valueOf(x.getRawValueType()), x.isSigned(),
										   x.isLittleEndian());

						// A channel id missing from the map gets no parser, so that channel is
						// left out of the rebuilt entry without an error.
						MeasuredChannel mCh = mcm.getChannel(x.getChannelIDRef());
						if (mCh != null) {
							IDataTransformer dt = transformerBuilder.build(mCh.getChannel());
							frameDataParser = new FrameDataParser(pi, dt);
							frameParserInfo.addParser(x.getChannelIDRef(), frameDataParser);
						}
					}
					measurementFrameDBEntry.setParserInfo(frameParserInfo);
					// Each frame's samples are kept in a DATA-folder file named "Data_" plus the
					// frame id, wrapped in buffered storage sized in whole frames. For a 16-byte
					// frame the size arguments are 16 and 16000, which gives room for 1000 frames.
					measurementFrameDBEntry.setDataStorage(new BufferedFrameDataStorage(
																							   new FileDataStorage(fm.getFile(
																									  FileManager.FOLDER_TYPE.DATA,
																									  "Data_" + xmlFrameInfo.getId()),
																												   2048),
																							   measurementFrameDBEntry.getFrameLengthInByte(),
																							   1000 * measurementFrameDBEntry.getFrameLengthInByte(), 0.8,
																							   0.2));
					// restore is called on the new storage before the entry is added to the
					// database.
					measurementFrameDBEntry.getDataStorage().restore();
					measurementFrameDB.addDataInfo(xmlFrameInfo.getId(), measurementFrameDBEntry);
				}
				return measurementFrameDB;
			} catch (JAXBException | XMLStreamException | IOException e) {
				return null;
			}
		}
		return null;
	}

}
