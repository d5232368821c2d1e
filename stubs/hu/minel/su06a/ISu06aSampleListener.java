/*
 * Stand-in for the sample listener interface of the SU06A device library (hu.minel.su06a),
 * which no package registry serves.
 */
package hu.minel.su06a;

public interface ISu06aSampleListener {

    /**
     * A sample read from the unit during a measurement.
     */
    void su06aSample(Su06aSample sample);

    /**
     * The unit's sample buffer overran, samples were lost.
     */
    void bufferOverrun();
}
