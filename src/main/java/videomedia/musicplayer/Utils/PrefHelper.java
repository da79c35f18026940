/*
 * Reads and writes int and boolean settings. Every method opens the same private SharedPreferences
 * by name, so a getter returns what the matching save stored, or the given default when the key
 * was never saved.
 */
package videomedia.musicplayer.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefHelper
{


    public static void saveInt(Context context,String key,int value)
    {
        SharedPreferences.Editor editor=context.getSharedPreferences("",Context.MODE_PRIVATE).edit();
        editor.putInt(key,value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getInt that follows already sees the new value.
        editor.apply();
    }
    public static int getInt(Context context,String key,int defvalue)
    {
        SharedPreferences sharedPreferences=context.getSharedPreferences("",Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key,defvalue);
    }


    public static void saveBoolean(Context context,String key,Boolean value)
    {
        SharedPreferences.Editor editor=context.getSharedPreferences("",Context.MODE_PRIVATE).edit();
        editor.putBoolean(key,value);
        editor.apply();
    }


    public static boolean getBoolean(Context context,String key,Boolean defvalue)
    {
        SharedPreferences sharedPreferences=context.getSharedPreferences("",Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key,defvalue);
    }

}
