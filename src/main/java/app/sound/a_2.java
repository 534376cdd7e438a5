package app.sound;

import java.util.Map;

/** Puts two sound resources into a map under their keys. */
public final class a_2 {
    private a_2() {
    }

    public static void o(int firstResId, Map map, String firstKey, int secondResId, String secondKey) {
        map.put(firstKey, firstResId);
        map.put(secondKey, secondResId);
    }
}
