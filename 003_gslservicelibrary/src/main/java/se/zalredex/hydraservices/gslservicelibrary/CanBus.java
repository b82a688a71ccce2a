/*
 * Names the three CAN buses and passes one across a Parcel by its constant name; valueOf on read
 * throws IllegalArgumentException if the string matches no constant.
 */
package se.zalredex.hydraservices.gslservicelibrary;

import android.os.Parcel;
import android.os.Parcelable;

public enum CanBus implements Parcelable {
    CAN4,
    CAN5,
    CAN6;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<CanBus> CREATOR = new Creator<CanBus>() {
        @Override
        public CanBus createFromParcel(final Parcel in) {
            return CanBus.valueOf(in.readString());
        }

        @Override
        public CanBus[] newArray(int size) {
            return new CanBus[size];
        }
    };
}
