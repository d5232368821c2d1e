package com.dradara.esra.handlers.xml;

import static org.junit.Assert.assertEquals;

import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLConfiguration;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLDlgRoot;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLExpressionChannel;
import com.dradara.esra.configurationdata.jaxb.gen.olddlg.XMLExpressions;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Channels;

import java.util.HashMap;

import org.junit.Test;

/** The expressions of an old dlg configuration are converted into an expression data source. */
public class ConvertDlgExpressionDataSourceTest {

    @Test
    public void ioAliasesThatStartOtherAliasesAreWrappedWhole() {
        XMLExpressionChannel sum = new XMLExpressionChannel();
        sum.setAliasName("Sum");
        sum.setExpression("Ain10 + Ain1");
        XMLExpressions expressions = new XMLExpressions();
        expressions.getExpressionChannel().add(sum);
        XMLDlgRoot root = new XMLDlgRoot();
        root.setExpressions(expressions);
        XMLConfiguration config = new XMLConfiguration();
        config.setDlgRoot(root);
        HashMap<String, Boolean> ioAliases = new HashMap<>();
        ioAliases.put("Ain1", true);
        ioAliases.put("Ain10", false);

        String text = ConvertDlgExpressionDataSource.convert(config, new XMLV2Channels(), new HashMap<>(), ioAliases)
                .getExpressionChannels().getExpressionChannel().get(0).getExpressionText();

        assertEquals("physical(Ain10) + electrical(Ain1)", text);
    }
}
