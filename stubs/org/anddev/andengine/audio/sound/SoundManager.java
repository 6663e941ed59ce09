// Stand-in for AndEngine's SoundManager (GLES1).
package org.anddev.andengine.audio.sound;

import org.anddev.andengine.audio.BaseAudioManager;

public class SoundManager extends BaseAudioManager {
}
