package k.a.b.f;

/**
 * Stand-in for the font and filter library's storage kinds, under the name the app uses.
 */
public class c_2 {
    public enum a {
        ASSERT
    }
}
