/*
 * Empty class with no fields or methods.
 */
package app.browser;

public class Placeholder {
}
