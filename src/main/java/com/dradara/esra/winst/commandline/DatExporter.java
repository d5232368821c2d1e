package com.dradara.esra.winst.commandline;

import com.dradara.dbc.configurationdata.datasource.dbc.DBCDataSource;
import com.dradara.dbc.handlers.configurationdatahandlers.dbc.DBCDataSourceHandler;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3DataSource;
import com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuTchDataSourceHandler;
import com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuV3DataSourceHandler;
import com.dradara.dgh03.configurationdata.datasource.DGH03DataSource;
import com.dradara.dgh03.handlers.configurationdatahandlers.dgh03.DGH03DataSourceHandler;
import com.dradara.encrypted.ContainerKeyProvider;
import com.dradara.encrypted.EncryptedProperties;
import com.dradara.encrypted.EncryptedConfigurationHandler;
import com.dradara.esra.AbstractEsraProperties;
import com.dradara.esra.actions.MediatorAbstractAction;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.handlers.DSChannelWrapper;
import com.dradara.esra.handlers.DlgChannelHandler;
import com.dradara.esra.handlers.DlgDisplayConfigurationHandler;
import com.dradara.esra.handlers.EsraChannelGroupHandler;
import com.dradara.esra.handlers.configurationdatahandlers.DlgConfigurationHandlerFactory;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.handlers.configurationdatahandlers.EsraMeasurementConfigurationHandler;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceHandler;
import com.dradara.esra.handlers.mpc.ESRAMcpMainViewFactory;
import com.dradara.esra.handlers.mpc.ESRAResourcePanelViewFactory;
import com.dradara.esra.handlers.mpc.ESRATabViewFactory;
import com.dradara.esra.service.framemeasurement.MeasurementServiceFactory;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.datalog.EsraDataLogConfig;
import com.dradara.esra.winst.datalog.handler.DataLogFileOpener;
import com.dradara.esra.winst.measurement.actions.ActionRegistry;
import com.dradara.esra.winst.measurement.actions.AddToProjectAction;
import com.dradara.measurement.actions.SaveConfigurationMeasurement;
import com.dradara.measurement.handlers.actions.StartMeasurement;
import com.dradara.esra.winst.measurement.connection.ConnectionHandler;
import com.dradara.esra.winst.measurement.handler.MeasurementFileTypeFactory;
import com.dradara.esra.winst.measurement.handler.MeasurementFrameWindowBuilder2;
import com.dradara.esra.winst.measurement.handler.MeasurementWindowChartHandler;
import com.dradara.esra.winst.measurement.handler.OpenMeasurementFile;
import com.dradara.esra.winst.measurement.handler.ProcessLogCollector;
import com.dradara.gtm.configurationdata.datasource.GtmDataSource;
import com.dradara.gtm.handlers.configurationdatahandlers.gtm.GtmDataSourceHandler;
import com.dradara.measurement.configurationdata.IDisplayableChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasuredChannelWrapper;
import com.dradara.measurement.configurationdata.datasource.DSChannel;
import com.dradara.measurement.configurationdata.datasource.DataSourceHandlerContainer;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.TransactionHandler;
import com.dradara.measurement.handlers.chart.pdf.EsraPrintHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.DisplayConfigurationHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementConfigurationFileHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementConfigurationHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MLSHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.expression.ExpressionDataSourceHandler;
import com.dradara.measurement.handlers.datastorage.IDataBaseHandler;
import com.dradara.measurement.handlers.datastorage.compound.CompoundDBHandler;
import com.dradara.measurement.handlers.datastorage.frame.MeasurementFrameDBHandler;
import com.dradara.measurement.handlers.filehandlers.ILastConfigRefresher;
import com.dradara.measurement.handlers.filehandlers.IMeasurementCsvFileHandler;
import com.dradara.measurement.handlers.mpc.MPCHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.service.ExtendedMeasurementServiceFactory;
import com.dradara.measurement.service.ServiceHandler;
import com.dradara.measurement.ui.mcp.tabs.display.DisplayMLSHelper;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADataSource;
import com.dradara.su06a.handlers.configurationdatahandlers.su06a.SU06ADataSourceHandler;
import com.dradara.util.DataType;
import com.dradara.util.progress.ProgressAdapter;
import com.dradara.util.ui.chart.IDataProvider;
import com.dradara.util.ui.chart.IDataQuery;
import com.dradara.util.ui.chart.IQueryFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JDialog;

/**
 * Writes a DAT file as a text header of |XX commands, followed by one |CS command that holds all
 * sample bytes. Every exported channel yields two axes, each with its own buffer reference: its
 * values (axis 1) and its timestamps (axis 2, 4-byte integers in ms).
 */
class DatExporter extends AbstractConverter {

    /** True value for the binary buffers of the dat file */
    private final static byte[] TRUE_BYTE = {1};

    /** False value for the binary buffers of the dat file */
    private final static byte[] FALSE_BYTE = {0};

    /** Dat file extension */
    private final static String DAT_EXTENSION = ".DAT";

    /** The new line character */
    private final static String NEWLINE = "\n";

    /** The measurement container */
    protected MeasurementContainer measurementContainer;

    /** The buffered output stream */
    private BufferedOutputStream outputStream;
    
    /** Flag to indicate that the input file is a datalog file */
    private boolean isDatalog = false;

    /**
     * DatExporter constructor
     */
    DatExporter(String version) {
	super(version);
    }

    /**
     * @see AbstractConverter#getSupportedOutputExtensions()
     */
    @Override
    protected String[] getSupportedOutputExtensions() {
	return new String[] { ".dat" };
    }

    /**
     * @see CommandLineConverter#convert(String, String, HashMap)
     */
    @Override
    public void convert(String inputFile, String outputFile, HashMap<String, String> additionalParameters)
	    throws Exception {

	// build the output path and delete an existing file
	outputFile = buildOutputPath(inputFile, outputFile, getSupportedOutputExtensions()[0]);
	File file = new File(outputFile);
	// Any earlier file is removed first. The result is not checked, and the FileOutputStream
	// opened in writeDatFile truncates an existing file anyway.
	file.delete();

	// create the properties
	isDatalog = Converters.isDialogFile(inputFile);
	// Datalog inputs get an EsraDataLogConfig, and all others get encrypted properties with
	// default settings. The same flag picks the controller parts and the channel collection below.
	MeasurementProperties properties = isDatalog ?
			 new EsraDataLogConfig(WinstServices.getEEC(), true, false) : new EncryptedProperties(EncryptedProperties.defaultKey());
	// Container and properties reference each other. Both links are set before the controller is
	// created from the properties' measurement path.
	this.measurementContainer = new MeasurementContainer(ContainerKeyProvider.getContainerKey());
	((AbstractEsraProperties) properties).addMeasurementContainer(this.measurementContainer);
	this.measurementContainer.setProperties(properties);
	MeasurementConfigurationController mcc =
			createConfigurationController(this.measurementContainer, ((AbstractEsraProperties) properties).getMeasPath(), isDatalog);
	((AbstractEsraProperties) properties).setMcc(mcc);

	ProgressAdapter pa = new ProgressAdapter();
	// create and set the measurement
	if (inputFile.toLowerCase(Locale.ENGLISH).endsWith(ESRAFileTypes.MMD.getExtension().toLowerCase())) {
	    OpenMeasurementFile omf = new OpenMeasurementFile();
	    omf.openMeasurementFile(pa, properties, mcc, this.measurementContainer, inputFile, false, false, new JDialog());
	} else {
	    DataLogFileOpener odlf = new DataLogFileOpener();
	    odlf.openDataLogFile(this.measurementContainer, pa, inputFile, false, false, new JDialog());
	    
	    // Only this branch updates the expression data source against the container's channel
	    // change container after opening.
	    mcc.getDataSourceHandlerContainer().getDataSourceHandler(ExpressionDataSource.class)
		.getDataSourceConfigurationHandler().perfomUpdate(this.measurementContainer, mcc,
			this.measurementContainer.getMcd().getChannelChangeContainer());
	}

	// get channels and their display names
	List<MeasuredChannel> measuredChannels = new ArrayList<>();
	final DisplayMLSHelper helper = new DisplayMLSHelper();
	List<IDisplayableChannel> allDisplayableChannels =
			this.measurementContainer.getProperties().getMcc().getDisplayConfigurationHandler()
					.collectDisplayableChannels(this.measurementContainer, this.measurementContainer.getMcd(),
						this.measurementContainer.getProperties().getMcc());
	// Short names are computed for all displayable channels at once, before getShortName is called
	// per channel below.
	helper.createShortNames(allDisplayableChannels,
			new MLSHandler(this.measurementContainer.getProperties().getMcc().getDataSourceHandlerContainer(),
				this.measurementContainer.getProperties().getMcc().getChannelHandler()));
	measuredChannels.addAll(isDatalog ? mcc.getChannelHandler().collectMeasuredChannels(this.measurementContainer.getMcd())
					: mcc.getChannelHandler().getAllMeasuredChannels(this.measurementContainer.getMcd()));
	final Map<MeasuredChannel, String> channelNames = new HashMap<>();
	// Only measured channels reached through a wrapper get a name, and only named channels are
	// exported. If two wrappers lead to the same channel, the later short name wins. A DS wrapper
	// with no matching id adds nothing.
	allDisplayableChannels.stream().forEach(displayableChannel -> {
	    if (displayableChannel instanceof MeasuredChannelWrapper) {
		channelNames.put(((MeasuredChannelWrapper) displayableChannel).getMeasuredChannel(),
			helper.getShortName(displayableChannel));
	    } 
	    // a DS channel wrapper is matched to the first measured channel with the same channel id
	    else if (displayableChannel instanceof DSChannelWrapper) {
		MeasuredChannel measCh;
		for (Iterator iterator = measuredChannels.iterator(); iterator.hasNext();) {
		    measCh = (MeasuredChannel) iterator.next();
		    if (measCh.getChannel().getId() == ((DSChannelWrapper) displayableChannel).getChannel().getId()) {
			channelNames.put(measCh, helper.getShortName(displayableChannel));
			break;
		    }
		}
	    }
	});
	// get the duration of the measurement
	long lastTime = this.measurementContainer.getMeasurements().getMeasurementStatistics().getLastTS();
	writeDatFile(outputFile, channelNames, lastTime);
    }

    /**
     * Writes the DAT file
     *
     * @param outputFilePath
     *            the path of the destination file
     * @param channelsWithNames
     *            the channels to be measured
     * @param lastMeasuredTime
     *            the timestamp of the last measured frame
     * @throws IOException
     *             throws when error encountered while writing the dat file
     */
    protected void writeDatFile(String outputFilePath, Map<MeasuredChannel, String> channelsWithNames, long lastMeasuredTime)
	    throws IOException {
	this.outputStream = new BufferedOutputStream(new FileOutputStream(outputFilePath));
	try {
	ArrayList<Long> channelTimestamps = new ArrayList<>();
	ArrayList<Object> channelValues = new ArrayList<>();
	IQueryFactory queryFactory = this.measurementContainer.getProperties().getMcc().getDataBaseHandler()
		.createQueryFactory(this.measurementContainer);
	ArrayList<Integer> channelIDList = new ArrayList<>();

	// offset for bytes of the CS data
	int csDataByteOffset = 0;

	// reference value of the buffer block
	int bufferRef = 1;

	// name of the measurement configuration, written as origin name
	String originName = this.measurementContainer.getMcd().getName();

	// writes all kind of header data to the DAT file
	writeHeader(originName);

	// This loop and the data loop both iterate channelsWithNames.keySet(). The map is not changed
	// in between, so the order matches and each buffer's offset points at its own bytes.
	for (MeasuredChannel measCh : channelsWithNames.keySet()) {
	    DSChannel dsChannel = (DSChannel) measCh.getChannel();

	    // write channel group
	    writeChannelGroup();

	    // write first channel config
	    writeChannelConfig(1);

	    int numOfBytes = getByteSize(dsChannel.getChannelType());
	    int numberFormat = getNumberFormat(dsChannel);
	    int significantBits = numOfBytes * 8;

	    // write first channel properties
	    writeChannelProperties(numOfBytes, numberFormat, significantBits, bufferRef);

	    // write first buffer block
	    int sampleCounter = 0;
	    channelIDList.clear();
	    channelIDList.add(measCh.getId());
	    // the upper bound is exclusive: + 1 keeps the last measured sample
	    IDataQuery query = queryFactory.createDataQuery(0, lastMeasuredTime + 1, channelIDList);
	    final Iterator<IDataProvider> iter = query.createIterator();
	    while (iter.hasNext()) {
		final IDataProvider dp = iter.next();
		if (dp.hasNoDataFlag()) {
		    continue;
		}
		sampleCounter++;
	    }
	    // Example: a double channel with 100 samples gives 8 * 100 = 800 bytes.
	    int bufferLength = numOfBytes * sampleCounter;

	    writeBufferBlock(bufferRef, csDataByteOffset, bufferLength);

	    double factor = 1;
	    double offset = 0;
	    boolean isTransformed = false;
	    // Factor and offset are taken only when the channel is transformed. Otherwise the identity
	    // scaling of 1 and 0 is written with flag 0.
	    if (dsChannel instanceof TransformedDSChannel && ((TransformedDSChannel) dsChannel).isTransform()) {
		factor = ((TransformedDSChannel) dsChannel).getFactor();
		offset = ((TransformedDSChannel) dsChannel).getOffset();
		isTransformed = true;
	    }
	    // A null unit is written as empty, so its length field is 0.
	    String unit = (measCh.getUnit() == null ? "" : measCh.getUnit());

	    // write first scaling
	    writeChannelScaling(factor, offset, isTransformed, unit);

	    String name = channelsWithNames.get(measCh);

	    // write first channel name
	    writeChannelName(name);

	    // increment buffer ref and byte offset for second channel config
	    bufferRef++;
	    csDataByteOffset += bufferLength;

	    // write second channel config
	    writeChannelConfig(2);

	    // The time axis is always a 4-byte INT32 with unit ms, matching the longToBytes4 used for
	    // timestamps below.
	    numOfBytes = 4;
	    numberFormat = NumberFormats.INT32_FORMAT;
	    significantBits = numOfBytes * 8;

	    // write second channel properties
	    writeChannelProperties(numOfBytes, numberFormat, significantBits, bufferRef);

	    // write second buffer block
	    bufferLength = numOfBytes * sampleCounter;
	    writeBufferBlock(bufferRef, csDataByteOffset, bufferLength);

	    factor = 1;
	    offset = 0;
	    isTransformed = false;
	    unit = "ms";

	    // write second scaling
	    writeChannelScaling(factor, offset, isTransformed, unit);

	    // increment buffer ref and byte offset for next channel
	    bufferRef++;
	    csDataByteOffset += bufferLength;
	}

	// write values section of the file
	outputStream.write(("|CS," + 1 + "," + (csDataByteOffset + 2) + "," + 1 + ",").getBytes());
	for (MeasuredChannel measCh : channelsWithNames.keySet()) {
	    channelTimestamps.clear();
	    channelValues.clear();
	    channelIDList.clear();
	    channelIDList.add(measCh.getId());
	    // the upper bound is exclusive: + 1 keeps the last measured sample
	    IDataQuery query = queryFactory.createDataQuery(0, lastMeasuredTime + 1, channelIDList);
	    final Iterator<IDataProvider> iter = query.createIterator();
	    while (iter.hasNext()) {
		final IDataProvider dp = iter.next();
		if (dp.hasNoDataFlag()) {
		    continue;
		}

		channelTimestamps.add(dp.getTimeStamp());
		// These cases must agree with getByteSize: types 0 and 5 write 4 bytes, type 1 writes 8,
		// and types 2 and 3 write one byte. Type 4 writes nothing, matching its size of 0.
		switch (measCh.getChannel().getChannelType()) {
		case 0:
		case 5:
		    // Only the low 32 bits of the value are written.
		    this.outputStream.write(this.longToBytes4(dp.getLongValue(measCh.getId())));
		    break;
		case 1:
		    this.outputStream.write(this.doubleToBytes(dp.getDoubleValue(measCh.getId())));
		    break;
		case 2:
		case 3:
		    this.outputStream.write(dp.getBooleanValue(measCh.getId()) ? TRUE_BYTE : FALSE_BYTE);
		}
	    }

	    // Timestamps follow all values of the same channel, as the buffer layout written above
	    // expects.
	    for (Long ts : channelTimestamps) {
		this.outputStream.write(this.longToBytes4(ts));
	    }
	}
	// don't forget to write the new line character
	this.outputStream.write((";" + NEWLINE).getBytes());
	
	} finally {
	    // close the output stream
	    outputStream.close();
	}
    }

    /**
     * writes all kind of header data to the DAT file
     *
     * @throws IOException
     *             throws when error encountered while writing the dat file
     */
    private void writeHeader(String originName) throws IOException {

	// Every length field counts the characters after the comma that follows it, up to but not
	// including the ";". The fixed commands here keep this rule: "|CK,1,3,1,1;" has 3 for "1,1".
	outputStream.write(("|CF,2,1,1;|CK,1,3,1,1;").getBytes());
	outputStream.write(NEWLINE.getBytes());
	// The fixed part is "1," plus three commas, which is 5. Example: version "1.2" and origin
	// "Meas" give 3+1+4+1+5 = 14, matching "1,4,Meas,3,1.2". The origin name length counts the
	// bytes that getBytes() writes in the default charset.
	int originLength = originName.getBytes().length;
	int commandLength = version.length() + String.valueOf(version.length()).length() + originLength
		+ String.valueOf(originLength).length() + 5;
	outputStream.write(("|NO,1," + commandLength + "," + 1 + "," + String.valueOf(originLength) + "," + originName
		+ "," + String.valueOf(version.length()) + "," + version + ";").getBytes());
	outputStream.write(NEWLINE.getBytes());
    }

    /**
     * writes a channel group data to the DAT file
     *
     * @throws IOException
     *             throws when error encountered while writing the dat file
     *
     */
    private void writeChannelGroup() throws IOException {

	outputStream.write(("|CG,1,5,2,2,2;").getBytes());
	outputStream.write(NEWLINE.getBytes());
    }

    /**
     * writes a channel config of a channel group data to the DAT file
     *
     * @param axis
     *            the axis of the channel
     * @throws IOException
     *             throws when error encountered while writing the dat file
     */
    private void writeChannelConfig(int axis) throws IOException {

	// The fixed length 3 covers "axis,1" only while the axis is one digit. Only 1 and 2 are
	// passed.
	outputStream.write(("|CC,1,3," + axis + ",1;").getBytes());
	outputStream.write(NEWLINE.getBytes());
    }

    /**
     * writes a channel property data to the DAT file
     *
     * @param numOfBytes
     *            the number of the bytes
     * @param numberFormat
     *
     * @param significantBits
     *
     * @param bufferRef
     *
     * @throws IOException
     *             throws when error encountered while writing the dat file
     */
    private void writeChannelProperties(int numOfBytes, int numberFormat, int significantBits, int bufferRef)
	    throws IOException {
	// The fixed part is four commas plus "0,0,1,0", which is 11. Example: ref 1, 8 bytes, format 8
	// and 64 bits give 1+1+1+2+11 = 16, matching "1,8,8,64,0,0,1,0".
	int commandLength = String.valueOf(bufferRef).length() + String.valueOf(numOfBytes).length()
		+ String.valueOf(numberFormat).length() + String.valueOf(significantBits).length() + 11;
	outputStream.write(("|CP,1," + commandLength + "," + bufferRef + "," + numOfBytes + "," + numberFormat + ","
		+ significantBits + "," + "0,0,1,0;").getBytes());
	outputStream.write(NEWLINE.getBytes());
    }

    /**
     * writes a buffer block data to the DAT file
     *
     * @param bufferRef
     *
     * @param csDataByteOffset
     *
     * @param bufferLength
     *
     * @throws IOException
     *             throws when error encountered while writing the dat file
     */
    private void writeBufferBlock(int bufferRef, int csDataByteOffset, int bufferLength) throws IOException {
	// bufferLength is counted twice because it is written twice. The fixed characters "1,0,",
	// "1,", "0," and "1,0,0," plus separators add up to 18. Example: ref 2, offset 800 and length
	// 400 give 1+3+3+3+18 = 28.
	int commandLength = String.valueOf(bufferRef).length() + String.valueOf(csDataByteOffset).length()
		+ String.valueOf(bufferLength).length() + String.valueOf(bufferLength).length() + 18;
	outputStream.write(("|Cb,1," + commandLength + "," + 1 + "," + 0 + "," + bufferRef + "," + 1 + "," + csDataByteOffset
		+ "," + bufferLength + "," + "0," + bufferLength + "," + "1,0,0,;").getBytes());
	outputStream.write(NEWLINE.getBytes());
    }

    /**
     * writes a channel scale data to the DAT file
     *
     * @param factor
     *            the factor for scale
     *
     * @param offset
     *            the offset for scale
     *
     * @param isTransformed
     *            whether the channel is transformed
     *
     * @param unit
     *            the unit of the channel
     *
     * @throws IOException
     *             throws when error encountered while writing the dat file
     */
    private void writeChannelScaling(double factor, double offset, boolean isTransformed, String unit) throws IOException {
	// Example: factor 1.0, offset 0.0, unit "ms" and no transform give 3+3+1+2+7 = 16, matching
	// "0,1.0,0.0,1,2,ms". Doubles are formatted by String.valueOf both here and in the
	// concatenation, so the counts agree.
	int unitLength = unit.getBytes().length;
	int commandLength = String.valueOf(factor).length() + String.valueOf(offset).length() + String.valueOf(unitLength).length()
		+ unitLength + 7;
	outputStream.write(("|CR,1," + commandLength + "," + (isTransformed ? "1," : "0,") + factor + "," + offset + "," + 1
		+ "," + unitLength + "," + unit + ";").getBytes());
	outputStream.write(NEWLINE.getBytes());
    }

    /**
     * writes a channel name to the DAT file
     *
     * @param name
     *            the channel name to be written
     * @throws IOException
     *             throws when error encountered while writing the dat file
     */
    private void writeChannelName(String name) throws IOException {
	// Example: the name "Speed" gives 1+5+10 = 16, matching "0,0,0,5,Speed,0,".
	int nameLength = name.getBytes().length;
	int commandLength = String.valueOf(nameLength).length() + nameLength + 10;
	outputStream.write(("|CN,1," + commandLength + "," + 0 + "," + 0 + "," + 0 + "," + +nameLength + "," + name + "," + 0
		+ ",;").getBytes());
	outputStream.write(NEWLINE.getBytes());
    }

    /**
     * Constants for the type codes
     */
    private class TypeCodes {
	static final int BOOLEAN_TYPE = 2;
	static final int BYTE_TYPE = 1;
    }

    /**
     * Constants for the numberformats
     */
    private class NumberFormats {
	static final int BIT_FORMAT = 1;
	static final int INT32_FORMAT = 5;
	static final int INT64_FORMAT = 6;
	static final int DOUBLE = 8;
    }

    /**
     * gets the size of a certain type in byte
     *
     * @param channelType
     *            the channel type
     * @return the size in byte
     */
    private int getByteSize(int channelType) {
	// Unlisted types fall back to 8 bytes. Type 4 has 0 bytes, so its buffers are empty.
	int ret = 8;
	switch (channelType) {
	case 0:
	case 5:
	    ret = 4;
	    break;
	case 1:
	    ret = 8;
	    break;
	case 2:
	case 3:
	    ret = 1;
	    break;
	case 4:
	    ret = 0;
	    break;
	}
	return ret;
    }

    /**
     * converts the numberformat of a certain channel
     *
     * @param dsChannel
     *            the channel to be analyzed
     * @return the numberformat
     */
    private int getNumberFormat(DSChannel dsChannel) {
	// Unlisted types fall back to 5 (INT32). Type 0 is INT64 unless it is a project channel of
	// type UINT32.
	int ret = 5;
	switch (dsChannel.getChannelType()) {
	case 0:
	    ret = NumberFormats.INT64_FORMAT;
	    if (dsChannel instanceof ProjectChannel && ((ProjectChannel) dsChannel).getType() == DataType.UINT32) {
		// case of unsigned 32bit
		ret = NumberFormats.INT32_FORMAT;
	    }
	    break;
	case 1:
	    ret = NumberFormats.DOUBLE;
	    break;
	case 2:
	case 3:
	case 4:
	    ret = NumberFormats.BIT_FORMAT;
	    break;
	case 5:
	    ret = NumberFormats.INT32_FORMAT;
	}
	return ret;
    }

    /**
     * converts a long value to 4 bytes
     *
     * @param longVal
     *            the long value to be converted
     * @return the converted byte array
     */
    private byte[] longToBytes4(long longVal) {
	// Little-endian, low 32 bits only: 0x12345678 becomes 78 56 34 12. Higher bits are dropped, so
	// larger values wrap.
	return new byte[] { (byte) longVal, (byte) (longVal >> 8), (byte) (longVal >> 16), (byte) (longVal >> 24) };
    }

    /**
     * converts a double value to 8 bytes
     *
     * @param doubleVal
     *            the double value to be converted
     * @return the converted byte array
     */
    private byte[] doubleToBytes(double doubleVal) {
	// The IEEE 754 bit pattern is written least significant byte first: 1.0 becomes 00 00 00 00 00
	// 00 F0 3F.
	long longVal8byte = Double.doubleToLongBits(doubleVal);
	return new byte[] { (byte) longVal8byte, (byte) (longVal8byte >> 8), (byte) (longVal8byte >> 16),
		(byte) (longVal8byte >> 24), (byte) (longVal8byte >> 32), (byte) (longVal8byte >> 40),
		(byte) (longVal8byte >> 48), (byte) (longVal8byte >> 56) };
    }

    /**
     * strips the extension
     *
     * @param inputFileName
     *            the filename with extension
     * @return the filename without the extension
     */
    private static String stripExtension(String inputFileName) {
	// Drops exactly four characters, so it assumes a dot plus a three-letter extension: "run.dat"
	// becomes "run". Names shorter than four characters throw StringIndexOutOfBoundsException.
	return inputFileName.substring(0, inputFileName.length() - 4);
    }

    /**
     * creates the configuration controller
     * 
     * @param measPath The name of the directory which contains all the measurement files
     */
    private MeasurementConfigurationController createConfigurationController(MeasurementContainer measurementContainer, String measPath, boolean isDlg) {
	final DataSourceHandlerContainer dshc = new DataSourceHandlerContainer();
	// The MLSHandler and the data source handlers built with it keep this ChannelHandler. The
	// instance assigned below, in either branch, is a different one, and it is the one set on the
	// controller.
	ChannelHandler channelHandler = new ChannelHandler();
	MLSHandler mlsHandler = new MLSHandler(dshc, channelHandler);
	dshc.addDataSourceHandler(ProjectDataSource.class, new ProjectDataSourceHandler(false));
	dshc.addDataSourceHandler(DcuTchDataSource.class, new DcuTchDataSourceHandler());
	dshc.addDataSourceHandler(DcuV3DataSource.class, new DcuV3DataSourceHandler());
	dshc.addDataSourceHandler(GtmDataSource.class, new GtmDataSourceHandler());
	dshc.addDataSourceHandler(ExpressionDataSource.class, new ExpressionDataSourceHandler(mlsHandler, true));
	dshc.addDataSourceHandler(DBCDataSource.class, new DBCDataSourceHandler());
	dshc.addDataSourceHandler(SU06ADataSource.class, new SU06ADataSourceHandler(mlsHandler));
	dshc.addDataSourceHandler(DGH03DataSource.class,
		new DGH03DataSourceHandler());
	DisplayConfigurationHandler displayHandler = isDlg ? new DlgDisplayConfigurationHandler() : new DisplayConfigurationHandler();
	ExtendedMeasurementServiceFactory factory =
		new ExtendedMeasurementServiceFactory(new MeasurementServiceFactory());
	IMeasurementConfigurationFileHandler fileHandler = null;
	IMeasurementConfigurationHandler configHandler = null;
	IMeasurementCsvFileHandler csvFileHandler = null;
	if (isDlg) {
	    fileHandler = new DlgConfigurationHandlerFactory();
	    configHandler = new EsraMeasurementConfigurationHandler("DataLog");
	    channelHandler = new DlgChannelHandler();
	} else {
	    fileHandler = new MeasurementFileTypeFactory();
	    configHandler = new EncryptedConfigurationHandler();
	    channelHandler = new ChannelHandler();
	}
	// Both file handler factories must also implement IMeasurementCsvFileHandler, or this cast
	// throws ClassCastException.
	csvFileHandler = (IMeasurementCsvFileHandler) fileHandler;
	final MeasurementConfigurationController mcc = new MeasurementConfigurationController();

	// The file name is joined with a backslash separator.
	mcc.getLastMeasurementConfigurationStorage()
		.setFileName(WinstServices.getUserAppDataFolder() + "\\LastMeasurementConfiguration.mmc");
	// The action registered as "Last Configuration" must implement ILastConfigRefresher, or the
	// cast throws.
	mcc.getLastMeasurementConfigurationStorage().setRefresher((ILastConfigRefresher) ActionRegistry.lookup("Last Configuration"));
	MediatorAbstractAction addToProject = new AddToProjectAction(measurementContainer);
	List<IDataBaseHandler> dbHandlers = new ArrayList<IDataBaseHandler>();
	dbHandlers.add(new MeasurementFrameDBHandler());
	CompoundDBHandler compoundDBHandler =
		new CompoundDBHandler(dbHandlers);
	
	FileManager fileManager = new FileManager(measPath);
	fileManager.setLogCollector(new ProcessLogCollector());
	
	// The chained setters return the controller, so the fully configured instance is returned.
	return mcc.setFileHandler(fileHandler).setFileManager(fileManager)
		.setCsvFileHandler(csvFileHandler).setMeasurementConfigurationHandler(configHandler)
		.setChannelGroupHandler(new EsraChannelGroupHandler()).setChannelHandler(channelHandler)
		.setDisplayConfigurationHandler(displayHandler).setDataSourceHandlerContainer(dshc)
				.setConnectionHandler(new ConnectionHandler(true))
				
		.setDataBaseHandler(compoundDBHandler).setFrameWindowBuilder(new MeasurementFrameWindowBuilder2())
		.setMcChartHandler(new MeasurementWindowChartHandler()).setMeasurementServiceFactory(factory)
		.setTransactionHandler(new TransactionHandler())
		.setMpcHandler(new MPCHandler(new ESRAResourcePanelViewFactory(), new ESRATabViewFactory(),
			new ESRAMcpMainViewFactory(addToProject, new SaveConfigurationMeasurement())))
		.setServiceHandler(new ServiceHandler())
				.setPrintHandler(new EsraPrintHandler()).
		setStartMeasurement(new StartMeasurement());
    }

}
