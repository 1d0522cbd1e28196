package app.cast.connect;

/**
 * Port of the phone's local HTTP server that serves media to the TV; BackgroundService sets it to
 * the port it found free.
 */
public class ServerConfig {
    public static int port = 8895;
}
