package com.dradara.dto.dcuv3.message.graph.response;

import com.dradara.dto.dcuv3.message.DcuV3MeasurementResponse;

/**
 * Graph data is parsed the same way as a measurement response.
 */
public class GraphData extends DcuV3MeasurementResponse {

    /**
     * All parsing happens in DcuV3MeasurementResponse; this class adds no fields.
     */
    public GraphData(byte[] data) {
        super(data);
    }
}
