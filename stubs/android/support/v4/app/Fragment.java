package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment: the framework's own Fragment does the work, as the
 * served support library comes only as AARs that plain Maven cannot put on a class path.
 */
public class Fragment extends android.app.Fragment {
}
