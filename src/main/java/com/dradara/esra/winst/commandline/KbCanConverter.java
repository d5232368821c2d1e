package com.dradara.esra.winst.commandline;

import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.util.ui.chart.IDataProvider;
import com.dradara.util.ui.chart.IDataQuery;
import com.dradara.util.ui.chart.IQueryFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Converts a measurement or data log file into a KBCAN trace: a text file with one line per
 * sample, "time in ms;channel name;value", ordered by time and, within one time, by channel.
 */
class KbCanConverter extends DatExporter {

    KbCanConverter(String version) {
        super(version);
    }

    @Override
    protected String[] getSupportedOutputExtensions() {
        return new String[] { ".kbcan" };
    }

    @Override
    protected void writeDatFile(String outputFilePath, Map<MeasuredChannel, String> channelsWithNames, long lastMeasuredTime)
            throws IOException {
        IQueryFactory queryFactory = measurementContainer.getProperties().getMcc().getDataBaseHandler()
                .createQueryFactory(measurementContainer);
        TreeMap<Long, TreeMap<String, String>> samples = new TreeMap<Long, TreeMap<String, String>>();
        List<Integer> channelIDList = new ArrayList<Integer>();
        for (Map.Entry<MeasuredChannel, String> channel : channelsWithNames.entrySet()) {
            MeasuredChannel measCh = channel.getKey();
            channelIDList.clear();
            channelIDList.add(measCh.getId());
            // the upper bound is exclusive: + 1 keeps the last measured sample
            IDataQuery query = queryFactory.createDataQuery(0, lastMeasuredTime + 1, channelIDList);
            for (Iterator<IDataProvider> iter = query.createIterator(); iter.hasNext();) {
                IDataProvider dp = iter.next();
                if (dp.hasNoDataFlag()) {
                    continue;
                }
                String value;
                switch (measCh.getChannel().getChannelType()) {
                    case 1:
                        value = Double.toString(dp.getDoubleValue(measCh.getId()));
                        break;
                    case 2:
                    case 3:
                        value = dp.getBooleanValue(measCh.getId()) ? "1" : "0";
                        break;
                    case 4:
                        // channels of this type carry no value, as in the DAT export
                        continue;
                    default:
                        value = Long.toString(dp.getLongValue(measCh.getId()));
                }
                TreeMap<String, String> atTime = samples.get(dp.getTimeStamp());
                if (atTime == null) {
                    atTime = new TreeMap<String, String>();
                    samples.put(dp.getTimeStamp(), atTime);
                }
                atTime.put(channel.getValue(), value);
            }
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(outputFilePath), StandardCharsets.UTF_8)) {
            for (Map.Entry<Long, TreeMap<String, String>> atTime : samples.entrySet()) {
                for (Map.Entry<String, String> sample : atTime.getValue().entrySet()) {
                    out.write(atTime.getKey() + ";" + sample.getKey() + ";" + sample.getValue() + "\n");
                }
            }
        }
    }
}
