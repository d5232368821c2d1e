/*
 * Filter that container parsing asks per sub-chunk type; false makes it skip that sub-chunk.
 */
package com.dradara.data.kcf;

public interface IChunkTypeChecker
{
    public boolean test (ChunkType chunkType);
}
