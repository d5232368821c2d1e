package com.dradara.data;

import com.dradara.util.MlsString;

/**
 * A RequestData object is a requestData.
 *
 * It has n Bytes in sizeInBytes, there is no lower_limit and higher_limit.
 * displayformat is an expressionFormat to convert the value.
 */
public class RequestData extends VariableBase
{
    /** the size in Bytes.*/
    private int sizeInBytes;

    /**
     * This constructor creates an object from the class RequestData.
     *
     * @param name the name of this variable.
     * @param format the display format to use.
     * @param size the size of this request/result in bytes.
     * @param isSigned Is value a signed type.
     */
    public RequestData(MlsString name, ExpressionFormat format, int size, boolean isSigned)
    {
        // The bit size is derived from the byte size, e.g. 4 bytes gives 32 bits.
        super(name, 8*size, format, isSigned);
        sizeInBytes = size;
    }

    /**
     * Gets the size in bytes of this request or result.
     *
     * @return Returns the sizeInBytes
     */
    public int getSizeInBytes()
    {
        return sizeInBytes;
    }

    /**
     * Sets the size in bytes of this request or result.
     *
     * @param aSizeInBytes The sizeInBytes to set
     */
    public void setSizeInBytes(int aSizeInBytes)
    {
        sizeInBytes = aSizeInBytes;
        // Keeps sizeInBits in step with sizeInBytes, e.g. 2 bytes gives 16 bits.
        sizeInBits = 8 * sizeInBytes;
    }

    /**
     * Sets the format of this request data in a consistent manner.
     *
     * The given format must be an ExpressionFormat. If it is not, nothing will happen.
     * This overriding prevents the setting of an invalid format.
     *
     * @param aFormat an ExpressionFormat
     */
    public void setDisplayFormat(DisplayFormat aFormat)
    {
        // Other DisplayFormat types, and null, are ignored, so a format set here is always an
        // ExpressionFormat.
        if (aFormat instanceof ExpressionFormat)
        {
            super.setDisplayFormat(aFormat);
        }
    }



    /**
     * @see com.dradara.data.Container#accept
     */

    public void accept(Visitor v)
    {
        // The request data is visited before its format; a null format is skipped.
        v.visitRequestData(this);
        if (format != null)
        {
            format.accept(v);
        }
    }
}
