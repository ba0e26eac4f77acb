/*
 * Each constant pairs a country code with its network codes.
 */
package jupiter.android.device;

import javax.annotation.Nonnull;

/**
 * A carrier known by its MCC and MNCs. No operator codes are fixed here, so no operator is listed
 * and SIMInfo.operator stays null.
 */
public enum MobileOperator {
    /**
     * The lone semicolon ends an empty constant list, letting the enum still declare fields and a
     * constructor.
     */
    ;

    @Nonnull
    public final String mcc;

    @Nonnull
    public final String[] mncArray;

    MobileOperator(@Nonnull String mcc, @Nonnull String... mncArray) {
        this.mcc = mcc;
        this.mncArray = mncArray;
    }
}
