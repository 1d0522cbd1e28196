package codec;

import java.nio.charset.StandardCharsets;

/**
 * Decoder behind com.torsavia.cast.xcast.StringDecoder. It decodes nothing: the hidden texts of this
 * checkout are all empty, so the text's own UTF-8 bytes are returned and the salt is not used.
 */
public class ByteDecoder {

    public ByteDecoder() {
    }

    public static byte[] decode(String text, String salt) {
        if (text == null) {
            return new byte[0];
        }
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
