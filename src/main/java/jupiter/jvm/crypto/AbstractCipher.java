/*
 * Template for streaming ciphers: callers feed data with update, finish with doFinal, then close.
 * Subclasses implement the three protected hooks.
 */
package jupiter.jvm.crypto;

import java.io.Closeable;
import java.io.IOException;

import javax.annotation.Nullable;

/**
 * 加解密流基类
 */
public abstract class AbstractCipher implements Closeable {

    private boolean closed = false;

    protected AbstractCipher() {
    }

    /**
     * 输入数据
     *
     * @param data 数据, 可为 null
     * @throws CipherFailException 转换错误
     */
    public void update(@Nullable byte[] data) throws CipherFailException {
        // A null input reaches perform with length 0, so subclasses see it as empty data.
        perform(data, 0, data == null ? 0 : data.length);
    }

    /**
     * 完成输入
     *
     * @throws CipherFailException 转换错误
     */
    public void doFinal() throws CipherFailException {
        doFinalizeImpl();
    }

    @Override
    public void close() throws IOException {
        // closeImpl runs at most once, even when close is called again.
        if (closed) {
            return;
        }
        closed = true;
        closeImpl();
    }

    protected abstract void perform(@Nullable byte[] input, int offset, int len) throws CipherFailException;

    protected abstract void doFinalizeImpl() throws CipherFailException;

    protected abstract void closeImpl() throws IOException;
}
