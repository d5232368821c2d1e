package com.dradara.dcu.configurationdata.sync;

import com.dradara.esra.configurationdata.sync.ProjectDescriptor;

/**
 * Name and description of a DCU project taking part in a synchronization; the same as the
 * descriptor of the project synchronization, kept as its own type for the DCU sync.
 */
public class DcuProjectDescriptor extends ProjectDescriptor {
}
