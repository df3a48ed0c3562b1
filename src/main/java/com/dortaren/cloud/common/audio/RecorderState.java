/*
 * Recorder lifecycle states; the amplitude sampler keeps polling only while the recorder is
 * STARTED.
 */
package com.dortaren.cloud.common.audio;

public enum RecorderState {
	INITIALIZING, DATESORCECONFIG, READY, STARTED, ERROR, IDLE
}
