// Stand-in for the TTVideoEngine (TTSDK player) seek callback com.ss.ttvideoengine.SeekCompletionListener.
package com.ss.ttvideoengine;

public interface SeekCompletionListener {
    void onCompletion(boolean success);
}
