package com.galnera.Utils;

import com.galnera.CLI.Printer;
import com.galnera.Config.Defaults;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

// file helpers: read, write, strip extension
public class IO {

    private static final Charset CHARSET = Charset.forName(Defaults.ENCODING);

    // file text, or null when it can't be read
    public static String read(Path path) {
        try {
            return Files.readString(path, CHARSET);
        } catch (IOException e) {
            return null;
        }
    }

    // false (and says why) when the file can't be written
    public static boolean write(Path path, String text) {
        try {
            Files.writeString(path, text, CHARSET);
            return true;
        } catch (IOException e) {
            Printer.error("Cannot write " + path + ": " + e.getMessage());
            return false;
        }
    }

    // noExt("dir/Main.java") -> "dir/Main"; a dot in a folder name is no extension
    public static String noExt(String file) {
        int dot = file.lastIndexOf('.');
        int sep = Math.max(file.lastIndexOf('/'), file.lastIndexOf('\\'));
        return dot > sep ? file.substring(0, dot) : file;
    }
}
