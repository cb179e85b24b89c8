/*
 * Ten integer codes, 0 to 9, sorted by two static tests: NORMAL, ENVIRONMENTCALL, SUBTRANS and
 * MULTICAST need a source; REACTION, INITIATIVE, COORDINATION and EXTERNAL need a target; CREATION
 * and DESTRUCTION need neither.
 */
package cde.animator.diagrams;

public class Trigger {
  static final int NORMAL = 0;
  static final int EXTERNAL = 1;
  static final int INITIATIVE = 2;
  static final int REACTION = 3;
  static final int SUBTRANS = 4;
  static final int ENVIRONMENTCALL = 5;
  static final int MULTICAST = 6;
  static final int COORDINATION = 7;
  static final int CREATION = 8;
  static final int DESTRUCTION = 9;
  private int type;

  Trigger (int type) {
    this.type = type;
  }

  static boolean RequiresSource (int type) {
    return type == NORMAL || type == ENVIRONMENTCALL || 
      type == SUBTRANS || type == MULTICAST;
  }
  static boolean RequiresTarget (int type) {
    return type == REACTION || type == INITIATIVE || 
      type == COORDINATION || type == EXTERNAL;
  }

}
