package com.dradara.esra.winst.dlg.visualization;

import com.dradara.data.Data;
import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayTransformer;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.esra.winst.dlg.trigger.TriggerChannel;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;

import java.awt.Dimension;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * A class that performs the fit calculations for a graph window
 */

public class RangeCalculator
{
    /**
     * Filled by calculate. noData stays true unless a displayed non-trigger channel has channel
     * info.
     */
    Range valueRange;

    TimeRange timeRange;

    boolean noData;

    /**
     * Fit view to all channels
     * @param myTransmitter DisplayTransmitter
     * @param myProperties DisplayProperties
     * @param sizeOfGraphicArea Dimension
     */
    public static void fitView(DisplayTransmitter myTransmitter, DisplayProperties myProperties, Dimension sizeOfGraphicArea)
    {
        myTransmitter.getPanel().getZoomHandler().trimHistory();
        RangeCalculator f = calculate(myProperties.getChannels(), myProperties, sizeOfGraphicArea);
        double min = f.valueRange.getLowerValue(), max = f.valueRange.getUpperValue();
        // Equal bounds include a single constant value, and an end time of 0 means no sample or
        // note time was found. In both cases the view is left unchanged.
        if (min == max || f.timeRange.getToTime().getTime() == 0)
            // don't calculate range, if range is empty or not initialized before
            return;

        if (myProperties.isAnalog())
        {
            if (!f.noData)
            {
                // do not make absolutely no space at top and bottom.
                double emptyArea = Math.abs(max - min) * 0.03;
                // Pads by 3% on each side, so values 10..110 give a range of 7..113.
                myProperties.setVerticalRange(new Range(min - emptyArea, max + emptyArea));
            }
            else
                myProperties.setVerticalRange(DisplayProperties.ANALOG_RANGE);
        }
        else if (!f.noData)
        {
            myProperties.setVerticalRange(new Range(min, max));
        }
        else
            myProperties.setVerticalRange(DisplayProperties.DEFAULT_RANGE);

        // set time range
        myTransmitter.getWindowProperties().setTimeRangeBounds(
            f.timeRange.getFromTime(), f.timeRange.getToTime());

        // update view
        myTransmitter.getPanel().getZoomHandler().trimHistory();
        myTransmitter.getTransmitter().setOnline(false);
        myTransmitter.updateView();
        myTransmitter.getTransmitter().redraw();
    }

    /**
     * Fit all channels in window including only the selected ones
     * @param channels Vector
     * @param myTransmitter DisplayTransmitter
     * @param myProperties DisplayProperties
     * @param sizeOfGraphicArea Dimension
     */
    public static void fitViewToSelection(Vector channels, DisplayTransmitter myTransmitter, DisplayProperties myProperties, Dimension sizeOfGraphicArea)
    {
        myTransmitter.getPanel().getZoomHandler().trimHistory();
        // fAll covers every channel of the window and is what setView receives; f only decides the
        // vertical range and the time bounds.
        RangeCalculator fAll = calculate(myProperties.getChannels(), myProperties, sizeOfGraphicArea);
        RangeCalculator f = calculate(channels, myProperties, sizeOfGraphicArea);
        double min = f.valueRange.getLowerValue(), max = f.valueRange.getUpperValue();
        if (min == max || f.timeRange.getToTime().getTime() == 0)
            // don't calculate range, if range is empty or not initialized before
            return;

        if (myProperties.isAnalog())
        {
            if (!f.noData)
            {
                // do not make absolutely no space at top and bottom.
                double emptyArea = Math.abs(max - min) * 0.03;
                myProperties.setVerticalRange(new Range(min - emptyArea, max + emptyArea));
            }
            else if (fAll.noData)
            {
                // Only applied when the whole window has no data. If other channels have data, the
                // vertical range is left as is. fAll is overwritten so setView gets the default
                // range and false.
                myProperties.setVerticalRange(DisplayProperties.ANALOG_RANGE);
                fAll.noData = false;
                fAll.valueRange = myProperties.getVerticalRange();
            }
        }
        else if (!f.noData)
        {
            myProperties.setVerticalRange(new Range(min, max));
        }
        else if (fAll.noData)
        {
            myProperties.setVerticalRange(DisplayProperties.DEFAULT_RANGE);
            fAll.noData = false;
            fAll.valueRange = myProperties.getVerticalRange();
        }

        // set time range
        myTransmitter.getWindowProperties().setTimeRangeBounds(
            f.timeRange.getFromTime(), f.timeRange.getToTime());

        // update view
        myTransmitter.getPanel().getZoomHandler().trimHistory();
        myTransmitter.getTransmitter().setOnline(false);
        myTransmitter.setView(fAll.valueRange, fAll.timeRange, fAll.noData);
        myTransmitter.getTransmitter().redraw();
    }

    /**
     * Calculate fit value range and time range for given set of channels
     * @param channelVector Vector
     * @param myProperties DisplayProperties
     * @param sizeOfGraphicArea Dimension
     * @return RangeCalculator
     */
    public static RangeCalculator calculate(Vector channelVector, DisplayProperties myProperties, Dimension sizeOfGraphicArea)
    {
        // Time ranges always start at 0 and end at the latest sample or note. Values start at plus
        // and minus infinity, so clampRange can swap bounds no channel touched for the current
        // vertical range.
        Date fromTime = new Date(0);
        long toTime = 0;
        boolean first = true;
        int notesMaxXIndex;
        CoordinateMapper tr = null;
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        int index;
        long lastNoteTime = 0;
        long lastTime;
        int numberOfVisibleCh = 0;

        TextualNote lowestNote = null;
        double lowestNoteValue = Double.MAX_VALUE;

        // For a subset, digital slots come from the channel's position among all window channels
        // rather than a running count.
        boolean searchIndex = !channelVector.equals(myProperties.getChannels());
        RangeCalculator result = new RangeCalculator();
        result.noData = true;

        // iterate over channels
        for (int i = 0; i < channelVector.size(); i++)
        {
            DisplayableChannel dCh = (DisplayableChannel) channelVector.get(i);
            DisplayTransformer dChTransformer = myProperties.getDisplayTransformer(dCh);
            double tempMin, tempMax;
            if (dCh.isDisplayedEffective())
            {
                // Trigger channels only extend the end time; they add no values and never clear
                // noData.
                if (dCh.getChannel() instanceof TriggerChannel)
                {
                    ChannelInfo channelInfo = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().getChannelInfo(dCh.getChannel());
                    if (channelInfo != null && channelInfo.getLastMeasuredValue() != null)
                    {
                        lastTime = channelInfo.getLastMeasuredValue().getTimeStamp().getTime();
                        toTime = Math.max(toTime, lastTime); // search for maximum time
                    }
                }
                else
                {
                    ChannelInfo channelInfo = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream().getChannelInfo(dCh.getChannel());
                    if (!myProperties.isAnalog())
                    {

                        if (searchIndex)
                            numberOfVisibleCh = indexOfChannel(dCh, myProperties.getChannels()) + 1;
                        else
                            numberOfVisibleCh++; // iterating over visible channels, so increment for each
                    }
                    if (channelInfo != null )
                    {
                        Data lastData = channelInfo.getLastMeasuredValue();
                        lastTime = 0;

                        if (myProperties.isAnalog())
                        {
                            Data minData = channelInfo.getMin();
                            Data maxData = channelInfo.getMax();
                            if(lastData == null)
                            {
                                //Channels were added with no data for at least until now, so look for max and min data
                                List list = dCh.getChannel().getDataBetween2(new Date(0), new Date(1));
                                // With no last value, min and max come from the first and last
                                // entries of the list, and only when it has at least two.
                                if(list != null && list.size() >= 2)
                                {
                                    minData = (Data) list.get(0);
                                    maxData = (Data)list.get(list.size()-1);
                                }
                            }
                            tempMin = 0.0;
                            tempMax = 0.0;
                            // A missing or NoData extreme leaves min and max untouched, but the
                            // channel still counts as having data.
                            if(maxData != null && minData!= null && !(maxData instanceof NoData) && !(minData instanceof NoData))
                            {
                                // The subtype is taken from maxData alone, so minData must be of
                                // the same Data subtype or the cast fails.
                                if(maxData instanceof LongData)
                                {
                                    tempMin = ((LongData)minData).getLongValue();
                                    tempMax = ((LongData)maxData).getLongValue();
                                }
                                else
                                {
                                    tempMin = ((DoubleData)minData).getDoubleValue();
                                    tempMax = ((DoubleData)maxData).getDoubleValue();
                                }

                                // search for maximum time and value
                                max = Math.max(max, dChTransformer.toDisplayValue(tempMax));
                                min = Math.min(min, dChTransformer.toDisplayValue(tempMin));
                            }
                        }
                        else
                        {
                            // Digital channel n occupies values n-1..n; for example, the third
                            // visible channel covers 2..3.
                            max = Math.max(numberOfVisibleCh, max);
                            min = Math.min(min, numberOfVisibleCh - 1);
                        }

                        if(lastData != null)
                            lastTime = lastData.getTimeStamp().getTime();
                        Vector notes = dCh.getNotes();
                        toTime = Math.max(toTime, lastTime); // search for maximum time

                        // considering that there's area outside the graph area
                        // (having a width equal to the width of the longest note text in the window)
                        // on the right side of the graph.

                        notesMaxXIndex = dCh.getNotesMaxXIndex();
                        if (notesMaxXIndex >= 0 && notes != null && notesMaxXIndex < notes.size())
                        {
                            TextualNote note = (TextualNote) notes.get(notesMaxXIndex);
                            // Stretches the end time so the widest note fits right of its anchor.
                            // Example: area 1000 px wide, note 195 px wide, anchor at 8000 ms
                            // gives 8000*1000/800 = 10000 ms.
                            lastTime = Math.round(note.getDisplayedNoteLocation().getTimeStamp().getTime() *
                                sizeOfGraphicArea.getWidth() / (sizeOfGraphicArea.getWidth() - note.getPreferredSize().getWidth() - 5));
                        }
                        toTime = Math.max(toTime, lastTime); // search for maximum time

                        // index of the lowest note
                        index = dCh.getLowerNoteIndex();

                        // create coordinate mapper to get the note range

                        if (myProperties.isAnalog())
                            tr = new TimeRangeTransformer(clampRange(min, max
                                                  ,
                                                  myProperties.getVerticalRange()),
                                       new TimeRange(new Date(0), new Date(toTime))
                                       , sizeOfGraphicArea);
                        else
                        {
                            // The mapper spans the values and end time gathered so far, not the
                            // final ones, so note ranges depend on the order of the channels.
                            tr = new ChannelScale(clampRange(min, max
                                                   ,
                                                   myProperties.getVerticalRange())
                                        , new TimeRange(new Date(0), new Date(toTime))
                                        , sizeOfGraphicArea);
                            ( (ChannelScale) tr).setChannelOrder(numberOfVisibleCh - 1);
                        }

                        Range notesRange = dCh.noteValueRange(tr);
                        if (notesRange != null)
                        {
                            max = Math.max(max, notesRange.getUpperValue());
                            min = Math.min(min, notesRange.getLowerValue());

                            // get the lowest note range
                            if (index >= 0 && notes != null && index < notes.size())
                            {
                                TextualNote note = (TextualNote) notes.get(index);
                                double noteValue = note.getDisplayedNoteLocation().getDoubleValue();
                                if (noteValue < lowestNoteValue)
                                {
                                    lowestNoteValue = noteValue;
                                    lowestNote = note;
                                }
                            }
                        }
                        // Reached for every displayed non-trigger channel with channel info, even
                        // one without samples.
                        result.noData = false;

                    }
                }
            }
        }

        // consider the height of the lowest note
        if (lowestNote != null)
        {
            // Lowers min so the lowest note's pixel height fits below its anchor. Example: area
            // 400 px high, anchor value 10, note 40 px high and max 100 give (4000-4000)/360 = 0.
            double doubleData = (sizeOfGraphicArea.getHeight() * lowestNote.getDisplayedNoteLocation().getDoubleValue() -
                lowestNote.getHeight() * max) / (sizeOfGraphicArea.getHeight() - lowestNote.getHeight());

            min = Math.min(min, doubleData);
        }

        // execute fit view
        result.valueRange = clampRange(min, max, myProperties.getVerticalRange());

        result.timeRange = new TimeRange(new Date(0), new Date(toTime));

        return result;
    }

    /**
     * Builds a range from the given bounds; a NaN or infinite bound is replaced by
     * the corresponding bound of the default range, if one is given.
     * @param min double
     * @param max double
     * @param defaultRange Range
     * @return Range
     */
    private static Range clampRange(double min, double max, Range defaultRange)
    {
        if (defaultRange != null)
            return new Range(Double.isNaN(min) || Double.isInfinite(min) ? defaultRange.getLowerValue() : min,
                Double.isNaN(max) || Double.isInfinite(max) ? defaultRange.getUpperValue() : max);

        return new Range(min, max);
    }

    /**
     * Search for the index of a channel in the given set
     * @param ch DisplayableChannel
     * @param channels Vector
     * @return int
     */
    private static int indexOfChannel(DisplayableChannel ch, Vector channels)
    {
        // Counts the displayed non-trigger channels before ch; if ch is absent, it returns the
        // count for the whole vector.
        int i;
        int index = 0;
        for (i = 0; i < channels.size(); i++)
        {
            DisplayableChannel dCh = (DisplayableChannel) channels.get(i);
            if (ch.equals(dCh))
                break;

            if (dCh.isDisplayedEffective() )
            {
                if (!(dCh.getChannel() instanceof TriggerChannel))
                    index++;
            }
        }
        return index;
    }

}
