package com.dradara.data;

/**
 * Marks the intel hex based application files.
 */
public interface IHexAppFile 
{    
}
