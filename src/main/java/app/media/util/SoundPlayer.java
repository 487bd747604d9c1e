/*
 * Plays short MP3 sounds from the app's sounds assets through one shared SoundPool. The
 * constructor only lists the files; a sound is loaded into the pool the first time it is played.
 * Loading is asynchronous, so the pool calls onLoadComplete, which marks the sound loaded and
 * plays it if a PlayThread asked for it. PlayThread replays a sound every duration plus 200 ms
 * until it is cancelled, and findSoundById links pool ids back to Sound entries.
 */
package app.media.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.widget.Toast;

import com.smart.multi.floating.clock.timer.stopwatch.R;

import java.io.IOException;
import java.util.ArrayList;

public class SoundPlayer implements SoundPool.OnLoadCompleteListener {

    /**
     * One process-wide instance, built by getInstance with the application context so it holds no
     * activity.
     */
    public static SoundPlayer instance = null;
    public Context context;
    public ArrayList<Sound> sounds;
    public SoundPool soundPool;

    public static synchronized SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer(context.getApplicationContext());
        }
        return instance;
    }

    public SoundPlayer(Context context) {
        // Allows 5 simultaneous streams on the music audio stream.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        this.context = context.getApplicationContext();
        // Registered before any load, so every load started through loadSound reports back to
        // onLoadComplete.
        soundPool.setOnLoadCompleteListener(this);
        sounds = new ArrayList<>();
        loadSounds();
    }

    public final void loadSounds() {
        try {
            String[] files = context.getAssets().list("sounds");
            if (files.length > 0) {
                for (String filename : files) {
                    // Matches names that contain mp3 anywhere, not only as the extension. Every
                    // sound gets the same assumed length of 2000 ms, which sets the gap between
                    // repeats.
                    if (filename.indexOf("mp3") > -1) {
                        this.sounds.add(new Sound("sounds/" + filename, 2000L));
                    }
                }
            }
        } catch(Exception e) {
            Logger.error("SoundPlayer", Logger.getStackTrace(e));
        }
    }

    public Sound findSoundByName(String name) {
        Sound ret = null;
        for(Sound sound : sounds) {
            // Compares against the bare file name, so Zen_mg_ZEN_LO_short.mp3 matches the entry
            // whose path is sounds/Zen_mg_ZEN_LO_short.mp3; returns null when nothing matches.
            if(sound != null && sound.getFileName().equals(name)) {
                ret = sound;
                break;
            }
        }
        return ret;
    }

    /**
     * Returns the first sound whose stored pool id equals soundId, or null; onLoadComplete uses
     * this because the pool reports only ids.
     */
    public final Sound findSoundById(int soundId) {
        Sound ret = null;
        for(Sound sound : sounds) {
            if(sound != null) {
                try {
                    if (sound.getSoundId() == soundId) {
                        ret = sound;
                        break;
                    }
                } catch (Exception e) {
                    Logger.error("SoundPlayer", Logger.getStackTrace(e));
                }
            }
        }
        return ret;
    }

    public ArrayList<Sound> getSounds() {
        return sounds;
    }

    /**
     * Skips sounds already marked loaded. The returned pool id is stored on the Sound so that
     * onLoadComplete, which receives only the id, can find it.
     */
    public void loadSound(Sound sound, boolean playable) {
        if(!sound.isLoaded()) {
            try {
                AssetFileDescriptor afd = context.getAssets().openFd(sound.getPath());
                int soundId = soundPool.load(afd, 1);
                afd.close();
                sound.setSoundId(soundId);
            } catch (IOException e) {
                Logger.error("SoundPlayer", Logger.getStackTrace(e));
            }
        }
    }

    /**
     * Returns the started thread so the caller can cancel a repeating sound; with repeating false,
     * the sound plays once and the thread ends.
     */
    public synchronized PlayThread playSound(Sound sound, boolean repeating) {
        PlayThread ret = new PlayThread(sound, repeating);
        ret.start();
        return ret;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int soundId, int status) {
        // Status 0 means the sample loaded; otherwise the user sees the error_load_sound toast and
        // nothing plays.
        if(status == 0) {
            try {
                Sound sound = findSoundById(soundId);
                if(sound == null) {
                    Toast.makeText(context, R.string.error_play_sound, Toast.LENGTH_LONG).show();
                    return;
                }
                sound.setLoaded(true);
                // Only a sound that a PlayThread requested is started here; this is how the first
                // play of an unloaded sound happens.
                if(sound.isPlayable()) {
                    soundPool.play(soundId, 1, 1, 1, 0, 1);
                }
            } catch (Exception e) {
                Logger.error("SoundPlayer", Logger.getStackTrace(e));
            }
        } else {
            Toast.makeText(context, R.string.error_load_sound, Toast.LENGTH_LONG).show();
        }
    }

    public class PlayThread extends Thread implements Cancelable {

        public Sound sound;
        public volatile boolean looping;

        public PlayThread(Sound sound, boolean looping) {
            this.sound = sound;
            this.looping = looping;
        }

        @Override
        public void cancel() {
            // The thread stops only after its current sleep, so a cancel can take up to duration
            // plus 200 ms, 2200 ms at the default length, to take effect.
            this.looping = false;
        }

        @Override
        public boolean isCancelled() {
            return !looping;
        }

        @Override
        public void run() {
            // Each pass plays a loaded sound, or marks an unloaded one playable and starts loading
            // it so onLoadComplete plays it; a null sound ends the thread at once.
            do {
                if(sound != null) {
                    if (sound.isLoaded()) {
                        // Loop count 0 plays the sample once, at full left and right volume,
                        // priority 1 and normal rate.
                        soundPool.play(sound.getSoundId(), 1, 1, 1, 0, 1);
                    } else {
                        sound.setPlayable(true);
                        loadSound(sound, true);
                    }
                } else {
                    return;
                }
                if(looping) {
                    try {
                        // Waits the assumed length plus 200 ms before replaying, for example 2000
                        // + 200 = 2200 ms. An interrupt only cuts this wait short; the loop
                        // continues until cancel clears looping.
                        Thread.sleep(sound.duration + 200);
                    } catch (InterruptedException e) {

                    }
                }
            } while(looping);
        }
    }

    /**
     * Describes one asset sound: its path, the file name taken from that path, its pool id once
     * loading starts, and flags for whether it is loaded and waiting to play.
     */
    public class Sound {

        public boolean playable = false;
        public boolean loaded;
        public String path;
        public String fileName;
        public int soundId;
        public long duration;//ms

        public Sound(String path, long duration) {
            this.path = path;
            // Keeps the last path segment, so sounds/a.mp3 gives a.mp3; a path with no slash is
            // kept whole.
            String[] parts = path.split("/");
            this.fileName = parts[parts.length - 1];
            this.duration = duration;
        }

        public String getFileName() {
            return fileName;
        }

        public int getSoundId() {
            return soundId;
        }

        public String getPath() {
            return path;
        }

        public boolean isLoaded() {
            return loaded;
        }

        public boolean isPlayable() {
            return playable;
        }

        public void setSoundId(int soundId) {
            this.soundId = soundId;
        }

        public void setLoaded(boolean loaded) {
            this.loaded = loaded;
        }

        public void setPlayable(boolean playable) {
            this.playable = playable;
        }

    }

}
