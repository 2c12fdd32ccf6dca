/*
 * Estimates transfer throughput and turns it into a buffer-size limit. markStart records a start
 * time. Each recordFrom call reads an end-time value, and for recordFromMap a byte array, from a
 * map under keys built at load. recordSample turns each accepted transfer into a bytes-per-second
 * rate in a seven-slot sliding window. getBufferLimit returns twice the window's average clamped
 * to 8000..500000, or 500000 outright in mode 1; nothing here synchronizes the public fields.
 */
package com.pelviren.bjnet.client;

import com.pelviren.work.XLet;

import java.util.HashMap;

public final class ThroughputMonitor {

    public int[] samples = new int[7];
    public byte mode = 0;
    public long startTime = 0;
    public int index = 0;
    
    private static String[] keys = new String[] {
        decode(""),
        decode("")
    };

    public ThroughputMonitor(int modeValue) {
        mode = (byte)modeValue;
    }

    public final void markStart() {
        startTime = System.currentTimeMillis();
    }

    private void recordSample(long endTime, int dataSize) {

        // A sample counts only when index equals dataSize; with the checks below, both must be at
        // least 1 and markStart must have run.
        if(index != dataSize) {
            return;
        }
        // Wall time since markStart minus the end-time value; for example, 1500 ms elapsed minus
        // 500 gives 1000 ms.
        long timeOver = (System.currentTimeMillis() - startTime) - endTime;
        if(timeOver < 1) {  /* At least one ms elapsed */
            return;
        }
        if(dataSize < 1) {  /* At least one byte */
            return;
        }
        if(index < 1) {
            return;
        }
        if(startTime < 1) { /* Valid start time */
            return;
        }
        int last = samples.length - 1;

        int i = 0;
        // Shifts every sample one slot left, dropping slot 0, so the newest rate always lands in
        // the last slot.
        while(i < last) {
            samples[i] = samples[i + 1];
            i++;
        }
        // For example, 50000 bytes over 1000 ms gives 50000 bytes per second.
        samples[last] = calcRate(timeOver, dataSize);
    }

    public final void recordFromMap(HashMap entries) {

        if(entries == null) {
            return;
        }
        byte[] data = null;
        // Without a byte array under the data key nothing is recorded; otherwise its length is the
        // transfer size.
        if((data = (byte[])entries.get(keys[1])) == null) {
            return;
        }
        long endTime = XLet.getLong(entries.get(keys[0]));

        recordSample(endTime, data.length);
    }

    public final void recordFromMapSized(HashMap entries, int dataSize) {

        if(entries == null) {
            return;
        }
        long endTime = XLet.getLong(entries.get(keys[0]));

        recordSample(endTime, dataSize);
    }

    public final int getBufferLimit() {

        if(mode == 1) {
            return 500000;
        }
        // For example, an average of 20000 gives 40000, inside the bounds. With fewer than two
        // valid samples the average is 15000, so the limit is 30000.
        int limit = (int)(averageSample() * 2.0);
        if(limit > 500000) {
            limit = 500000;
        }
        if(limit < 8000) {
            limit = 8000;
        }
        return limit;
    }

    /**
     * Calculates the average rate.
     * @return Average throughput rate in bytes per second
     */
    private int averageSample() {

        int average = 0;
        int totalSamples = 0;
        int sum = 0;
        int i = 0;
        while(i < samples.length) {
            // Only rates above 100 count, which also skips the zeros the array starts with.
            if(samples[i] > 100) {
                totalSamples++;
                sum = sum + samples[i];
            }
            i++;
        }
        if(totalSamples < 2) {
            return 15000;
        }
        // Integer division truncates; three samples summing to 100001 give 33333.
        average = sum / totalSamples;

        return average;
    }

    /**
     * @param time Elapsed time of the sampling period (ms)
     * @param dataSize Size of the sampling period (bytes)
     * @return Calculated sample value
     */
    private int calcRate(long time, long dataSize) {

        // Multiplying by 1000 first, in long arithmetic, keeps precision. time is at least 1
        // because recordSample rejects anything smaller.
        return (int)((dataSize * 1000) / time);
    }

    /* XOR-decodes an obfuscated string constant */
    private static String decode(String dataString) {
        char[] data = dataString.toCharArray();
        for(int i = 0; i < data.length; i++) {
            int ch;
            // Each character is XORed with the key value for its index mod 5, and the result is
            // interned.
            switch(i % 5) {
            case 0:
                ch = 83;
                break;
            case 1:
                ch = 76;
                break;
            case 2:
                ch = 73;
                break;
            case 3:
                ch = 53;
                break;
            default:
                ch = 16;
                break;
            }
            data[i] ^= ch;
        }
        return new String(data).intern();
    }
}
