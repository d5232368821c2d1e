/*
 * Moves a window's time cursor to measured samples: the first, next, previous or last one, either
 * over all channels of the display properties or in a single channel. Each search reads the
 * measured data output stream of the MeasurementTransmitter singleton, and most of them skip
 * channels that are not effectively displayed or whose data type is not 3. The chosen time goes to
 * showTime, which first leaves online mode and then either just moves the cursor, slides the
 * visible range by a margin step, or recentres the range on that time. In both range cases the
 * range keeps its width, is capped at the scroll bar maximum and never starts below zero.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.data.Data;
import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;

import java.util.Date;
import java.util.List;
import java.util.Vector;

public class TimeCursorNavigator
{
    /**
     * Supplies the channel list for the all-channel searches; cursor and time range are read from
     * the transmitter's own properties instead.
     */
    private DisplayProperties properties;
    /**
     * Source of the current cursor and time range, and receiver of every cursor move, range change
     * and online-mode switch made by showTime.
     */
    private DisplayWindowTransmitter transmitter;

    // If new time is out of bounds [ marginRatio, 1-marginRatio ], then the new range is determined.
    private static double marginRatio = 0.1;

    public TimeCursorNavigator(DisplayProperties properties, DisplayWindowTransmitter tr)
    {
        this.properties = properties;
        transmitter = tr;
    }

    /**
     * Moves the cursor to the earliest sample strictly after it among all displayed channels.
     */
    public void seekNextInAllChannels()
    {
        seekNext(properties.getChannels());
    }

    /**
     * Wraps the channel in a one-element vector so the shared seekNext search can be reused.
     */
    public void seekNextInChannel(DisplayableChannel channel)
    {
        Vector channels = new Vector();
        channels.add(channel);
        seekNext(channels);
    }

    /**
     * Finds the earliest sample after the cursor across the given channels. nextDate starts at
     * Long.MAX_VALUE, which marks "nothing found".
     */
    private void seekNext(Vector channels)
    {
        MeasuredDataOutputStream stream = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream();

        Date fromTime = transmitter.getProperties().getTimeCursor();
        Date lastestTime = stream.getLatestTimeDate();

        // A cursor already past the stream's latest time can have no later sample, so nothing
        // moves.
        if (fromTime.getTime() > lastestTime.getTime())
            return;

        long date = 0;
        long nextDate = Long.MAX_VALUE;

        for(int i = 0; i < channels.size(); i ++)
        {
            DisplayableChannel ch = (DisplayableChannel) channels.get(i);
            if (ch.isDisplayedEffective() && ch.getChannel().getDataType() == 3)
            {
                List data = stream.findEntries(ch.getChannel(), fromTime, lastestTime);
                int j = 0;
                // Skips entries whose timestamp is at or before the cursor; the first entry left
                // is taken as this channel's candidate.
                while(j < data.size() &&
                    ((Data)data.get(j)).getTimeStamp().getTime() <= fromTime.getTime())
                    j ++;

                if (j == data.size()) continue;

                Data measuredData = (Data)data.get(j);
                // Keeps the smallest candidate over all channels; for example, candidates 1200 and
                // 900 leave nextDate at 900.
                if (measuredData.getTimeStamp().getTime() < nextDate)
                    nextDate = measuredData.getTimeStamp().getTime();
            }
        }

        if (nextDate == Long.MAX_VALUE)
        {
            // no new value is detected
            return;
        }

        showTime(nextDate);
    }

    /**
     * Moves the cursor to the earliest stored sample of one channel.
     */
    public void seekFirstInChannel(DisplayableChannel channel)
    {
        Vector channels = new Vector();
        channels.add(channel);
        seekFirst(channels);
    }

    public void seekFirstInAllChannels()
    {
        seekFirst(properties.getChannels());
    }

    private void seekFirst(Vector channels)
    {
        MeasuredDataOutputStream stream = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream();

        Date lastMeasuredDataTime = stream.getLatestTimeDate();

        // Searching from time zero covers every stored entry up to each channel's last value.
        Date fromTime = new Date(0);
        ChannelInfo chInfo;
        Date lastestTime;
        // The latest stored time serves as the starting bound; any earlier first entry replaces
        // it.
        long firstDate = lastMeasuredDataTime.getTime();

        for(int i = 0; i < channels.size(); i ++)
        {
            DisplayableChannel ch = (DisplayableChannel)channels.get(i);
            if (ch.isDisplayedEffective() && ch.getChannel().getDataType() == 3)
            {
                chInfo = stream.getChannelInfo(ch.getChannel());
                // A channel without info or a last value is searched up to the stream's latest
                // time instead.
                if (chInfo == null || chInfo.getLastMeasuredValue() == null)
                    lastestTime = lastMeasuredDataTime;
                else lastestTime = chInfo.getLastMeasuredValue().getTimeStamp();

                List data = stream.findEntries(ch.getChannel(), fromTime, lastestTime);

                // Only the first returned entry is used as the channel's earliest sample.
                if (data.size() > 0)
                {
                    Data measuredData = (Data) data.get(0);

                    if (measuredData != null && measuredData.getTimeStamp().getTime() < firstDate)
                        firstDate = measuredData.getTimeStamp().getTime();
                }
            }
        }

        // If no channel had a first entry earlier than the latest time, firstDate still equals it
        // and the cursor stays where it is.
        if (firstDate != lastMeasuredDataTime.getTime())
            showTime(firstDate);
    }

    /**
     * Moves the cursor to the newest last measured value among displayed channels of data type 3.
     */
    public void seekLastInAllChannels()
    {
        MeasuredDataOutputStream dataStream = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream();

        long currTime = transmitter.getProperties().getTimeCursor().getTime();

        long lastTime = 0;
        long dataTime;
        ChannelInfo chInf;
        DisplayableChannel dispCh;
        Channel ch;

        Vector channels = properties.getChannels();

        for (int i = 0; i < channels.size(); i ++)
        {
            dispCh = (DisplayableChannel) channels.elementAt(i);
            ch = dispCh.getChannel();
            if (ch.getDataType() != 3 ||
                    !dispCh.isDisplayedEffective())
                continue;

            chInf = dataStream.getChannelInfo(ch);
            if (chInf == null || chInf.getLastMeasuredValue() == null)
                continue;

            dataTime = chInf.getLastMeasuredValue().getTimeStamp().getTime();
            if (dataTime > lastTime)
                lastTime = dataTime;
        }

        // Zero means no channel had a last value, so the cursor is not moved.
        if (lastTime != 0)
            showTime(lastTime);
    }

    /**
     * Unlike the all-channel version, this checks neither display state nor data type; it returns
     * quietly when the channel has no info or no last value.
     */
    public void seekLastInChannel(DisplayableChannel dispCh)
    {
        MeasuredDataOutputStream dataStream = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream();

        ChannelInfo chInf;
        Channel ch = dispCh.getChannel();
        chInf = dataStream.getChannelInfo(ch);
        if (chInf == null || chInf.getLastMeasuredValue() == null) return;

        long timeToShow = chInf.getLastMeasuredValue().getTimeStamp().getTime();

        showTime(timeToShow);
    }

    /**
     * Moves the cursor to the latest sample earlier than it across displayed channels.
     */
    public void stepBackwardInAllChannels()
    {
        long currTime = transmitter.getProperties().getTimeCursor().getTime();

        long lastTime = 0;
        long dataTime;
        DisplayableChannel dispCh;
        Channel ch;

        Vector channels = properties.getChannels();

        for (int i = 0; i < channels.size(); i ++)
        {
            dispCh = (DisplayableChannel) channels.elementAt(i);
            ch = dispCh.getChannel();
            if (ch.getDataType() != 3 ||
                !dispCh.isDisplayedEffective())
                continue;

            dataTime = findPreviousDataTime(currTime, ch);

            // findPreviousDataTime can return the cursor time itself, which the strict check
            // drops; with cursor 1000 and channel results 800 and 950, lastTime becomes 950.
            if (dataTime > lastTime && dataTime < currTime)
                lastTime = dataTime;
        }

        // lastTime stays 0 when no channel has an earlier sample, and then the cursor is not
        // moved.
        if (lastTime > 0)
            showTime(lastTime);
    }

    public void stepBackwardInChannel(DisplayableChannel dispCh)
    {
        long currTime;
        long dataTime;

        Channel ch;

        // Hidden channels and channels whose data type is not 3 are ignored.
        if (dispCh.getChannel().getDataType() != 3 ||
                !dispCh.isDisplayedEffective())
            return;

        currTime = transmitter.getProperties().getTimeCursor().getTime();
        ch = dispCh.getChannel();
        dataTime = findPreviousDataTime(currTime, ch);

        // The result is shown even when it equals the cursor time, in which case only the cursor
        // is set again.
        showTime(dataTime);
    }

    /**
     * Returns the timestamp getDataAt finds for the time if it is earlier; otherwise retries at
     * time minus one, so a sample exactly at the cursor is stepped past. With time 1000, a hit at
     * 1000 and a retry hit at 940 give 940. If the retry finds nothing, the first timestamp, or
     * the given time when nothing was found at all, is returned.
     */
    private long findPreviousDataTime(long time, Channel ch)
    {
        MeasuredDataOutputStream dataStream = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream();
        Data data;

        data = dataStream.getDataAt(ch, new Date(time));
        long dataTime = time;
        if (data != null)
            dataTime = data.getTimeStamp().getTime();

        if (dataTime >= time)
        {
            data = dataStream.getDataAt(ch, new Date(time-1));
            if (data != null) return data.getTimeStamp().getTime();
        }

        return dataTime;
    }

    /**
     * Shows the given time and moves the range only when the time falls within the margin of
     * either edge or outside the range.
     */
    private void showTime(long time)
    {
        TimeRange range = transmitter.getProperties().getTimeRange();

        long longDiff = range.getToTime().getTime() - range.getFromTime().getTime();
        // The margin is a tenth of the range width; with range 0..10000, diff is 1000, so times
        // strictly between 1000 and 9000 just move the cursor.
        long diff = (long) (longDiff * marginRatio);

        // Every navigation step switches the transmitter out of online mode first.
        if (transmitter.getProperties().onlineMode)
            transmitter.setOnline(false);

        if (time < range.getToTime().getTime() - diff &&
                time > range.getFromTime().getTime() + diff)
        {
            // cursor moves inside the screen let's just change the time cursor
            transmitter.getProperties().setTimeCursor( new Date(time));
            // Only the cursor changed, so onTimeSet is called rather than onTickUpdated.
            transmitter.onTimeSet(new Date(time));
            return;
        }

        // seek time is near or outside the bounds, so a new range may be needed

        if (time < range.getToTime().getTime() && time > range.getFromTime().getTime())
        {
            // cursor moves inside the range, but close to its border.
            // let's modify the range so that it slides towards the desired time.

            if (diff == 0) // move the range by at least one
                diff ++;

            // Slides the range by diff: back when the time lies in the left half, forward
            // otherwise. With range 0..10000, time 9500 and diff 1000, to becomes 11000 before
            // clamping; a range narrower than ten has diff 0, which was raised to 1.
            long to = range.getToTime().getTime() + diff *
                (time < range.getFromTime().getTime() + longDiff / 2 ? -1 : 1);

            // The range end may not pass the scroll bar's maximum time.
            if (to > transmitter.getPanel().getScrollBar().getMaxTime())
                to = transmitter.getPanel().getScrollBar().getMaxTime();

            // The width stays longDiff; if that puts the start below zero, the range is pinned to
            // 0..longDiff.
            long from = to - longDiff;

            if (from < 0)
            {
                from = 0;
                to = longDiff;
            }

            // When clamping leaves the range as it was, for example already at the scroll bar end,
            // only the cursor moves.
            if (range.getFromTime().getTime() == from &&
                    range.getToTime().getTime() == to)
            {
                // nothing to do . Just place the cursor in the desired position
                transmitter.getProperties().setTimeCursor( new Date(time));
                transmitter.onTimeSet(new Date(time));
                return;
            }

            // Range and cursor both change here, so onTickUpdated is called in place of onTimeSet.
            transmitter.getProperties().setTimeRangeBounds(new Date(from), new Date(to));
            transmitter.getProperties().setTimeCursor( new Date(time));

            transmitter.onTickUpdated();
            return;
        }

        // time is outside the current range: center the range on it
        long to = time + longDiff / 2;

        // Same clamping as the sliding case: with width 10000 and time 30000, the range becomes
        // 25000..35000 unless the scroll bar maximum is lower, and it is pinned to zero if it
        // would start below it.
        if (to > transmitter.getPanel().getScrollBar().getMaxTime())
            to = transmitter.getPanel().getScrollBar().getMaxTime();

        long from = to - longDiff;

        if (from < 0)
        {
            from = 0;
            to = longDiff;
        }

        transmitter.getProperties().setTimeRangeBounds(new Date(from), new Date(to));
        transmitter.getProperties().setTimeCursor( new Date(time));

        transmitter.onTickUpdated();
    }
}
