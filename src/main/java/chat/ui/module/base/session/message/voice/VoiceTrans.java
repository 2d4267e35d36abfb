/*
 * A plain dialog whose only content is a TextView created in the constructor; show(String) sets
 * its text and then shows the dialog.
 */
package chat.ui.module.base.session.message.voice;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * The dialog that shows a voice message as text.
 */
public class VoiceTrans extends Dialog {
    private final TextView textView;

    public VoiceTrans(Context context) {
        super(context);
        textView = new TextView(context);
        setContentView(textView);
    }

    /**
     * Overloads Dialog.show; the text is set first so it is already in place when the dialog
     * appears.
     */
    public void show(String text) {
        textView.setText(text);
        show();
    }
}
