/*
 * Sets up the text export of a recorded data stream. It builds one converter per kind of record
 * and passes each to registerConverters together with the data classes listed beside it. Every
 * converter is a single instance shared by all classes in its group. Converters keep state between
 * items, such as buffered rows in DataTextConverter or header and value lines in
 * DcuV3UnitInfoTextDataConverter, so each group's records accumulate in one converter for the
 * whole conversion.
 */
package com.dradara.esra.winst.data.transfer;

import com.dradara.data.BoardState;
import com.dradara.esra.data.CriticalErrorData;
import com.dradara.esra.data.ManufactureData;
import com.dradara.esra.service.bcl.BclService;
import com.dradara.esra.service.eventhistory.HSPEvent;
import com.dradara.esra.service.par.ParameterFileServiceDataSet;
import com.dradara.esra.service.rwmemory.data.MemoryData;
import com.dradara.esra.service.unitinfo.data.ApplicationState;
import com.dradara.esra.service.unitinfo.data.DcuV3Info;
import com.dradara.esra.service.unitinfo.data.FirmwareState;
import com.dradara.esra.service.unitinfo.data.SerialNumberData;
import com.dradara.esra.winst.data.ChannelData;
import com.dradara.esra.winst.data.DlgData;
import com.dradara.esra.winst.data.EraseEventMemoryData;
import com.dradara.esra.winst.data.EventMemoryBoardData;
import com.dradara.esra.winst.data.EventMemoryData;
import com.dradara.esra.winst.data.FTCAData;
import com.dradara.esra.winst.data.ForcedDoubleData;
import com.dradara.esra.winst.data.IOChannelTrigger;
import com.dradara.esra.winst.data.InternalError_Data;
import com.dradara.esra.winst.data.LogPanelData;
import com.dradara.esra.winst.data.MeasurementSnapshotData;
import com.dradara.esra.winst.data.MeasurementTerminatedData;
import com.dradara.esra.winst.data.ProcessDataTrigger;
import com.dradara.esra.winst.data.ProjectInformationsData;
import com.dradara.esra.winst.data.ReadDoubleData;
import com.dradara.esra.winst.data.StringData;
import com.dradara.esra.winst.data.TriggerData;
import com.dradara.esra.winst.positioninfo.DataWithPositionInfo;
import com.dradara.esra.winst.ui.STStandardDialog;
import com.dradara.esra.winst.unitinfo.SlotCode;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;
import com.dradara.measurement.data.TimeData;

/**
 * Default text converter.
 * Will print out the recorded files in text format.
 */
public class DefaultTextFileConverter extends TextFileConverter
{

    /**
    * Instantiates a new default text file converter.
    *
    * @param inputStream the input stream
    * @param function the function
    */
    public DefaultTextFileConverter(final DataRecordingInputStream inputStream, final STStandardDialog.Function function)
    {
        super(inputStream, function);

        // connect the data write to the particular data converters
        final EventTextTimeStampConverter eventConverter = new EventTextTimeStampConverter();
        final EventHistoryTextTimeStampConverter eventHistoryConverter = new EventHistoryTextTimeStampConverter();
        final SignalTextTimeStampConverter signalConverter = new SignalTextTimeStampConverter();
        final TriggerTextDataConverter triggerConverter = new TriggerTextDataConverter();
        final StringTextDataConverter stringConverter = new StringTextDataConverter();
        final UnitInfoTextDataConverter unitInfoConverter = new UnitInfoTextDataConverter();
        // Its constructor already reads the four header labels from the Winst resource bundle and
        // takes its file name from WinstServices, so these services must be available before this
        // object is built.
        final DcuV3UnitInfoTextDataConverter dcuV3UnitInfoConverter = new DcuV3UnitInfoTextDataConverter();
        final RWDataConverter rwDataConverter = new RWDataConverter();
        final ProjectInfoDataTextConverter projectInfoConverter = new ProjectInfoDataTextConverter();
        final InternalErrorTextConverter internalErrorConverter = new InternalErrorTextConverter();
        // Its constructor sets the file name from the transfer properties obtained through
        // WinstServices.
        final DataTextConverter dataConverter = new DataTextConverter();
        final MeasurementSnapshotTextConverter measurementSnapshotConverter = new MeasurementSnapshotTextConverter();
        final DlgDataConverter dlgDataConverter = new DlgDataConverter();
        final FTCADataTextConverter ftcaDataConverter = new FTCADataTextConverter();
        final LogPanelDataTextConverter logPanelDataConverter = new LogPanelDataTextConverter();
        final CriticalErrorDataTextConverter criticalErrorConverter = new CriticalErrorDataTextConverter();

        // The three event record types share one converter instance and therefore one set of
        // converter state.
        registerConverters(new Class[] { EventMemoryData.class, EraseEventMemoryData.class, EventMemoryBoardData.class }, eventConverter);
        registerConverters(new Class[] { HSPEvent.class }, eventHistoryConverter);
        registerConverters(new Class[] { ChannelData.class, ReadDoubleData.class, ForcedDoubleData.class }, signalConverter);
        registerConverters(new Class[] { TriggerData.class, IOChannelTrigger.class, ProcessDataTrigger.class }, triggerConverter);
        registerConverters(new Class[] { StringData.class }, stringConverter);
        // Nine unit info classes go to one UnitInfoTextDataConverter; DcuV3Info is registered
        // separately below with its own fixed four-column layout.
        registerConverters(new Class[] { FirmwareState.class, BoardState.class, ApplicationState.class, BclService.class, 
        		DataWithPositionInfo.class, SerialNumberData.class, ManufactureData.class, SlotCode.class, ParameterFileServiceDataSet.class }, unitInfoConverter);

        // DcuV3UnitInfoTextDataConverter.convert2 also unwraps a DataContainer. One holding a
        // String is kept as a message written at closeFile. One holding a DcuV3Info replaces the
        // single value line and appends one line per newline-separated program info entry.
        // Anything else throws IllegalArgumentException.
        registerConverters(new Class[] { DcuV3Info.class }, dcuV3UnitInfoConverter);
        
        
        registerConverters(new Class[] { MemoryData.class }, rwDataConverter);
        registerConverters(new Class[] { ProjectInformationsData.class }, projectInfoConverter);
        registerConverters(new Class[] { InternalError_Data.class }, internalErrorConverter);
        // DataTextConverter.convert2 reads a DataContainer holding one of these value types and
        // throws IllegalArgumentException for other items. MeasurementTerminatedData only stores
        // start and stop time and sets a flag. The next value then closes the file: header, sorted
        // rows and duration line. Example: values at t=5 and t=3, then termination, then a new
        // value give the header, then rows 3 and 5, then the duration line.
        registerConverters(
            new Class[] { LongData.class, DoubleData.class, BooleanData.class,
                TimeData.class, NoData.class, MeasurementTerminatedData.class },
            dataConverter);
        registerConverters(new Class[] { MeasurementSnapshotData.class }, measurementSnapshotConverter);
        registerConverters(new Class[] { DlgData.class }, dlgDataConverter);
        registerConverters(new Class[] { FTCAData.class }, ftcaDataConverter);
        registerConverters(new Class[] { LogPanelData.class }, logPanelDataConverter);
        registerConverters(new Class[] { CriticalErrorData.class }, criticalErrorConverter);
    }
}
