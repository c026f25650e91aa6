/*
 * Serializable record of one game folder. The constructor sets key and title, while deep and
 * recursive stay false until assigned directly.
 */
package com.cyneria.lefft.eytes.agan.inside.junk.bean;

import java.io.Serializable;

// a game folder (relative to the storage root) whose contents are cache
public class GameCacheInfo implements Serializable {
    public String key;
    public String title;
    public boolean deep;
    public boolean recursive;

    public GameCacheInfo(String key, String title) {
        this.key = key;
        this.title = title;
    }
}
