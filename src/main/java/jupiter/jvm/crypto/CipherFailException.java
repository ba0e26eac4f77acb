/*
 * An IOException subtype, so cipher failures travel through the same throws clauses as I/O errors.
 */
package jupiter.jvm.crypto;

import java.io.IOException;

/**
 * 加解密失败
 */
public class CipherFailException extends IOException {

    public CipherFailException(String message) {
        super(message);
    }

    public CipherFailException(Throwable cause) {
        super(cause);
    }
}
