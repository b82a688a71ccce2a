package se.zalredex.diagnostics;

/**
 * STIM data manager.
 */
@Deprecated
public class StimDataSid
{
    // STIM Values
    /** Roll and pitch data */
    public static final int ROLL_PITCH_DATA = 0x01;
    /** Load data */
    public static final int LOAD_DATA = 0x02;
    /** Angle data */
    public static final int ANGLE_DATA = 0x03;
    /** Pressure data */
    public static final int PRESSURE_DATA = 0x04;
    /** Position data */
    public static final int POSITION_DATA = 0x05;
    /** IC data */
    public static final int IC_DATA = 0x07;

    public StimDataSid() {}

    /**
     * Writes STIM data
     * @param dataId The data ID
     * @param value The value to write
     * @return true if the write was successful
     */
    public boolean writeStimData(int dataId, byte[] value)
    {
        // The native result code is passed on unchanged. checkError may throw instead of
        // returning.
        return checkError(NativeWrapperSid.nativeWriteStimData(dataId, value));
    }

    /* ------------------------------------------------------------------------------------------ */

    // Native result 255 means permission denied, 1 means success
    private boolean checkError(int res)
    {

        // Code 255 throws SecurityException. Every code other than 1 and 255 returns false.
        if (res == 255)
        {
            throw new SecurityException("Permission denied writing STIM data");
        }
        else
        {
            return (res == 1);
        }
    }
}
