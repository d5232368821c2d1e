package com.dradara.util.ui.chart.ui;

/**
 * Determines which executor is used for repainting and drawing
 */
public @interface DisplayScheduler {
}
