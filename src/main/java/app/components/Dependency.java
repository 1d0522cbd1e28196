package app.components;

/**
 * The change notifier consent.DataCollectionConfig is given; it keeps the reference and calls
 * nothing on it, so nothing is declared.
 */
public interface Dependency {
}
