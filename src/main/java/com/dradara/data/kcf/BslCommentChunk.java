/*
 * String chunk whose chunk type is fixed to KCF_CHTYPE_TEXT_COMMENT, id 14.
 */
package com.dradara.data.kcf;

public class BslCommentChunk extends StringChunk
{
    public BslCommentChunk()
    {
        super (ChunkType.KCF_CHTYPE_TEXT_COMMENT);
    }
}
