/*
 * Converts between Dto objects and CommMessage frames in both directions.
 */
package com.dradara.dto;

import com.dradara.comm.message.CommMessage;

public abstract class DtoMapper {

	public abstract CommMessage map(Dto message);

	public abstract Dto map(CommMessage message);

}
