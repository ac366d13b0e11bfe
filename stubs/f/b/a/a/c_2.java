// Stand-in for Play's install-referrer state listener, under the name the shrunk app calls.
package f.b.a.a;

public interface c_2 {
    void a(int responseCode);

    void b();
}
