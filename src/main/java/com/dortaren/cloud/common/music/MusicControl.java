/*
 * Interface with no methods; AudioFocusReceiver keeps a field of this type.
 */
package com.dortaren.cloud.common.music;

public interface MusicControl {
}
