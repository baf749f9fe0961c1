package com.alvator.data2;

/**
 * The base of the data sources whose settings are kept in a data source file.
 */
public abstract class FileBasedDataSource implements IDataSource {
}
