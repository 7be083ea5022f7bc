/*
 * Fixed settings; Guard turns MAX_FILE_MB into its byte cap, and CONFIG_DIR comes from user.home
 * when the class loads.
 */
package com.galnera.Config;

public class Defaults {
    public static final String VERSION    = "1.0.0";
    public static final String OUTPUT_DIR = ".";
    public static final String CONFIG_DIR = System.getProperty("user.home") + "/.syncher";
    public static final int    MAX_FILE_MB = 10;
    public static final String ENCODING   = "UTF-8";
}
