package se.zalredex.communication;

/**
 * Enum class for what Can buses you can register a GflHandler on
 */
public enum CanBus {
    /**
     * CAN bus id 4
     */
    CAN4,
    /**
     * CAN bus id 5
     */
    CAN5,
    /**
     * CAN bus id 6
     */
    CAN6;

    /**
     * Maps each bus to the library enum value of the same name. CAN4 is the starting value, and a
     * null bus throws NullPointerException at the switch.
     */
    static se.zalredex.hydraservices.gslservicelibrary.CanBus toHydraCanBus(CanBus canBus) {
        se.zalredex.hydraservices.gslservicelibrary.CanBus res = se.zalredex.hydraservices.gslservicelibrary.CanBus.CAN4;

        switch (canBus) {
            case CAN4:
                res = se.zalredex.hydraservices.gslservicelibrary.CanBus.CAN4;
                break;

            case CAN5:
                res = se.zalredex.hydraservices.gslservicelibrary.CanBus.CAN5;
                break;

            case CAN6:
                res = se.zalredex.hydraservices.gslservicelibrary.CanBus.CAN6;
                break;
        }

        return res;
    }
}
