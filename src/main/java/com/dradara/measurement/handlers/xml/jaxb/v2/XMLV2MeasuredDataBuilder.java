/*
 * Rebuilds a MeasurementFrameDB from the JAXB measured-data structure, with one entry per frame
 * info holding the frame length, a parser set and a file-backed storage. The parser set gets a
 * timestamp parser built from the frame's time layout and read as LONG. It also gets one parser
 * per frame channel, keyed by the channel ID reference, whose transformer comes from the matching
 * channel in the MeasuredChannelMap. Each entry's storage uses the file Data_<frame id> from the
 * FileManager's DATA folder and is restored before the entry is added under the frame id.
 */
package com.dradara.measurement.handlers.xml.jaxb.v2;

import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.ObjectFactory;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2FrameChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2FrameInfo;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2MeasuredData;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Time;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.NotSupportedMeasurementConfigurationFile;
import com.dradara.measurement.handlers.datastorage.DefaultDataTransformer;
import com.dradara.measurement.handlers.datastorage.FileDataStorage;
import com.dradara.measurement.handlers.datastorage.IDataTransformer;
import com.dradara.measurement.handlers.datastorage.TransformerBuilder;
import com.dradara.measurement.handlers.datastorage.frame.BufferedFrameDataStorage;
import com.dradara.measurement.handlers.datastorage.frame.FrameDataParser;
import com.dradara.measurement.handlers.datastorage.frame.FrameParserInfo;
import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDB;
import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDBEntry;
import com.dradara.measurement.property.MeasuredChannelMap;
import com.dradara.measurement.service.IParserInfo;
import com.dradara.measurement.service.ParseInfo;
import com.dradara.util.ui.chart.data.Value;

import java.io.IOException;

/**
 * The builder creates from the XML the XMLV2MeasuredData class from and vice versa, which represents the measuredData.xml and the result of the measured
 * Channels. Each frame gets an own data file for storing the raw data information.
 *
 */
public class XMLV2MeasuredDataBuilder {

    public XMLV2MeasuredDataBuilder() {
        //nothing todo
    }

    /**
     * Convert an internal measured class in Java XML structure.
     *
     * @return
     */
    public XMLV2MeasuredData build(MeasurementFrameDB db, ObjectFactory factory) {
        XMLV2MeasuredData xmlMD = factory.createXMLV2MeasuredData();

        // TODO implement

        return xmlMD;
    }

    /**
     * Convert a measured JAXB data structure to MeasurementData.
     *
     * @param xmlMeasuredData
     * @return
     * @throws java.io.IOException
     */
    public MeasurementFrameDB process(XMLV2MeasuredData xmlMeasuredData, FileManager fm, MeasuredChannelMap mcm) throws IOException {
        // Frames are handled in document order; an exception on a later frame ends the method, so
        // entries already built, with storages already restored, are never returned.
        MeasurementFrameDB measurementFrameDB = new MeasurementFrameDB();
        TransformerBuilder transformerBuilder = new TransformerBuilder();
        //Build DB
        for (XMLV2FrameInfo xmlFrameInfo : xmlMeasuredData.getFrameInfo()) {
            MeasurementFrameDBEntry measurementFrameDBEntry = new MeasurementFrameDBEntry();
            measurementFrameDBEntry.setFrameLengthInByte(xmlFrameInfo.getLengthInBytes());

            // create frame data parser info
            FrameParserInfo frameParserInfo = new FrameParserInfo();
            XMLV2Time xmlTime = xmlFrameInfo.getTime();
            // RawValueType.valueOf needs the XML text to match an enum constant name exactly, case
            // included; any other text throws IllegalArgumentException out of process.
            IParserInfo pi = new ParseInfo(xmlTime.getStartBit(), xmlTime.getLength(), IParserInfo.RawValueType.valueOf(xmlTime.getRawValueType()),
                    xmlTime.isSigned(), xmlTime.isLittleEndian());
            FrameDataParser frameDataParser = new FrameDataParser(pi, new DefaultDataTransformer(Value.TYPE.LONG));
            frameParserInfo.setTimestampParser(frameDataParser);
            for (XMLV2FrameChannel x : xmlFrameInfo.getFrameChannel()) {
                // create parser info
                pi = new ParseInfo(x.getStartBit(), x.getLength(), IParserInfo.RawValueType.valueOf(x.getRawValueType()), x.isSigned(), x.isLittleEndian());
                // Every frame channel must reference an ID present in mcm. getChannel returns null
                // otherwise, and the whole load fails.
                MeasuredChannel mCh = mcm.getChannel(x.getChannelIDRef());
                if (mCh == null) {
                    throw new NotSupportedMeasurementConfigurationFile("Invalid measurement file.");
                }
                IDataTransformer dt = transformerBuilder.build(mCh.getChannel());
                frameDataParser = new FrameDataParser(pi, dt);

                // Keyed by the same channel ID reference used for the lookup above.
                frameParserInfo.addParser(x.getChannelIDRef(), frameDataParser);
            }
            measurementFrameDBEntry.setParserInfo(frameParserInfo);
            // The second and third arguments are the frame length and 1000 times it, so a 16-byte
            // frame passes 16 and 16000.
            measurementFrameDBEntry.setDataStorage(new BufferedFrameDataStorage(new FileDataStorage(fm.getFile(FileManager.FOLDER_TYPE.DATA, "Data_" +
                    xmlFrameInfo.getId()), 2048), measurementFrameDBEntry.getFrameLengthInByte(),
                    1000 * measurementFrameDBEntry.getFrameLengthInByte(),
                    0.8, 0.2));
            // restore() runs on the storage just attached and before addDataInfo, so a frame is
            // registered only after restore() returns without throwing.
            measurementFrameDBEntry.getDataStorage().restore();
            measurementFrameDB.addDataInfo(xmlFrameInfo.getId(), measurementFrameDBEntry);
        }
        return measurementFrameDB;
    }

}
