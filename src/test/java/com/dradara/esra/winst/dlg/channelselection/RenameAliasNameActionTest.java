package com.dradara.esra.winst.dlg.channelselection;

import static org.junit.Assert.assertEquals;

import com.dradara.esra.winst.TestServices;
import com.dradara.esra.winst.dlg.expression.Expression;
import com.dradara.esra.winst.dlg.expression.ExpressionChannel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Renaming an alias rewrites the expressions that use it. */
public class RenameAliasNameActionTest {

    @BeforeClass
    public static void services() throws ReflectiveOperationException {
        TestServices.install();
    }

    @AfterClass
    public static void restoreServices() throws ReflectiveOperationException {
        TestServices.restore();
    }

    @After
    public void tearDown() {
        MeasurementTransmitter.getInstance().setConfigurationDirect(null);
    }

    @Test
    public void newNodeNumberReachesAnExpressionThatIsNotMeasured() throws Exception {
        MeasurementConfiguration mc = MeasurementConfiguration.create(null);
        MeasurementTransmitter.getInstance().setConfigurationDirect(mc);
        SystemChannel speed = new SystemChannel("speed", 1, false) { };
        mc.getChannelAlias().addChannelWithAliasName(speed, "speed_3", ChannelAlias.ALIAS_GENERATION_MODES.KEEP_ORIGINAL_NAME);
        ExpressionChannel doubled = new ExpressionChannel("doubled", new Expression("speed_3 * 2"));
        mc.getChannelAlias().addChannelWithAliasName(doubled, "doubled", ChannelAlias.ALIAS_GENERATION_MODES.KEEP_ORIGINAL_NAME);

        RenameAliasNameAction.renameAliasNodeNumber(mc, speed, 3, 12);

        assertEquals("speed_12", speed.getAliasName());
        assertEquals("speed_12 * 2", doubled.getExpression().getExpressionText());
    }
}
