package e.g.d.l;

/**
 * Stand-in for Firebase Crashlytics, which no registry here serves, under the name the app uses.
 * It reports nothing.
 */
public class d_2 {
}
