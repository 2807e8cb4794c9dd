/*
 * Splits a path into directory, file name and extension, each stored as a (start, length) pair of
 * indices into the string, with "@2x" counted as part of the extension.
 */
package com.mapbox.common.module.okhttp;

import androidx.core.util.Pair;

public class Path {

    /**
     * Each pair is (start index, length); a length of 0 means the part is absent.
     */
    Pair<Integer, Integer> directory, extension, filename;

    Path(String path) {
        this(path, 0, -1);
    }

    Path(String path, int start, int len) {
        // Get directory
        int last = path.lastIndexOf('/', len == -1 ? path.length() : start + len);
        directory = new Pair<>(start,
                last == -1 || last < start ? 0 : last - start + 1);

        // Get extension
        int end = len == -1 ? path.length() : start + len;
        last = path.lastIndexOf('.', end);

        // Assume @2x is never part of the extension
        if (last >= 3 && last < end && path.substring(last - 3, last - 3
                + 3).equals("@2x")) {
            last = last - 3;
        }

        // A dot that lies inside the directory part, or no dot at all, means no extension: the
        // pair becomes (end, 0), and the filename runs to the end.
        extension = new Pair<>(last == -1 || last < (directory.first + directory.second) ? end : last,
                last == -1 || last < (directory.first + directory.second) ? 0 : end - last);

        //get filename
        filename = new Pair<>(directory.first + directory.second,
                extension.first - (directory.first + directory.second));
    }
}
