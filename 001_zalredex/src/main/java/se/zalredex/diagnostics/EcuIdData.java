package se.zalredex.diagnostics;

import androidx.annotation.NonNull;

import java.util.Arrays;

/**
 * Data object holding ECU identifiers
 */
public class EcuIdData
{
    /**
     *  Empty/not available IDs
     */
    static final EcuIdData EMPTY_IDS = new EcuIdData("", "", "", "",
            "", new String[]{""}, "");

    /**
     * Fields are final but not copied: cswPartNumbers keeps the caller's array, so its elements
     * can still change after construction.
     */
    public final String hwPartNumber;
    public final String hwRevision;
    public final String hwSerialNumber;
    public final String mswPartNumber;
    public final String dst2PartNumber;
    public final String[] cswPartNumbers;
    public final String gslVersion;

    /**
     * Constructor for EcuIdData class.
     * @param hwPartNumber the hardware part number
     * @param hwRevision the hardware revision
     * @param hwSerialNumber the hardware serial number
     * @param mswPartNumber the MSW part number
     * @param dst2PartNumber the active DST2 part number
     * @param cswPartNumbers the active CSW part numbers
     * @param gslVersion the active GSL version
     */
    public EcuIdData(String hwPartNumber,
                     String hwRevision,
                     String hwSerialNumber,
                     String mswPartNumber,
                     String dst2PartNumber,
                     String[] cswPartNumbers,
                     String gslVersion)
    {
        // No argument is checked, so any field may be null, and toString then prints "null" for
        // it.
        this.hwPartNumber = hwPartNumber;
        this.hwRevision = hwRevision;
        this.hwSerialNumber = hwSerialNumber;
        this.mswPartNumber = mswPartNumber;
        this.dst2PartNumber = dst2PartNumber;
        this.gslVersion = gslVersion;
        this.cswPartNumbers = cswPartNumbers;
    }

    @Override
    @NonNull
    public String toString()
    {
        // Arrays.toString renders cswPartNumbers as a bracketed, comma-separated list, or as
        // "null" for a null array.
        return "EcuIdData{" +
                "hwPartNumber=" + hwPartNumber + ", " +
                "hwRevision='" + hwRevision +  ", " +
                "hwSerialNumber='" + hwSerialNumber +  ", " +
                "mswPartNumber=" + mswPartNumber + ", " +
                "dst2PartNumber='" + dst2PartNumber +  ", " +
                "gslVersion=" + gslVersion + ", " +
                "cswPartNumbers='" + Arrays.toString(cswPartNumbers) + "}";
    }
}
