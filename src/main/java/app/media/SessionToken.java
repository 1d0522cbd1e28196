/*
 * Serializable holder of one token string, exposed read-only through getToken.
 */
package app.media;

import java.io.Serializable;

public class SessionToken implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }
}
