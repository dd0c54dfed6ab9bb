package k.a.b.d.a.b;

import k.a.b.f.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the font and filter library's font list, under the name the app uses: "Default"
 * and the fonts shipped in the app's assets.
 */
public class a {
    public final List<k.a.b.d.a.a> a_5 = new ArrayList<>();

    public a() {
        a_5.add(new k.a.b.d.a.a("Default", null, c_2.a.ASSERT));
        a_5.add(new k.a.b.d.a.a("Regular", "font/Regular.ttf", c_2.a.ASSERT));
        a_5.add(new k.a.b.d.a.a("Gotham", "font/gotham.otf", c_2.a.ASSERT));
    }
}
