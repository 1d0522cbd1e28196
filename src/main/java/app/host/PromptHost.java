package app.host;

/**
 * The screen a PromoSheet is shown over; PromoSheet only checks that one is given.
 */
public interface PromptHost {
}
