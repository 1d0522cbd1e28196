/*
 * Orders File objects for sorting by passing them to FileSelectFragment.compareFiles, which puts
 * folders first and then compares names.
 */
package app.cast.media;

import java.io.File;
import java.util.Comparator;

public final class FileComparator implements Comparator
{
    @Override
    public final int compare(Object left, Object right)
    {
        return FileSelectFragment.compareFiles((File)left, (File)right);
    }
}
