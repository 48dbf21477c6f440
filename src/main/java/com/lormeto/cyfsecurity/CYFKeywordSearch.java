/*
 * Reads a text file line by line and reports whether any line contains any of the given keywords,
 * ignoring case.
 */
package com.lormeto.cyfsecurity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

public final class CYFKeywordSearch {
    public static boolean searchFileForKeywords(File file, List<String> keywords) {
        if (file == null || !file.exists()) {
            return false;
        }

        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                for (String keyword : keywords) {
                    // Both sides are lowercased, so the line "Abc" matches the keyword "aBC". The
                    // first hit returns at once, and try-with-resources still closes the reader.
                    if (line.toLowerCase().contains(keyword.toLowerCase())) {
                        return true;
                    }
                }
            }
        } catch (Throwable t) {
            // An unreadable file counts as no match.
        }
        // Reached for an empty file, an empty keyword list or a file with no match.
        return false;
    }
}
