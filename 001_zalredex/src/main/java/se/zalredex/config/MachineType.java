/*
 * Classifies a machine from its chassis number string into a type code, a subtype code and a model
 * string. convertToMachineType tries an ordered table of regular expressions and builds an
 * immutable MachineType from the first match, taking the model from the captured group. A chassis
 * number that matches nothing gets the shared DEFAULT_MACHINE_TYPE with INVALID_MACHINE.
 * typeToString maps type codes to short labels.
 */
package se.zalredex.config;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MachineType {
  public static final int INVALID_MACHINE = 0;
  public static final int WHEEL_LOADER = 1;
  public static final int EXCAVATOR = 2;
  public static final int GRADER = 3;
  public static final int COMPACTOR = 4;
  public static final int PAVER = 5;
  public static final int HAULER = 6;
  public static final int TRUCK_VM = 7;
  public static final int GENERIC = 8;
  public static final int EXTERNAL = 100;

  public static class MACHINE_SUBTYPE {
    public static final int DEFAULT = 0;
    public static final int EXCAVATOR_CRAWLER = 1;
    public static final int EXCAVATOR_WHEELED = 2;
    public static final int COMPACTOR_DOUBLE_DRUM = 3;
    public static final int COMPACTOR_SOIL = 4;
    public static final int COMPACTOR_PNEUMATIC = 5;
    public static final int COMPACTOR_IC = 6;
    public static final int TRUCK_VM_TA = 7;
    public static final int COMPACTOR_COMBINATION_ROLLER = 8;
    public static final int WHEEL_LOADER_HIGH_LIFT = 9;
    public static final int EXCAVATOR_CRAWLER_SHORT_TAIL = 10;
    public static final int EXCAVATOR_WHEELED_SHORT_TAIL = 11;
    public static final int ARTICULATED_HAULER = 12;
    public static final int RIGID_HAULER = 13;
    public static final int REACH_STACKER = 100;
  }

  /**
   * Set once in the private constructor; instances come only from convertToMachineType or
   * DEFAULT_MACHINE_TYPE.
   */
  public final int type;
  public final int subType;
  public final String model;

  private MachineType(int t, int st, String m) {
    type = t;
    subType = st;
    model = m;
  }

  /**
   * INVALID_MACHINE, EXTERNAL and any unlisted code all map to "UNKNOWN", and HAULER maps to
   * "ART".
   */
  public static String typeToString(int machineType) {
    switch (machineType) {
      case WHEEL_LOADER:
        return "WLO";
      case EXCAVATOR:
        return "EXC";
      case GRADER:
        return "GRA";
      case COMPACTOR:
        return "CMP";
      case PAVER:
        return "PAV";
      case HAULER:
        return "ART";
      case TRUCK_VM:
        return "TRUCK_VM";
      case GENERIC:
        return "GENERIC";
      default:
        return "UNKNOWN";
    }
  }

  /**
   * Very crude chassis id (ChaNo) validation
   */
  private static class MachineTypeRegex {
    final int machineType;
    final int machineSubType;
    final Pattern pattern;

    // Machine type without subtype use default subtype
    private MachineTypeRegex(int machineType, String regex) {
      this(machineType, MACHINE_SUBTYPE.DEFAULT, regex);
    }

    /**
     * Each pattern is compiled once, when the static table is built during class initialization.
     */
    private MachineTypeRegex(int machineType, int machineSubType, String regex) {
      this.machineType = machineType;
      this.machineSubType = machineSubType;
      pattern = Pattern.compile(regex);
    }
  }

  // Patterns are tried in order; the first match decides the machine type
  private static final MachineTypeRegex[] MACHINE_TYPE_REGEX = {
          new MachineTypeRegex(WHEEL_LOADER, MACHINE_SUBTYPE.WHEEL_LOADER_HIGH_LIFT, ".*^\\s*(L200).*"), // L200*
          new MachineTypeRegex(WHEEL_LOADER, ".*^\\s*(L\\d{2,3}\\w).*"), // L***H
          new MachineTypeRegex(WHEEL_LOADER, ".*^\\s*(ZCPLA).*"),
          new MachineTypeRegex(EXCAVATOR, MACHINE_SUBTYPE.EXCAVATOR_CRAWLER, ".*^\\s*(C\\d{2,3}\\w).*"), // C***D
          new MachineTypeRegex(EXCAVATOR, MACHINE_SUBTYPE.EXCAVATOR_WHEELED, ".*^\\s*(W\\d{2,3}\\w).*"), // W***D
          new MachineTypeRegex(EXCAVATOR, ".*^\\s*(ZCPDA).*"),
          new MachineTypeRegex(COMPACTOR, MACHINE_SUBTYPE.COMPACTOR_DOUBLE_DRUM, ".*^\\s*(D\\d{2,3}\\w).*"), // D***T
          new MachineTypeRegex(COMPACTOR, MACHINE_SUBTYPE.COMPACTOR_SOIL, ".*^\\s*(S\\d{2,3}\\w).*"), // S***C
          new MachineTypeRegex(COMPACTOR, MACHINE_SUBTYPE.COMPACTOR_PNEUMATIC, ".*^\\s*(T\\d{2,3}\\w).*"), // T***W
          new MachineTypeRegex(COMPACTOR, MACHINE_SUBTYPE.COMPACTOR_COMBINATION_ROLLER, ".*^\\s*(R\\d{2,3}\\w).*"), // R compactor
          new MachineTypeRegex(COMPACTOR, MACHINE_SUBTYPE.COMPACTOR_IC, ".*^\\s*(ZCPIC).*"),
          new MachineTypeRegex(HAULER, ".*^\\s*(A\\d{2,3}\\w).*"), // A***D
          new MachineTypeRegex(HAULER, ".*^\\s*(ZCPHA).*"),
          new MachineTypeRegex(HAULER, MACHINE_SUBTYPE.RIGID_HAULER, ".*^\\s*(H\\d{2,3}\\w).*"), // rigid hauler chassis ids
          new MachineTypeRegex(PAVER, ".*^\\s*(P\\d{2,3}\\w).*"), // P***C
          new MachineTypeRegex(PAVER, ".*^\\s*(ZCPPA).*"),
          new MachineTypeRegex(GENERIC, ".*^\\s*(IP0CE).*"),
          new MachineTypeRegex(TRUCK_VM, MACHINE_SUBTYPE.TRUCK_VM_TA, ".*^\\s*(E\\s{4}\\w).*"), // E    *
          new MachineTypeRegex(TRUCK_VM, MACHINE_SUBTYPE.TRUCK_VM_TA, ".*^\\s*(ETRAS).*"),
          new MachineTypeRegex(EXTERNAL, MACHINE_SUBTYPE.REACH_STACKER, ".*^\\s*(REACH).*") // ReachStacker
  };

  /**
   * Convert a ChaNo to a machine type. Returns {@link #DEFAULT_MACHINE_TYPE} if
   * the chaNo doesn't match.
   *
   * @param chano A valid ChaNo
   * @param isL180HighLift             true if the machine is an L180H High Lift
   * @return A machine type
   */
  public static MachineType convertToMachineType(@NonNull String chano, boolean isL180HighLift) {
    // Patterns are applied with matches(), so the whole string must match; the ^ after the leading
    // .* only holds at index 0, so the chassis number must begin with optional whitespace and then
    // the captured prefix. Example: "L180H..." fails the L200 entry, then matches L\d{2,3}\w with
    // group "L180H", giving WHEEL_LOADER and model "L180H". Because L200 is listed first,
    // "L200..." gets the high-lift subtype even though the next entry would also match.
    for (MachineTypeRegex mtr : MACHINE_TYPE_REGEX) {
      Matcher matcher = mtr.pattern.matcher(chano);
      if (matcher.matches()) {
        // When isL180HighLift is true the subtype is WHEEL_LOADER_HIGH_LIFT whichever entry
        // matched; otherwise the entry's own subtype, DEFAULT for two-argument entries, is used.
        // Every pattern has one group, so group(groupCount()) is the captured prefix.
        return new MachineType(mtr.machineType, isL180HighLift ? MACHINE_SUBTYPE.WHEEL_LOADER_HIGH_LIFT : mtr.machineSubType,
                matcher.group(matcher.groupCount()));
      }
    }

    // The same shared instance is returned for each non-matching input, for example an empty chano
    // or one starting with an unlisted letter such as "X".
    return DEFAULT_MACHINE_TYPE;
  }

  /**
   * Although declared after the method, it is only read when convertToMachineType runs, by which
   * time static initialization has assigned it.
   */
  public static final MachineType DEFAULT_MACHINE_TYPE = new MachineType(INVALID_MACHINE, MACHINE_SUBTYPE.DEFAULT, "");
}
