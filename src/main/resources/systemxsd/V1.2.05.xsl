<?xml version="1.0" encoding="UTF-8"?>
<!-- Stores a project in the form of schema version 1.2.05, the form older versions of the program
     open: the project is copied as it is and names that schema version. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:output method="xml" encoding="UTF-8" indent="yes"/>
    <xsl:template match="@*|node()">
        <xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
    </xsl:template>
    <xsl:template match="/project/@schemaVersion">
        <xsl:attribute name="schemaVersion">1.2.05</xsl:attribute>
    </xsl:template>
</xsl:stylesheet>
