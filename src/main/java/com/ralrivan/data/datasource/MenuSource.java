/*
 * Supplies a menu configuration object and the menu entries as strings.
 */
package com.ralrivan.data.datasource;

import java.util.List;

import app.config2.DefaultLiveUrlData;

public interface MenuSource {
    public DefaultLiveUrlData getMenuConfig();
    public List<String> getMenus();
}
