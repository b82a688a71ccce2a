/*
 * Integer codes for machine buttons, button event types and button functions; each group starts at
 * zero, and MachineButtonsManager inherits them.
 */
package se.zalredex.externalinput;

public interface MachineButtonsContract {
    int BUTTON_UNKNOWN = 0;
    int BUTTON_1 = 1;
    int BUTTON_2 = 2;
    int BUTTON_3 = 3;
    int BUTTON_4 = 4;

    int EVENT_NONE = 0;
    int EVENT_NOT_AVAILABLE = 1;
    int EVENT_PRESS_SHORT = 2;
    int EVENT_PRESS_LONG = 3;
    int EVENT_PRESSED = 4;
    int EVENT_RELEASED = 5;

    int FUNCTION_APP = 0;
    int FUNCTION_CAMERA = 1;
    int FUNCTION_SWITCH_RECENT_APP = 2;
}
