// Stand-in for appcompat-v7's ActionBar under its real name; the shrunk `a` holds the members.
package android.support.v7.app;

public class ActionBar extends a {
    ActionBar(android.app.ActionBar actionBar) {
        super(actionBar);
    }
}
