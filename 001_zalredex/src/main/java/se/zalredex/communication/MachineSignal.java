/*
 * Immutable pair of a signal value and its Signal Quality Index. It can be built directly, from a
 * Hydra signal, or from a Parcel so that it can cross Android IPC. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package se.zalredex.communication;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MachineSignal implements Parcelable {

    public final double value;
    @Sqi
    public final int sqi;

    public MachineSignal(final double value, @Sqi final int sqi) {
        this.value = value;
        this.sqi = sqi;
    }

    /**
     * Copies value and sqi as they are; the sqi is not checked against the Sqi constants.
     */
    public MachineSignal(final se.zalredex.hydraservices.gslservicelibrary.MachineSignal hydraSignal) {
        this.value = hydraSignal.value;
        this.sqi = hydraSignal.sqi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes value, then sqi. The private Parcel constructor reads them back in that order, so
        // changing one side without the other mixes up the fields.
        dest.writeDouble(this.value);
        dest.writeInt(this.sqi);
    }

    private MachineSignal(Parcel in) {
        this.value = in.readDouble();
        this.sqi = in.readInt();
    }

    @Override
    public String toString() {
        // For example, value 1.5 with SQI_OK prints "Value: 1.5 Sqi: 1".
        return "Value: " + this.value + " Sqi: " + this.sqi;
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<MachineSignal> CREATOR = new Parcelable.Creator<MachineSignal>() {
        public MachineSignal createFromParcel(Parcel source) {
            return new MachineSignal(source);
        }
        public MachineSignal[] newArray(int size) {
            return new MachineSignal[size];
        }
    };

    /**
     * Holds constants for Signal Quality Index (sqi)
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Sqi.SQI_OK, Sqi.SQI_INIT, Sqi.SQI_GEN_ERR, Sqi.SQI_TIMEOUT_ERR, Sqi.SQI_OUT_OF_RANGE_ERR})
    public @interface Sqi {
        /**
         * Signal OK
         */
        int SQI_OK = 1;
        /**
         * Signal initialized
         */
        int SQI_INIT = 0;
        /**
         * General error
         */
        int SQI_GEN_ERR = -1;
        /**
         * Timeout error
         */
        int SQI_TIMEOUT_ERR = -2;
        /**
         * Value out of range
         */
        int SQI_OUT_OF_RANGE_ERR = -3;
    }
}
