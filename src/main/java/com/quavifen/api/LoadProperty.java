package com.quavifen.api;

/**
 * Loads the settings of a run. They are all given in code (Property, set before BEGIN), so there
 * is nothing to read from elsewhere and loading always succeeds.
 */
public class LoadProperty
{
    public static boolean LOAD()
    {
        return true;
    }
}
