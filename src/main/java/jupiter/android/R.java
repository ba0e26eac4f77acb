package jupiter.android;

@SuppressWarnings("WeakerAccess")
public final class R {
    private R() { }
}
