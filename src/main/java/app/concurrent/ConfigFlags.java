package app.concurrent;

/**
 * The A/B switch of the Samsung connect flow (CastConnectManager, ConnectCallback): true is group
 * B, which pairs with the TV over its WebSocket before the normal connect. Read from the remote
 * config on each call; without a config value it is group A.
 */
public final class ConfigFlags {

    private ConfigFlags() {
    }

    public static boolean getFlag() {
        return RemoteConfig.getInstance().getInt("samsung_pairing_b", 0) == 1;
    }
}
