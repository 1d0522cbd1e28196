package billing;

/**
 * A failed billing call: the BillingClient response code and its debug message.
 */
public final class BillingError {
    private final int code;
    private final String message;

    public BillingError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BillingError{code=" + code + ", message=" + message + "}";
    }
}
