/*
 * LogBase backend that maps each Level onto an android.util.Log priority, under the tag given at
 * construction.
 */
package jupiter.android.log;

import android.util.Log;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import jupiter.jvm.log.Level;
import jupiter.jvm.log.LogBase;

/**
 * Writes to android.util.Log under one tag.
 */
public class AndroidLogImpl extends LogBase
{
    public final String tag;

    public AndroidLogImpl(String tag)
    {
        this.tag = tag;
    }

    @Override
    protected void write(@Nonnull Level level, String message, @Nullable Throwable error)
    {
        switch (level)
        {
            case verbose:
                Log.v(tag, message, error);
                break;
            case info:
                Log.i(tag, message, error);
                break;
            // Every level other than verbose and info is logged as an error.
            default:
                Log.e(tag, message, error);
                break;
        }
    }
}
