/*
 * Contract for parsers that take a ParseInfo and report through a ResultCallback.
 */
package app.browser;

public interface ParseStrategy {
    void parse(ParserManager.ParseInfo parseInfo, ResultCallback parseCallback);
}
