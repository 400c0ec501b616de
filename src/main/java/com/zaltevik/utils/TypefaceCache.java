/*
 * Maps a small integer index to one of six font files under the assets "fonts" folder and returns
 * Typeface objects loaded from them. get resolves the index to an asset path, loads the font only
 * the first time that path is requested, and keeps it in a static table so later calls get the
 * same object.
 */
package com.zaltevik.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * <p/>
 * Utility class for loading typefaces from assets; each typeface is cached after its first load.
 */
public class TypefaceCache {


    private static final String AHATAXI_FONT_CENTURY_GOTHIC_BOLD = "fonts/century_gothic_bold.ttf";
    private static final String AHATAXI_FONT_CENTURY_GOTHIC_REGULAR = "fonts/century_gothic_regular.ttf";


    private static final String AHATAXI_FONT_MONTSERRAT_LIGHT = "fonts/montserrat_light.ttf";
    private static final String AHATAXI_FONT_MONTSERRAT_REGULAR = "fonts/montserrat_regular.ttf";
    private static final String AHATAXI_FONT_MONTSERRAT_MEDIUM = "fonts/montserrat_medium.ttf";
    private static final String AHATAXI_FONT_MONTSERRAT_BOLD = "fonts/montserrat_bold.ttf";


    /**
     * Keyed by asset path rather than by index, so every index that falls to the default case
     * shares one entry.
     */
    private static final Hashtable<String, Typeface> CACHE = new Hashtable<>();


    public static Typeface get(AssetManager am, int typeIndex) {
        // Holding the lock across the check, load and put stops two threads from loading the same
        // path twice; if createFromAsset throws, put never runs and a later call retries.
        synchronized (CACHE) {

            String name = getTypefaceName(typeIndex);
            if (!CACHE.containsKey(name)) {
                Typeface tf = Typeface.createFromAsset(am, name);
                CACHE.put(name, tf);
            }
            return CACHE.get(name);
        }
    }


    private static String getTypefaceName(int typeIndex) {
        String typefaceName;

        // Indices 0 to 4 select fixed files; any other value, e.g. 7 or -1, resolves to
        // "fonts/montserrat_light.ttf".
        switch (typeIndex) {
            case 0:
                typefaceName = AHATAXI_FONT_CENTURY_GOTHIC_BOLD;
                break;

            case 1:
                typefaceName = AHATAXI_FONT_CENTURY_GOTHIC_REGULAR;
                break;

            case 2:
                typefaceName = AHATAXI_FONT_MONTSERRAT_REGULAR;
                break;


            case 3:
                typefaceName = AHATAXI_FONT_MONTSERRAT_MEDIUM;
                break;

            case 4:
                typefaceName = AHATAXI_FONT_MONTSERRAT_BOLD;
                break;


            default:
                typefaceName = AHATAXI_FONT_MONTSERRAT_LIGHT;
                break;

        }


        return typefaceName;
    }


}
