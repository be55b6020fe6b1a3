/*
 * Callback interface that receives the current list of media3 subtitle cues.
 */
package playerlisteners;

import androidx.media3.common.text.Cue;

import java.util.List;

public interface CueListener {
    void onCues(List<Cue> cues);
}
