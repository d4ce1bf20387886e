// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player; no registry serves
// ijkplayer). Decoding is not rebuilt: the player GSYVideoManager holds only keeps the playback
// speed it is given, as a renderer would report it.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {

    private float speed;

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** The speed set last, or the given default while none is set. */
    public float getSpeed(float defaultSpeed) {
        return speed > 0 ? speed : defaultSpeed;
    }
}
