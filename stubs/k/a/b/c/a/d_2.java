package k.a.b.c.a;

/**
 * Stand-in for the font and filter library's filter types, under the name the app uses.
 */
public enum d_2 {
    NOFILTER
}
