/*
 * Compares the second file to the first, so later modified times sort earlier and equal times
 * compare as 0. A missing file reports 0 and so sorts last.
 */
package in.solravel.allhindiradios;

import java.io.File;
import java.util.Comparator;

/**
 * Orders recordings newest first, by last-modified time.
 */
public final class FileDateComparator implements Comparator<File> {
    @Override
    public int compare(File first, File second) {
        return Long.compare(second.lastModified(), first.lastModified());
    }
}
