/*
 * Immutable holder for one int message value fixed at construction.
 */
package me.sysavan.calendar.data;

public final class EvaluationInfo {
  private final int message;

  public EvaluationInfo(int message) {
    this.message = message;
  }

  public final int getMessage() {
    return message;
  }
}
