// Stand-in for appcompat-v7's ActionBar under its shrunk name `a`; hands on to the framework's
// action bar. Members as the app calls them: a(boolean) display home as up, b() hide,
// b(boolean) show title.
package android.support.v7.app;

public class a {
    final android.app.ActionBar actionBar;

    a(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void a(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void b() {
        actionBar.hide();
    }

    public void b(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }
}
