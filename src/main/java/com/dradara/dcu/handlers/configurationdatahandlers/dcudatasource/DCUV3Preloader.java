/*
 * Fills a DCU V3 data source's page list from its filter file, but only when that list is empty.
 * loadDCU reads the filter file channels, and checkPage turns each channel address into a page
 * type and id. checkPage adds the page unless an equal page is already present. A missing, empty
 * or unreadable filter file leaves the list empty.
 */
package com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource;

import com.dradara.data.FilterFile;
import com.dradara.data.FilterFileChannel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3DataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3Page;
import com.dradara.esra.service.framemeasurement.data.dcuv3.PageType;
import com.dradara.project.FilterFileHandler;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.NumberUtils;

import java.io.File;
import java.io.IOException;

public class DCUV3Preloader {

    public void loadDCU(DcuDataSource dds) {
        // The cast requires a DcuV3DataSource; any other DcuDataSource throws ClassCastException.
        DcuV3DataSource dcuV3DS = (DcuV3DataSource) dds;
        // Once pages exist, later calls do nothing.
        if (dcuV3DS.getDcuV3Pages().isEmpty()) {
            FilterFile ff = new FilterFile(FilterFile.TYPE.EFLT);
            ff.setFilePath(dds.getSwConfig().getFilterFile().getPath());
            FilterFileHandler.ContainerDataHolder cdh = null;
            File filterFile = new File(ff.getFilePath());
            // File.length() returns 0 for both a missing file and an empty file, so either case
            // skips reading.
            if (filterFile.length() > 0) {
                try {
                    // The reader is given the address size of the data source's DCU.
                    cdh = FilterFileHandler.readFilterFile(ff, ((DcuV3DataSource) dds).getDcu().getAddressSize());
                    if (cdh != null) {
                        cdh.getChannels().stream().forEach((ffc) -> {
                            checkPage(ffc, dcuV3DS);
                        });
                    }
                } catch (IOException ex) {
                    // an unreadable filter file leaves the page list empty
                }
            }
        }
    }

    private void checkPage(FilterFileChannel ffc, DcuV3DataSource dcuV3DS) {
        PageType pageType;
        int pageId;
        // a non-zero graph page (bits 16-19) wins, otherwise the panel page (bits 12-15) is used
        int graphPage = NumberUtils.getBits((int) ffc.address, 16, 19);
        // The address is cast to int, keeping its low 32 bits. Address 0x31000 has 3 in bits
        // 16-19, giving GRAPH 3. Address 0x2000 has 0 there and 2 in bits 12-15, giving PANEL 2.
        // An address with both fields zero gives PANEL 0.
        if (graphPage != 0) {
            pageType = PageType.GRAPH;
            pageId = graphPage;
        } else {
            int panelPage = NumberUtils.getBits((int) ffc.address, 12, 15);
            pageType = PageType.PANEL;
            pageId = panelPage;
        }
        // The name depends only on pageId, so GRAPH 3 and PANEL 3 share a name.
        DcuV3Page page = new DcuV3Page(KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS").getString("PageId_i", new Object[]{pageId}), pageType, pageId);
        // Matching on name, id and type means that many channels on one page add it once, while
        // GRAPH 3 and PANEL 3 remain separate pages.
        if (!dcuV3DS.getDcuV3Pages().stream().anyMatch(p -> p.getName().equals(page.getName()) && p.getPageID() == page.getPageID() && p.getPageType() == page.getPageType())) {
            dcuV3DS.addDcuV3Page(page);
        }
    }
}
