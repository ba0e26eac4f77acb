package jupiter.android.kt;

public final class R
{
    private R()
    {
    }
}
