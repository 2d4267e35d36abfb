package app.installment.sdk.picker.core;

/**
 * The picker's image loader, handed to PickerConfig; the installment screens use its default
 * behaviour only.
 */
public class ImageEngine {
}
