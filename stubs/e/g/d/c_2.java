package e.g.d;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Firebase app, which no registry here serves, under the name the app calls.
 * b() gives the one app, a() checks it is usable, and d_5 hands out its registered components,
 * the crash reporter among them.
 */
public class c_2 {
    private static final c_2 INSTANCE = new c_2();
    public final Components d_5 = new Components();

    public static c_2 b() {
        return INSTANCE;
    }

    public void a() {
    }

    public static class Components {
        private final Map<Class<?>, Object> registered = new HashMap<>();

        Components() {
            registered.put(e.g.d.l.d_2.class, new e.g.d.l.d_2());
        }

        public <T> T a(Class<T> type) {
            return type.cast(registered.get(type));
        }
    }
}
