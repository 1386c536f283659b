// Stand-in for the TTVideoEngine (TTSDK player) resolution type com.ss.ttvideoengine.Resolution.
package com.ss.ttvideoengine;

public enum Resolution {
    High,
    SuperHigh
}
