package laser2.util;

/**
 * Measures the wall-clock time of a named step and prints it when the step
 * stops.
 */
public class WallClockTimer {
  private String name;
  private long startTime;

  public WallClockTimer(String name) {
    this.name = name;
  }

  public void start() {
    this.startTime = System.currentTimeMillis();
  }

  /** Prints the name and the milliseconds since start. */
  public void stop() {
    System.out.println(this.name + ": " + (System.currentTimeMillis() - this.startTime) + " ms");
  }
}
