package android.support.v7.app;

/**
 * Stand-in for appcompat-v7's ActionBar under its real name; the shrunk `a` holds the members.
 */
public class ActionBar extends a {
    ActionBar(android.app.ActionBar actionBar) {
        super(actionBar);
    }
}
