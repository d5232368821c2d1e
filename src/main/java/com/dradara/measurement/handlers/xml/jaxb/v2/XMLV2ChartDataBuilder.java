/*
 * Converts chart layout data between the in-memory chart model and the v2 JAXB objects, in both
 * directions. build copies each chart group, its plots, each plot's vertical scales (with optional
 * spread-curve channel ranges) and optional text notes into objects made by the given
 * ObjectFactory. process walks the XML tree the other way and rebuilds the group and plot lists.
 * The class keeps no state between calls, so the two methods can be used in any order. Not every
 * field comes back unchanged: build writes fixed grid-scale and joined-scale values, and process
 * moves the whole range's start to 0 and rebuilds divider locations from plot heights.
 */
package com.dradara.measurement.handlers.xml.jaxb.v2;

import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.ObjectFactory;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ChannelRange;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ChannelRanges;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ChartDataContainer;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ChartGroupData;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ChartPlotData;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2ChartPlotsData;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2DisplayedHorizontalRange;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2DoubleRange;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2HorizontalRange;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2SpreadCurvesInfo;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2TextualNote;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2TextualNotes;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2VerticalScale;
import com.dradara.util.ui.chart.ChartDataContainer;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.displaydata.SpreadCurvesData;
import com.dradara.util.ui.chart.displaydata.VerticalScaleData;
import com.dradara.util.ui.chart.ui.TextualNoteData;
import com.dradara.util.ui.chart.ui.scales.DoubleRange;
import com.dradara.util.ui.chart.ui.scales.TimeRange;
import com.dradara.util.ui.chart.ui.scales.spreadcurves.SpreadCurveArea;

import java.util.ArrayList;
import java.util.List;

/**
 * XMLV2ChartDataBuilder is used to build XML chart data structure.
 *
 */
public class XMLV2ChartDataBuilder {
	
	public XMLV2ChartDataBuilder () {
		
    }
	
	/**
	 * Builds XML structure for chart data.
	 * 
	 * @param mcd Measurement configuration data containing <code>ChartDataContainer</code>
	 * @param cdc <code>ChartDataContainer</code> to work with
	 * @param factory ObjectFactory for XML generation
	 * @param saveTextNotes true to save note data
	 * @return output XML chart data container
	 */
	public XMLV2ChartDataContainer build(MeasurementConfigurationData mcd, ChartDataContainer cdc, 
			ObjectFactory factory, boolean saveTextNotes) {
	 	// The container is created before any checks, so an empty container is returned when there
	 	// is no chart data to write.
	 	XMLV2ChartDataContainer 			xmlCdc = factory.createXMLV2ChartDataContainer();
	 	
	 	// An imported container held in the display configuration takes precedence over the cdc
	 	// argument. mcd and its display configuration must therefore be non-null even when cdc is
	 	// given.
	 	if (mcd.getDisplayConfiguration().getImportedChartDataContainer() != null) {
	 		cdc = mcd.getDisplayConfiguration().getImportedChartDataContainer();
	 	}
	 	// When cdc is null and nothing was imported, the loop is skipped and the empty xmlCdc is
	 	// returned.
	 	if (cdc != null) {
	 		for (ChartGroupData 			cgd : cdc.getChartGroupDataList()) {
	 			XMLV2ChartGroupData 	xmlCgd = factory.createXMLV2ChartGroupData(); 
	 			xmlCgd.setId(cgd.getId());
	 			xmlCgd.setName(cgd.getName());
	 			xmlCgd.setWidth(cgd.getWidth());
	 			xmlCgd.setHeight(cgd.getHeight());
	 			xmlCgd.setX(cgd.getX());
	 			xmlCgd.setY(cgd.getY());
	 			xmlCgd.setFullScreen(cgd.isFullScreen());
	 			xmlCgd.setCursorPosition(cgd.getCursorPosition());
	 			xmlCgd.setHideNotes(cgd.isHideNotes());

	 			// The whole range and the displayed range are written as separate elements, each
	 			// holding only from and to times; both ranges must be non-null on the group.
	 			XMLV2HorizontalRange horizontalRange = factory.createXMLV2HorizontalRange();
	 			horizontalRange.setFromTime(cgd.getWholeHorizontalRange().getFromTime());
	 			horizontalRange.setToTime(cgd.getWholeHorizontalRange().getToTime());
	 			xmlCgd.setHorizontalRange(horizontalRange);
	 			
	 			XMLV2DisplayedHorizontalRange displayedHorizontalRange = factory.createXMLV2DisplayedHorizontalRange();
	 			displayedHorizontalRange.setFromTime(cgd.getDisplayedHorizontalRange().getFromTime());
	 			displayedHorizontalRange.setToTime(cgd.getDisplayedHorizontalRange().getToTime());
	            xmlCgd.setDisplayedHorizontalRange(displayedHorizontalRange);
	 			
	 			XMLV2ChartPlotsData 	chartPlotsData = factory.createXMLV2ChartPlotsData();
	 			for (ChartPlotData 		cpd : cgd.getPlots()) {
	 				XMLV2ChartPlotData	xmlCpd = factory.createXMLV2ChartPlotData();
	 				xmlCpd.setId(cpd.getId());
	 				xmlCpd.setName(cpd.getName());
	 				xmlCpd.setWidth(cpd.getWidth());
	 				xmlCpd.setGraphicAreaWidth(cpd.getGraphicAreaWidth());
	 				xmlCpd.setHeight(cpd.getHeight());
	 				xmlCpd.setDividerLocation(cpd.getDividerLocation());
	 				
	 				// grid scale reference and joined scales are always written with fixed defaults
	 				xmlCpd.setGridScaleRefId(0);
	 				xmlCpd.setJoinedScales(false);
	 				
	 				// Table visibility is written only when the plot has table data. Otherwise the
	 				// value stays unset, and process reads that back as visible.
	 				if (cpd.getTableData() != null) {
	 					xmlCpd.setTableVisible(cpd.getTableData().isIsVisible());
	 				}
	 				
	 				for (VerticalScaleData 	vsd : cpd.getVerticalScaleDataList()) {
	 					XMLV2VerticalScale 	vs = factory.createXMLV2VerticalScale();
	 					
	 					vs.setIndex(vsd.getIndex());
	 					// The position is stored as the enum's toString text. process compares it
	 					// with LEFT's text and treats anything else as RIGHT.
	 					vs.setPosition(vsd.getPosition().toString());
	 					
	 					// Only the normal displayed range is saved for the scale.
	 					XMLV2DoubleRange 	dr = new XMLV2DoubleRange();
	 					dr.setLowerValue(vsd.getNormalDisplayedRange().getLowerValue());
	 					dr.setUpperValue(vsd.getNormalDisplayedRange().getUpperValue());
	 					vs.setDisplayedRange(dr);
	 					
	 					// Spread-curve info is written only when the flag is set, and
	 					// getSpreadCurvesData must then be non-null.
	 					if (vsd.isSpreadCurves()) {
	 						XMLV2SpreadCurvesInfo 	sci = new XMLV2SpreadCurvesInfo();
	 						SpreadCurvesData 		sda = vsd.getSpreadCurvesData();
	 						
	 						XMLV2DoubleRange 		scDisplayedRange = new XMLV2DoubleRange();
	 						scDisplayedRange.setLowerValue(sda.getDisplayedRange().getLowerValue());
	 						scDisplayedRange.setUpperValue(sda.getDisplayedRange().getUpperValue());
	 						sci.setScDisplayedRange(scDisplayedRange);
	 						
	 						XMLV2ChannelRanges 		chRanges = new XMLV2ChannelRanges();
	 						
	 						// Each curve area becomes one channel range holding the curve's id and
	 						// value range, in list order. process numbers the areas by this order,
	 						// so the order matters.
	 						for (SpreadCurveArea 	sca : sda.getCurves()) {
	 							XMLV2ChannelRange 	chRange = new XMLV2ChannelRange();
	 							chRange.setChannelID(sca.getId());
	 							
	 							XMLV2DoubleRange 	drange = new XMLV2DoubleRange();
	 							drange.setLowerValue(sca.getRange().getLowerValue());
	 							drange.setUpperValue(sca.getRange().getUpperValue());
	 							chRange.setRange(drange);
	 							
	 							chRanges.getChannelRange().add(chRange);
	 						}
	 						
	 						sci.setChannelRanges(chRanges);
	 						vs.setSpreadCurvesInfo(sci);
	 					}
	 					xmlCpd.getVerticalScale().add(vs);
	 				}
	 				
	 				// A notes container is created for every plot but attached only when
	 				// saveTextNotes is true and the plot's notes list is non-null. An empty notes
	 				// list still produces an empty notes element.
	 				XMLV2TextualNotes xmlTextualNotes = factory.createXMLV2TextualNotes();
	 				if (saveTextNotes && cpd.getNotes() != null) {
	 					for (TextualNoteData textualNoteData : cpd.getNotes()) {
	 						XMLV2TextualNote xmlTextualNote = factory.createXMLV2TextualNote();
	 	                    
	 	                    xmlTextualNote.setChannelId(textualNoteData.getChannelID());
	 	                    xmlTextualNote.setText(textualNoteData.getText());
	 	                    xmlTextualNote.setDescription(textualNoteData.getDescription());
	 	                    xmlTextualNote.setTs(textualNoteData.getTs());
	 	                    xmlTextualNote.setDxLab(textualNoteData.getDxLab());
	 	                    xmlTextualNote.setDyLab(textualNoteData.getDyLab());
	 	                    xmlTextualNote.setPreTs(textualNoteData.getPreTs());
	 	                    xmlTextualNote.setPreValue(textualNoteData.getPreValue());
	 	                    xmlTextualNote.setPostTs(textualNoteData.getPostTs());
	 	                    xmlTextualNote.setPostValue(textualNoteData.getPostValue());
	 	                    
	 	                    xmlTextualNotes.getTextualNote().add(xmlTextualNote);
	 					}
	 					xmlCpd.setTextualNotes(xmlTextualNotes);
	 				}

	 				chartPlotsData.getChartPlotData().add(xmlCpd);
	 			}
	 			xmlCgd.setChartPlotsData(chartPlotsData);
	 			
	 			xmlCdc.getChartGroupData().add(xmlCgd);
	 		}
	 	}
	 	
		return xmlCdc;
	}
	
	/**
	 * Processes input XML structure with chart data to <code>ChartDataContainer</code>.
	 * 
	 * @param xmlCdc input XML chart data
	 * @return processed {@link ChartDataContainer}
	 */
	public ChartDataContainer process(XMLV2ChartDataContainer xmlCdc) {
		// When xmlCdc is null, the result is a container with an empty group list rather than
		// null.
		ChartDataContainer 			    cdc = new ChartDataContainer();
		List<ChartGroupData> 			cgdList = new ArrayList<>();
	 	
	 	if (xmlCdc != null) {
	 		for (XMLV2ChartGroupData 	xmlCgd : xmlCdc.getChartGroupData()) {
	 			ChartGroupData 			cgd = new ChartGroupData();
	 			
	 			cgd.setId(xmlCgd.getId());
	 			cgd.setName(xmlCgd.getName());
	 			cgd.setWidth(xmlCgd.getWidth());
	 			cgd.setHeight(xmlCgd.getHeight());
	 			cgd.setX(xmlCgd.getX());
	 			cgd.setY(xmlCgd.getY());
	 			cgd.setFullScreen(xmlCgd.isFullScreen());
	 			cgd.setCursorPosition(xmlCgd.getCursorPosition());
	 			cgd.setHideNotes(xmlCgd.isHideNotes());
	 			
	 			// the whole horizontal range always starts at 0
	 			cgd.setWholeHorizontalRange(new TimeRange(0L, xmlCgd.getHorizontalRange().getToTime()));
	 			// The displayed range keeps both saved ends. For example, a saved whole range of
	 			// 500 to 9000 comes back as 0 to 9000, while a displayed range of 500 to 2000
	 			// stays 500 to 2000.
	 			cgd.setDisplayedHorizontalRange(new TimeRange(xmlCgd.getDisplayedHorizontalRange().getFromTime(), 
	 					xmlCgd.getDisplayedHorizontalRange().getToTime()));
	 			
	 			List<ChartPlotData> 	chartPlotsData = new ArrayList<>();
	 			// Every group element must carry a plots element, or this loop fails with a
	 			// NullPointerException.
	 			for (XMLV2ChartPlotData xmlCpd : xmlCgd.getChartPlotsData().getChartPlotData()) {
	 				ChartPlotData 		cpd = new ChartPlotData();
	 				cpd.setId(xmlCpd.getId());
	 				cpd.setName(xmlCpd.getName());
	 				cpd.setGraphicAreaWidth(xmlCpd.getGraphicAreaWidth());
	 				cpd.setWidth(xmlCpd.getWidth());
	 				cpd.setHeight(xmlCpd.getHeight());
	 				cpd.setDividerLocation(xmlCpd.getDividerLocation());
	 				// A missing tableVisible value (a null Boolean) makes the table visible. This
	 				// relies on a new ChartPlotData already having table data.
	 				cpd.getTableData().setIsVisible((xmlCpd.isTableVisible() != null) ? xmlCpd.isTableVisible() : true);
	 				
	 				// When no scales were saved, setVerticalScales is not called and the plot
	 				// keeps whatever scales it was constructed with.
	 				if (!xmlCpd.getVerticalScale().isEmpty()) {
	 					List<VerticalScaleData> 	scales = new ArrayList<>();
			 			for (XMLV2VerticalScale xmlVs : xmlCpd.getVerticalScale()) {
			 				// Position text equal to LEFT's toString gives LEFT, and any other
			 				// text gives RIGHT. A null position throws a NullPointerException
			 				// because equals is called on it.
			 				VerticalScaleData 		vsd = new VerticalScaleData(xmlVs.getIndex(),
	                                                                            (xmlVs.getPosition().equals(VerticalScaleData.POSITION.LEFT.toString())) 
	                                                                            ? VerticalScaleData.POSITION.LEFT : VerticalScaleData.POSITION.RIGHT,
	                                                                            new DoubleRange(xmlVs.getDisplayedRange().getLowerValue(),xmlVs.getDisplayedRange().getUpperValue()));
	
			 				XMLV2SpreadCurvesInfo 	sci = xmlVs.getSpreadCurvesInfo();
	                        if (sci != null) {
	 			   		        SpreadCurvesData 	scd = new SpreadCurvesData(vsd);
	                            // The loop index becomes the SpreadCurveArea index, so areas are
	                            // numbered by their order in the XML; the third channel range gets
	                            // index 2.
	                            for (int i = 0; i < sci.getChannelRanges().getChannelRange().size(); i++) {
	                                XMLV2ChannelRange   chRange = sci.getChannelRanges().getChannelRange().get(i);
	 			   		            scd.addCurve(new SpreadCurveArea(i).id(chRange.getChannelID()).range(new DoubleRange(chRange.getRange().getLowerValue(),chRange.getRange().getUpperValue())));
	                            }
	                            
	                            // A spread-curves element must include its displayed range, which
	                            // is applied after all curves have been added.
	                            scd.setDisplayedRange(new DoubleRange(sci.getScDisplayedRange().getLowerValue(), sci.getScDisplayedRange().getUpperValue()));
	 			   		        vsd.setSpreadCurvesData(scd);
	 			   		        // The spread-curves flag is set only after the data is attached,
	 			   		        // mirroring the check build uses.
	 			   		        vsd.setSpreadCurves(true);
	 			   	        }
	
			 				scales.add(vsd);
			 			}
			 			cpd.setVerticalScales(scales);
	 				}
	 				
	 				XMLV2TextualNotes 		xmlTextualNotes = xmlCpd.getTextualNotes();
	 				// The notes list is set even when the XML has no notes, so a processed plot
	 				// never has null notes.
	 				List<TextualNoteData> 	textualNoteDataList = new ArrayList<>();
	 				if (xmlTextualNotes != null) {
	 					TextualNoteData 		newNoteData;
	 					for (XMLV2TextualNote 	xmlNoteData : xmlTextualNotes.getTextualNote()) {
	 						newNoteData = new TextualNoteData(xmlNoteData.getChannelId(), 
	 								xmlNoteData.getText(), xmlNoteData.getDescription(), 
	 								xmlNoteData.getTs(), xmlNoteData.getDxLab(), 
	 								xmlNoteData.getDyLab(), xmlNoteData.getPreTs(),
	                                xmlNoteData.getPreValue(),
	                                xmlNoteData.getPostTs(),
	                                xmlNoteData.getPostValue());

	 						textualNoteDataList.add(newNoteData);
	 					}
	 				}
 					cpd.setNotes(textualNoteDataList);
	 				
	 				
	 				chartPlotsData.add(cpd);

	 				// add dividerLocation if needed
	 				if (cgd.getDividerLocations().size() < xmlCgd.getChartPlotsData().getChartPlotData().size() - 1) {
	 					cgd.addDividerLocation(xmlCpd.getHeight());
	 				}
			 	}
	 			cgd.setPlots(chartPlotsData);
	 			
	 			cgdList.add(cgd);
	 		}
	 	}
	 	cdc.setChartGroupDataList(cgdList);

	 	return cdc;
	}
}
