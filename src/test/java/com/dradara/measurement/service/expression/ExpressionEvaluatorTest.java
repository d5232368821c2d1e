package com.dradara.measurement.service.expression;

import static org.junit.Assert.assertEquals;

import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.datasource.expression.IExpressionCalculator;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionDataProvider;
import com.dradara.measurement.configurationdata.datasource.expression.eval.IExpressionDataProvider;
import com.dradara.measurement.handlers.datastorage.DefaultDataTransformer;
import com.dradara.measurement.handlers.datastorage.frame.FrameDataHandler;
import com.dradara.measurement.handlers.datastorage.frame.FrameDataParser;
import com.dradara.measurement.handlers.datastorage.frame.FrameParserInfo;
import com.dradara.measurement.service.IParserInfo.RawValueType;
import com.dradara.measurement.service.ParseInfo;
import com.dradara.util.ui.chart.data.Value;

import org.junit.Test;

/** Results of expression channels written as frames of the measurement. */
public class ExpressionEvaluatorTest {

    @Test
    public void frameWithLongTimestampKeepsTheFullTimestamp() {
        byte[][] written = new byte[1][];
        FrameDataHandler fdh = new FrameDataHandler(null) {
            @Override
            public void writeFrameData(long timestamp, int frameId, byte[] data) {
                written[0] = data;
            }
        };
        FrameParserInfo fpi = new FrameParserInfo();
        fpi.setTimestampParser(new FrameDataParser(new ParseInfo(0, 64, RawValueType.LONG, true, false), new DefaultDataTransformer(Value.TYPE.LONG)));
        fpi.addParser(3, new FrameDataParser(new ParseInfo(64, 64, RawValueType.LONG, true, false), new DefaultDataTransformer(Value.TYPE.LONG)));
        ExpressionData ed = new ExpressionData();
        ed.measuredChannel = new MeasuredChannel(null, null);
        ed.measuredChannel.setId(3);
        ed.frameId = 1;
        ed.fpi = fpi;
        ed.calculator = new IExpressionCalculator() {
            private boolean done;
            public IExpressionDataProvider next() {
                IExpressionDataProvider edp = done ? null : new ExpressionDataProvider(42L, 5000000000L);
                done = true;
                return edp;
            }
            public boolean isConstant() {
                return false;
            }
            public Value.TYPE getType() {
                return Value.TYPE.LONG;
            }
        };
        ExpressionEvaluator evaluator = new ExpressionEvaluator(null, null, fdh, null, null);
        evaluator.expressionMeasuredChIdToExpressionEvaluatorImpl.put(3, new ExpressionEvaluatorImpl(null, null, ed));
        evaluator.expressionMeasuredChIdToExpressionEvaluatorImplKeyList.add(3);

        evaluator.updateChannelsDuringOnlineEvaluation();

        assertEquals(5000000000L, fpi.getTimestampParser().getLongValue(written[0]));
        assertEquals(42L, fpi.getParser(3).getLongValue(written[0]));
    }
}
