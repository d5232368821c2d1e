/*
 * String chunk whose chunk type is fixed to KCF_CHTYPE_CONT_HDR, id 1.
 */
package com.dradara.data.kcf;

public class ContainerHeaderChunk extends StringChunk
{
    public ContainerHeaderChunk()
    {
        super (ChunkType.KCF_CHTYPE_CONT_HDR);
    }
}
