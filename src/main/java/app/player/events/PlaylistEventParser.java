/*
 * Converts playlist JSON payloads into player events: completion needs no data, while item and
 * full-playlist events delegate item parsing to a playlist parser given to the constructor. Other
 * types return null.
 */
package app.player.events;

import androidx.annotation.Nullable;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import events.PlayerEvent;
import events.PlaylistCompleteEvent;
import events.PlaylistItemEvent;
import events.PlaylistLoadedEvent;
import eventtypes.PlaylistEvent;

/**
 * The PlaylistEventParser translates PlaylistEvent type JSON payloads into player events.
 */
public final class PlaylistEventParser extends EventParser {
    /**
     * Set only by the constructor and dereferenced in the PLAYLIST_ITEM and PLAYLIST cases.
     */
    private com.jwplayer.api.b.a.t_2 playlistParser;

    public PlaylistEventParser(com.jwplayer.api.b.a.t_2 playlistParser) {
        this.playlistParser = playlistParser;
    }

    @Override
    @Nullable
    public final PlayerEvent parseEvent(Enum paramEnum, JSONObject paramJSONObject)
            throws JSONException {
        switch ((PlaylistEvent) paramEnum) {
            default:
                return null;
            case PLAYLIST_COMPLETE:
                return new PlaylistCompleteEvent(this.getPlayer());
            case PLAYLIST_ITEM:
                // index and item are both required; getInt and getJSONObject throw JSONException
                // if either is absent.
                int i = paramJSONObject.getInt("index");
                PlaylistItem playlistItem = this.playlistParser.c(paramJSONObject.getJSONObject("item"));
                return new PlaylistItemEvent(this.getPlayer(), i, playlistItem);
            case PLAYLIST:
                // A missing playlist key throws JSONException rather than yielding an empty list.
                List<PlaylistItem> list = this.playlistParser.a(paramJSONObject.getJSONArray("playlist"));
                return new PlaylistLoadedEvent(this.getPlayer(), list);
        }
    }
}
