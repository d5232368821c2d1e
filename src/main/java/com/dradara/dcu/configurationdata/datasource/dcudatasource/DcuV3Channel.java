/*
 * Channel of a version-3 DCU data source whose raw address encodes where its value sits: a page
 * type and page id, a byte offset and a bit offset. setAddress unpacks these into fields, and the
 * path, original path, equality and hashing then use them, so an address (or the page fields) must
 * be set before a path is requested. The page and offset fields can also be set directly.
 * cloneIDSChannel makes a copy with a fresh id.
 */
package com.dradara.dcu.configurationdata.datasource.dcudatasource;

import com.dradara.esra.service.framemeasurement.data.dcuv3.PageType;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.util.DataType;
import com.dradara.util.NumberUtils;

public class DcuV3Channel extends DcuChannel {

    private PageType pageType;
    private int pageId;
    private int byteOffset;
    private int bitOffset;

    public DcuV3Channel(String name, IDataSource dataSource, Dcu dcu, int originalChannelType) {
        super(name, dcu, originalChannelType);
        this.dataSource = dataSource;
    }

    @Override
    public IDataSource getDataSource() {
        return dataSource;
    }

    @Override
    public void setAddress(long longAddress) {
        this.address = longAddress;
        // Math.toIntExact throws ArithmeticException for addresses outside the int range; by then
        // the long address field has already been updated.
        int address = Math.toIntExact(longAddress);

        // bits 16-19 hold a graph page id; if zero, bits 12-15 hold a panel page id
        int graphPage = NumberUtils.getBits(address, 16, 19);
        // Example: 0x21A3 has zero in bits 16-19, so it becomes PANEL page 2. With 0x121A3, bits
        // 16-19 hold 1, so it becomes GRAPH page 1 and bits 12-15 are ignored.
        if (graphPage != 0) {
            pageType = PageType.GRAPH;
            pageId = graphPage;
        } else {
            int panelPage = NumberUtils.getBits(address, 12, 15);
            pageType = PageType.PANEL;
            pageId = panelPage;
        }
        // For 0x21A3 this gives byte offset 0x1A (26) and bit offset 3.
        byteOffset = NumberUtils.getBits(address, 4, 11);
        bitOffset = NumberUtils.getBits(address, 0, 3);
    }

    @Override
    public IChannel clone() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public PageType getPageType() {
        return pageType;
    }

    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getByteOffset() {
        return byteOffset;
    }

    public void setByteOffset(int byteOffset) {
        this.byteOffset = byteOffset;
    }

    public int getBitOffset() {
        return bitOffset;
    }

    public void setBitOffset(int bitOffset) {
        this.bitOffset = bitOffset;
    }

    @Override
    public String[] getPath() {
        // pageType must be set, normally by setAddress. Example: data source "DS", GRAPH page 1,
        // channel "ch" gives [DS, "#" plus the page type text, "PageId 1", ch].
        return new String[]{getDataSource().getName(), "#" + pageType.toString(), "PageId " + Integer.toString(pageId), getName()};
    }

    @Override
    public String[] getOriginalPath() {
        // Identity path for equals and hashCode, so two channels with the same original name on
        // different pages are distinct.
        return new String[]{getDataSource().getName(), "#" + pageType.toString(), "PageId " + Integer.toString(pageId), getOriginalName()};
    }

    @Override
    public String toString() {
        return "DcuV3Channel{" + "address=" + address + ", pageType=" + pageType + ", pageId=" + pageId + ", byteOffset=" + byteOffset + ", bitOffset=" + bitOffset + '}';
    }

    public IDSChannel cloneIDSChannel() {
        DcuV3Channel dtChannel = new DcuV3Channel(getName(), getDataSource(), getDcu(), getType() == DataType.BOOL ? 2 : 0);
        // Setting the address first fills the page and offset fields from it. The setters below
        // then overwrite those fields with this channel's values, which can differ if they were
        // set directly.
        dtChannel.setAddress((int)getAddress());
        dtChannel.setOriginalName(getOriginalName());
        dtChannel.setId(-1);
        dtChannel.setType(getType());
        dtChannel.setUnit(getUnit() != null ? getUnit() : "-");
        dtChannel.setTransform(isTransform());
        dtChannel.setFactor(getFactor());
        dtChannel.setOffset(getOffset());
        
        // Any page type other than GRAPH is copied as PANEL; getPageType() must not be null here.
        dtChannel.setPageType(getPageType().equals(PageType.GRAPH) ? PageType.GRAPH : PageType.PANEL);
        dtChannel.setPageId(getPageId());
        dtChannel.setByteOffset(getByteOffset());
        dtChannel.setBitOffset(getBitOffset());
       
        return dtChannel;
    }

}
