/*
 * Holds one fixed public table of ten integer identifiers and nothing else.
 */
package app.sound;

public abstract class SoundIds {

    public static final int[] soundResIds = {2130968708, 2130968709, 2130968710, 2130968711, 2130969235, 2130969544, 2130969545,
            2130969546, 2130969892, 2130969893};
}
