package com.dradara.measurement.handlers.chart.pdf;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** A print template is split into its sections at the end marker lines. */
public class XHTMLHelperTest {

    @Test
    public void markersWithoutTrailingSpaceSplitTheTemplate() throws Exception {
        File template = Files.createTempFile("template", ".html").toFile();
        template.deleteOnExit();
        Files.write(template.toPath(), ("<html><body>\n<!-->Head end<-->\n<p>#projectName</p>\n<!-->Header end<-->\n"
                + "<p>#engineer</p>\n<!-->Footer end<-->\n<img src=\"#chart\"/>\n<!-->Chart end<-->\n"
                + "<table><tr><td>#channelName1</td></tr></table>\n<!-->Plot end<-->\n"
                + "<table><tr><td>#note</td></tr></table>\n<!-->Note end<-->\n</body></html>\n").getBytes(StandardCharsets.UTF_8));

        ChartPageContainer cpc = XHTMLHelper.readTemplate(template.getPath(), null);

        assertEquals("<p>#engineer</p>\n", cpc.getFooter());
        assertEquals("<img src=\"#chart\"/>\n", cpc.getChartPage());
        assertEquals("<table><tr><td>#note</td></tr></table>\n", cpc.getNotesTable());
    }
}
