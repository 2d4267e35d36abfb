package app.sdk.ui.kit.api.model.push;

/**
 * Set by the app to shape push texts of sent messages; the kit only holds it.
 */
public interface CustomPushContentProvider {
}
