/*
 * Draws a chart group's time axis: each paint picks a tally interval from a fixed table of
 * millisecond steps so that labels fit the width, picks a label format and unit from the visible
 * range width, and then draws labelled long tallies, short ticks between them and the unit text.
 * Every tally and tick position is also recorded in coords as a Grid. The per-paint state
 * (currentMode, modeOfFirstScaleValue, baseTime, timeFormat, firstEndPos) is recomputed in draw
 * before the labels use it. In absolute mode, times are shifted by the measurement's start and the
 * first label is formatted as a date. In difference time cursor mode, markers for the two cursors
 * are drawn, and a mouse release can switch between them.
 */
package com.dradara.util.ui.chart.ui.scales;

import com.dradara.util.InvalidTimeException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.TimeFormat;
import com.dradara.util.datetime.DateTimeFormats;
import com.dradara.util.ui.ResolutionHandler;
import com.dradara.util.ui.chart.ui.ChartGroup;
import com.dradara.util.ui.chart.ui.ChartUtil;
import com.dradara.util.ui.chart.ui.TimeCursorMode;
import com.dradara.util.ui.chart.ui.dnd.HorizontalScaleDND;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.dnd.DropTarget;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import com.dradara.util.ILogView;

/**
 * the x axis of the chart
 */
public class HorizontalScale extends Scale 
{
	public static final String ABSOLUTE_TIME_SETTINGS_KEY = "use.absolute.time";
	public static final String ABSOLUTE_TIME_FORMAT_KEY   = "absolute.time.format";

	private static final long WEEK = 7*24*3600*1000L;

	/**
	 * Replaced by setRange; draw reads it anew on every paint.
	 */
	protected TimeRange range = null;
	protected int bottomMargin = 2;
	protected int textTalleyDistance =  2;
	protected int longTallySize  =  ResolutionHandler.calcSizeForResolution(6);
	protected int shortTallySize  = ResolutionHandler.calcSizeForResolution(3);
	/**
	 * Left edge of the scale area in pixels; draw sets it from the chart group's left alignment,
	 * so the initial 20 matters only before the first paint.
	 */
	protected double xDifference = 20;
	/**
	 * Pixel width available for tallies, from getScaleWidth; getStepIndex reads it, so it must be
	 * set before calculateScaleParams runs.
	 */
	protected int scaleWidth =0;
	/**
	 * Visible range length in milliseconds (to minus from), used to choose the format band.
	 */
	protected double rangeWidth =0;

	private String  valueUnit = "";
	/**
	 * Scratch x position of the most recent tally or tick.
	 */
	private double horizontalCoord = 0.0;
	/**
	 * TimeFormat mode of every label after the first; stays -1 until the first paint.
	 */
	private int currentMode = -1;
	/**
	 * Mode actually used for the first tally label; getCurrentMode combines it with currentMode.
	 */
	private int beginScaleMode = -1;
	/**
	 * Wider mode for the first label, so that it also shows the larger units that the following
	 * labels leave out.
	 */
	private int modeOfFirstScaleValue = -1;
	/**
	 * Modulus applied to labels after the first; 0 means none. Example: SECOND mode with baseTime
	 * 60000 turns 125000 ms into 5000, printed as 5 seconds.
	 */
	private long baseTime = 0L;
	private TimeFormat timeFormat;

	private static final int INDICATOR_WIDTH = 8;

	enum DIRECTION
	{
		UP,
		LEFT,
		RIGHT
	};

	/**
	 * Set when ticks were drawn before the first tally; drawValue then also draws ticks after each
	 * tally, even when the tallies are under 25 px apart.
	 */
	private boolean drawTicks		= false;

	// This variable is used to control the positioning of numbers on the scale to avoid them to overlay
	private int firstEndPos = -100;

	/**
	 * Height of one text row; labels sit in the first row below the tallies, and the unit and
	 * cursor markers sit in the second.
	 */
	private final float fontHeight = ResolutionHandler.calcSizeForResolution(10);

	/**
	 * Set to the chart's time zone; used to read day of month and hour for day-based absolute
	 * labels.
	 */
	private Calendar calendar;

	/**
	 * possible steps on the scale in ms
	 *
	 */
	private final long[] step =
			{100, 200, 500, 1000, 2000, 5000, 10000, 30000, 60000, 120000, 300000,
                600000, 1800000, 3600000, 2*3600000, 5*3600000, 24*3600000, 2*24*3600000, 5*24*3600000, 7*24*3600000, 10*24*3600000, 20*24*3600000, 365*24*3600000L};

	private final ChartGroup cg;
	private final boolean absoluteMode;
	private final int absoluteTimeFormat;
	/**
	 * Zone offset taken once, in the constructor, at the range start; setRange does not recompute
	 * it.
	 */
	private final long tzOffset;

	/**
	 * constructor
	 * @param timerange the displayed time range
	 * @param cg the chart group
	 */
	public HorizontalScale(TimeRange timerange, ChartGroup cg){
		// Relative time with no absolute format.
		this(timerange, cg, false, -1);
	}

	/**
	 * constructor
	 * @param range the displayed time range
	 * @param cg the chart group
	 * @param absoluteMode whether absolute times are shown
	 * @param absoluteTimeFormat the format used for absolute times
	 */
	public HorizontalScale(TimeRange range, ChartGroup cg, boolean absoluteMode, int absoluteTimeFormat){
		// Placeholder size; init sets the real size.
		super(new Dimension(ResolutionHandler.calcSizeForResolution(0), ResolutionHandler.calcSizeForResolution(0)));
		this.range = range;
		this.cg = cg;
		this.absoluteMode = absoluteMode;
		this.absoluteTimeFormat = absoluteTimeFormat;
		calendar = Calendar.getInstance(cg.getChartHandler().getMc().getProperties().getTimeZone());
		// The offset is taken at the range start, plus the measurement start time when in absolute
		// mode.
		tzOffset = cg.getChartHandler().getMc().getProperties().getTimeZone().getOffset(range.getFromTime()+(absoluteMode?cg.getMeasurement().getStartTime():0));
		// Runs last because init reads cg.
		init();
	}

	private void init(){

		// Height holds the long tally, the text gap, two text rows and the bottom margin.
		Dimension dim = new Dimension(125,bottomMargin+textTalleyDistance+(int)(2*fontHeight)+longTallySize);
		this.setPreferredSize(dim);
		this.setMinimumSize(dim);
		this.setSize(dim);
		initTimeFormat();

		addMouseListener(new IndicatorMouseListener());
		// Drops onto the axis are handled by HorizontalScaleDND with the chart handler.
		setDropTarget(new DropTarget(this, new HorizontalScaleDND(cg.getChartHandler())));
	}

	public TimeRange getRange() {
		return range;
	}

	
	/**
	 * The next draw recomputes the step, format and unit from the new range.
	 */
	public void setRange(TimeRange range) {
		this.range = range;
	}
	
	public ChartGroup getCg() {
		return cg;
	}
	
	private void initTimeFormat(){
		timeFormat = new TimeFormat(TimeFormat.MILLISECOND,false);
		timeFormat.setLength(TimeFormat.MILLISECOND, 3);
		timeFormat.setBeginningZeros(false); 
	}

	/**
	 * Returns the first step that is at least minimum and for which all labels fit. Each label
	 * takes the template width times 1.3 plus 3 px spacing, and there are 1 + range/step labels.
	 * Example: 60000 ms range, 30 px column, step 5000 gives 13*33-3 = 426 px, which must not
	 * exceed scaleWidth - xDifference. If no step fits, the largest step is used.
	 */
	private int getStepIndex(Graphics2D g, String format, long minimum){
		double column = getStringWidth(g, format)*1.3;
		int index = step.length-1;
		for(int i=0; i<step.length; i++){
			if(step[i]>=minimum && (scaleWidth-xDifference>=((1+range.getTimeRange()/step[i])*(column+3)-3))){
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Chooses the label mode and unit from bands of rangeWidth and returns the step index. Each
	 * band calls getStepIndex twice: once with a short template whose minimum is the band's unit,
	 * and once with a wider mixed template that allows finer steps. The smaller index wins, and
	 * the step found then decides between the plain and the mixed mode. It also turns on leading
	 * zeros when toTime reaches the next larger unit.
	 */
	private int determineFormatType(Graphics2D g){
		// In absolute mode the bounds are measured from the measurement start time.
		long fromTime = range.getFromTime()+(absoluteMode?cg.getMeasurement().getStartTime():0);
		long toTime = range.getToTime()+(absoluteMode?cg.getMeasurement().getStartTime():0);

		// Reset on every call because the branches below and determineOtherSettings change these
		// settings.
		timeFormat.setLength(TimeFormat.SECOND, 2);
		timeFormat.setLength(TimeFormat.MILLISECOND, 3);
		timeFormat.setBeginningZeros(false);

		if(rangeWidth<=1000){
			int index = getStepIndex(g, "000", 0);
			setUnit(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("ms"));
			currentMode = TimeFormat.MILLISECOND;

			// Leading zeros only once the range end reaches one second.
			if(toTime/1000>0){
				timeFormat.setBeginningZeros(true);
			}
			return index;
		}else if(!absoluteMode && fromTime<(5*60*1000) && toTime<(8*60*1000)){
			int index;
			index = Math.min(getStepIndex(g, "000", 1000), getStepIndex(g, "000.00", 0));

			if(step[index]>=1000){
				currentMode = TimeFormat.SECOND;
				setUnit(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("sec"));
			}else{
				currentMode = TimeFormat.SECOND_MILLISECOND;
				setUnit(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("sec.ms"));
			}

			return index;
		}else if(rangeWidth < 60*1000){
			int index;
			// Example: if "00:00" still fits at 500 ms while "00" needs at least 1000 ms, the 500
			// ms index wins and the labels become seconds with milliseconds.
			index = Math.min(getStepIndex(g, "00", 1000), getStepIndex(g, "00:00", 0));

			if(step[index]<1000){
				currentMode = TimeFormat.SECOND_MILLISECOND;
				setUnit(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("sec.ms"));
				if(toTime/60000>0){
					timeFormat.setBeginningZeros(true);
				}
			} else {
				currentMode = TimeFormat.SECOND;
				setUnit(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("sec"));

				if(toTime/60000>0){
					timeFormat.setBeginningZeros(true);
				}
			}
			return index;
		} else if(rangeWidth<60*60*1000){
			int index;
			// Both bounds lie in the same minute of the relative range, so only second steps are
			// looked for.
			if(!absoluteMode && fromTime/60000 == toTime/60000){
				index = getStepIndex(g, "00", 1000);
				if(step[index] < 60*1000){
					currentMode = TimeFormat.SECOND;
					setUnit(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("sec"));

					if(toTime/60000>0){
						timeFormat.setBeginningZeros(true);
					}

				}
			} else {
				// Minute steps with the short template, or second steps with the "00:00" template.
				index = Math.min(getStepIndex(g, "00", 60*1000), getStepIndex(g, "00:00", 1000));

				if(step[index]<60*1000){
					currentMode = TimeFormat.MINUTE_SECOND;
					setUnit(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("min-sec"));

					if(toTime/(60*60000)>0){
						timeFormat.setBeginningZeros(true);
					}

				}else{
					currentMode = TimeFormat.MINUTE;
					setUnit(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("min"));

					if(toTime/(60*60000)>0){
						timeFormat.setBeginningZeros(true);
					}
				}
			}
			return index;
		} else if(rangeWidth < 24*60*60*1000){
			int index;
			index = Math.min(getStepIndex(g, "00", 60*60*1000), getStepIndex(g, "00:00", 1*60*1000));
			if(step[index]>=60*60*1000){
				currentMode = TimeFormat.HOUR;
				setUnit(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("hour"));

				if(toTime/(24*60*60000)>0){
					timeFormat.setBeginningZeros(true);
				}
			}else {
				currentMode = TimeFormat.HOUR_MINUTE;
				setUnit(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("hour-min"));

				if(toTime/(24*60*60000)>0){
					timeFormat.setBeginningZeros(true);
				}
			}
			return index;
		} else {
			int index;
			// Over a day: whole-day steps, or hour steps with a day-hour template.
			index = Math.min(getStepIndex(g, "00", 24*60*60*1000), getStepIndex(g, "00-00", 60*60*1000));
			if(step[index]>=24*60*60*1000){
				currentMode = TimeFormat.DAY;
				setUnit(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("day"));
			}else {
				currentMode = TimeFormat.DAY_HOUR;
				setUnit(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString("day-hour"));
			}
			return index;
		}
	}

	/**
	 * Depends on currentMode, so it must run after determineFormatType. It widens the first
	 * label's mode with every larger unit that toTime reaches and sets baseTime to the unit the
	 * other labels are reduced by. Example: MINUTE_SECOND with toTime at 2 h gives a first label
	 * in HOUR_MINUTE_SECOND, and later labels modulo one hour.
	 */
	private void determineOtherSettings(){
		long fromTime = range.getFromTime()+(absoluteMode?cg.getMeasurement().getStartTime():0);
		long toTime = range.getToTime()+(absoluteMode?cg.getMeasurement().getStartTime():0);
		switch(currentMode){
			case TimeFormat.MINUTE:
				if(toTime/(1000*60*60*24)>0){
					modeOfFirstScaleValue = TimeFormat.DAY_HOUR_MINUTE;
				} else if(toTime/(60*60*1000)>0){
					modeOfFirstScaleValue = TimeFormat.HOUR_MINUTE;
				} else{
					modeOfFirstScaleValue = TimeFormat.MINUTE;
				}
				baseTime = 60*60*1000;
				break;
			case TimeFormat.MINUTE_SECOND:
				if(toTime/(1000*60*60*24)>0){
					modeOfFirstScaleValue = TimeFormat.DAY_HOUR_MINUTE_SECOND;
				} else if(toTime/(60*60*1000)>0){
					modeOfFirstScaleValue = TimeFormat.HOUR_MINUTE_SECOND;
				} else{
					modeOfFirstScaleValue = TimeFormat.MINUTE_SECOND;
				}
				baseTime = 60*60*1000;
				break;
			case TimeFormat.SECOND_MILLISECOND:
				// Same short relative range as in determineFormatType: baseTime 0 keeps full
				// seconds, so 250 s stays 250 and is not reduced per minute.
				if(!absoluteMode && fromTime<(5*60*1000) && toTime<(8*60*1000)){
					modeOfFirstScaleValue = TimeFormat.SECOND_MILLISECOND;baseTime = 0;
					timeFormat.setLength(TimeFormat.SECOND, 2);
					break;
				}
				if(toTime/(1000*60*60*24)>0){
					modeOfFirstScaleValue = TimeFormat.DAY_HOUR_MINUTE_SECOND_MILLISECOND;
				} else if(toTime/(60*60*1000)>0){
					modeOfFirstScaleValue = TimeFormat.HOUR_MINUTE_SECOND_MILLISECOND;
				} else if(toTime/(60*1000)>0){
					modeOfFirstScaleValue = TimeFormat.MINUTE_SECOND_MILLISECOND;
				} else{
					modeOfFirstScaleValue = TimeFormat.SECOND_MILLISECOND;
				}
				baseTime = 60*1000;
				break;
			case TimeFormat.SECOND:
				if(!absoluteMode && fromTime<(5*60*1000) && toTime<(8*60*1000)){
					modeOfFirstScaleValue = TimeFormat.SECOND;baseTime = 0;
					break;
				}
				if(toTime/(1000*60*60*24)>0){
					modeOfFirstScaleValue = TimeFormat.DAY_HOUR_MINUTE_SECOND;
				} else if(toTime/(60*60*1000)>0){
					modeOfFirstScaleValue = TimeFormat.HOUR_MINUTE_SECOND;
				} else if(toTime/(60*1000)>0){
					modeOfFirstScaleValue = TimeFormat.MINUTE_SECOND;
				} else {
					modeOfFirstScaleValue = TimeFormat.SECOND;
				}
				baseTime = 60*1000;
				break;
			case TimeFormat.HOUR:
				if(toTime/(1000*60*60*24)>0){
					modeOfFirstScaleValue = TimeFormat.DAY_HOUR;
				} else{
					modeOfFirstScaleValue = TimeFormat.HOUR;
				}
				baseTime = 24*60*60*1000;
				break;
			case TimeFormat.HOUR_MINUTE:
				if(toTime/(24*60*60*1000)>0){
					modeOfFirstScaleValue = TimeFormat.DAY_HOUR_MINUTE;
				} else {
					modeOfFirstScaleValue = TimeFormat.HOUR_MINUTE;
				}
				baseTime = 24*60*60*1000;
                break;
			// Day-based modes reduce nothing here; in absolute mode draw builds their values from
			// the calendar instead.
			case TimeFormat.DAY_HOUR:
				modeOfFirstScaleValue = TimeFormat.DAY_HOUR;
				baseTime = 0;
				break;
			case TimeFormat.DAY_HOUR_MINUTE:
				modeOfFirstScaleValue = TimeFormat.DAY_HOUR_MINUTE;
				baseTime = 0;
                break;
			case TimeFormat.DAY:
					modeOfFirstScaleValue = TimeFormat.DAY;
					baseTime = 0;
                break;
			case TimeFormat.MILLISECOND:
				if(!absoluteMode && fromTime<(5*60*1000) && toTime<(8*60*1000)){
					// Labels after the first show only the milliseconds within their second.
					modeOfFirstScaleValue = TimeFormat.SECOND_MILLISECOND;baseTime = 1000;
					timeFormat.setLength(TimeFormat.SECOND, 2);
				} else {
					if(toTime/(1000*60*60*24)>0){
						modeOfFirstScaleValue = TimeFormat.DAY_HOUR_MINUTE_SECOND_MILLISECOND;
					} else if(toTime/(60*60*1000)>0){
						modeOfFirstScaleValue = TimeFormat.HOUR_MINUTE_SECOND_MILLISECOND;
					} else if(toTime/(60*1000)>0){
						modeOfFirstScaleValue = TimeFormat.MINUTE_SECOND_MILLISECOND;
					} else {
						modeOfFirstScaleValue = TimeFormat.SECOND_MILLISECOND;
					}
					baseTime = 1000;
				}
				timeFormat.setLength(TimeFormat.MILLISECOND, 3);
				break;
			default:
				break;
		}
	}

	/**
	 * Order matters: determineOtherSettings switches on the mode that determineFormatType has just
	 * set.
	 */
	private int calculateScaleParams(Graphics2D g){
		int index = determineFormatType(g);
		determineOtherSettings();
		return index;
	}

	/**
	 * Clamped to at least 1 so that valuePerPixel (ms per pixel) never divides by zero.
	 */
	private int getScaleWidth(int width){
		return Math.max(1, width-cg.getRightAlignment()-cg.getLeftAlignment());
	}

	@Override
	protected void draw(Graphics2D g, int width, int height){
		// startPoint is the absolute time of the left edge; in absolute mode it uses the
		// measurement start time, or the init time when the start time is -1.
		long tempPos = range.getFromTime();
		long startPoint = tempPos;

		if (absoluteMode) {
			if(cg.getMeasurement().getStartTime()!=-1)
				startPoint += cg.getMeasurement().getStartTime();
			else
				startPoint += cg.getMeasurement().getInitTime();
		}

		// Reset on each paint: the overlap guard, and the grid, which is rebuilt from scratch.
		firstEndPos = -100;
		horizontalCoord = 0;
		coords.clear();
		xDifference = cg.getLeftAlignment();
		scaleWidth = getScaleWidth(width);
		rangeWidth = range.getToTime() - range.getFromTime();
		// distance is pixels per step. Example: 60000 ms over 600 px gives 100 ms/px, so a
		// 5000 ms step is 50 px.
		valuePerPixel = rangeWidth/scaleWidth;

		int stepIndex = calculateScaleParams(g);
		long cur = step[stepIndex];
		distance = cur/valuePerPixel;

		// Even one step is wider than the whole scale, as with the one-year fallback, so the step
		// is halved once.
		if(scaleWidth<distance && cur>1){
			cur /= 2;
			distance = cur/valuePerPixel;
		}
		// Milliseconds from startPoint to the next multiple of cur. Example: startPoint 12300 and
		// cur 5000 give 12300%5000 = 2300, so the offset is 2700 and the first tally is at 15000.
		valueOffset = (startPoint)%cur>0 ? cur-(startPoint)%cur : 0;
		drawTicks = false;
		// Fills the gap before the first tally with ticks at fifths of a step, moving left.
		// Example: distance 50 px and offset 27 px give ticks at 17 px and 7 px, and j=3 would be
		// negative.
		if(valueOffset/valuePerPixel >=distance/5.0){
			for(int j = 1; 0 <= valueOffset/valuePerPixel-((j*distance/5.0)); j++){
				drawTicks = true;
				horizontalCoord = xDifference+valueOffset/valuePerPixel-(j*(distance/5.0));
				//Draw Ticks
				g.drawLine((int)horizontalCoord, 0, (int)horizontalCoord, shortTallySize);
				coords.add(new Grid((int)(horizontalCoord-xDifference)));
			}
		}
		// The distance!=0 check keeps the loop from running forever when the step maps to zero
		// pixels.
		for(int i = 0; scaleWidth>i*distance && distance!=0;i++){
			// Calculate Absolute Time for all Modes
			long calculatedTime = (long)(startPoint + valueOffset + i*cur);
			long scaleValue = calculatedTime;
			long calculatedValue = 0;
			boolean first = false;
			int cMode = currentMode;

			// Handle first Step
			if(i!=0){
				// Add time zone offset to calculated time in absolute mode
				if(absoluteMode)
					scaleValue += tzOffset;

				// Day-based absolute labels encode day of month and hour of day as milliseconds,
				// so TimeFormat prints them. The calendar reads calculatedTime in the chart zone,
				// so tzOffset is not used here.
				if(absoluteMode && (cMode == TimeFormat.DAY || cMode == TimeFormat.DAY_HOUR || cMode == TimeFormat.DAY_HOUR_MINUTE)){
					// Day based modes: show day of month and hour of day
					calendar.setTimeInMillis(calculatedTime);
                    calculatedValue = (calendar.get(Calendar.DAY_OF_MONTH) * 86400000L);
					calculatedValue += (calendar.get(Calendar.HOUR_OF_DAY) * 3600000L);
					scaleValue = calculatedValue;
				}else if(baseTime!=0)
					scaleValue = scaleValue % baseTime;
			}else if (i==0 && (absoluteMode || modeOfFirstScaleValue!=currentMode&& calculatedTime!=0)) {
				first = true;
				cMode = modeOfFirstScaleValue;
				beginScaleMode = cMode;
			}
			else if(calculatedTime==0){
				cMode = TimeFormat.SECOND;
				beginScaleMode = cMode;
			}

			// With more than ten steps in the range, a relative tally whose value is not a
			// multiple of the step becomes an unlabelled short tick.
			if(rangeWidth/cur>10){
				if(!absoluteMode && scaleValue%cur != 0){
					horizontalCoord = xDifference+valueOffset/valuePerPixel+i*distance;
					//Draw Ticks
					g.drawLine((int)horizontalCoord, 0, (int)horizontalCoord, shortTallySize);
					coords.add(new Grid((int)(horizontalCoord-xDifference)));
				}else{
                    drawValue(g, i, scaleValue, cMode, first, width);
				}
			}else {
                drawValue(g, i, scaleValue, cMode, first, width);
			}
		}
		// Unit text is centred in the second text row.
		g.drawString(valueUnit, (width-getStringWidth(g, valueUnit))/2, longTallySize+textTalleyDistance+ (int)(2*fontHeight));
		
		if(cg.getChartGroupData().getTimeCursorMode()==TimeCursorMode.DIFFERENCE_TIME_CURSOR_MODE){
			drawTimeIndicators(g);
		}
	}

	/**
	 * Red marks the difference cursor (tcX) and black the fixed cursor. Both positions are shifted
	 * by the left alignment into this component's coordinates. Cursors at the same visible x get
	 * one upward marker. Cursors both past one edge get one arrow at that edge, coloured after the
	 * nearer cursor. When one is outside, the arrows are clamped to the edges, and only one is
	 * drawn if there is no room for both. Two visible cursors more than 16 px apart get
	 * inward-facing arrows, and closer ones get a bracket from drawSimpleIndicator.
	 */
	private void drawTimeIndicators(Graphics2D g){

		int fixedTcX = ChartUtil.convertTimeStampToXPixel(cg.getChartGroupData().getCursorPosition(), cg.getChartGroupData().getDisplayData());

		fixedTcX += cg.getLeftAlignment();

		int tcX = ChartUtil.convertTimeStampToXPixel(cg.getChartGroupData().getDifferenceCursorPosition(), cg.getChartGroupData().getDisplayData());

		tcX += cg.getLeftAlignment();

		int maxX = Math.max(tcX, fixedTcX);
		int minX = Math.min(tcX, fixedTcX);

		// Equal positions that are outside the scale area fall through to the edge cases below.
		if(tcX==fixedTcX && tcX+(INDICATOR_WIDTH/2)>xDifference && tcX-(INDICATOR_WIDTH/2)<(xDifference+scaleWidth) && fixedTcX+(INDICATOR_WIDTH/2)>xDifference && fixedTcX-(INDICATOR_WIDTH/2)<(xDifference+scaleWidth)){
			drawIndicator(g, Color.RED, DIRECTION.UP, tcX);
		}else if(minX > xDifference+scaleWidth-INDICATOR_WIDTH){
			if(minX == tcX){
				drawIndicator(g, Color.RED, DIRECTION.RIGHT, (int)(xDifference+scaleWidth-1-INDICATOR_WIDTH));
			}else{
				drawIndicator(g, Color.BLACK, DIRECTION.RIGHT, (int)(xDifference+scaleWidth-1-INDICATOR_WIDTH));
			}
		}else if(maxX < xDifference+INDICATOR_WIDTH){
			if(maxX == tcX){
				drawIndicator(g, Color.RED, DIRECTION.LEFT, (int)xDifference+INDICATOR_WIDTH);
			}else{
				drawIndicator(g, Color.BLACK, DIRECTION.LEFT, (int)xDifference+INDICATOR_WIDTH);
			}
		}else if(minX < xDifference){
			if(xDifference+INDICATOR_WIDTH < maxX-INDICATOR_WIDTH){
				if(maxX == tcX){
					drawIndicator(g, Color.RED, DIRECTION.LEFT, (int)Math.min(maxX, xDifference+scaleWidth-1));
					drawIndicator(g, Color.BLACK, DIRECTION.RIGHT, (int)xDifference);
				}else{
					drawIndicator(g, Color.BLACK, DIRECTION.LEFT, (int)Math.min(maxX, xDifference+scaleWidth-1));
					drawIndicator(g, Color.RED, DIRECTION.RIGHT, (int)xDifference);
				}
			}else{
				if(maxX == tcX){
					drawIndicator(g, Color.RED, DIRECTION.LEFT, (int)Math.min(maxX, xDifference+scaleWidth-1));
				}else{
					drawIndicator(g, Color.BLACK, DIRECTION.LEFT, (int)Math.min(maxX, xDifference+scaleWidth-1));
				}
			}
		}else if(maxX > xDifference+scaleWidth){
			if((xDifference+scaleWidth-INDICATOR_WIDTH) > minX+INDICATOR_WIDTH){
				if(maxX == tcX){
					drawIndicator(g, Color.RED, DIRECTION.LEFT, (int)(xDifference+scaleWidth-1));
					drawIndicator(g, Color.BLACK, DIRECTION.RIGHT, (int)Math.max(xDifference, minX));
				}else{
					drawIndicator(g, Color.BLACK, DIRECTION.LEFT, (int)(xDifference+scaleWidth-1));
					drawIndicator(g, Color.RED, DIRECTION.RIGHT, (int)Math.max(xDifference, minX));
				}
			}else{
				if(minX == tcX){
					drawIndicator(g, Color.RED, DIRECTION.RIGHT, (int)Math.max(xDifference, minX));
				}else{
					drawIndicator(g, Color.BLACK, DIRECTION.RIGHT, (int)Math.max(xDifference, minX));
				}
			}
		}else if(Math.abs(maxX-minX)>INDICATOR_WIDTH*2){
			if(maxX == tcX){
				drawIndicator(g, Color.RED, DIRECTION.LEFT, maxX);
				drawIndicator(g, Color.BLACK, DIRECTION.RIGHT, minX);
			}else{
				drawIndicator(g, Color.BLACK, DIRECTION.LEFT, maxX);
				drawIndicator(g, Color.RED, DIRECTION.RIGHT, minX);
			}
		}else{
			if(maxX == tcX){
				drawSimpleIndicator(g, maxX, minX);
			}else{
				drawSimpleIndicator(g, minX, maxX);
			}
		}
	}

    /**
     * Formats one label, places it and draws it unless it would overlap the first label, then
     * draws the long tally and up to four ticks after it, and adds each to coords.
     */
    private void drawValue(Graphics2D g, int i, long scaleValue, int timeMode, boolean first, int width) {
        Font oldFont = null;
        // The first label is formatted without leading zeros; the previous setting is restored
        // after drawing.
        boolean oldBZ = timeFormat.beginningZeros();
        if (first) {
            oldFont = g.getFont();
            g.setFont(new Font(oldFont.getFontName(), Font.BOLD, oldFont.getSize()+1));
			timeFormat.setBeginningZeros(false);
        }
        //set Number on ValueLine
        String valueString = "";
        try {
            // The absolute first label is raw epoch time, with no tzOffset added, formatted by a
            // date pattern in the chart's time zone.
            if (absoluteMode && first) {
                DateFormat sdf = new SimpleDateFormat(DateTimeFormats.getFormatterString(absoluteTimeFormat, timeMode));
                sdf.setTimeZone(cg.getChartHandler().getMc().getProperties().getTimeZone());
                valueString = sdf.format(new Date(scaleValue));
            } else
                valueString = timeFormat.toString(scaleValue, timeMode, false);
        } catch (InvalidTimeException e) {
            // On a format error the label stays empty, but the tally is still drawn.
            LogViewTransmitter.create().println(ILogView.DEVELOPER,e.getMessage());
        }
        horizontalCoord = xDifference + valueOffset/valuePerPixel+i*distance;
        // x pos of the text
        int x;

        // a wide first label is shifted left so it ends a quarter step after its tally
        int w = getStringWidth(g, valueString);
        // Example: distance 80 px and width 70 px (at least 60) give x = coord + 20 - 70, which is
        // 50 px left of the tally, and never below 0.
        if (first && getStringWidth(g, valueString) >= distance * 0.75) {
            x = (int)Math.max(0, (horizontalCoord + distance * 0.25 - w));
        } else {
            x = (int)(horizontalCoord - w / 2.0);
        }

        // firstEndPos starts at -100, so labels are drawn until the first one sets it to its right
        // end plus 2 px; later labels starting at or before that point are skipped.
        if (x>firstEndPos){
            g.drawString(""+valueString, x, longTallySize+textTalleyDistance+fontHeight);
        }

        if (first){
            firstEndPos = x + w + 2;
            g.setFont(oldFont);
			timeFormat.setBeginningZeros(oldBZ);
        }
        // tally
        coords.add(new Grid((int)(horizontalCoord-xDifference), true));
        // The first tally is drawn 2 px wide; the stroke is then reset to 1.
        g.setStroke(new BasicStroke(first?2:1));
        g.drawLine((int)horizontalCoord, 0, (int)horizontalCoord, longTallySize);
        g.setStroke(new BasicStroke(1));

        // Ticks at fifths of a step after the tally, stopping at the right edge of the scale area.
        if (drawTicks || distance >= 25){
            int endPos = width-cg.getRightAlignment();
            for(int j = 1; j<5;j++){
                horizontalCoord = xDifference + valueOffset/valuePerPixel+i*distance+j*(distance/5);
                if(horizontalCoord<=endPos){
                    //Draw Ticks
                    g.drawLine((int)horizontalCoord, 0, (int)horizontalCoord, shortTallySize);
                    coords.add(new Grid((int)(horizontalCoord-xDifference)));
                }else{
                    break;
                }
            }
        }
    }

	/**
	 * returns the xDifference
	 * @return xDiference
	 */
	public double getXdiference(){
		return xDifference;
	}

	private int getStringWidth(Graphics2D g, String string){
		// Width is truncated to whole pixels.
		return (int)getFontMetrics(g.getFont()).getStringBounds(string, g).getWidth();
	}

	private void setUnit(String string){
		valueUnit = string;
	}

	public int getCurrentMode(){
		// Combines the first-label mode and the general mode as of the last paint; both are -1
		// before any paint.
		return TimeFormat.getBiggerTimeFormatMode(beginScaleMode, currentMode);
	}

	/**
	 * Draws in the second text row. LEFT and RIGHT are triangles with their vertical side at x and
	 * extending 8 px toward the named side; UP is a triangle with its tip at x. The colour stays
	 * set on g afterwards.
	 */
	private void drawIndicator(Graphics2D g, Color color, DIRECTION d, int x){
		g.setColor(color);
		int upperY = longTallySize+textTalleyDistance+(int)(1*fontHeight);
		int lowerY = longTallySize+textTalleyDistance+(int)(2*fontHeight);
		int middleY = upperY+(lowerY-upperY)/2;
		switch(d){
			case LEFT:
				g.drawLine(x, upperY, x-INDICATOR_WIDTH, middleY);
				g.drawLine(x-INDICATOR_WIDTH, middleY, x, lowerY);
				g.drawLine(x, upperY, x, lowerY);
				break;

			case RIGHT:
				g.drawLine(x, upperY, x+INDICATOR_WIDTH, middleY);
				g.drawLine(x+INDICATOR_WIDTH, middleY, x, lowerY);
				g.drawLine(x, upperY, x, lowerY);
				break;

			case UP:
				g.drawLine(x, upperY, x-(INDICATOR_WIDTH/2), lowerY);
				g.drawLine(x-(INDICATOR_WIDTH/2), lowerY, x+(INDICATOR_WIDTH/2), lowerY);
				g.drawLine(x, upperY, x+(INDICATOR_WIDTH/2), lowerY);
				break;

			default:
				break;
		}
	}

	/**
	 * A red bar at the difference cursor and a black bar at the fixed one, joined by a red line at
	 * mid height.
	 */
	private void drawSimpleIndicator(Graphics2D g, int redX, int blackX) {
		int upperY = longTallySize+textTalleyDistance+(int)(1*fontHeight);
		int lowerY = longTallySize+textTalleyDistance+(int)(2*fontHeight);
		int middleY = upperY+(lowerY-upperY)/2;
		g.setColor(Color.RED);
		g.drawLine(redX, upperY, redX, lowerY);
		g.drawLine(redX, middleY, blackX, middleY);
		g.setColor(Color.BLACK);
		g.drawLine(blackX, upperY, blackX, lowerY);
	}

	private class IndicatorMouseListener extends MouseAdapter{
		@Override
		public synchronized void mouseReleased(MouseEvent e){
			if(cg.getChartGroupData().getTimeCursorMode()==TimeCursorMode.DIFFERENCE_TIME_CURSOR_MODE){
				long mouseXts = ChartUtil.convertXPixelToTimestamp(e.getX()-cg.getLeftAlignment(), cg.getChartGroupData().getDisplayData());
				long tcTS = cg.getChartGroupData().getCursorPosition();
				long diffTcTS = cg.getChartGroupData().getDifferenceCursorPosition();

				if(Math.abs(mouseXts-tcTS)<Math.abs(mouseXts-diffTcTS)){
					change();
				}
			}
		}

		private void change(){
			cg.getChartHandler().changeTimeCursors();
		}
	}
}
