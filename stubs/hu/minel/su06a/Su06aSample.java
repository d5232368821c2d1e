/*
 * Stand-in for a measurement sample of the SU06A device library (hu.minel.su06a), which no
 * package registry serves: the values of the analog and digital inputs at one moment.
 */
package hu.minel.su06a;

public class Su06aSample {

    private final int count;
    private final long timestamp;
    private final int sampleInformation;
    private final int[] analogInputs;
    private final boolean[] digitalInputs;

    /**
     * @param count running number of the sample
     * @param timestamp time stamp of the unit
     * @param sampleInformation 0 for a valid sample, else an error code of the unit
     * @param analogInputs values of the analog inputs
     * @param digitalInputs states of the digital inputs
     */
    public Su06aSample(int count, long timestamp, int sampleInformation, int[] analogInputs, boolean[] digitalInputs) {
        this.count = count;
        this.timestamp = timestamp;
        this.sampleInformation = sampleInformation;
        this.analogInputs = analogInputs.clone();
        this.digitalInputs = digitalInputs.clone();
    }

    public int getCount() {
        return count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getSampleInformation() {
        return sampleInformation;
    }

    public int getAnalogInput(int channel) {
        return analogInputs[channel];
    }

    public boolean getDigitalInput(int channel) {
        return digitalInputs[channel];
    }
}
