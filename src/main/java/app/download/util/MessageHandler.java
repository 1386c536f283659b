/*
 * Handler that runs on the given looper and forwards each non-null message to a listener held only
 * weakly, so it never keeps the listener alive; once the listener is collected, messages are
 * dropped.
 */
package app.download.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MessageHandler extends Handler {

    public WeakReference listenerRef;

    public MessageHandler(Looper looper, MessageListener listener) {
        super(looper);
        listenerRef = new WeakReference<>(listener);
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        MessageListener listener = (MessageListener) listenerRef.get();
        if (listener != null) {
            if (message != null) {
                listener.onMessage(message);
            }
        }
    }

    public interface MessageListener {

        void onMessage(Message message);

    }

}
