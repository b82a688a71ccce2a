/*
 * Carries one signal reading: a double value and an int quality code, where negative Sqi codes
 * mark errors, zero the initial state and one a good reading. It crosses a Parcel as value then
 * code, read back in that order by the private constructor.
 */
package se.zalredex.hydraservices.gslservicelibrary;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MachineSignal implements Parcelable {
    public final double value;
    public final int sqi;

    public MachineSignal(double value, @Sqi int sqi) {
        this.value = value;
        this.sqi = sqi;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * With SOURCE retention the annotation is dropped at compile time and the constructor does no
     * check, so sqi may hold any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Sqi {
        int SQI_GEN_ERR = -1;
        int SQI_TIMEOUT_ERR = -2;
        int SQI_OUT_OF_RANGE_ERR = -3;
        int SQI_INIT = 0;
        int SQI_OK = 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(value);
        dest.writeInt(sqi);
    }

    private MachineSignal(Parcel in) {
        value = in.readDouble();
        sqi = in.readInt();
    }

    @Override
    public String toString() {
        return "Value: " + value + " Sqi: " + sqi;
    }

    public static final Creator<MachineSignal> CREATOR = new Creator<MachineSignal>() {
        @Override
        public MachineSignal createFromParcel(final Parcel in) {
            return new MachineSignal(in);
        }

        @Override
        public MachineSignal[] newArray(int size) {
            return new MachineSignal[size];
        }
    };
}
