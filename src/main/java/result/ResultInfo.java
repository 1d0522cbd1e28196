package result;

/**
 * A result handed to a ResultListener. Its callers read nothing from it yet.
 */
public interface ResultInfo {
}
