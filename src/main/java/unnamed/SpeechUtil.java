/*
 * Keeps one TextToSpeech engine bound to the application context, plus a pending word. The
 * engine's init callback sets it to US English, marks it ready and speaks whatever word is
 * pending.
 */
package unnamed;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks English words with the system's text-to-speech; a word asked for before the engine is
 * ready is spoken once it is.
 */
public class SpeechUtil {
    private static SpeechUtil instance;
    private Context context;
    private TextToSpeech tts;
    private boolean ready;
    private String pending;

    public static synchronized SpeechUtil getInstance() {
        if (instance == null) {
            instance = new SpeechUtil();
        }
        return instance;
    }

    public void speak(Context context, String text, MediaUtil.SpeakType type) {
        Context appContext = context.getApplicationContext();
        // A new engine is made on first use or when the application context has changed; the word
        // waits as pending until init finishes.
        if (tts == null || this.context != appContext) {
            this.context = appContext;
            ready = false;
            pending = text;
            tts = new TextToSpeech(appContext, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // Only a successful init sets ready; until then, speak calls just replace the
                    // pending word.
                    if (status == TextToSpeech.SUCCESS) {
                        tts.setLanguage(Locale.US);
                        ready = true;
                        if (pending != null) {
                            // QUEUE_FLUSH drops anything still being spoken, so the newest word
                            // always cuts in.
                            tts.speak(pending, TextToSpeech.QUEUE_FLUSH, null, "word");
                            pending = null;
                        }
                    }
                }
            });
        } else if (ready) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "word");
        } else {
            // Only the last word asked for before init is kept.
            pending = text;
        }
    }
}
