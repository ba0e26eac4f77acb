/*
 * Names the two Android device kinds the code distinguishes.
 */
package jupiter.android.device;

public enum DeviceType {
    AndroidPhone,
    AndroidPad
}
