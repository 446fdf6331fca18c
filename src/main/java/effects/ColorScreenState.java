/*
 * A single stopped flag, shared through the static instance.
 */
package effects;

/**
 * Shared state of the colour screen, set when the screen stops.
 */
public class ColorScreenState {
    public static ColorScreenState instance;

    public boolean stopped;
}
