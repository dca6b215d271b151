package laser2.util.sharing;

/**
 * A named item of a Whiteboard.  An item made with a name only holds no value.
 */
public class WhiteboardItem {
  private String name;
  private Object value;

  public WhiteboardItem(String name) {
    this(name, null);
  }

  public WhiteboardItem(String name, Object value) {
    this.name = name;
    this.value = value;
  }

  public String nameOf() {
    return this.name;
  }

  public Object valueOf() {
    return this.value;
  }
}
