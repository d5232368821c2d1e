package com.dradara.esra.handlers.datastorage;

/**
 * Implementierungen müssen sicherstellen, dass mehrfache paralleles lesen möglich ist.
 *
 */
public interface IKCFFileInputStream {

}
