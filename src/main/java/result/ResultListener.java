package result;

/**
 * Told the result of something it waited for; implementers cast it to the type they expect.
 */
public interface ResultListener {
    void onResult(Object result);
}
