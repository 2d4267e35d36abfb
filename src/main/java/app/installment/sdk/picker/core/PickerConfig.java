package app.installment.sdk.picker.core;

/**
 * Settings of the photo picker: whether the camera is offered, whether pictures are compressed
 * and the engine that loads them. open() makes a built set the one in use.
 */
public class PickerConfig {
    private static PickerConfig current;

    private final boolean showCamera;
    private final boolean compressEnabled;
    private final ImageEngine imageEngine;

    private PickerConfig(Builder builder) {
        this.showCamera = builder.showCamera;
        this.compressEnabled = builder.compressEnabled;
        this.imageEngine = builder.imageEngine;
    }

    public static class Builder {
        private boolean showCamera;
        private boolean compressEnabled = true;
        private ImageEngine imageEngine = new ImageEngine();

        public Builder showCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Builder setCompressEnabled(boolean compressEnabled) {
            this.compressEnabled = compressEnabled;
            return this;
        }

        public Builder setImageEngine(ImageEngine imageEngine) {
            this.imageEngine = imageEngine;
            return this;
        }

        public PickerConfig open() {
            current = new PickerConfig(this);
            return current;
        }
    }
}
