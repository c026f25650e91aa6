/*
 * Turns config text into a display state once, in the constructor; a null config keeps the default
 * 2.
 */
package com.cyneria.lefft.eytes.agan.ads.internal.bean;

/**
 * A feature's display state from its server config: the config is the state as a number,
 * 0 = off, 1 = on, 2 = the user's switch decides. A config holding no number leaves it to the user.
 */
public class DisplayLimitBean {
    private static final int STATE_USER = 2;

    public int shownToday = STATE_USER;

    public DisplayLimitBean(String config) {
        if (config != null) {
            try {
                // Trimming lets " 1 " give 1; text such as "on" throws and falls back to 2.
                shownToday = Integer.parseInt(config.trim());
            } catch (NumberFormatException e) {
                shownToday = STATE_USER;
            }
        }
    }
}
