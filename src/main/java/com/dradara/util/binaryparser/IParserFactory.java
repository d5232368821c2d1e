/*
 * Supplies the parser for an element's layout type name.
 */
package com.dradara.util.binaryparser;

public interface IParserFactory {
    
    public IParser getParser(String type);
}
