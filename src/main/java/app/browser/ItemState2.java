/*
 * Plain mutable holder that pairs a URL with an active flag.
 */
package app.browser;

public class ItemState2 {
    public boolean active;
    public String url;
}
