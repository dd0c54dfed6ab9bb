package k.a.b.d.a;

import k.a.b.f.c_2;

/**
 * Stand-in for the font and filter library's font entry, under the name the app uses: a is the
 * font's asset path, b where it is stored.
 */
public class a {
    public final String a;
    public final c_2.a b;
    private final String name;

    public a(String name, String assetPath, c_2.a location) {
        this.name = name;
        this.a = assetPath;
        this.b = location;
    }

    public String getName() {
        return name;
    }
}
