// Stand-in for AndEngine's Sound (GLES1): no audio device; keeps the state.
package org.anddev.andengine.audio.sound;

import org.anddev.andengine.audio.BaseAudioEntity;

public class Sound extends BaseAudioEntity {
}
