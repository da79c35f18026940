/*
 * Declares an empty package-private class with no fields or methods.
 */
package videomedia.musicplayer.Fragments;

class UnusedHolder {}
