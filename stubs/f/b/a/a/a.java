// Stand-in for Play's install-referrer client, under the names the shrunk app calls: the store
// service on the device is not rebuilt. The referrer comes from the system property
// "install.referrer"; with none set, the connection answers a non-zero code (feature not supported).
package f.b.a.a;

import android.content.Context;

public class a {

    public static Builder c(Context context) {
        return new Builder();
    }

    public static class Builder {
        public a a() {
            return new a();
        }
    }

    public static class Details {
        private final String referrer;

        Details(String referrer) {
            this.referrer = referrer;
        }

        public String a() {
            return referrer;
        }
    }

    public boolean b() {
        return true;
    }

    public void d(c_2 listener) {
        listener.a(System.getProperty("install.referrer") == null ? 2 : 0);
    }

    public Details a() {
        return new Details(System.getProperty("install.referrer"));
    }
}
