// Stand-in for the Vitamio player library (io.vov.vitamio.Vitamio): the stand-in plays through Android's own media
// player, so there are no native libraries to unpack and it is always initialised.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean isInitialized(Context context) {
        return true;
    }
}
