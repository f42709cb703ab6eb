// Stand-in for the support library's android.support.v4.app.Fragment: hands everything on to the platform's android.app.Fragment.
package android.support.v4.app;

/**
 * Unlike the support library's Fragment, this one extends the platform Fragment.
 */
public class Fragment extends android.app.Fragment {

    public Fragment() {
        super();
    }
}
