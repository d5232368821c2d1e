package com.dradara.esra.service.hcc;

/**
 * Immutable result of HCCHandler.convertPath, pairing a zero-based drive number (0 for "A") with
 * the converted physical path; for example, drive 1 goes with a path starting "B:".
 */
public class PathDescriptor
{
    private final int driveNumber;
    private final String convertedPath;

    public PathDescriptor(int driveNumber, String convertedPath)
    {
        this.driveNumber = driveNumber;
        this.convertedPath = convertedPath;
    }

    public int getDriveNumber()
    {
        return driveNumber;
    }

    public String getConvertedPath()
    {
        return convertedPath;
    }

    @Override
    public String toString()
    {
        return "PathDescriptor{" + "driveNumber=" + driveNumber + ", convertedPath=" + convertedPath + '}';
    }
    
}
