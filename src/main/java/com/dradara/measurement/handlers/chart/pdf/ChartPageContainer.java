package com.dradara.measurement.handlers.chart.pdf;

/**
 * Holds the page template fragments and the maximum page size for one chart print page. Every
 * field is mutable and none is validated or checked for null.
 */
public class ChartPageContainer {

    private String templateHead;
    private String templateTail;
    private String header;
    private String footer;
    private String chartPage;
    private String channelTable;
    private String notesTable;
    private int maxHeight;
    private int maxWidth;

    /**
     * The size arguments come height first, then width. Swapping them also swaps which side
     * PrintHelper treats as the long side.
     */
    public ChartPageContainer(String templateHead, String templateTail, String header, String footer, String chartPage, String channelTable, String notesTable, int maxHeight, int maxWidth) {
        this.templateHead = templateHead;
        this.templateTail = templateTail;
        this.header = header;
        this.footer = footer;
        this.chartPage = chartPage;
        this.channelTable = channelTable;
        this.notesTable = notesTable;
        this.maxHeight = maxHeight;
        this.maxWidth = maxWidth;
    }

    /**
     * @return the templateHead
     */
    public String getTemplateHead() {
        return templateHead;
    }

    /**
     * @param templateHead the templateHead to set
     */
    public void setTemplateHead(String templateHead) {
        this.templateHead = templateHead;
    }

    /**
     * @return the templateTail
     */
    public String getTemplateTail() {
        return templateTail;
    }

    /**
     * @param templateTail the templateTail to set
     */
    public void setTemplateTail(String templateTail) {
        this.templateTail = templateTail;
    }

    /**
     * @return the header
     */
    public String getHeader() {
        return header;
    }

    /**
     * @return the footer
     */
    public String getFooter() {
        return footer;
    }

    /**
     * @param templateHead the header to set
     */
    public void setHeader(String templateHead) {
        this.header = templateHead;
    }

    /**
     * @param templateTail the footer to set
     */
    public void setFooter(String templateTail) {
        this.footer = templateTail;
    }

    /**
     * @return the chartPage
     */
    public String getChartPage() {
        return chartPage;
    }

    /**
     * @param chartPage the chartPage to set
     */
    public void setChartPage(String chartPage) {
        this.chartPage = chartPage;
    }

    /**
     * @return the channelTable
     */
    public String getChannelTable() {
        return channelTable;
    }

    /**
     * @param channelTable the channelTable to set
     */
    public void setChannelTable(String channelTable) {
        this.channelTable = channelTable;
    }

    /**
     * @return the notesTable
     */
    public String getNotesTable() {
        return notesTable;
    }

    /**
     * @param notesTable the notesTable to set
     */
    public void setNotesTable(String notesTable) {
        this.notesTable = notesTable;
    }

    /**
     * @return the maxHeight
     */
    public int getMaxHeight() {
        return maxHeight;
    }

    /**
     * @param maxHeight the maxHeight to set
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * @return the maxWidth
     */
    public int getMaxWidth() {
        return maxWidth;
    }

    /**
     * @param maxWidth the maxWidth to set
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }
}
