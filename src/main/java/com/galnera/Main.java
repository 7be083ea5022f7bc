/*
 * Entry point: passes the raw arguments to the run method of a new SyncherManager.
 */
package com.galnera;

import com.galnera.Manager.SyncherManager;

public class Main {
    public static void main(String[] args) {
        new SyncherManager().run(args);
    }
}
