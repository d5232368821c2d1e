/*
 * Fills a chart page template's placeholders: the header gets the project name, STN and working
 * measurement file name, and the footer gets localized labels from a resource bundle.
 * String.replace swaps every occurrence, and absent values become empty strings.
 */
package com.dradara.measurement.handlers.chart.pdf;

import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.KBResourceBundle;

import java.io.File;

public class EsraPrintHandler implements IPrintHandler {

    public void fillTemplate(ChartPageContainer template, MeasurementContainer container) {
        String projectName = container.getMcd().getPrintingUserProperties().findByKey("#projectName").getValue();
        if(projectName != null) {
            // wrap the project name into lines of 32 characters
            String newName = "";
            // For a 70-character name, rows is 2, giving two 32-character chunks each followed by
            // <br/> and a 6-character tail; a 64-character name ends with a trailing <br/> and an
            // empty tail.
            int rows = projectName.length() / 32;
            for(int i = 0; i<rows;i++) {
                newName += projectName.substring(i * 32, (i + 1) * 32) + "<br/>";
            }
            projectName = newName + projectName.substring(rows * 32);
        } else {
            projectName = "";
        }
        String projectSTN = container.getMcd().getPrintingUserProperties().findByKey("#projectSTN").getValue();
        // The null check matters because String.replace throws on a null replacement.
        template.setHeader(template.getHeader().replace("#projectName", projectName).replace("#projectSTN", projectSTN != null ? projectSTN : ""));
        template.setFooter(template.getFooter()
                .replace("#engineer", KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/pdf/PrintResourceBundle").getString("engineer"))
                .replace("#measurementDate", KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/pdf/PrintResourceBundle").getString("measurementDate"))
                .replace("#duration", KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/pdf/PrintResourceBundle").getString("duration")));
        File mf = container.getProperties().getMcc().getFileManager().getWorkingDataFile();
        // Without a working data file the placeholder is blanked rather than left in the header.
        if(mf!=null){
            template.setHeader(template.getHeader().replace("#measFileName", mf.getName()));
        } else {
            template.setHeader(template.getHeader().replace("#measFileName", ""));
        }
    }

}
