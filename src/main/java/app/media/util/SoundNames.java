/*
 * Holds a fixed table that maps sound asset file names to the labels shown for them, filled once
 * when the class loads.
 */
package app.media.util;

import java.util.Hashtable;

public class SoundNames {

    /**
     * Keys are bare file names with no folder, the same form SoundPlayer.Sound.getFileName
     * produces, and a name missing from the table makes get return null. Hashtable rejects null
     * keys and values and synchronizes each call. The field is public and mutable, so any code can
     * add or replace labels at run time.
     */
    public static Hashtable<String, String> NAME_MAP = new Hashtable<>();

    static {
        // Each key must match the asset file name exactly, including case and the .mp3 suffix, or
        // its label is never found.
        NAME_MAP.put("Tek_mg_POSITIVE-ID_short_1.mp3", "Positive");
        NAME_MAP.put("Tek_ag_CONFIRMED_short_1.mp3", "Confirm");
        NAME_MAP.put("Tek_ag_MOTION-DETECT_short_1.mp3", "Motion detect");
        NAME_MAP.put("Tek_ag_AUTHORIZING_short_1.mp3", "Authorizing");
        NAME_MAP.put("Tek_mg_HOMING_short_1.mp3", "Homing");
        NAME_MAP.put("Tek_mg_BIO-SCAN_short_1.mp3", "Bio scan");
        NAME_MAP.put("Tek_ag_INITIATE_short_1.mp3", "Initiate ");
        NAME_MAP.put("Tek_ag_NANODE_short_1.mp3", "Nanode");
        NAME_MAP.put("Tek_mg_TRACKING_short_1.mp3", "Tracking");
        NAME_MAP.put("Tek_mg_ACCESS-GRANTED_short_1.mp3", "Acceess granted");
        NAME_MAP.put("Tek_ag_CONNECT_short_1.mp3", "Connect");
        NAME_MAP.put("Tek_mg_RESIDENCE_short_1.mp3", "Residence");
        NAME_MAP.put("Origin_ag_HUNTERS_short_1.mp3", "Hunters");
        NAME_MAP.put("Origin_ag_POND_short_1.mp3", "Pond");
        NAME_MAP.put("Origin_ag_PEBBLE_short_1.mp3", "Pebble");
        NAME_MAP.put("Origin_ag_SUNDIAL_short_1.mp3", "Sundial");
        NAME_MAP.put("Origin_mg_AWAKENING_short_1.mp3", "Awakening");
        NAME_MAP.put("Origin_mg_SHAMAN_short_1.mp3", "Shaman");
        NAME_MAP.put("Origin_mg_TOTEM_short_1.mp3", "Totem");
        NAME_MAP.put("Zen_ag_CUTE_short.mp3", "Cute");
        NAME_MAP.put("Zen_ag_GOZAIMASU_HI_short.mp3", "Gozaimasu hi");
        NAME_MAP.put("Zen_ag_HELLO_GADGET_short.mp3", "Gedget");
        NAME_MAP.put("Zen_ag_ZEN_PRIME_short.mp3", "Prime");
        NAME_MAP.put("Zen_ag_ZEN_PLATINUM_short.mp3", "Platinum");
        NAME_MAP.put("Zen_mg_JFK_LO_short.mp3", "JFK");
        NAME_MAP.put("Zen_mg_ZEN_LO_short.mp3", "Zen");
    }

}
