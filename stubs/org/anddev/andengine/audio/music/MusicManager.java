// Stand-in for AndEngine's MusicManager (GLES1).
package org.anddev.andengine.audio.music;

import org.anddev.andengine.audio.BaseAudioManager;

public class MusicManager extends BaseAudioManager {
}
