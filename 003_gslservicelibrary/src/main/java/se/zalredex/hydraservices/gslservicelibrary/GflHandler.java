/*
 * Holds the identity of a registered frame as four immutable values: the bus plus three ints, as
 * returned by GslManager.registerFrame and handed back to readFrame and unregisterFrame. It
 * crosses a Parcel as the bus followed by the ints.
 */
package se.zalredex.hydraservices.gslservicelibrary;

import android.os.Parcel;
import android.os.Parcelable;

public class GflHandler implements Parcelable {
    /**
     * Creates new handler for keeping a registered gfl. INTERNAL USE ONLY, DO NOT USE.
     */
    public GflHandler(int instance, CanBus bus, int id, int type) {
        this.bus = bus;
        this.instance = instance;
        this.id = id;
        this.type = type;
    }

    public final CanBus bus;
    public final int instance;
    public final int id;
    public final int type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(bus, flags);
        dest.writeInt(instance);
        dest.writeInt(id);
        dest.writeInt(type);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch would shift each
     * int into the wrong field.
     */
    private GflHandler(Parcel in) {
        bus = in.readParcelable(CanBus.class.getClassLoader());
        instance = in.readInt();
        id = in.readInt();
        type = in.readInt();
    }

    @Override
    public String toString() {
        // Example: bus CAN5, instance 2, id 256, type 1 gives "CAN5:2:256:1".
        return bus.name() + ":" + instance + ":" + id + ":" + type;
    }

    public static final Creator<GflHandler> CREATOR = new Creator<GflHandler>() {
        @Override
        public GflHandler createFromParcel(final Parcel in) {
            return new GflHandler(in);
        }

        @Override
        public GflHandler[] newArray(int size) {
            return new GflHandler[size];
        }
    };
}
