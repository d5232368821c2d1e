/*
 * Declares a class with no fields or methods.
 */
package com.dradara.measurement.handlers.datastorage;

public class DataStorageHandler {

}
